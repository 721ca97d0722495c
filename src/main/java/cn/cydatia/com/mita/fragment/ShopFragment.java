/*
 * Home shop page that shows a paged product list from the SearchList endpoint in a RecyclerView
 * inside a pull-up-only PullToRefreshScrollView. It has tabs for all, sales, price and rating, a
 * grid/list toggle, a filter screen and a cart badge. Every product load goes through loadData,
 * which sends PAGE, sortType and the current SeachDatainfo. Tab clicks and filter results reset
 * PAGE to 1; a pull-up bumps it, and a failed or rejected request gives it back. The root view is
 * cached, so initView and the first load run once per fragment instance, and onResume refreshes
 * the cart count from a separate endpoint.
 */
package cn.cydatia.com.mita.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.BaiduMapAcitivity;
import cn.cydatia.com.mita.activity.FiltrateActivity;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.SeachActivity;
import cn.cydatia.com.mita.activity.ShopCarActivity;
import cn.cydatia.com.mita.adapter.ShopRecyclerViewAdapter;
import cn.cydatia.com.mita.bean.BusinessListinfo;
import cn.cydatia.com.mita.bean.C1Listinfo;
import cn.cydatia.com.mita.bean.Productinfo;
import cn.cydatia.com.mita.bean.Provinceinfo1;
import cn.cydatia.com.mita.bean.SeachDatainfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.GlobalState;
import cn.cydatia.com.mita.view.DividerGridItemDecoration;
import cn.cydatia.com.mita.widget.CustomLinearLayoutManager;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;

/**
 * 首页的的界面
 */

public class ShopFragment extends Fragment {

    /**
     * Sent with every SearchList request in loadData, so loadData must not run before initView has
     * set it.
     */
    private Map<String, String> headers;

    /**
     * 筛选产品名称
     */
    private TextView filterText;
    /**
     * 筛选当前定位的地区
     */
    private TextView regionText;
    /**
     * 保存筛选的具体内容
     */
    private SeachDatainfo seachDatainfo = null;


    private PullToRefreshScrollView pullToRefreshScrollView; // 上拉刷新


    private List<Provinceinfo1.ProvinceinfoName> proviceinfoName = null;
    private C1Listinfo listInfo;
    /**
     * Backing list handed to ShopRecyclerViewAdapter. It is cleared when a page-1 response arrives
     * and is read by position in the item click handlers. It is never reassigned, so every adapter
     * built over it keeps seeing the same list.
     */
    private List<Productinfo.Productinfos> products = new ArrayList<>();
    private List<BusinessListinfo.BusinessListinfos> businessListinfos;
    private ArrayList<C1Listinfo.C1Listinfos> c1Listinfos;
    private ImageView itemSearch;
    private ShopRecyclerViewAdapter shopRecyclerViewAdapter;
    private RecyclerView recyclerview;
    private ImageView viewType;
    private LinearLayout shopLayoutContent;                 // 内容的LinearLayout
    private RelativeLayout topBarLayout, listLayout, layoutFind, rl1, rl3, rl4, rl5, layoutCart;
    private TextView count; // 数量
    private View view;
    private TextView searchText, salesTab;
    private TextView allTab, priceTab, evaluateTab;
    private ImageView ascPriceIcon, descPriceIcon, ascSalesIcon, descSalesIcon;        //升序降序

    /**
     * Direction flags for the sales and price tabs. true means the next click on that tab
     * highlights the descending icon and sends its descending sort code. Clicks on the other tabs
     * reset them to true.
     */
    private boolean isAscPrice = true;
    private boolean isAscSales = true;
    private boolean isAcsEvaluate = true;
    private Productinfo productinfo;
    private BusinessListinfo businessListinfo = null;
    private int oedeType = 0;
    /**
     * isGrid tracks the toggle. layouType mirrors it as the adapter view type: 0 goes with the
     * manager built with 2, and 1 with the one built with 1. An adapter created later picks up the
     * current mode from it.
     */
    private boolean isGrid = true;
    private int layouType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated only once per fragment instance, so listeners, the divider decoration and
            // the first load are not repeated when the cached view is reused.
            view = View.inflate(getActivity(), R.layout.shop1_fragment, null);
            /**
             * 查找当前的控件
             */
            initView(view);

        }
        return view;


    }

    /**
     * 查找各种控件
     */
    private void initView(final View view) {
        // These headers are built once, when the view is first created; loadCartCount builds fresh
        // ones on each call instead.
        headers = AppUtils.getRequestParams(getActivity());
        filterText = (TextView) view.findViewById(R.id.shaixuan);
        regionText = (TextView) view.findViewById(R.id.diqu);
        allTab = (TextView) view.findViewById(R.id.all_tv);
        salesTab = (TextView) view.findViewById(R.id.xl_tv);
        priceTab = (TextView) view.findViewById(R.id.jg_tv);
        evaluateTab = (TextView) view.findViewById(R.id.pf_tv);
        ascPriceIcon = (ImageView) view.findViewById(R.id.imag);              //升
        descPriceIcon = (ImageView) view.findViewById(R.id.imagjx);           //降
        ascSalesIcon = (ImageView) view.findViewById(R.id.xl_imag);         //升序
        layoutFind = (RelativeLayout) view.findViewById(R.id.seach);
        topBarLayout = (RelativeLayout) view.findViewById(R.id.rl);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) view.findViewById(R.id.rl4);
        rl5 = (RelativeLayout) view.findViewById(R.id.rl5);
        descSalesIcon = (ImageView) view.findViewById(R.id.xl_imagjx);           //降序
        listLayout = (RelativeLayout) view.findViewById(R.id.rl2);
        shopLayoutContent = (LinearLayout) view.findViewById(R.id.ll);
        searchText = (TextView) view.findViewById(R.id.sousuo);
        layoutCart = (RelativeLayout) view.findViewById(R.id.fab_up);
        itemSearch = (ImageView) view.findViewById(R.id.search_iv);
        viewType = (ImageView) view.findViewById(R.id.liebiao_image);
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        count = (TextView) view.findViewById(R.id.count);
        recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        recyclerview.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        // The first request is FIRST_LOAD with sort 0x00, an empty filter and PAGE 1.
        loadData(FIRST_LOAD, 0x00, new SeachDatainfo());
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(2,
                OrientationHelper.VERTICAL);
        // Scrolling is switched off on this manager and on every manager the grid/list toggle
        // builds later, because each toggle creates a new one.
        customLinearLayoutManager.setScrollEnabled(false);
        recyclerview.setLayoutManager(customLinearLayoutManager);
        // With pull-down disabled only onPullUpToRefresh fires, and onPullDownToRefresh stays
        // empty.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);// 只能上拉加载
        // 上拉加载的监听事件
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 当上啦的时候会自动走到这个方法中，然后你可以将请求时候的页数增加一页，然后将新获取到的List想数据源里加，
                PAGE = PAGE + 1;
                // PAGE has already been bumped. If no tab or filter has been chosen yet,
                // seachDatainfo is still null, so the page goes out as FIRST_LOAD and a success
                // rebuilds the adapter over the same products list. Example: PAGE goes from 1 to 2
                // on the pull, and a failure drops it back to 1.
                if (seachDatainfo == null) {
                    loadData(FIRST_LOAD, sortType, new SeachDatainfo());
                } else {
                    // Once a tab or a filter result has set seachDatainfo, pull-ups keep that
                    // filter and the last sortType.
                    loadData(LATER_LOAD, sortType, seachDatainfo);
                }

            }

        });

        /**
         * 输入框的点击事件
         */
        searchText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only opens the search screen; loadData reads the keyword from the text shown in
                // searchText.
                Intent in = new Intent(getActivity(),
                        SeachActivity.class);
                startActivity(in);

            }
        });

        /**
         * 购物车点击事件
         */
        layoutCart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cart needs a login; otherwise the login screen opens together with a toast.
                if (AppUtils.isLoggedIn(getActivity())) {

                    Intent in = new Intent(getActivity(),
                            ShopCarActivity.class);
                    startActivity(in);
                } else {
                    Intent in1 = new Intent(getActivity(),
                            LoginActivity.class);
                    getActivity().startActivity(in1);
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                }

            }
        });

        /**
         * 筛选的点击事件
         */
        filterText.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FiltrateActivity.class);
                // Request code 1. onActivityResult does not check it and reacts to any RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });
        /**
         * all的点击事件
         */
        rl1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets every sort flag and icon, replaces the filter with an empty one and
                // reloads page 1 with sort 0x00. PAGE has to be 1 so the response clears the old
                // products instead of appending to them.
                evaluateTab.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
                allTab.setTextColor(getActivity().getResources().getColor(R.color.red));
                ascPriceIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                descPriceIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                ascSalesIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                descSalesIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                isAscPrice = true;
                isAscSales = true;
                isAcsEvaluate = true;
                seachDatainfo = new SeachDatainfo();
                PAGE = 1;
                loadData(LATER_LOAD, 0x00, seachDatainfo);
            }
        });
        /**
         * 销量的点击事件
         */
        rl3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click flips isAscSales, which starts at true. The first click highlights
                // the descending icon and sends 0x07, and the next highlights the ascending icon
                // and sends 0x08. The filter is replaced with an empty one and page 1 is reloaded.
                PAGE = 1;
                seachDatainfo = new SeachDatainfo();
                allTab.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
                evaluateTab.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
                ascPriceIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                descPriceIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                isAscPrice = true;
                isAcsEvaluate = true;
                isAscSales = !isAscSales;
                if (!isAscSales) {
                    ascSalesIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                    descSalesIcon.setImageResource(R.mipmap.icon_jiangxu_hong);
                    loadData(LATER_LOAD, 0x07, seachDatainfo);
                } else {
                    descSalesIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                    ascSalesIcon.setImageResource(R.mipmap.icon_shengxu_hong);
                    loadData(LATER_LOAD, 0x08, seachDatainfo);
                }
            }
        });
        /**
         * 价格的点击事件
         */
        rl4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern as the sales tab. The first click sets isAscPrice to false,
                // highlights descending and sends 0x02; the next highlights ascending and sends
                // 0x01.
                PAGE = 1;
                seachDatainfo = new SeachDatainfo();
                evaluateTab.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
                allTab.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
                ascSalesIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                descSalesIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                isAcsEvaluate = true;
                isAscSales = true;
                isAscPrice = !isAscPrice;
                if (!isAscPrice) {
                    ascPriceIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                    descPriceIcon.setImageResource(R.mipmap.icon_jiangxu_hong);
                    loadData(LATER_LOAD, 0x02, seachDatainfo);
                } else {
                    descPriceIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                    ascPriceIcon.setImageResource(R.mipmap.icon_shengxu_hong);
                    loadData(LATER_LOAD, 0x01, seachDatainfo);
                }
            }
        });
        /**
         * 评分的点击事件
         */
        rl5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights the rating tab but requests sort 0x00, the same code the all tab
                // sends, and leaves isAcsEvaluate unchanged.
                PAGE = 1;
                seachDatainfo = new SeachDatainfo();
                evaluateTab.setTextColor(getActivity().getResources().getColor(R.color.red));
                allTab.setTextColor(getActivity().getResources().getColor(R.color.txt_black));
                ascPriceIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                descPriceIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                ascSalesIcon.setImageResource(R.mipmap.icon_shengxu_hui);
                descSalesIcon.setImageResource(R.mipmap.icon_jiangxu_hui);
                isAscPrice = true;
                isAscSales = true;

                loadData(LATER_LOAD, 0x00, seachDatainfo);
            }
        });
        /**
         * 列表的点击事件
         */
        viewType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to one-column mode: manager argument 1 and adapter view type 1.
                // notifyDataSetChanged then rebinds the existing rows in the new form.
                if (isGrid) {
                    CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(1,
                            OrientationHelper.VERTICAL);
                    customLinearLayoutManager.setScrollEnabled(false);
                    recyclerview.setLayoutManager(customLinearLayoutManager);
                    if (shopRecyclerViewAdapter != null) shopRecyclerViewAdapter.setViewType(1);
                    layouType = 1;
                    viewType.setImageResource(R.mipmap.icon_liebiao);
                    if (shopRecyclerViewAdapter != null) shopRecyclerViewAdapter.notifyDataSetChanged();
                    isGrid = false;

                } else {
                    // Back to grid mode with argument 2 and view type 0, matching the layout
                    // initView sets up first.
                    CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(2,
                            OrientationHelper.VERTICAL);
                    customLinearLayoutManager.setScrollEnabled(false);
                    recyclerview.setLayoutManager(customLinearLayoutManager);
                    if (shopRecyclerViewAdapter != null) shopRecyclerViewAdapter.setViewType(0);
                    layouType = 0;
                    if (shopRecyclerViewAdapter != null) shopRecyclerViewAdapter.notifyDataSetChanged();
                    viewType.setImageResource(R.mipmap.icon_kuaizhuang);
                    isGrid = true;
                }
            }
        });

    }


    /**
     * 首次加载
     */
    public static final int FIRST_LOAD = 0x00;
    /**
     * 非首次加载
     */
    public static final int LATER_LOAD = 0x01;

    /**
     * 当前页数
     */
    private int PAGE = 1;

    /**
     * 当前排序方式，上拉加载和筛选结果沿用
     */
    private int sortType = 0x00;


    /**
     * 访问网络数据
     *
     * @param loadState     加载状态，FIRST_LOAD 时初始化分类、商家和适配器
     * @param sortCode      排序方式
     * @param seachDatainfo 筛选的内容
     */
    public void loadData(final int loadState, int sortCode, SeachDatainfo seachDatainfo) {
        AppUtils.checkNetwork(getActivity());
        // Both onSuccess and onFailure dismiss this dialog.
        AppUtils.showProgressDialog(getActivity(), "数据加载中.....");
        // sortType is recorded before the request, so even a failed request changes the sort that
        // later pull-ups and filter results reuse.
        sortType = sortCode;
        Map<String, String> params = new HashMap<String, String>();
        // CityId, AreaID, ProvinceID and BrandId are always sent empty. Each null filter field
        // also becomes an empty string, so every key is present in the request.
        params.put("CityId", "");
        params.put("AreaID", "");
        params.put("ProvinceID", "");
        // seachDatainfo must be non-null; every caller in this class passes either a new instance
        // or the filter result.
        params.put("C1Id", seachDatainfo.getC1id() == null ? "" : seachDatainfo.getC1id());
        params.put("C2Id", seachDatainfo.getC2id() == null ? "" : seachDatainfo.getC2id());
        params.put("C3Id", seachDatainfo.getC3id() == null ? "" : seachDatainfo.getC3id());
        params.put("BrandId", "");
        params.put("MinPrice", seachDatainfo.getMinProductPrice() == null ? "" : seachDatainfo.getMinProductPrice());
        params.put("MaxPrice", seachDatainfo.getMaxProductPrice() == null ? "" : seachDatainfo.getMaxProductPrice());
        // The keyword comes from the search box text, not from seachDatainfo.
        params.put("KeyWord", searchText.getText().toString());
        params.put("ProductType", seachDatainfo.getProductType() == null ? "" : seachDatainfo.getProductType());
        params.put("SortType", String.valueOf(sortCode));
        // PageIndex is 1-based, and callers set PAGE before calling.
        params.put("PageIndex", String.valueOf(PAGE));
        params.put("BusinessID", seachDatainfo.getBusinessID() == null ? "" : seachDatainfo.getBusinessID());
        params.put("SearchType", "1");
        // Latitude and longitude are read from GlobalState at send time.
        params.put("Lat", String.valueOf(GlobalState.latitude));
        params.put("Lon", String.valueOf(GlobalState.longitude));
        HttpClient.getInstance().sendRequest(null, "https://api.shop.example/api/Product/SearchList", params, headers, new HttpCallback() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                AppUtils.dismissProgressDialog();
                // Ends the pull-up spinner whether or not the response is usable.
                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
                // A page-1 response wipes products before the Success check, so a rejected page 1
                // leaves the list empty. Later pages append to what is already there.
                if (PAGE == 1) {
                    products.clear();
                    if (shopRecyclerViewAdapter != null) shopRecyclerViewAdapter.notifyDataSetChanged();
                }

                Log.i("response", response.toString());
                try {
                    // A response counts only when Success is true and StatusCode is 0. Otherwise
                    // only the dialog and refresh are cleaned up and a pull-up's page is given back.
                    if (response.getBoolean("Success") && response.getInt("StatusCode") == 0) {
                        final JSONObject result = response.getJSONObject("Result");
                        Gson g = new Gson();
                        Type productinfoType = new TypeToken<Productinfo>() {
                        }.getType();
                        // Gson parses the same Result object into three beans: products on every
                        // load, and categories and businesses only on a first load.
                        productinfo = g.fromJson(result.toString(), productinfoType);
                        Type c1ListinfoType = new TypeToken<C1Listinfo>() {
                        }.getType();
                        /**
                         * 首次加载时解析分类信息
                         */
                        if (loadState == FIRST_LOAD || shopRecyclerViewAdapter == null) {
                            // Categories and the business list are parsed only on FIRST_LOAD loads
                            // (or on the first load that succeeds) and stored in GlobalState as
                            // well as here.
                            listInfo = g.fromJson(result.toString(), c1ListinfoType);
                            c1Listinfos = listInfo.getC1List();
                            GlobalState.currentCategory = listInfo;
                            Log.i("www", listInfo.getC1List().size() + "");
                        /**
                         * 解析商家列表
                         */
                            Type businessListinfoType = new TypeToken<BusinessListinfo>() {
                            }.getType();
                            businessListinfo = g.fromJson(result.toString(), businessListinfoType);
                            businessListinfos = businessListinfo.getBusinessList();
                            GlobalState.currentBusiness = businessListinfo;
                            // The adapter is created when a FIRST_LOAD request, or the first request
                            // at all, succeeds, over the same products list this fragment clears
                            // and indexes. Later loads rely on it existing; the grid/list toggle
                            // only records layouType until then. A repeated FIRST_LOAD builds a
                            // fresh adapter over that list.
                            shopRecyclerViewAdapter = new ShopRecyclerViewAdapter(getActivity(), products, GlobalState.latitude, GlobalState.longitude);
                            recyclerview.setAdapter(shopRecyclerViewAdapter);
                            // Applies whatever grid/list mode was toggled before the adapter
                            // existed.
                            shopRecyclerViewAdapter.setViewType(layouType);
                        }
                        JSONArray jArray = result.getJSONArray("ProductList");
                        // Emptiness is checked on the raw JSON array, while the items come from
                        // the Gson-parsed list. An empty page keeps earlier items and keeps PAGE,
                        // so if page 3 comes back empty the next pull asks for 4.
                        if (jArray.length() > 0) {
                            for (int i = 0; i < productinfo.getProductList().size(); i++) {
                                // Rows are added through the adapter. The click handlers below
                                // read products by position, so they rely on the adapter's rows
                                // lining up with that list.
                                shopRecyclerViewAdapter.addProduct(productinfo.getProductList().get(i));
                            }
                        } else {
                            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_LONG).show();
                        }
                        // The listener is set again after every successful load, whether the
                        // adapter is new or not.
                        shopRecyclerViewAdapter.setOnItemClickListener(new ShopRecyclerViewAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                Intent in = new Intent(getActivity(), GoodsdeInfoActivity.class);
                                Log.i("ss", position + "");
                                // The product id is passed as a String extra named ID.
                                in.putExtra("ID", String.valueOf(products.get(position).getProductId()));
                                startActivity(in);
                            }

                            @Override
                            public void onChildClick(View view, int position) {
                                Intent in = new Intent(getActivity(), BaiduMapAcitivity.class);
                                // Builds a new business bean from the product's location and
                                // business name for the map screen.
                                BusinessListinfo.BusinessListinfos business = new BusinessListinfo.BusinessListinfos();
                                business.setLocation(products.get(position).getLocation());
                                business.setBusinessName(products.get(position).getBuesinessRealName());
                                // The location must be two numbers separated by a comma. A value
                                // without a comma throws ArrayIndexOutOfBoundsException, and a
                                // non-numeric part throws NumberFormatException.
                                String[] coordinates = products.get(position).getLocation().split(",");
                                LatLng latLng = new LatLng(Double.valueOf(coordinates[0]), Double.valueOf(coordinates[1]));
                                in.putExtra("businessListinfos", business);
                                in.putExtra("flag", "flag");
                                startActivity(in);

                            }
                        });
                    } else if (PAGE > 1) {
                        // Gives back a rejected page beyond the first. Example: a pull moves PAGE
                        // from 2 to 3, the response is rejected, PAGE goes back to 2, and the next
                        // pull asks for 3 again.
                        PAGE = PAGE - 1;
                    }

                } catch (JSONException e) {
                    // A missing key or a wrong type in the response stops parsing here. The dialog
                    // and spinner were already handled above, but PAGE is not rolled back.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String response) {
                AppUtils.dismissProgressDialog();
                // Rolls back the pull-up's increment, and PAGE never drops below 1.
                if (PAGE > 1) {
                    PAGE = PAGE - 1;
                }
                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The cart count is refreshed on every resume, for example when coming back from the cart
        // screen.
        loadCartCount();
    }

    /**
     * 跳转过来的时候走的方法
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        携带的数据
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 判断结果码是否OK
        if (resultCode == Activity.RESULT_OK) {
            // Filter results restart at page 1 and keep the current sortType; the tab highlights
            // are left as they are.
            PAGE = 1;
            // data must be non-null and carry a seachDatainfo extra, because the log line below
            // dereferences it.
            seachDatainfo = (SeachDatainfo) data.getSerializableExtra("seachDatainfo");
            Log.i("seachDatainfo", seachDatainfo.getProductType() + seachDatainfo.getC1id() + seachDatainfo.getC2id() + seachDatainfo.getC3id());
            loadData(LATER_LOAD, sortType, seachDatainfo);

        }
    }

    /**
     * 获取购物车数量
     */
    private void loadCartCount() {
        AppUtils.checkNetwork(getActivity());
        Map<String, String> headParams = AppUtils.getRequestParams(getActivity());
        // No body parameters are sent; the request carries only the headers.
        Map<String, String> params = new HashMap<String, String>();
        HttpClient.getInstance().sendRequest(null, "https://api.shop.example/api/Shopping/CartCount", params, headParams, new HttpCallback() {
            @Override
            public void onSuccess(int code, JSONObject response) {
                Log.i("CartCount", response.toString());
                try {
                    // Result holds the count itself. A count of 0 hides the badge, and any other
                    // value, negatives included, is shown as text, so 3 shows "3".
                    int cartCount = response.getInt("Result");
                    if (cartCount == 0) {
                        count.setVisibility(View.GONE);
                    } else {
                        count.setVisibility(View.VISIBLE);
                        count.setText(String.valueOf(cartCount));
                    }
                    // The count is also stored in GlobalState.totalCount.
                    GlobalState.totalCount = cartCount;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the badge and GlobalState.totalCount keep their previous values.
            @Override
            public void onFailure(int code, String response) {

            }
        });
    }


}
