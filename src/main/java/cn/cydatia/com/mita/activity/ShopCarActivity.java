/*
 * Shows the cart grouped by store in an expandable list and lets the user select, re-spec,
 * re-count, delete and settle items. Each resume calls loadCart, which fetches the cart, rebuilds
 * storeList (group order) and cartMap (store id to products) and hands both to a new
 * ShopCartAdapter2. That adapter's check, count and spec callbacks come back into this activity.
 * Every change to selection, quantity or price ends in refreshSummary, which recomputes
 * selectedCount and totalPrice, and the pay and delete buttons read those values. Each server edit
 * changes local state only after the JSON reply reports Success, StatusCode 0 and, where present,
 * IsSuccess.
 */
package cn.cydatia.com.mita.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.ShopCartAdapter2;
import cn.cydatia.com.mita.bean.CartListinfo;
import cn.cydatia.com.mita.bean.OkCartAddressinfo;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.ProductPrice;
import cn.cydatia.com.mita.bean.StoreInfo;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;

import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This one activity receives the adapter's store-check, child-check, count-change and spec-click
 * callbacks, so every adapter event ends in handlers here that update the shared lists and call
 * refreshSummary.
 */
public class ShopCarActivity extends BaseActivity implements ShopCartAdapter2.OnGroupCheckListener, ShopCartAdapter2.OnCountChangeListener, ShopCartAdapter2.OnSpecClickListener {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.exListView)
    ExpandableListView exListView;
    @BindView(R.id.all_chekbox1)
    CheckBox allChekbox1;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_go_to_pay)
    TextView tvGoToPay;
    @BindView(R.id.btn_back)
    ImageView btn_back;

    /**
     * Groups in display order: index i here is group position i in the adapter, and it is the
     * position that checkGroup, checkChild and childDelete receive. Stays null until the first
     * non-empty cart load, which the pay button checks for.
     */
    private List<StoreInfo> storeList;
    /**
     * Maps a store id (the business id as a string) to that store's products. Every store in
     * storeList needs an entry, because refreshSummary, toggleSelectAll and the delete paths call
     * size() on the looked-up list without a null check.
     */
    private Map<String, List<CartListinfo.CartListinfos>> cartMap = null;
    private ShopCartAdapter2 adapter = null;
    /**
     * Derived values, recomputed from scratch by refreshSummary; the pay confirmation dialog shows
     * them as they are.
     */
    private double totalPrice = 0.00;
    private int selectedCount = 0;
    /**
     * At 0 the footer shows the pay button and the subtitle reads 编辑; at 1 it shows the delete
     * button instead. The subtitle click toggles it.
     */
    private int editMode = 0;// 标记编辑模式
    /**
     * Price id and price of the spec highlighted in the popup. Each time showSpecPopup opens they
     * are reset to the first spec, and they are written into the cart item after AddCart succeeds.
     */
    private int selectedPriceId;
    /**
     * The spec list that specClick fetched most recently.
     */
    private List<ProductPrice.ProductPrices> priceList = null;
    private double selectedPrice;
    /**
     * Service choice made in the popup: null until a service option is tapped, otherwise 商家服务 or
     * 无服务. It is an activity field, so showSpecPopup does not reset it between popups.
     */
    private String serviceType = null;
    private boolean isLoaded = true;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.allqian)
    TextView allqian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_shop_car);

        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout. The cart itself is loaded in onResume, not here.
        ButterKnife.bind(this);

    }

    /**
     * Fetches the cart and rebuilds storeList, cartMap and a new adapter from it. A failed request
     * or a non-success reply only dismisses the progress dialog and leaves the current screen as
     * it is.
     */
    private void loadCart() {

        // The network check and progress dialog come first; both the success and failure callbacks
        // dismiss the dialog before doing anything else.
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(ShopCarActivity.this, "数据加载中.....");

        Map<String, String> headers = AppUtils.getRequestParams(this);

        Map<String, String> params = new HashMap<>();
        // Only PageIndex 1 is requested, so the list holds whatever the server returns for that
        // page.
        params.put("PageIndex", "1");

        HttpClient.getInstance().request(null, "https://api.shop.example/api/Shopping/CartList", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("response2222", response.toString() + "");
                try {
                    boolean success = response.getBoolean("Success");
                    if (success) {
                        // StatusCode 0 is the only accepted code. Any other value, like a false
                        // Success, leaves the screen unchanged.
                        boolean statusOk = (response.getInt("StatusCode") == 0);

                        if (statusOk) {

                            JSONObject repObj = response.getJSONObject("Result");
                            JSONArray cartArray = repObj.getJSONArray("CartList");//数组

                            // The raw array length decides between a rebuild and a clear. The Gson
                            // parse below reads the same CartList array from the whole Result
                            // object.
                            if (cartArray.length() > 0) {
                                storeList = new ArrayList<>();
                                cartMap = new HashMap<>();

                                Gson gson = new Gson();
                                Type dataType = new TypeToken<CartListinfo>() {
                                }.getType();
                                // Gson maps the Result object onto CartListinfo. Its getCartList()
                                // gives one entry per business, and each entry has its own nested
                                // product list.
                                CartListinfo cartInfo = gson.fromJson(repObj.toString(), dataType);

                                Log.i("cartlist", "business" + cartInfo.getCartList().size() + "business1" + cartInfo.getCartList().get(0).getCartList().size());
                                for (int i = 0; i < cartInfo.getCartList().size(); i++) {
                                    // Business ids become strings so they can key cartMap, and the
                                    // stored StoreInfo's getId() supplies the key for the put
                                    // below.
                                    storeList.add(new StoreInfo(cartInfo.getCartList().get(i).getBusinessId() + "", cartInfo.getCartList().get(i).getBusinessName()));
                                    List<CartListinfo.CartListinfos> cartItems = new ArrayList<>();
                                    for (int j = 0; j < cartInfo.getCartList().get(i).getCartList().size(); j++) {
                                        cartItems.add(cartInfo.getCartList().get(i).getCartList().get(j));
                                    }
                                    // If two businesses share an id, the second put replaces the
                                    // first list, and both store entries then show the later
                                    // products.
                                    cartMap.put(storeList.get(i).getId(), cartItems);
                                }

                                // A fresh adapter is built on every load, and this activity is
                                // registered for all three callback types before the adapter is
                                // attached to the list.
                                adapter = new ShopCartAdapter2(ShopCarActivity.this, storeList, cartMap);
                                adapter.setOnGroupCheckListener(ShopCarActivity.this);
                                adapter.setOnSpecClickListener(ShopCarActivity.this);
                                adapter.setOnCountChangeListener(ShopCarActivity.this);
                                exListView.setAdapter(adapter);

                                // 展开所有group
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    // ExpandableListView groups start collapsed, so each group is
                                    // expanded here to show every product at once.
                                    exListView.expandGroup(i);
                                }
                                refreshSummary();
                            } else if (storeList != null) {
                                // 购物车已空：清掉上次加载的商品
                                storeList.clear();
                                // Only storeList is cleared. cartMap keeps its old entries, but
                                // every reader walks storeList first, so those lists are never
                                // reached. If storeList was still null (nothing ever loaded), an
                                // empty reply changes nothing at all.
                                adapter.notifyDataSetChanged();
                                refreshSummary();
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                AppUtils.dismissProgressDialog();
            }
        });
    }

    /**
     * ButterKnife routes all five views to this one handler, which dispatches on the view id.
     */
    @OnClick({R.id.btn_back, R.id.subtitle, R.id.all_chekbox1, R.id.tv_go_to_pay, R.id.tv_delete})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.subtitle:
                if (editMode == 0) {
                    tvGoToPay.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);
                    subtitle.setText("完成");

                } else if (editMode == 1) {
                    tvGoToPay.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    subtitle.setText("编辑");

                }
                // Flips between 0 and 1: (0+1)%2 gives 1 and (1+1)%2 gives 0. The branch above
                // therefore sees the mode as it was before the flip.
                editMode = (editMode + 1) % 2;
                break;

            case R.id.all_chekbox1:
                // By the time this runs, the CheckBox has already toggled itself, so
                // toggleSelectAll reads the new checked state.
                toggleSelectAll();
                break;
            case R.id.tv_go_to_pay:
                // Null means no non-empty cart has loaded yet; an empty list means every group was
                // removed since the last load.
                if (storeList == null) {
                    Toast.makeText(this, "请添加商品", Toast.LENGTH_LONG).show();
                    return;
                }
                if (storeList.size() == 0) {
                    Toast.makeText(this, "请添加商品", Toast.LENGTH_LONG).show();
                    return;
                }
                // selectedCount comes from the last refreshSummary, so a non-zero value means
                // checkout will find at least one chosen product and its id string will not be
                // empty.
                if (selectedCount == 0) {
                    Toast.makeText(this, "请选择要支付的商品", Toast.LENGTH_LONG).show();
                    return;
                }

                final AlertDialog dialog1 = new AlertDialog.Builder(ShopCarActivity.this).create();
                dialog1.setTitle("操作提示");
                // Shows the raw double totalPrice, not the two-decimal form used in the footer.
                dialog1.setMessage("总计:\n" + selectedCount + "种商品" + "\n" + totalPrice + "元");
                // The cancel listener is empty; AlertDialog closes itself when either button is
                // pressed.
                dialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog1.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        checkout();
                    }
                });

                dialog1.show();


                break;
            case R.id.tv_delete:

                // This guard keeps at least one id in the string that deleteSelected builds, and
                // deleteSelected needs that before it trims the trailing comma.
                if (selectedCount == 0) {
                    Toast.makeText(this, "请选择要移除的商品", Toast.LENGTH_LONG).show();
                    return;
                }

                final AlertDialog dialog = new AlertDialog.Builder(ShopCarActivity.this).create();
                dialog.setTitle("操作提示");
                dialog.setMessage("您确定要将这些商品从购物车中移除吗？");
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 批量删除
                        deleteSelected();
                    }
                });
                dialog.show();
                break;
        }
    }


    /**
     * Deletes every chosen product with one DelCart request that carries a comma-separated list of
     * cart ids. Once the server reports IsSuccess, the same removal is made in the local lists.
     */
    protected void deleteSelected() {

        List<Integer> deleteIds = new ArrayList<>();
        List<StoreInfo> toBeDeletedGroups = new ArrayList<StoreInfo>();
        // Final because the success callback removes these same objects from cartMap.
        final List<CartListinfo.CartListinfos> toBeDeleteProducts = new ArrayList<CartListinfo.CartListinfos>();
        for (int i = 0; i < storeList.size(); i++) {
            StoreInfo storeInfo = storeList.get(i);
            if (storeInfo.isChoosed()) {
                toBeDeletedGroups.add(storeInfo);
            }
            List<CartListinfo.CartListinfos> childs = cartMap.get(storeInfo.getId());
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {
                    //这里添加到删除名单内
                    toBeDeleteProducts.add(childs.get(j));
                    // Cart ids are long in the model and are narrowed to int before being joined.
                    deleteIds.add((int) childs.get(j).getShoppingCartId());
                }
            }

        }
        String cart_id = "";
        for (int i = 0; i < deleteIds.size(); i++) {

            // Example: ids 12 and 34 give "12,34,"; the trailing comma is cut when the parameter
            // is set below.
            cart_id += deleteIds.get(i) + ",";
        }

        Log.i("CartId", cart_id + "");

        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(ShopCarActivity.this, "数据加载中.....");
        Map<String, String> headers = AppUtils.getRequestParams(ShopCarActivity.this);
        Map<String, String> params = new HashMap<>();
        // Needs at least one id, which the selectedCount check in onClick ensures; with an empty
        // string, substring(0, -1) would throw.
        params.put("CartId", cart_id.substring(0, cart_id.length() - 1));
        HttpClient.getInstance().request(null, "https://api.shop.example/api/Shopping/DelCart", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();

                try {
                    boolean success = response.getBoolean("Success");
                    if (success) {
                        boolean statusOk = (response.getInt("StatusCode") == 0);
                        if (statusOk) {

                            JSONObject jsonObject = response.getJSONObject("Result");
                            boolean issuccess = jsonObject.getBoolean("IsSuccess");

                            if (issuccess) {
                                Toast.makeText(ShopCarActivity.this, "删除成功", Toast.LENGTH_LONG).show();


                                for (StoreInfo storeInfo : storeList) {
                                    // removeAll uses the item class's equals to match against the
                                    // same objects collected above.
                                    cartMap.get(storeInfo.getId()).removeAll(toBeDeleteProducts);
                                }
                                // Only stores whose own chosen flag was set are dropped. A store
                                // left with no products but without that flag stays as an empty
                                // group.
                                storeList.removeAll(toBeDeletedGroups);


                                adapter.notifyDataSetChanged();
                                // Every chosen product was just removed, so the recomputed count
                                // and total drop to zero.
                                refreshSummary();
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                AppUtils.dismissProgressDialog();

            }
        }

        );
    }


    /**
     * Settles the chosen products. It collects their cart ids, joins them with commas,
     * Base64-encodes the string and posts it as the single param field to Setlement, then opens
     * OkOrderActivity with the parsed order. storeList and cartMap are left unchanged.
     */
    protected void checkout() {
        List<Integer> cartIds = new ArrayList<>();
        List<StoreInfo> toBeDeletedGroups = new ArrayList<StoreInfo>();
        for (int i = 0; i < storeList.size(); i++) {
            StoreInfo storeInfo = storeList.get(i);
            if (storeInfo.isChoosed()) {

                toBeDeletedGroups.add(storeInfo);
            }
            List<CartListinfo.CartListinfos> toBeDeleteProducts = new ArrayList<CartListinfo.CartListinfos>();
            List<CartListinfo.CartListinfos> childs = cartMap.get(storeInfo.getId());

            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).isChoosed()) {

                    toBeDeleteProducts.add(childs.get(j));
                    cartIds.add((int) childs.get(j).getShoppingCartId());
                }
            }
        }
        String cart_id = "";
        for (int i = 0; i < cartIds.size(); i++) {

            cart_id += cartIds.get(i) + ",";
        }

        // Example: ids 5 and 7 give "5,7,", which is logged and encoded as "5,7".
        Log.i("CartId", cart_id.trim().substring(0, cart_id.trim().length() - 1) + "");


        // Base64.DEFAULT ends its output with a newline, which is sent as part of the parameter.
        // The encoded text holds only digits and commas.
        String idEncode = Base64.encodeToString(cart_id.trim().substring(0, cart_id.trim().length() - 1).getBytes(), Base64.DEFAULT);


        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(ShopCarActivity.this, "数据加载中.....");
        Map<String, String> headers = AppUtils.getRequestParams(ShopCarActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("param", idEncode);
        HttpClient.getInstance().request(null, "https://api.shop.example/api/Shopping/Setlement", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.i("responseca", "" + response);
                AppUtils.dismissProgressDialog();

                try {
                    boolean success = response.getBoolean("Success");
                    if (success) {

                        boolean statusOk = (response.getInt("StatusCode") == 0);
                        if (statusOk) {
                            JSONObject repObj = response.getJSONObject("Result");
                            // The toast appears before OrderInfo and AddressList are read. If
                            // either is missing, the toast still shows, and the JSONException is
                            // only printed.
                            Toast.makeText(ShopCarActivity.this, "确认成功", Toast.LENGTH_LONG).show();

                            JSONObject orderInfoJson = repObj.getJSONObject("OrderInfo");
                            Gson gson = new Gson();
                            Type dataType = new TypeToken<OkOrderInfo>() {
                            }.getType();
                            OkOrderInfo okOrderInfo = gson.fromJson(orderInfoJson.toString(), dataType);

                            JSONArray jsonArray = repObj.getJSONArray("AddressList");
                            // The cart data is unchanged, so this refresh recomputes the same
                            // totals; the cart is reloaded by onResume when the activity comes
                            // back.
                            adapter.notifyDataSetChanged();
                            refreshSummary();

                            // If there is at least one address, the whole Result is parsed again
                            // as OkCartAddressinfo and sent along with index "1". With no address
                            // only the order is sent, with index "0".
                            if (jsonArray.length() > 0) {
                                Type addressType = new TypeToken<OkCartAddressinfo>() {
                                }.getType();
                                OkCartAddressinfo okCartAddressinfo = gson.fromJson(repObj.toString(), addressType);
                                Intent intent = new Intent(ShopCarActivity.this, OkOrderActivity.class);
                                intent.putExtra("okOrderInfo", okOrderInfo);
                                intent.putExtra("okCartAddressinfo", okCartAddressinfo);
                                intent.putExtra("index", "1");

                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ShopCarActivity.this, OkOrderActivity.class);
                                intent.putExtra("okOrderInfo", okOrderInfo);
                                intent.putExtra("index", "0");
                                startActivity(intent);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, String error) {
                AppUtils.dismissProgressDialog();
            }
        });

    }


    /**
     * Runs when a store's checkbox changes. Every product of that store takes isChecked, and the
     * select-all box is then set from the stores' own flags. The store's own flag is not set here,
     * so isAllStoreChecked sees the new state only if the caller has already updated it.
     */
    @Override
    public void checkGroup(int group, boolean isChecked) {
        StoreInfo storeInfo = storeList.get(group);
        // 改变店家下商品选中状态
        List<CartListinfo.CartListinfos> childs = cartMap.get(storeInfo.getId());
        for (int i = 0; i < childs.size(); i++) {
            childs.get(i).setChoosed(isChecked);
        }
        if (isAllStoreChecked())
            allChekbox1.setChecked(true);
        else
            allChekbox1.setChecked(false);
        adapter.notifyDataSetChanged();
        refreshSummary();


    }

    /**
     * Returns true for an empty storeList, because the loop never runs.
     */
    private boolean isAllStoreChecked() {
        for (StoreInfo storeInfo : storeList) {
            if (!storeInfo.isChoosed())
                return false;
        }
        return true;
    }

    /**
     * Keeps the store flag in step with its products. The store becomes chosen only when every
     * product, the clicked one included, already holds isChecked; otherwise the store is unchosen.
     */
    @Override
    public void checkChild(int group, int child, boolean isChecked) {
        // 判断被点击的商品所在的店家是全选还是全未选状态，并改变店家的选中状态
        StoreInfo storeInfo = storeList.get(group);
        List<CartListinfo.CartListinfos> childs = cartMap.get(storeInfo.getId());
        int j = 0;
        // The loop stops at the first product whose flag differs from isChecked. Example: three
        // products, two already checked, and the third reports true; there is no mismatch, j
        // reaches 3, and the store becomes checked.
        for (; j < childs.size(); j++) {
            if (childs.get(j).isChoosed() != isChecked)
                break;
        }
        if (j == childs.size()) {
            storeInfo.setChoosed(isChecked);
        } else
            storeInfo.setChoosed(false);

        // The select-all box follows the store flags after the store change above.
        if (isAllStoreChecked())
            allChekbox1.setChecked(true);
        else
            allChekbox1.setChecked(false);
        adapter.notifyDataSetChanged();
        refreshSummary();


    }

    /**
     * Only marks this store as being edited and redraws; no server call is made.
     */
    @Override
    public void groupEdit(int groupPosition) {

        // 标记为编辑状态
        storeList.get(groupPosition).setIsEdtor(true);
        adapter.notifyDataSetChanged();


    }

    /**
     * Reads the current count from the item at this adapter position and asks the server for count
     * + 1. The model and the count view change only in updateCartNum's success path.
     */
    @Override
    public void doIncrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        CartListinfo.CartListinfos child = (CartListinfo.CartListinfos) adapter.getChild(groupPosition,
                childPosition);
        int currentCount = child.getNum();
        currentCount++;


        updateCartNum(child, currentCount, showCountView);


    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, View showCountView, boolean isChecked) {
        CartListinfo.CartListinfos child = (CartListinfo.CartListinfos) adapter.getChild(groupPosition,
                childPosition);
        int currentCount = child.getNum();
        // One is the floor. At a count of 1 the tap is ignored without a request, so this path
        // never takes a count to zero.
        if (currentCount == 1) {
            return;
        }
        currentCount--;
        updateCartNum(child, currentCount, showCountView);

    }

    /**
     * Deletes a single product by its cart id. After success it removes the product from the local
     * list by position and drops the store if it has no products left.
     */
    @Override
    public void childDelete(final int groupPosition, final int childPosition) {

        // The id is read now, but the callback removes by groupPosition and childPosition again.
        // The lists must not change while the request is in flight.
        long cartId = cartMap.get(storeList.get(groupPosition).getId()).get(childPosition).getShoppingCartId();
        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(ShopCarActivity.this, "数据加载中.....");

        Map<String, String> headers = AppUtils.getRequestParams(this);

        Map<String, String> params = new HashMap<>();
        params.put("CartId", String.valueOf(cartId));


        HttpClient.getInstance().request(null, "https://api.shop.example/api/Shopping/DelCart", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                try {
                    boolean success = response.getBoolean("Success");
                    if (success) {
                        boolean statusOk = (response.getInt("StatusCode") == 0);
                        if (statusOk) {

                            JSONObject jsonObject = response.getJSONObject("Result");
                            boolean issuccess = jsonObject.getBoolean("IsSuccess");

                            if (issuccess) {
                                Toast.makeText(ShopCarActivity.this, "删除成功", Toast.LENGTH_LONG).show();


                                // An int index selects the List.remove(int) overload, so the
                                // product is removed by position rather than by equals.
                                cartMap.get(storeList.get(groupPosition).getId()).remove(childPosition);

                                StoreInfo group = storeList.get(groupPosition);
                                int childCount = cartMap.get(group.getId()).size();
                                if (childCount == 0) {

                                    // Removing the group shifts every later store down by one
                                    // position; notifyDataSetChanged redraws the list from the
                                    // shifted data.
                                    storeList.remove(groupPosition);

                                }
                                adapter.notifyDataSetChanged();
                                refreshSummary();
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String error) {
                AppUtils.dismissProgressDialog();
            }
        });

    }

    /**
     * Loads the product's price and spec list by product id and opens the spec popup with it. The
     * popup and its confirm handler do the rest.
     */
    @Override
    public void specClick(final int groupPosition, final int childPosition, final TextView specView, boolean isChecked) {
        final CartListinfo.CartListinfos child = (CartListinfo.CartListinfos) adapter.getChild(groupPosition,
                childPosition);

        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(ShopCarActivity.this, "数据加载中.....");


        Map<String, String> headers = AppUtils.getRequestParams(this);

        Map<String, String> params = new HashMap<>();
        params.put("Id", String.valueOf(child.getProductId()));


        HttpClient.getInstance().request(null, "https://api.shop.example/api/Product/SpecList", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("SpecList", response.toString());

                try {
                    boolean success = response.getBoolean("Success");
                    if (success) {
                        boolean statusOk = (response.getInt("StatusCode") == 0);
                        if (statusOk) {

                            JSONObject jsonObject = response.getJSONObject("Result");
                            Gson gson = new Gson();
                            Type dataType = new TypeToken<ProductPrice>() {
                            }.getType();
                            ProductPrice productPrice = gson.fromJson(jsonObject.toString(), dataType);
                            // Kept in the field as well as passed on. showSpecPopup reads its
                            // first entry, so the list must not be empty.
                            priceList = productPrice.getListProductPrice();
                            Log.i("productPrice", "" + productPrice.getListProductPrice().size());

                            showSpecPopup(child, priceList, specView);


                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int statusCode, String error) {
                AppUtils.dismissProgressDialog();


            }
        });

    }


    // 刷新价格总计
    private void refreshSummary() {
        // Recomputes selectedCount and totalPrice from the chosen flags across every store. Any
        // change to flags, counts, specs or the lists must be followed by this call, since nothing
        // else updates the footer.
        selectedCount = 0;
        totalPrice = 0.00;


        for (int i = 0; i < storeList.size(); i++) {
            StoreInfo storeInfo = storeList.get(i);
            List<CartListinfo.CartListinfos> childs = cartMap.get(storeInfo.getId());
            for (int j = 0; j < childs.size(); j++) {
                CartListinfo.CartListinfos child = childs.get(j);
                if (child.isChoosed()) {
                    selectedCount++;
                    // The service surcharge applies only when ServerType is 1, and
                    // ServerPricePoint is a percentage of the spec price. Example: spec price 80,
                    // point 5 and count 3 give 4 per unit, so (4 + 80) × 3 = 252 is added.
                    double servicePrice = child.getServerType() == 1 ? child.getServerPricePoint() / 100.0 * child.getSpecPrice() : 0;
                    totalPrice += (servicePrice + child.getSpecPrice()) * child.getNum();

                }
            }
        }
        // This pattern always prints two decimals and at least one integer digit: 252 becomes
        // 252.00 and 0.5 becomes 0.50.
        DecimalFormat df = new DecimalFormat("######0.00");
        tvTotalPrice.setText("￥" + df.format(totalPrice));
        allqian.setText("￥" + df.format(totalPrice));
        // The pay label shows the number of chosen product lines, not the summed quantities.
        tvGoToPay.setText("确认下单(" + selectedCount + ")");

    }

    /**
     * 全选按钮的点击事件
     */
    private void toggleSelectAll() {
        // While storeList is null (no cart loaded yet), the tap does nothing beyond the checkbox's
        // own toggle.
        if (storeList != null) {
            for (int i = 0; i < storeList.size(); i++) {
                // Stores and their products both take the box's state, which keeps the store flags
                // in line with what checkChild and checkGroup expect.
                storeList.get(i).setChoosed(allChekbox1.isChecked());
                StoreInfo storeInfo = storeList.get(i);
                List<CartListinfo.CartListinfos> childs = cartMap.get(storeInfo.getId());
                for (int j = 0; j < childs.size(); j++) {
                    childs.get(j).setChoosed(allChekbox1.isChecked());
                }
            }
            adapter.notifyDataSetChanged();
            refreshSummary();
        }

    }

    /**
     * Builds a bottom popup for changing one cart item's spec, service and count. On confirm it
     * sends AddCart with the item's cart id. The item, the passed spec view and the totals are
     * updated only after the server reports IsSuccess.
     */
    public void showSpecPopup(final CartListinfo.CartListinfos cartListinfos, final List<ProductPrice.ProductPrices> productPrices, final TextView specView) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow, null);

        final LinearLayout linearLayout = view.findViewById(R.id.listText);
        final TextView pricetext = view.findViewById(R.id.pic);
        final TextView spectext = view.findViewById(R.id.tv3);

        Button btnAdd = view.findViewById(R.id.button);
        ImageView imageView = view.findViewById(R.id.iv);
        ImageView imag = view.findViewById(R.id.imag);
        TextView tvDoIncrease = view.findViewById(R.id.doIncrease);
        TextView tvDoDecrease = view.findViewById(R.id.doDecrease);
        final TextView tvfuwu = view.findViewById(R.id.fuwu);
        final TextView tvwufuwu = view.findViewById(R.id.wufuwu);
        final TextView count = view.findViewById(R.id.count);

        // The first spec is preselected: its price, description and id are shown and stored, so
        // confirming without a tap submits spec 0.
        pricetext.setText("￥" + AppUtils.formatDecimal(productPrices.get(0).getPrice()));
        spectext.setText("已选：" + productPrices.get(0).getSpecDes());
        selectedPriceId = productPrices.get(0).getId();
        selectedPrice = productPrices.get(0).getPrice();
        // The surcharge line is filled only when the item's ServerType is 1. It uses the item's
        // current spec price, not the spec picked in the popup.
        if (cartListinfos.getServerType() == 1) {
            double fuwu = cartListinfos.getServerPricePoint() / 100.0 * cartListinfos.getSpecPrice();
            // This pattern forces no integer digit, so a value below 1 prints without a leading
            // zero; for example, 0.5 shows as .50.
            DecimalFormat df = new DecimalFormat("######.00");
            tvfuwu.setText("商家服务：￥" + df.format(fuwu));
        }

        Picasso.with(this).load(cartListinfos.getPhoneCoverImage()).into(imageView);

        // One LayoutParams object is shared by every spec chip, so each chip gets the same
        // 15-pixel top and left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 15;
        layoutParams.leftMargin = 15;
        // Holds one chip per spec, in the same order as productPrices, so a chip's index is also
        // its spec's index.
        final TextView[] originText = new TextView[productPrices.size()];


        for (int i = 0; i < productPrices.size(); i++) {
            originText[i] = new TextView(this);
            originText[i].setText(productPrices.get(i).getSpecDes());
            originText[i].setLayoutParams(layoutParams);
            originText[i].setPadding(15, 15, 15, 15);
            originText[i].setTextSize(12);
            originText[i].setTextColor(getResources().getColor(R.color.black));
            originText[i].setBackgroundResource(R.drawable.lin_shap);
            linearLayout.addView(originText[i]);
        }

        for (int i = 0; i < originText.length; i++) {
            // Every chip carries the whole array as its tag. That lets the shared click logic find
            // the tapped chip's index and reset all the others.
            originText[i].setTag(originText);
            originText[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    TextView[] specTexts = (TextView[]) v.getTag();
                    TextView clickedText = (TextView) v;
                    for (int j = 0; j < specTexts.length; j++) {
                        // The chip is matched by reference, and the matching index j selects the
                        // price entry, which is why the chip array and the price list must stay in
                        // the same order.
                        if (clickedText.equals(specTexts[j])) {

                            // Only the text colour marks the selection. Both branches set a white
                            // background, which replaces the drawable set when the chip was
                            // created.
                            specTexts[j].setBackgroundColor(Color.parseColor("#ffffff"));
                            specTexts[j].setTextColor(Color.parseColor("#EE5500"));

                            selectedPrice = productPrices.get(j).getPrice();
                            spectext.setText("已选：" + productPrices.get(j).getSpecDes());
                            pricetext.setText("￥" + AppUtils.formatDecimal(productPrices.get(j).getPrice()));
                            selectedPriceId = productPrices.get(j).getId();

                        } else {

                            specTexts[j].setTextColor(Color.parseColor("#000000"));
                            specTexts[j].setBackgroundColor(Color.parseColor("#ffffff"));
                        }
                    }
                }
            });
        }

        // Being focusable and outside-touchable lets an outside tap or the back key dismiss the
        // popup. Either way, the dismiss listener runs and restores the dim.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);// 取得焦点
        //点击外部消失
        pop.setOutsideTouchable(true);

        pop.setTouchable(true);
        //点击按钮时屏幕黑屏
        setWindowAlpha(0.1f);
        // The window is dimmed to 0.1 before the popup shows. The dismiss listener below brings it
        // back to 1.0 however the popup closes.
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popupWindow隐藏时恢复屏幕正常
                setWindowAlpha(1.0f);
            }
        });
        tvfuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two handlers write the activity field, and the confirm handler maps it:
                // 无服务 becomes 0, and any other value becomes 1.
                serviceType = "商家服务";
                tvfuwu.setSelected(true);
                tvwufuwu.setSelected(false);

            }
        });
        tvwufuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceType = "无服务";
                tvfuwu.setSelected(false);
                tvwufuwu.setSelected(true);


            }
        });
        //关闭,退出pop
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();

            }
        });
        tvDoIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentCount = Integer.parseInt(count.getText().toString().trim());
                if (currentCount != 1) {
                    currentCount -= 1;
                    count.setText(String.valueOf(currentCount));
                    return;
                }

            }
        });

        tvDoDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int currentCount = Integer.parseInt(count.getText().toString().trim());
                currentCount += 1;
                count.setText(String.valueOf(currentCount));
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            /*确认，提交*/

                AppUtils.checkNetwork(ShopCarActivity.this);
                // The request sends the same fields updateCartNum sends, but with the popup's
                // count, service choice and spec id, and with the item's existing cart id.
                AppUtils.showProgressDialog(ShopCarActivity.this, "数据加载中.....");


                Map<String, String> headers = AppUtils.getRequestParams(ShopCarActivity.this);

                Map<String, String> params = new HashMap<>();
                params.put("ProductId", String.valueOf(cartListinfos.getProductId()));
                params.put("ProductCount", count.getText().toString().trim() + "");
                // 商家服务
                if (serviceType == null) {
                    // With no service choice made, ServerType 1 is sent, and the success path
                    // below also stores 1, so the model matches what was sent.
                    params.put("ServerType", "1");
                } else {
                    // The local int shadows the field, so ShopCarActivity.this is needed to reach
                    // the string.
                    int serviceType = ShopCarActivity.this.serviceType.equals("无服务") ? 0 : 1;
                    params.put("ServerType", String.valueOf(serviceType));
                }
                params.put("ProductPriceId", String.valueOf(selectedPriceId));
                params.put("CartId", String.valueOf(cartListinfos.getShoppingCartId()));

                HttpClient.getInstance().request(null, "https://api.shop.example/api/Shopping/AddCart", params, headers, new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        AppUtils.dismissProgressDialog();
                        Log.i("response", response.toString());
                        try {
                            boolean success = response.getBoolean("Success");
                            if (success) {
                                boolean statusOk = (response.getInt("StatusCode") == 0);
                                if (statusOk) {

                                    JSONObject jsonObject = response.getJSONObject("Result");
                                    boolean issuccess = jsonObject.getBoolean("IsSuccess");

                                    if (issuccess) {
                                        Toast.makeText(ShopCarActivity.this, "加入购物车成功", Toast.LENGTH_LONG).show();

                                        // substring(3) drops the three-character 已选： prefix and
                                        // leaves only the spec description; for example, 已选：X
                                        // becomes X.
                                        String specDes = spectext.getText().toString().substring(3);
                                        cartListinfos.setSpecDes(specDes);
                                        cartListinfos.setSpecPrice(selectedPrice);
                                        cartListinfos.setSpecId(selectedPriceId);
                                        cartListinfos.setNum(Integer.parseInt(count.getText().toString().trim()));
                                        if (serviceType != null) {
                                            int serverType = serviceType.equals("无服务") ? 0 : 1;
                                            cartListinfos.setServerType(serverType);
                                        } else {
                                            cartListinfos.setServerType(1);

                                        }

                                        specView.setText(spectext.getText().toString().substring(3));
                                        adapter.notifyDataSetChanged();
                                        pop.dismiss();
                                        // Totals are refreshed after the item fields change, so
                                        // the new spec price and count feed the sum.
                                        refreshSummary();
                                    }

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error) {
                        AppUtils.dismissProgressDialog();

                    }


                });

            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // Alpha on the window's layout params fades the whole activity window: 0.1 is nearly
        // transparent and 1.0 fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Posts the item's product, service, cart and spec ids with the new count to AddCart. The
     * item's count and the passed view change only after IsSuccess, so a failed or rejected call
     * leaves the old count on screen.
     */
    public void updateCartNum(final CartListinfo.CartListinfos cartInfo, int currentCount, final View showCountView) {

        AppUtils.checkNetwork(this);
        AppUtils.showProgressDialog(ShopCarActivity.this, "数据加载中.....");


        Map<String, String> headers = AppUtils.getRequestParams(this);

        Map<String, String> params = new HashMap<>();
        params.put("ProductId", String.valueOf(cartInfo.getProductId()));
        params.put("ProductCount", String.valueOf(currentCount));
        params.put("ServerType", String.valueOf(cartInfo.getServerType()));
        params.put("CartId", String.valueOf(cartInfo.getShoppingCartId()));
        params.put("ProductPriceId", String.valueOf(cartInfo.getSpecId()));
        // Copied into a final local so the anonymous callback can use it.
        final int finalCurrentCount = currentCount;


        HttpClient.getInstance().request(null, "https://api.shop.example/api/Shopping/AddCart", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                Log.i("response", response.toString());
                try {
                    boolean success = response.getBoolean("Success");
                    if (success) {
                        boolean statusOk = (response.getInt("StatusCode") == 0);
                        if (statusOk) {

                            JSONObject jsonObject = response.getJSONObject("Result");
                            boolean issuccess = jsonObject.getBoolean("IsSuccess");

                            if (issuccess) {
                                Toast.makeText(ShopCarActivity.this, "加入购物车成功", Toast.LENGTH_LONG).show();

                                cartInfo.setNum(finalCurrentCount);
                                ((TextView) showCountView).setText(finalCurrentCount + "");
                                adapter.notifyDataSetChanged();
                                refreshSummary();
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, String error) {
                AppUtils.dismissProgressDialog();

            }
        });

    }

   @Override
   protected void onResume() {
       super.onResume();
       // Each resume clears the footer's selection state and then reloads the cart from the
       // server. The chosen flags then come from the freshly parsed items.
       selectedCount = 0;
       allChekbox1.setChecked(false);

       loadCart();

   }
}
