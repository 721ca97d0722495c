/*
 * Builds the shop home screen and keeps it filled from one home-info request: a banner, a category
 * grid and category rows, a horizontal discount strip and a recommendation list, all inside a
 * pull-to-refresh scroll view. onCreateView inflates once and calls initViews, which wires the
 * views and the scroll-driven title fade and then calls loadHomeData. loadHomeData runs again on
 * each pull-down. After every successful load it calls checkVersion, which may lead to
 * downloadApk, a signature check, and an install prompt. Download progress reaches the progress
 * dialog through downloadHandler messages.
 */
package cn.cydatia.com.mita.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.DownloadCallback;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.activity.BaiduMapAcitivity;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.activity.HomePageActivity;
import cn.cydatia.com.mita.activity.ProjectBiding;
import cn.cydatia.com.mita.activity.SeachActivity;
import cn.cydatia.com.mita.activity.ShopActivity;
import cn.cydatia.com.mita.activity.WebActivity;
import cn.cydatia.com.mita.adapter.BannerHolderView;
import cn.cydatia.com.mita.adapter.HomeGridAdapter;
import cn.cydatia.com.mita.adapter.HomeListAdapter;
import cn.cydatia.com.mita.adapter.HomePreferenceAdapter;
import cn.cydatia.com.mita.adapter.HomeRecommendAdapter;
import cn.cydatia.com.mita.bean.AdvListinfo;
import cn.cydatia.com.mita.bean.BusinessListinfo;
import cn.cydatia.com.mita.bean.HomePageGridinfo;
import cn.cydatia.com.mita.bean.HomePreferenceinfo;
import cn.cydatia.com.mita.bean.HomeRecommendinfo;
import cn.cydatia.com.mita.bean.ProgressModel;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.view.RecyclerViewDivider;
import cn.cydatia.com.mita.widget.CustomLinearLayoutManager;
import cn.cydatia.com.mita.widget.CustomLinearLayoutManager1;
import cn.cydatia.com.mita.widget.MyRecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 首页
 */
public class HomePageFragment extends Fragment {
    /**
     * Inflated layout, cached so that later onCreateView calls return the same tree instead of
     * inflating and re-requesting data.
     */
    private View rootView;

    /**
     * Both the inner ScrollView and its pull-to-refresh wrapper get scroll listeners that drive
     * the title fade.
     */
    private ScrollView scrollView;
    private PullToRefreshScrollView refreshScrollView;
    private TextView regionText, searchText;
    private ImageView arrowImage, searchImage;
    private GridView categoryGrid;
    private ConvenientBanner banner;
    private RecyclerView preferenceRecycler;
    private MyRecyclerView listRecycler, recommendRecycler;

    //领取状态栏透明渐变值
    private Drawable titleBackground;
    //渐变导航
    private RelativeLayout titleLayout;
    //滚动阀值
    private int scrollThreshold = 600;
    //屏幕宽度
    private int screenWidth;
    /**
     * Kept in a field rather than a local because the item click listener reads it at click time,
     * so after a refresh it indexes the newest list.
     */
    private HomePreferenceinfo preferenceInfo;
    /**
     * Read by the recommendation click callbacks at click time, for the same reason as
     * preferenceInfo.
     */
    private HomeRecommendinfo recommendInfo;
    private LinearLayout applyLayout;//申请入住
    /**
     * Found in initViews but not otherwise used in the shown code.
     */
    private FrameLayout activityLayout;//活动
    //更新进度对话框
    private ProgressDialog progressDialog;
    //更新对话框
    private AlertDialog updateDialog;

    /**
     * The annotation matches initViews, which carries the same API level requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On reuse, the cached view is detached from its previous container first; Android throws
        // IllegalStateException when a view that already has a parent is added to another.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Only the first creation reaches initViews, so permissions, listeners and the first
            // data load run once per fragment instance.
            rootView = View.inflate(getActivity(), R.layout.homepage_fragment, null);
            initViews(rootView);
        }
        // Both branches return the same tree, so the view state and adapters survive the
        // fragment's view being destroyed and recreated.
        return rootView;
    }


    /**
     * The order matters: views are looked up before the scroll listener, banner and loadHomeData
     * use them, and progressDialog must exist before any download callback dismisses it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews(View rootView) {
        // Screen width in pixels, used for the grid column width and passed to the grid and
        // discount adapters.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Requested before anything else on first creation; the grant or denial arrives later in
        // getMultiYes or getMultiNo.
        requestPermissions();//permission
        progressDialog = new ProgressDialog(getActivity());
        activityLayout = (FrameLayout) rootView.findViewById(R.id.rl_activitya);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl2);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pull_refresh_scrollview);
        regionText = (TextView) rootView.findViewById(R.id.diqu);
        searchText = (TextView) rootView.findViewById(R.id.sousuo);
        arrowImage = (ImageView) rootView.findViewById(R.id.xia);
        searchImage = (ImageView) rootView.findViewById(R.id.search);
        categoryGrid = (GridView) rootView.findViewById(R.id.gridview);
        banner = (ConvenientBanner) rootView.findViewById(R.id.banner);
        preferenceRecycler = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
        listRecycler = (MyRecyclerView) rootView.findViewById(R.id.recyclerview);
        recommendRecycler = (MyRecyclerView) rootView.findViewById(R.id.recyclerview_recommend);
        applyLayout = (LinearLayout) rootView.findViewById(R.id.apply);

        // mutate() gives this view its own drawable state, so the alpha changes below do not leak
        // into other users of the same color resource.
        titleBackground = getResources().getDrawable(R.color.nanse).mutate();
        // The title bar starts fully transparent at the top of the page; the scroll listeners
        // raise the alpha as the page scrolls.
        titleBackground.setAlpha(0);
        titleLayout.setBackgroundDrawable(titleBackground);

        //滚动监听动态改变标题栏透明度
        setupScrollListener();

        /** 分类Grid */
        categoryGrid.setNumColumns(5);
        // Five equal columns, e.g. a 1080 px wide screen gives 216 px per column.
        categoryGrid.setColumnWidth(screenWidth / 5);

        /** 广告Banner  */
        setupBanner();

        //初始化首页数据
        loadHomeData();
        //优惠
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Horizontal manager so the discount items scroll sideways within their strip.
        preferenceRecycler.setLayoutManager(layoutManager);
        //list列表
        CustomLinearLayoutManager1 linearLayoutManager = new CustomLinearLayoutManager1(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The category rows are laid out inside the outer refresh scroll view, and scrolling is
        // switched off on this manager.
        linearLayoutManager.setScrollEnabled(false);//禁止滚动
        listRecycler.setLayoutManager(linearLayoutManager);

        //推荐列表
        recommendRecycler.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 15, getResources().getColor(R.color.background_floating_material_light)));
        // Built with 2 and vertical orientation, with scrolling switched off like the category
        // rows so the outer scroll view handles movement.
        CustomLinearLayoutManager recommendLayoutManager = new CustomLinearLayoutManager(2, OrientationHelper.VERTICAL);
        recommendLayoutManager.setScrollEnabled(false);
        // The divider added above uses 15 as its size and a light floating-background color.
        recommendRecycler.setLayoutManager(recommendLayoutManager);

        //刷新
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Mode PULL_FROM_START allows only the pull-down gesture, so only onPullDownToRefresh
        // reloads; the pull-up callback stays empty.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //请求数据
                loadHomeData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        // Opens the settle-in application screen.
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//申请入住
                Intent intent = new Intent(getActivity(), ProjectBiding.class);
                startActivity(intent);
            }
        });
        // Tapping the search text opens the search screen; the search icon has no listener here.
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//搜索
                Intent intent = new Intent(getActivity(), SeachActivity.class);
                startActivity(intent);
            }
        });
    }

    //滚动监听动态改变标题栏透明度
    private void setupScrollListener() {
        // View.setOnScrollChangeListener exists only from API 23; older devices get a fixed
        // half-transparent title bar instead of the fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //滚动监听动态改变标题栏透明度
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //滚动阀值
                    int transY = scrollY;
                    // Scroll offset is clamped to [0, scrollThreshold]; a negative offset
                    // (overscroll) hides the title bar, any other offset shows it.
                    if (transY > scrollThreshold) {
                        //滚到阀值设置最大不透明度
                        transY = scrollThreshold;
                    } else if (transY < 0) {
                        titleLayout.setVisibility(View.GONE);
                        transY = 0;
                    } else if (transY >= 0) {
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                    // Logs the wrapper's id, state and mode on every scroll event.
                    Log.i("getId", refreshScrollView.getId() + "");
                    Log.i("getState", refreshScrollView.getState() + "");
                    Log.i("getStateSSSS", refreshScrollView.getMode() + "");
                    //透明度：0 完全透明：255 完全不透明 a + (0 - 255)
                    int a = 255 * transY / scrollThreshold;
                    titleBackground.setAlpha(0 + a);
                }
            });


            // Same fade logic attached to the wrapper view, so the fade follows whichever of the
            // two views reports the scroll.
            refreshScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //滚动阀值
                    int transY = scrollY;
                    if (transY > scrollThreshold) {
                        //滚到阀值设置最大不透明度
                        transY = scrollThreshold;
                    } else if (transY < 0) {
                        titleLayout.setVisibility(View.GONE);
                        transY = 0;
                    } else if (transY >= 0) {
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                    Log.i("getId", refreshScrollView.getId() + "");
                    Log.i("getState", refreshScrollView.getState() + "");
                    Log.i("getStateSSSS", refreshScrollView.getMode() + "");
                    //透明度：0 完全透明：255 完全不透明 a + (0 - 255)
                    int a = 255 * transY / scrollThreshold;
                    titleBackground.setAlpha(0 + a);
                }
            });
        } else {
            //透明度
            titleLayout.setAlpha(0.5f);
        }
    }

    /**
     * Shows a loading dialog and fetches all home sections in one request; both callbacks dismiss
     * that dialog and end a pull-to-refresh spinner if one is running.
     */
    private void loadHomeData() {
        //判断网络
        AppUtils.checkNetwork(getActivity());

        // Dismissed in both onSuccess and onFailure, so a failed load does not leave the dialog
        // up.
        AppUtils.showProgressDialog(getActivity(), "数据加载中.....");
        Map<String, String> header = AppUtils.getRequestParams(getActivity());
        HashMap<String, String> params = new HashMap<>();
        // The request carries no body parameters; AppUtils.getRequestParams supplies the headers.
        HttpClient.getInstance().request(getActivity(), "https://api.shop.example/api/Home/AppHomeInfo", params, header, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                AppUtils.dismissProgressDialog();
                // Only ends the spinner when the load was started by a pull, since the first load
                // runs without one.
                if (refreshScrollView.isRefreshing()) {
                    refreshScrollView.onRefreshComplete();
                }
                Log.i("homeresponse", response.toString());
                try {
                    // When Success is false nothing is updated and checkVersion is not called.
                    if (response.getBoolean("Success")) {
                        AdvListinfo advListinfo;
                        JSONObject result = response.getJSONObject("Result");
                        //Gson
                        Gson gson = new Gson();
                        Type type = new TypeToken<AdvListinfo>() {
                        }.getType();
                        // The same Result JSON is parsed by Gson into several bean types in turn;
                        // each bean picks out the fields it declares, e.g. the ad list here and
                        // the category list below.
                        advListinfo = gson.fromJson(result.toString(), type);
                        // Each section is replaced only when its new list is non-empty, so an
                        // empty list leaves the previous content on screen.
                        if (advListinfo.getAdvList().size() > 0) {
                            showBanner(advListinfo);
                        }
                        /**
                         * 分类Json
                         */
                        Type types = new TypeToken<HomePageGridinfo>() {
                        }.getType();
                        HomePageGridinfo homePageGridinfo = gson.fromJson(result.toString(), types);
                        if (homePageGridinfo.getCategoryList().size() > 0) {
                            showCategories(homePageGridinfo.getCategoryList());
                        }
                        /**
                         * 优货列表
                         */
                        JSONObject weakDiscount = result.getJSONObject("WeakDiscount");
                        Type typePreference = new TypeToken<HomePreferenceinfo>() {
                        }.getType();
                        // Assigned to the field before the adapter is built, so the click listener
                        // below resolves positions against this list.
                        preferenceInfo = gson.fromJson(weakDiscount.toString(), typePreference);
                        if (preferenceInfo.getList().size() > 0) {
                            // The adapter receives the screen width along with the data.
                            final HomePreferenceAdapter preferenceAdapter = new HomePreferenceAdapter(getActivity(), screenWidth, preferenceInfo);
                            preferenceRecycler.setAdapter(preferenceAdapter);

                            preferenceAdapter.setOnItemClickListener(new HomePreferenceAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(getActivity(), GoodsdeInfoActivity.class);
                                    // The product id is passed as a String under "ID", the same
                                    // key the banner and recommendation clicks use for the goods
                                    // detail screen.
                                    intent.putExtra("ID", String.valueOf(preferenceInfo.getList().get(position).getProductId()));
                                    startActivity(intent);
                                }
                            });
                        }
                        /**
                         * * 推荐
                         */
                        JSONObject recommendList = result.getJSONObject("RecommendList");
                        Type typeRecommend = new TypeToken<HomeRecommendinfo>() {
                        }.getType();
                        recommendInfo = gson.fromJson(recommendList.toString(), typeRecommend);
                        if (recommendInfo.getList().size() > 0) {
                            final HomeRecommendAdapter recommendAdapter = new HomeRecommendAdapter(getActivity(), recommendInfo);
                            // A new adapter is built on each successful refresh with a non-empty
                            // list, replacing the previous one.
                            recommendRecycler.setAdapter(recommendAdapter);

                            recommendAdapter.setOnItemClickListener(new HomeRecommendAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {//图片
                                    Intent intent = new Intent(getActivity(), GoodsdeInfoActivity.class);
                                    intent.putExtra("ID", String.valueOf(recommendInfo.getList().get(position).getProductId()));
                                    startActivity(intent);
                                }

                                @Override
                                public void onDistanceClick(View view, int position) {//距离
                                    // The distance tap opens the map screen with a minimal
                                    // business object holding just the product's location and a
                                    // fixed name, plus a "flag" extra.
                                    Intent intent = new Intent(getActivity(), BaiduMapAcitivity.class);
                                    BusinessListinfo.BusinessListinfos businessListinfos = new BusinessListinfo.BusinessListinfos();
                                    businessListinfos.setLocation(recommendInfo.getList().get(position).getLocation());
                                    businessListinfos.setBusinessName("距离");
                                    intent.putExtra("businessListinfos", businessListinfos);
                                    intent.putExtra("flag", "flag");
                                    startActivity(intent);
                                }
                            });
                        }
                        /** 检查版本*/
                        checkVersion();
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; the loading dialog and spinner were already
                    // cleared at the top of onSuccess.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                // Failure only clears the loading state; the previously shown sections stay as
                // they were.
                AppUtils.dismissProgressDialog();
                //取消刷新
                if (refreshScrollView.isRefreshing()) {
                    refreshScrollView.onRefreshComplete();
                }
            }
        });
    }

    /*ConvenientBanner 广告*/
    public void showBanner(final AdvListinfo advListinfo) {
        // Picture URLs are collected in list order, so a banner page position equals the index
        // into getAdvList() used by the click handler.
        List<String> advListUrl = new ArrayList<>();
        for (int i = 0; i < advListinfo.getAdvList().size(); i++) {
            advListUrl.add(advListinfo.getAdvList().get(i).getPic());
        }
        // The holder creator builds a fresh BannerHolderView for each page.
        banner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolderView();
            }
        }, advListUrl);
        //设置ConvenientBanner点击监听
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Click targets are tried in priority order: link URL opens the web page, else a
                // non-zero product id opens goods detail, else a non-zero category level opens the
                // category screen, else non-empty keywords open a shop search; an ad with none of
                // these does nothing. E.g. empty link, product id 0 and category level 2 opens
                // HomePageActivity with index "Adv".
                if (AppUtils.isNotEmpty(advListinfo.getAdvList().get(position).getLinkUrl())) {

                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("CaseTitle", advListinfo.getAdvList().get(position).getTitle());
                    intent.putExtra("CaseContent", advListinfo.getAdvList().get(position).getLinkUrl());
                    // WebActivity receives the title and the URL as CaseTitle and CaseContent,
                    // with index "1".
                    intent.putExtra("index", "1");
                    startActivity(intent);
                } else {
                    if (advListinfo.getAdvList().get(position).getProductId()!=0) {
                        Intent intent = new Intent(getActivity(), GoodsdeInfoActivity.class);
                        intent.putExtra("ID", String.valueOf(advListinfo.getAdvList().get(position).getProductId()));
                        startActivity(intent);
                    } else {
                        if (advListinfo.getAdvList().get(position).getCategoryLevel()!=0) {
                            Intent intent = new Intent(getActivity(), HomePageActivity.class);
                            intent.putExtra("index", "Adv");
                            // The whole ad entry is passed to the category screen.
                            intent.putExtra("advinfo", advListinfo.getAdvList().get(position));
                            startActivity(intent);
                        } else {
                            if (AppUtils.isNotEmpty(advListinfo.getAdvList().get(position).getKeyWords())) {
                                Intent intent = new Intent(getActivity(), ShopActivity.class);
                                intent.putExtra("KeyWord",advListinfo.getAdvList().get(position).getKeyWords());
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets up indicator dots and auto-advance once; the pages themselves are supplied later by
     * showBanner after data arrives.
     */
    private void setupBanner() {
        //设置指示器圆点的图片和位置
        //普通图片
        banner.setPageIndicator(new int[]{
                R.mipmap.index_white, R.mipmap.index_red});
        //点的位置
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // 高亮图片
        banner.setPageIndicator(new int[]{
                R.drawable.shape_item_index_white, R.drawable.shape_item_index_red});
        //点的位置
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        //设置播放时间间隔
        banner.startTurning(5000);
    }

    /**
     * The first category feeds the top grid, and the whole list goes to the row adapter whose
     * callbacks shift positions by one, so row p shows category p+1.
     */
    private void showCategories(final List<HomePageGridinfo.CategoryListinfo> categories) {
        final HomeGridAdapter gridAdapter = new HomeGridAdapter(getActivity(), screenWidth, categories);
        categoryGrid.setAdapter(gridAdapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("parent", parent + "");
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("index", "0");
                // Grid positions index the entries of the first category, e.g. tapping the third
                // cell passes categories[0].list[2] with index "0".
                intent.putExtra("homeGridinfos", categories.get(0).getList().get(position));

                startActivity(intent);
            }
        });

        // The row adapter receives the full list, including the first category already shown in
        // the grid.
        final HomeListAdapter listAdapter = new HomeListAdapter(getActivity(), categories);
        listRecycler.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new HomeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onMoreClick(View view, int position) {//更多点击
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("index", "2");
                // "More" passes the whole category for row p, i.e. categories[p+1], with index
                // "2".
                intent.putExtra("CategoryListinfo", categories.get(position + 1));
                startActivity(intent);
            }

            @Override
            public void onImageOneClick(View view, int position) {
                // Each image tap opens the matching entry only if the row's category has enough
                // entries: image one needs at least 1, two at least 2, three at least 3, four at
                // least 4. E.g. a category with 2 entries ignores taps on images three and four.
                if (categories.get(position + 1).getList().size() <= 0) return;
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("index", "0");
                intent.putExtra("homeGridinfos", categories.get(position + 1).getList().get(0));
                startActivity(intent);
            }

            @Override
            public void onImageTwoClick(View view, int position) {
                // Opens entry index 1 of the row's category.
                if (categories.get(position + 1).getList().size() <= 1) return;
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("index", "0");
                intent.putExtra("homeGridinfos", categories.get(position + 1).getList().get(1));
                startActivity(intent);
            }

            @Override
            public void onImageThreeClick(View view, int position) {
                // Opens entry index 2 of the row's category.
                if (categories.get(position + 1).getList().size() <= 2) return;
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("index", "0");
                intent.putExtra("homeGridinfos", categories.get(position + 1).getList().get(2));
                startActivity(intent);
            }

            @Override
            public void onImageFourClick(View view, int position) {
                // Opens entry index 3 of the row's category.
                if (categories.get(position + 1).getList().size() <= 3) return;
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                intent.putExtra("index", "0");
                intent.putExtra("homeGridinfos", categories.get(position + 1).getList().get(3));
                startActivity(intent);
            }
        });
    }

    //授权成功
    @PermissionYes(101)
    private void getMultiYes(List<String> perms) {
        // Called by AndPermission when the request tagged 101 is granted; the annotation code must
        // match the requestCode used in requestPermissions.
        Toast.makeText(getActivity(), "权限申请成功", Toast.LENGTH_SHORT).show();
    }

    //授权失败
    @PermissionNo(101)
    private void getMultiNo(List<String> perms) {
        // Only a toast is shown on denial; the fragment keeps running without the permissions.
        Toast.makeText(getActivity(), "权限申请失败请您手动开启", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests phone state, coarse and fine location, and external storage read and write in one
     * batch under code 101; below API 23 nothing is requested at runtime.
     */
    public void requestPermissions() {//申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .send();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 版本更新api
     */
    private void checkVersion() {
        // Sends the installed version name; the server's Result.Code decides what happens next.
        Map<String, String> header = AppUtils.getRequestParams(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("Version", AppUtils.getVersionName(getActivity()));
        HttpClient.getInstance().request(getActivity(), "https://api.shop.example/api/common/AppVersion", params, header, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, final JSONObject json) {
                Log.i("Version", json.toString());
                try {
                    if (json.getBoolean("Success")) {
                        // Code 1 asks the user first, code 2 downloads at once without a prompt,
                        // and any other code does nothing.
                        if (json.getJSONObject("Result").getInt("Code") == 1) {
                            // Non-cancelable, so the user must pick a button; "退出" only dismisses
                            // the dialog through the updateDialog field.
                            updateDialog = new AlertDialog.Builder(getActivity()).setTitle("示例版本更新").setMessage("版本号：  " + AppUtils.getVersionName(getActivity()))
                                    .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                // Url is read from the captured response when the
                                                // button is tapped; a missing key is only printed.
                                                downloadApk(json.getJSONObject("Result").getString("Url"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            updateDialog.dismiss();
                                        }
                                    }).show();
                        } else if (json.getJSONObject("Result").getInt("Code") == 2) {
                            // Forced update path: starts the download straight away.
                            downloadApk(json.getJSONObject("Result").getString("Url"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed version check is ignored, and the home screen stays usable.
            @Override
            public void onFailure(int statusCode, String msg) {

            }
        });
    }

    /**
     * download
     *
     * @param url
     */
    private void downloadApk(String url) {
        // The file is saved as apprelease.apk in the external storage root, which needs the
        // storage permission requested earlier.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        HttpClient.getInstance().download(url, AppUtils.getRequestParams(getActivity()), dirPath, "apprelease.apk", new DownloadCallback() {
            @Override
            public void onSuccess(final File file) {
                Log.i("download_file", file + "");
                // The progress dialog is closed before the signature check, so a rejected file
                // disappears without any message.
                progressDialog.dismiss();
                // Installation is offered only when the downloaded package matches this app's
                // package name and signatures; otherwise the file is deleted.
                if (hasMatchingSignature(file.getAbsolutePath())) {
                    showInstallDialog(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }

            @Override
            public void onProgress(long total, long current) {
                // Progress is posted as a what=1 message to downloadHandler, which applies it to
                // the dialog in its handleMessage.
                Message message = new Message();
                message.obj = new ProgressModel(total, current, false);
                message.what = 1;
                downloadHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                progressDialog.dismiss();
                // The toast uses the dialog's context.
                Toast.makeText(progressDialog.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when the archive parses, has at least one signature, has this app's
     * package name, and its set of signatures equals the installed app's set. Order does not
     * matter, e.g. the same single certificate on both sides gives equal sets.
     */
    private boolean hasMatchingSignature(String apkPath) {
        Context context = getActivity();
        // A detached fragment has no activity, and the check fails closed.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            // NameNotFoundException for the app's own package is treated as a mismatch.
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Created with the no-argument constructor, so it runs messages on the thread that built the
     * fragment; what=1 carries a ProgressModel, and what=0 is accepted but ignored.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    ProgressModel progressModel = (ProgressModel) msg.obj;
                    showDownloadProgress(progressModel.getContentLength(), progressModel.getCurrentBytes());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 下载完成后提示安装
     */
    protected void showInstallDialog(final String file) {
        // Both buttons finish the host activity, so the user leaves this screen whichever choice
        // is made.
        new AlertDialog.Builder(getActivity()).setTitle("版本更新").setMessage("最新版本正在更新中...")
                .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 系统安装apk
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
                startActivity(intent);
                // 关闭当前页面
                getActivity().finish();
            }
        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        }).show();
    }

    /**
     * 显示下载进度
     */
    protected void showDownloadProgress(long contentLength, long currentBytes) {
        // Every progress message re-applies the same settings and calls show() again on the one
        // dialog created in initViews.
        progressDialog.setTitle("更新app");
        progressDialog.setMessage("版本号：" + AppUtils.getVersionName(getActivity()));
        progressDialog.setIcon(R.mipmap.app_logo);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Byte counts are cast to int and used directly as the bar's units, e.g. total 5,000,000
        // and current 1,250,000 shows the bar a quarter full.
        progressDialog.setMax((int) contentLength);
        progressDialog.setProgress((int) currentBytes);
        progressDialog.show();
    }
}
