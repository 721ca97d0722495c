/*
 * Shows a paged product search list with sort tabs, a filter screen and a cart badge. onCreate
 * wires the tabs and loads page 1. Each tab, the pull-up and the filter result all go through
 * loadProducts, which builds the request from the filter, sortType, pageIndex and the location in
 * GlobalState. Its callback appends the page to productList, or replaces it on page 1, and
 * rebuilds the adapter. In mode 0 it also stores the category and business lists in GlobalState
 * for other screens. pageIndex, sortType and seachDatainfo are the state these handlers share, and
 * onResume refreshes the cart count each time the screen comes back.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：商品列表,
 */

public class ShopActivity extends BaseActivity {
    private LinearLayout tabBar;
    private PullToRefreshScrollView refreshScrollView;
    /**
     * Rebuilt after every successful load whose page has products, each time around the same
     * productList, so the new adapter shows every page loaded so far.
     */
    private ShopRecyclerViewAdapter productAdapter;
    private  RecyclerView recyclerView ;
    private RelativeLayout fabUp;
    private TextView cartCountText, filterText, areaText;
    private ArrayList<C1Listinfo.C1Listinfos> c1List;
    private List<BusinessListinfo.BusinessListinfos> businessList;
    /**
     * c1Info and businessInfo hold the whole parsed result of the last mode-0 load, and c1List and
     * businessList hold their lists; all four stay null until such a load succeeds.
     */
    private C1Listinfo c1Info = null;
    private BusinessListinfo businessInfo = null;
    private int startIndex = 0;
    private List<Provinceinfo1.ProvinceinfoName> provinceList = null;
    /**
     * The filter of the current list. It is null until a tab is clicked or the filter screen
     * returns, and the pull-up uses that null to choose mode 0 over mode 1.
     */
    private SeachDatainfo seachDatainfo = null;
    /**
     * Every loaded page, in order. The adapter is given this list itself and click positions index
     * into it, so it must only be changed in the load callback. A load of page 1 clears it first.
     */
    private List<Productinfo.Productinfos> productList = new ArrayList<>();
    /**
     * The parsed Result of the last successful load; only its product list is read.
     */
    private Productinfo productInfo;
    /**
     * Starts at 1. Pull-up raises it by one (a failed pull-up lowers it again), and every tab
     * click or filter result sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * The sort code of the last load, reused by pull-up and by the filter result.
     */
    private int sortType = 0;
    /**
     * Each flag says what the next click of its tab loads: true means the next click sorts
     * descending and turns the flag false. For example, price starts true, so the first price
     * click loads sort 2 with the red down arrow and the second click loads sort 1 with the red up
     * arrow.
     */
    private boolean priceAscending = true;
    private boolean salesAscending = true;
    private boolean sortAscending = true;
    private RelativeLayout allTab,salesTab,priceTab,ratingTab,classTab,areaTab;//tablayout
    private TextView allText,salesText,priceText,ratingText,searchText;
    private ImageView backButton,salesUpArrow,salesDownArrow,priceUpArrow,priceDownArrow;//按钮
    private RelativeLayout searchLayout;//搜索布局
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop2_fragment);

        filterText = findViewById(R.id.shaixuan);
        areaText = findViewById(R.id.diqu);
        allText = findViewById(R.id.all_tv);
        salesText = findViewById(R.id.xl_tv);
        priceText = findViewById(R.id.jg_tv);
        ratingText = findViewById(R.id.pf_tv);
        priceUpArrow = findViewById(R.id.imag);
        priceDownArrow = findViewById(R.id.imagjx);
        salesUpArrow = findViewById(R.id.xl_imag);
        searchLayout = findViewById(R.id.seach);
        searchText = findViewById(R.id.sousuo);
        areaTab = findViewById(R.id.rl);
        allTab= findViewById(R.id.rl1);
        salesTab = findViewById(R.id.rl3);
        priceTab = findViewById(R.id.rl4);
        ratingTab = findViewById(R.id.rl5);
        salesDownArrow =findViewById(R.id.xl_imagjx);
        classTab = findViewById(R.id.rl2);
        tabBar = findViewById(R.id.ll);
        fabUp = findViewById(R.id.fab_up);
        refreshScrollView = findViewById(R.id.pull_refresh_scrollview);
        cartCountText = findViewById(R.id.count);
        recyclerView=findViewById(R.id.id_recyclerview);
        backButton = findViewById(R.id.btn_back);
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        // Loads the first page with an empty filter, also parsing categories and businesses. It
        // does not store that filter, so seachDatainfo stays null here.
        loadProducts(0, 0, new SeachDatainfo()); //默认综合排序
        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //筛选点击
        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Starts the filter screen with request code 1; its reply arrives in
                        // onActivityResult, which replaces seachDatainfo and reloads page 1.
                        Intent intent=new Intent(ShopActivity.this,FiltrateActivity.class);
                    startActivityForResult(intent,1);
            }
        });
        //综合点击
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets every arrow to grey and all three flags, drops any filter by making a new
                // empty SeachDatainfo, and reloads page 1 with sort 0 in mode 1.
                ratingText.setTextColor(getResources().getColor(R.color.txt_black));
                allText.setTextColor(getResources().getColor(R.color.red));
                priceUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                priceDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                salesUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                salesDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                priceAscending = true;
                salesAscending = true;
                sortAscending = true;
                seachDatainfo = new SeachDatainfo();
                pageIndex = 1;
                loadProducts(1, 0,seachDatainfo);
            }
        });
        //销量点击
        salesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A sort tab starts again from page 1 with a fresh empty filter, so a filter
                // chosen on the filter screen is dropped. The price arrows and flag are reset so
                // only the sales arrows show a direction.
                pageIndex = 1;
              seachDatainfo = new SeachDatainfo();
                allText.setTextColor(getResources().getColor(R.color.txt_black));
                ratingText.setTextColor(getResources().getColor(R.color.txt_black));
                priceUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                priceDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                priceAscending = true;
                sortAscending = true;

                // Sort 7 is loaded with the red descending arrow and sort 8 with the red ascending
                // arrow; the flag is flipped first, so clicks alternate between the two.
                if (salesAscending) {
                    salesAscending = false;
                    salesUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                    salesDownArrow.setImageResource(R.mipmap.icon_jiangxu_hong);
                    loadProducts(1, 7, seachDatainfo);
                } else {
                    salesAscending = true;
                    salesDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                    salesUpArrow.setImageResource(R.mipmap.icon_shengxu_hong);

                    loadProducts(1,8, seachDatainfo);
                }


            }
        });
        //价格点击
        priceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the sales tab: the sales arrows and flag are reset, and the price flag
                // picks between sort 2 with the red down arrow and sort 1 with the red up arrow.
                pageIndex = 1;
                seachDatainfo = new SeachDatainfo();
                ratingText.setTextColor(getResources().getColor(R.color.txt_black));
                allText.setTextColor(getResources().getColor(R.color.txt_black));
                salesUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                salesDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                salesAscending = true;
                sortAscending = true;

                if (priceAscending) {
                    priceAscending = false;
                    priceUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                    priceDownArrow.setImageResource(R.mipmap.icon_jiangxu_hong);
                    loadProducts(1, 2, seachDatainfo);
                } else {
                    priceAscending = true;
                    priceDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                    priceUpArrow.setImageResource(R.mipmap.icon_shengxu_hong);
                    loadProducts(1, 1, seachDatainfo);
                }
            }
        });
        //评分点击
        ratingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the same sort 0 as the all tab; the only difference is that the rating
                // text turns red and the all text black. sortAscending is left as it was.
                pageIndex = 1;
                seachDatainfo = new SeachDatainfo();
                ratingText.setTextColor(getResources().getColor(R.color.red));
                allText.setTextColor(getResources().getColor(R.color.txt_black));
                priceUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                priceDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                salesUpArrow.setImageResource(R.mipmap.icon_shengxu_hui);
                salesDownArrow.setImageResource(R.mipmap.icon_jiangxu_hui);
                priceAscending = true;
                salesAscending = true;
                loadProducts(1,0, seachDatainfo);
            }
        });
        // The layout manager is built with 2 and vertical orientation, and its scrolling is
        // switched off. The list sits inside refreshScrollView, which only pulls from the end, and
        // that pull-up loads the next page.
        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(2, OrientationHelper.VERTICAL);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);   //设置布局
//        商品列表刷新
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Set a listener to be invoked when the list should be refreshed.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshView) {
                // Raised before the request, because loadProducts sends the field as PageIndex. A
                // failed request lowers it again, so the next pull-up asks for the same page.
                pageIndex++;
                // While no tab or filter has been used, the load runs with mode 0. That also fills
                // c1List, businessList and GlobalState.currentBusiness. Later pages keep the
                // current sortType in both branches.
                if (seachDatainfo == null) {

                    loadProducts(0, sortType, new SeachDatainfo());
                } else {

                    loadProducts(1, sortType, seachDatainfo);
                }

            }
        });

        // The floating cart button opens the login screen with a prompt when AppUtils reports no
        // login, and the cart screen otherwise.
        fabUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isLoggedIn(ShopActivity.this)) {
                    Intent intent = new Intent(ShopActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(ShopActivity.this, "请登录", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(ShopActivity.this, ShopCarActivity.class);
                    startActivity(intent);
                }

            }
        });
        //返回 取消
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text beside the search box closes this screen, the same as the back button.
                finish();
            }
        });
    }

    /**
     * 获取商品列表
     * @param mode 0：同时解析分类和商家列表，1：只解析商品列表，
     * @param sortType 0：无排序，1：低价优先，2：高价优先，
     * @param seachDatainfo 筛选条件
     */
    public void loadProducts(final int mode, int sortType, SeachDatainfo seachDatainfo) {
        // Shows a progress dialog that both callbacks dismiss. sortType is stored here, before the
        // request is sent, so a later pull-up or filter result reuses it even when this load
        // fails.
        AppUtils.checkNetwork(ShopActivity.this);
        AppUtils.showProgressDialog(ShopActivity.this, "数据加载中.....");
        this.sortType = sortType;
        Map<String, String> headers = AppUtils.getRequestParams(ShopActivity.this);
        Map<String, String> params = new HashMap<>();
        // City, area, province and brand are always sent empty, and each filter field is sent as
        // given or as an empty string when null. The launching intent must carry a KeyWord extra:
        // the value "1" is sent as an empty keyword and any other value is sent as it is.
        params.put("CityId", "");

        params.put("AreaID", "");
        params.put("ProvinceID","");
        params.put("C1Id", seachDatainfo.getC1id() == null ? "" : seachDatainfo.getC1id());
        params.put("C2Id", seachDatainfo.getC2id() == null ? "" : seachDatainfo.getC2id());
        params.put("C3Id", seachDatainfo.getC3id() == null ? "" : seachDatainfo.getC3id());
        params.put("BrandId", "");
        params.put("MinPrice", seachDatainfo.getMinProductPrice() == null ? "" : seachDatainfo.getMinProductPrice());
        params.put("MaxPrice", seachDatainfo.getMaxProductPrice() == null ? "" : seachDatainfo.getMaxProductPrice());

//        添加关键字
        params.put("KeyWord",getIntent().getStringExtra("KeyWord").equals("1")?"":getIntent().getStringExtra("KeyWord"));

        params.put("ProductType", seachDatainfo.getProductType() == null ? "" : seachDatainfo.getProductType());
        params.put("SortType", String.valueOf(sortType));
        // Read from the field, so every caller sets pageIndex before calling.
        params.put("PageIndex", String.valueOf(pageIndex));
        params.put("BusinessID", seachDatainfo.getBusinessID() == null ? "" : seachDatainfo.getBusinessID());
        params.put("SearchType", "1");

        //将经纬度传入后台
        params.put("Lat", String.valueOf(GlobalState.latitude));
        params.put("Lon", String.valueOf(GlobalState.longitude));

        // The callbacks read pageIndex as it is when the reply arrives, not the value that was
        // sent.
        HttpClient.getInstance().sendRequest(null,
                "https://api.mall.example/api/Product/SearchList",
                params, headers, new HttpCallback() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        AppUtils.dismissProgressDialog();
                        if (refreshScrollView.isRefreshing()) {
                            refreshScrollView.onRefreshComplete();
                        }
                        // On page 1 the old items are cleared before the Success check, so a first
                        // page whose reply is rejected leaves the list empty.
                        if (pageIndex == 1) {
                            productList.clear();
                            if (productAdapter != null) productAdapter.notifyDataSetChanged();
                        }
                        Log.i("response",response.toString());
                        try {
                            // Only Success true with StatusCode 0 is used. Any other reply only gives
                            // a pull-up's page back and shows no message.
                            if (response.getBoolean("Success") && response.getInt("StatusCode") == 0) {
                                JSONObject result = response.getJSONObject("Result");

                                Gson gson = new Gson();
                                Type productType = new TypeToken<Productinfo>() {
                                }.getType();
                                // Result is parsed into Productinfo here and, in mode 0, also into
                                // C1Listinfo and BusinessListinfo; each bean takes its own list
                                // from the same JSON. The loop appends every product of this page
                                // to productList.
                                productInfo = gson.fromJson(result.toString(), productType);
                                for (int i= 0;i<productInfo.getProductList().size();i++){
                                    productList.add(productInfo.getProductList().get(i));
                                }
                                Type c1Type = new TypeToken<C1Listinfo>() {
                                }.getType();
                                // GlobalState.currentBusiness and currentCategory are shared, so
                                // other screens see the lists from the latest mode-0 load.
                                if (mode == 0) {

                                    c1Info = gson.fromJson(result.toString(), c1Type);
                                    c1List = c1Info.getC1List();
                                    Log.i("www", "" + c1Info.getC1List().size());
                                    Type businessType = new TypeToken<BusinessListinfo>() {
                                    }.getType();
                                    businessInfo = gson.fromJson(result.toString(), businessType);
                                    businessList = businessInfo.getBusinessList();
                                    GlobalState.currentBusiness =businessInfo;
                                    GlobalState.currentCategory = c1Info;
                                }
                                // A page with products gets a new adapter over the whole
                                // productList, so earlier pages stay on screen. An empty page
                                // keeps the current adapter and shows a no-more toast.
                                if(result.getJSONArray("ProductList").length()>0){
                                    productAdapter=new ShopRecyclerViewAdapter(ShopActivity.this,productList,GlobalState.latitude,GlobalState.longitude);
                                    recyclerView.setAdapter(productAdapter);
                                    productAdapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(ShopActivity.this,"没有更多了",Toast.LENGTH_LONG).show();
                                }

                                // The item listener is set again after every successful load, on
                                // whichever adapter is current.
                                if (productAdapter != null) {
                                    productAdapter.setOnItemClickListener(new ShopRecyclerViewAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Opens the product detail screen with the product ID,
                                            // as a string, in the ID extra.
                                            Intent intent = new Intent(ShopActivity.this, GoodsdeInfoActivity.class);
                                            Log.i("ss", "" + position);
                                            intent.putExtra("ID", String.valueOf(productList.get(position).getProductId()));
                                            startActivity(intent);
                                        }
                                        //点击地图图标 跳入地图页面
                                        @Override
                                        public void onChildClick(View view, int position) {
                                            Intent intent = new Intent(ShopActivity.this, BaiduMapAcitivity.class);
                                            // The map screen gets a business built from the
                                            // product's location and business name, plus a flag
                                            // extra.
                                            BusinessListinfo.BusinessListinfos businessListinfos = new BusinessListinfo.BusinessListinfos();
                                            businessListinfos.setLocation(productList.get(position).getLocation());
                                            businessListinfos.setBusinessName(productList.get(position).getBuesinessRealName());

                                            String location = productList.get(position).getLocation();
                                            // location must be "lat,lon", for example "31.2,121.5"
                                            // gives 31.2 and 121.5. Without a comma, coordinates[1]
                                            // throws; a part that is not a number throws
                                            // NumberFormatException.
                                            String[] coordinates = location.split(",");
                                            double latitude = Double.valueOf(coordinates[0]);
                                            double longitude = Double.valueOf(coordinates[1]);
                                            LatLng latLng = new LatLng(latitude, longitude);
                                            intent.putExtra("businessListinfos", businessListinfos);
                                            intent.putExtra("flag", "flag");
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else if (pageIndex > 1) {
                                pageIndex--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        AppUtils.dismissProgressDialog();
                        // A failed request gives back a pull-up's page: for example pageIndex 3
                        // drops to 2, so the next pull-up asks for page 3 again. Page 1 is never
                        // lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // The pull-up spinner is stopped in both callbacks, so it cannot stay
                        // stuck after a reply.
                        if (refreshScrollView.isRefreshing()) {
                            refreshScrollView.onRefreshComplete();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart count is fetched on every resume, so coming back from any other screen
        // refreshes the badge.
        loadCartCount();
    }

    //获取购物车数量
    private void loadCartCount() {
        AppUtils.checkNetwork(ShopActivity.this);
        Map<String, String> headers = AppUtils.getRequestParams(ShopActivity.this);
        Map<String, String> params = new HashMap<>();

        // Sends no parameters, only the headers from AppUtils, and reads the reply's Result as the
        // cart count.
        HttpClient.getInstance().sendRequest(null,
                "https://api.mall.example/api/Shopping/CartCount",
                params, headers, new HttpCallback() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.i("CartCount", response.toString());
                        try {
                            int count = response.getInt("Result");
                            // A count of 0 hides the badge and any other count is shown as text.
                            // The count is also kept in GlobalState.totalCount. A failed request
                            // leaves the badge as it was.
                            if (count == 0) {
                                cartCountText.setVisibility(View.GONE);
                            } else {
                                cartCountText.setVisibility(View.VISIBLE);
                                cartCountText.setText(String.valueOf(count));
                            }
                            // 记录购物车数量
                            GlobalState.totalCount = count;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //得到返回数据
        if (resultCode == RESULT_OK) {
            switch (resultCode) {
                case RESULT_OK:
                    pageIndex = 1;
                    seachDatainfo = (SeachDatainfo) data.getSerializableExtra("seachDatainfo");
                    Log.i("seachDatainfo", "" + seachDatainfo.getProductType());
                    // Reloads with the current sortType, which the sort arrows still show.
                    loadProducts(1, sortType, seachDatainfo);

                    break;
                default:
                    break;
            }
        }

    }
}
