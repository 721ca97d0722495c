/*
 * Confirms an order before payment and creates it on the server. The OkOrderInfo passed in the
 * intent is split into one StoreInfo per business and a map from business id to that business's
 * cart lines; both feed a ShopCartAdapter with every group expanded. The delivery address comes
 * from the intent when the "index" extra is "1". Otherwise onResume fetches the address list and
 * picks the first entry, or shows the add-consignee row when the list is empty. A bottom popup can
 * switch to another address. Each store can get an invoice from BillActivity, and submit posts
 * every store's remark and invoice with the chosen address id, then opens PayActivity with the
 * created order ids.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.OkCartSimpleAdapter;
import cn.cydatia.com.mita.adapter.ShopCartAdapter;
import cn.cydatia.com.mita.bean.Addressinfo;
import cn.cydatia.com.mita.bean.Invoiceinfo;
import cn.cydatia.com.mita.bean.OkCartAddressinfo;
import cn.cydatia.com.mita.bean.OkOrderInfo;
import cn.cydatia.com.mita.bean.Parminfo;
import cn.cydatia.com.mita.bean.StoreInfo;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkOrderActivity extends BaseActivity implements ShopCartAdapter.OnChildActionListener {


    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.actuallyAmount)
    TextView actuallyAmount;
    @BindView(R.id.exListView)
    ExpandableListView exListView;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tvname1)
    TextView tvname1;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.submit_cart)
    TextView submit_cart;
    private int IsUseReceipt = 0;
    private int selectedPosition = 0;
    /**
     * Summed over every cart line's Num in onCreate; for example, lines with Num 2 and 3 give 5.
     */
    private int totalQuantity = 0;  //数量
    /**
     * Filled only by showSelectedAddress from the intent's okCartAddressinfo extra.
     */
    private OkCartAddressinfo cartAddress = null;
    /**
     * The chosen delivery address; null means none is chosen yet. Submit refuses to send while it
     * is null, and onResume reloads the address list only while it is null.
     */
    private OkCartAddressinfo.OkCartAddressinfos okCartAddressinfos=null;
    /**
     * One StoreInfo per order detail, in the same order, so a group position in the adapter is an
     * index into this list.
     */
    private List<StoreInfo> list = new ArrayList<>();
    /**
     * Keyed by the business id string; if two details share a business id, the later cart list
     * replaces the earlier one.
     */
    private Map<String, List<OkOrderInfo.CartListok>> map = new HashMap<>();
    private ShopCartAdapter cartAdapter;
    private OkOrderInfo okOrderInfo;
    private String remark = null;
    //第几组条目
    private int groupPosition;
    private TextView invoiceTextView;
    private String index="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加对Activity的管理
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_ok_order);
        //把activity跟Butterknife进行绑定
        ButterKnife.bind(this);

        // The intent must carry this extra, because the loop below dereferences it directly.
        okOrderInfo = (OkOrderInfo) getIntent().getSerializableExtra("okOrderInfo");

        for (int i = 0; i < okOrderInfo.getOrderDetailList().size(); i++) {

            //商家的信息
            StoreInfo store = new StoreInfo(String.valueOf(okOrderInfo.getOrderDetailList().get(i).getBusinessId()),
                    okOrderInfo.getOrderDetailList().get(i).getBusinessName(),
                    okOrderInfo.getOrderDetailList().get(i).getActuallyAmount(),
                    okOrderInfo.getOrderDetailList().get(i).getPlatformAmount(),
                    okOrderInfo.getOrderDetailList().get(i).getBusinessAmount(),
                    okOrderInfo.getOrderDetailList().get(i).getBargainAmount(),
                    okOrderInfo.getOrderDetailList().get(i).getPostage(),
                    okOrderInfo.getOrderDetailList().get(i).getPayAmonut());
            list.add(store);

            //商家集合
            List<OkOrderInfo.CartListok> cartListoks = new ArrayList<>();
            //商品的信息
            for (int j = 0; j < okOrderInfo.getOrderDetailList().get(i).getCartList().size(); j++) {
                cartListoks.add(okOrderInfo.getOrderDetailList().get(i).getCartList().get(j));
                // Adds each line's quantity while copying the line into this store's list.
                totalQuantity+=okOrderInfo.getOrderDetailList().get(i).getCartList().get(j).getNum();

            }
            //通过商家id和商品信息来匹配，
            map.put(list.get(i).getId(), cartListoks);
        }


        cartAdapter = new ShopCartAdapter(this, list, map,okOrderInfo);
        exListView.setAdapter(cartAdapter);
        // Invoice and remark taps in the list call back into onInvoiceClick and onRemarkClick.
        cartAdapter.setListener(this);

        // Every group is expanded so all stores' items show without tapping.
        for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
            exListView.expandGroup(i);
        }
        // Must run after the list is set up; it may set okCartAddressinfos from the intent, and it
        // runs before onResume so no address fetch happens in that case.
        refreshSummary();

    }


    @OnClick({R.id.btn_back,R.id.rl2,R.id.rl,R.id.submit_cart})
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl:
                // This row shows when there is no address. Because okCartAddressinfos stays null,
                // onResume reloads addresses on return and picks the first one if any now exist.
                Intent intent = new Intent(OkOrderActivity.this, EditConsigneeActivity.class);

                startActivity(intent);

                break;
            case R.id.rl2:
                // Passing 1 makes loadAddresses open the picker popup instead of picking the first
                // address.
                loadAddresses(1);
                break;

            //提交订单
            case R.id.submit_cart:


                // The order can only be submitted once an address is chosen, whether from the
                // intent, automatically or from the popup.
                if (okCartAddressinfos!=null){

                    List<Parminfo> parminfos = new ArrayList<>();
                    //遍历list里面的值
                    for (int i = 0;i<list.size();i++) {
                        //判断发票的信息是否为空
                        if (list.get(i).getInvoiceinfo() != null) {
                            // One Parminfo per store: the id is parsed back to a long, the remark
                            // comes from getEdite, the next two arguments are always "" and 0, and
                            // the invoice is the one attached to this store.
                            Parminfo parminfo = new Parminfo(Long.parseLong(list.get(i).getId()),
                                    list.get(i).getEdite(), "", 0, list.get(i).getInvoiceinfo());
                            //发票信息
                            Log.i("Invoiceinfo1", list.get(i).getInvoiceinfo().getInvoiceType() + "");
                            parminfos.add(parminfo);
                        } else {
                            // Stores without an invoice get an empty Invoiceinfo, so every entry
                            // carries an invoice object.
                            Parminfo parminfo2 = new Parminfo(Long.parseLong(list.get(i).getId()),
                                    list.get(i).getEdite(), "", 0, new Invoiceinfo());
                            //发票信息
                            parminfos.add(parminfo2);
                        }
                    }

                    //把解析标签化成json字符串
                    Gson gson = new Gson();
                    // A JSON array of Parminfo in the same order as list.
                    String json = gson.toJson(parminfos);
                    Base64.encodeToString(json.getBytes(), Base64.DEFAULT);

                    Log.i("enToStr",""+json);
                    AppUtils.showProgressDialog(OkOrderActivity.this, "正在获取数据....");
                    Map<String, String> headers = AppUtils.getRequestParams(OkOrderActivity.this);
                    Log.i("Guid", headers.get("Guid"));

                    Map<String, String> params = new HashMap<String, String>();
                    // The whole array goes as one string value under Param, next to the address
                    // id, through postJson.
                    params.put("Param", json);
                    params.put("ReceiptAddressId", String.valueOf(okCartAddressinfos.getId()));

                    HttpClient.getInstance().postJson(null, "https://api.shop.example/api/Shopping/CreateOrderPost", params, headers, new HttpCallback() {
                        @Override
                        public void onSuccess(int responseCode, JSONObject response) {
                            AppUtils.dismissProgressDialog();
                            Log.i("response", response + "");
                            try {
                                boolean falg = response.getBoolean("Success");
                                if (falg) {
                                    int statusCode = response.getInt("StatusCode");
                                    if (statusCode == 0) {
                                        JSONObject jsonObject = response.getJSONObject("Result");
                                        JSONArray jsonArray = jsonObject.getJSONArray("OrderList");
                                        // Order ids are joined with a trailing comma; for example,
                                        // OrderIds 12 and 15 give "12,15,".
                                        String orderIds = "";
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject order = jsonArray.getJSONObject(i);
                                            int orderId = order.getInt("OrderId");
                                            orderIds = orderIds + String.valueOf(orderId) + ",";
                                        }
                                        Log.i("list", "" + orderIds);
                                        Intent intent = new Intent(OkOrderActivity.this, PayActivity.class);
                                        intent.putExtra("orderId", orderIds);
                                        // The amount is passed as the displayed text, including
                                        // the "￥" prefix set in refreshSummary.
                                        intent.putExtra("actuallyAmount", actuallyAmount.getText().toString());
                                        startActivity(intent);


                                        // Finishes the activities registered with
                                        // ActivityCollector, including this one, which registered
                                        // itself in onCreate.
                                        ActivityCollector.getInstance().finishAll();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int responseCode, String message) {
                            AppUtils.dismissProgressDialog();

                        }
                    });


                    break;
                }else{
                    // Without an address nothing is sent and the user is asked to choose one.
                    Toast.makeText(OkOrderActivity.this,"请选择收货地址",Toast.LENGTH_LONG).show();
                    break;
                }

            default:
                break;
        }

    }




    //第一次刷新总额
    private void refreshSummary() {
        // The total shown is the order-level actually amount from OkOrderInfo, not a sum over the
        // stores.
        actuallyAmount.setText("￥"+AppUtils.formatDecimal(okOrderInfo.getActuallyAmount()));
        // The "index" extra must be present; getStringExtra returns null for a missing extra, and
        // calling equals on it would throw.
        if(getIntent().getStringExtra("index").equals("1")){
            rl2.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            showSelectedAddress();
        }else{
            rl2.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        }


    }

    private void showSelectedAddress() {
        cartAddress = (OkCartAddressinfo) getIntent().getSerializableExtra("okCartAddressinfo");
        // Uses only the first address in the passed list, so that list must not be empty.
        okCartAddressinfos = cartAddress.getAddressList().get(0);
        tvname1.setText(cartAddress.getAddressList().get(0).getReceiver());
        phone.setText(cartAddress.getAddressList().get(0).getMobilePhone());
        // Province, city, region and street are joined with no separators.
        address.setText(cartAddress.getAddressList().get(0).getProvince()+cartAddress.getAddressList().get(0).getCity()
                +cartAddress.getAddressList().get(0).getRegion()+cartAddress.getAddressList().get(0).getAddress());
    }


    /**
     * With index 1 the fetched list opens the picker popup. With any other value the first address
     * is selected automatically, or, if the list is empty, the add-consignee row is shown instead.
     */
    public void loadAddresses(final int index) {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
                AppUtils.showProgressDialog(this, "正在获取数据....");

                Map<String, String> headers = AppUtils.getRequestParams(this);
                Log.i("Guid", headers.get("Guid"));

                Map<String, String> params = new HashMap<String, String>();
                // Asks for page 0 with a page size of 10.
                params.put("PageSize", "10");
                params.put("PageIndex", "0");

                HttpClient.getInstance().post(this, "https://api.shop.example/api/Users/GetAddressList", params, headers, new HttpCallback() {
                    @Override
                    public void onSuccess(int responseCode, JSONObject response) {
                        AppUtils.dismissProgressDialog();
                        Log.i("response", response.toString());
                        try {
                            boolean falg = response.getBoolean("Success");
                            if (falg == true) {
                                int statusCode = response.getInt("StatusCode");
                                if (statusCode == 0) {

                                    JSONObject jsonObject = response.getJSONObject("Result");
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<Addressinfo>() {
                                    }.getType();
                                    // Gson maps the Result object onto Addressinfo, whose getList
                                    // holds the entries used below.
                                    Addressinfo addressinfo = gson.fromJson(jsonObject.toString(), type);
                                    final List<Addressinfo.Addressinfos> addresslist = addressinfo.getList();
                                    Log.i("size", addressinfo.getList().size() + "");
                                    if (index == 1) {
                                        showAddressPopup(addresslist);
                                    } else {
                                        // Checks the raw List array length, which describes the
                                        // same entries as addresslist.
                                        if (jsonObject.getJSONArray("List").length() > 0) {

                                            rl2.setVisibility(View.VISIBLE);
                                            rl.setVisibility(View.GONE);

                                            selectAddress(0, addresslist);
                                        } else {
                                            rl2.setVisibility(View.GONE);
                                            rl.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else if (!falg) {
                                // When Success is false the server's ErrorMessage is shown; when
                                // Success is true but StatusCode is non-zero, nothing is shown.
                                Toast.makeText(OkOrderActivity.this, response.getString("ErrorMessage"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int responseCode, String message) {
                        // On failure only the dialog closes; the address rows keep whatever state
                        // they had.
                        AppUtils.dismissProgressDialog();
                    }
                });
        }
    }

    /**
     * 显示收货人信息
     */
    public void showAddressPopup(final List<Addressinfo.Addressinfos> addresslist) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.okcart_popwindow, null);


        ImageView imag = contentView.findViewById(R.id.imag);
        TextView guanli = contentView.findViewById(R.id.guanli);
        RecyclerView recyclerView = contentView.findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows follow addresslist order, so a clicked position indexes straight into that list in
        // selectAddress.
        final OkCartSimpleAdapter adapter = new OkCartSimpleAdapter(this, addresslist);
        recyclerView.setAdapter(adapter);
        // The popup spans the full width and is as tall as its content, shown at the bottom.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置能否获取焦点,true为能获取焦点
        popupWindow.setFocusable(true);
        //设置PopupWindow外是否能触摸，需要设置焦点为true
        popupWindow.setOutsideTouchable(true);
        // With focus and outside touch enabled, tapping outside dismisses the popup, which fires
        // the listener that restores the alpha.
        popupWindow.setTouchable(true);
        //改变透明度
        setWindowAlpha(0.1f);
        //设置在底部显示
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        //popWindow消失的事件监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                setWindowAlpha(1f);

            }
        });
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        guanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens address management. Once an address is chosen, returning does not change
                // it, because onResume reloads only while none is set.
                Intent intent = new Intent(OkOrderActivity.this, ManagementConsigneeActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        adapter.setOnItemClickListener(new OkCartSimpleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen row replaces the current address; the dismiss then restores the
                // window alpha through the listener.
                selectAddress( position, addresslist);
                popupWindow.dismiss();
            }
        });


    }


    public void setWindowAlpha(float alpha) {
        // Changes the alpha of this activity's whole window; 0.1 fades it while the popup is open,
        // and 1 restores it.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and after each return from another screen, and fetches only while no
        // address is chosen.
        if (okCartAddressinfos==null) {
            loadAddresses(0);
        }

    }

    public void selectAddress( int index, List<Addressinfo.Addressinfos> addresslist) {
        // A fresh object copies the address text, the id and the city, province and region ids;
        // submit sends only the id. Receiver and phone are displayed but not copied. index must be
        // within addresslist.
        okCartAddressinfos=new OkCartAddressinfo.OkCartAddressinfos();
        okCartAddressinfos.setAddress(addresslist.get(index).getAddress());
        okCartAddressinfos.setId(addresslist.get(index).getId());
        okCartAddressinfos.setCityID(addresslist.get(index).getCityID());
        okCartAddressinfos.setProvinceID(addresslist.get(index).getProvinceID());
        okCartAddressinfos.setRegionID(addresslist.get(index).getRegionID());
        tvname1.setText(addresslist.get(index).getReceiver());
        phone.setText(addresslist.get(index).getMobilePhone());
        address.setText(addresslist.get(index).getProvince()+addresslist.get(index).getCity()
                +addresslist.get(index).getRegion()+addresslist.get(index).getAddress());
    }
    //发票信息
    @Override
    public void onInvoiceClick(int groupPosition, int childPosition, TextView invoice) {
        this.groupPosition = groupPosition;
        this.invoiceTextView = invoice;
        // Request code 1 is the one onActivityResult checks for the invoice.
        startActivityForResult(new Intent(OkOrderActivity.this, BillActivity.class), 1);
    }

    //发票信息返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1 is handled; the Invoiceinfo extra must then be present
        // in data.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Invoiceinfo invoiceinfo = (Invoiceinfo) data.getExtras().getSerializable("Invoiceinfo");
            // The invoice is attached to the store remembered in onInvoiceClick and is read again
            // when the order is submitted.
            list.get(groupPosition).setInvoiceinfo(invoiceinfo);
            cartAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRemarkClick(int groupPosition, int childPosition, EditText remark) {
        // Only logs the current remark text; the remarks sent on submit are read from
        // StoreInfo.getEdite.
        OkOrderInfo.CartListok cartListok = (OkOrderInfo.CartListok) cartAdapter.getChild(groupPosition, childPosition);

        Log.i("setEdite",""+remark.getText().toString());
    }
}
