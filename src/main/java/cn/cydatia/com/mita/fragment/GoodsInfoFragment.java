/*
 * Shows one product's detail page inside GoodsdeInfoActivity. When loaded it requests the product
 * by the activity's goodsId and parses the one Result object three times with Gson, into product,
 * price-list and image-list models. It then fills the header views, the banner and a child web
 * fragment. The fields productInfo, productPrices, productPriceId and serviceType, together with
 * the counts text, are written by the load callback and the spec popup and read by both
 * add-to-cart requests, so the spec popup, the chat button and the add-to-cart handlers expect the
 * load to have finished. The cart badge total is kept in GlobalState.totalCount and raised after
 * each accepted add-to-cart.
 */
package cn.cydatia.com.mita.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.BaiduMapAcitivity;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.ShopCarActivity;
import cn.cydatia.com.mita.adapter.BannerHolderViews;
import cn.cydatia.com.mita.bean.BusinessListinfo;
import cn.cydatia.com.mita.bean.ProductImgList;
import cn.cydatia.com.mita.bean.ProductInfo3;
import cn.cydatia.com.mita.bean.ProductPrice;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.GlobalState;
import cn.cydatia.com.mita.widget.SlideDetailsLayout;

import com.squareup.picasso.Picasso;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 */
public class GoodsInfoFragment extends LazyLoadFragment implements SlideDetailsLayout.SlideDetailsListener {
    @BindView(R.id.bf)
    TextView bf;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.count)
    TextView count_buy;
    @BindView(R.id.frameLayout_content)
    FrameLayout frameLayoutContent;
    @BindView(R.id.fab_up)
    FloatingActionButton fabUp;
    @BindView(R.id.slideDetailsLayout)
    SlideDetailsLayout slideDetailsLayout;
    @BindView(R.id.qq)
    RelativeLayout qq;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.jiag)
    TextView jiag;
    @BindView(R.id.kd)
    TextView kd;
    @BindView(R.id.linkayout)
    LinearLayout linkayout;
    @BindView(R.id.guige)
    TextView guige;
    @BindView(R.id.dq)
    TextView dq;
    @BindView(R.id.hp)
    TextView hp;
    @BindView(R.id.rl_gwc)
    RelativeLayout rl_gwc;
    @BindView(R.id.addcar)
    TextView addcar;
    private GoodsInfoWebFragment webFragment;
    @BindView(R.id.counts)
    TextView counts;
    @BindView(R.id.doIncrease)
    TextView doIncrease;
    @BindView(R.id.doDecrease)
    TextView doDecrease;
    /**
     * Assigned in onAttach by casting the host context, so attaching to any other activity throws
     * ClassCastException. It supplies goodsId and receives subtitle and updateLayout calls.
     */
    public GoodsdeInfoActivity activity;
    /**
     * Sent as ProductPriceId. After the load it holds the first spec's id, and it changes whenever
     * a spec is tapped in the popup.
     */
    private int productPriceId = 0;
    /**
     * Stays null until a service option is tapped in the popup. Null and any value other than
     * "无服务" send ServerType 1; only "无服务" sends 0.
     */
    private String serviceType = null;
    private List<TextView> priceViews = new ArrayList<>();
    private int selectedIndex = 0;
    private ProductInfo3 productInfo = null;
    //价格集合
    private List<ProductPrice.ProductPrices> productPrices = null;
    private boolean enabled = true;


    //获得Activity
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException here if the host is not a GoodsdeInfoActivity.
        activity = (GoodsdeInfoActivity) context;
    }

    @Nullable
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_info;
    }

    @Override
    protected void loadData() {
        initAll();
    }

    private void initAll() {
        // The request in loadProductInfo is asynchronous, so the indicator setup below runs before
        // any response arrives and the banner pages are added later.
        setListeners();//设置监听
        loadProductInfo();
        setupBannerIndicators();
        initPlaceholder();
    }

    private void setListeners() {
        slideDetailsLayout.setOnSlideDetailsListener(this);
    }

    private void loadProductInfo() {
        // Both callbacks dismiss this dialog. A response that fails the Success/StatusCode check
        // still closes it and leaves the views empty.
        AppUtils.showProgressDialog(getActivity(), "数据加载中.....");
        final Map<String, String> token = AppUtils.getRequestParams(getActivity());
        Map<String, String> requestPrams = new HashMap<>();//请求参数
        // Only the product id is posted. The map from AppUtils.getRequestParams goes as the
        // separate fourth argument.
        requestPrams.put("Id", activity.goodsId);
        HttpClient.getInstance().sendRequest(null, "https://api.shop.example/api/Product/info", requestPrams, token, new HttpCallback() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                AppUtils.dismissProgressDialog();
                Log.i("response111", json.toString());
                try {
                    // Only Success true together with StatusCode 0 is processed; anything else is
                    // ignored silently.
                    if (json.getBoolean("Success") && json.getInt("StatusCode") == 0) {
                        JSONObject jsonObject = json.getJSONObject("Result");
                        JSONObject response = jsonObject.getJSONObject("ProductInfo");//获得对象
                        //ProductModel
                        Gson gson = new Gson();
                        Type productInfoType = new TypeToken<ProductInfo3>() {
                        }.getType();
                        productInfo = gson.fromJson(response.toString(), productInfoType);
                        //ProductPriceModel
                        Type productPriceType = new TypeToken<ProductPrice>() {
                        }.getType();
                        // The same Result JSON is parsed again into ProductPrice and below into
                        // ProductImgList, and each model picks out its own list from it.
                        final ProductPrice productPrice = gson.fromJson(jsonObject.toString(), productPriceType);
                        productPrices = productPrice.getListProductPrice();
                        Log.i("productPrice", "" + productPrice.getListProductPrice().size());
                        // Must come after productInfo is assigned above, because showProductInfo
                        // dereferences it.
                        showProductInfo();//加载价格到属性
                        //  productImgLists
                        Type productImgListType = new TypeToken<ProductImgList>() {
                        }.getType();
                        ProductImgList productImgList = gson.fromJson(jsonObject.toString(), productImgListType);
                        List<ProductImgList.ProductImgLists> productImgLists = productImgList.getProductImgList();
                        // Preselects the first spec, so a cart add without opening the popup uses
                        // this price id.
                        productPriceId = productPrices.get(0).getId();

                        guige.setText(productPrices.get(0).getSpecDes());
                        showBanner(productImgLists);//显示Banner轮播图
                        showProductDetail(productInfo);//显示商品详情

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                AppUtils.dismissProgressDialog();
            }
        });
    }

    public void showBanner(final List<ProductImgList.ProductImgLists> productImgLists) {
        List mylists = new ArrayList();
        // Keeps the image order of the response. An empty list gives a banner with no pages.
        for (int i = 0; i < productImgLists.size(); i++) {
            mylists.add(productImgLists.get(i).getPic());
        }
        banner.setPages(new CBViewHolderCreator<BannerHolderViews>() {
            @Override
            public BannerHolderViews createHolder() {
                return new BannerHolderViews();
            }
        }, mylists);
    }

    //设置小圆点的显示
    private void setupBannerIndicators() {
        // 设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可以不设
        banner.setPageIndicator(new int[]{R.mipmap.index_white, R.mipmap.index_red});
        // The second setPageIndicator call below replaces these mipmap images, so the drawable
        // shapes are what is shown.
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        int[] indicatorRes = {R.drawable.shape_item_index_white, R.drawable.shape_item_index_red};
        banner.setPageIndicator(indicatorRes);
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }


    //显示商品控件
    private void showProductDetail(ProductInfo3 response) {
        // Details start closed, so the back-to-top button starts hidden until onSlideStateChanged
        // reports OPEN.
        fabUp.hide();
        webFragment = new GoodsInfoWebFragment();
        if (response != null) {
            // activity.subtitle is set before the transaction below commits.
            activity.subtitle = response.getPcInfo();
        }
        FragmentManager fm = getChildFragmentManager();//获得碎片管理者
        FragmentTransaction beginTransaction = fm.beginTransaction();//获得碎片管理处理类
        beginTransaction.replace(R.id.frameLayout_content, webFragment);
        // This runs from a network callback that can arrive after the activity saved its state. A
        // plain commit would throw IllegalStateException then; this one goes through and may be
        // lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    private void initPlaceholder() {
    }


    //点击返回顶部
    @OnClick(R.id.fab_up)
    public void topUpClick() {
        // Scrolls the upper part back to the top and then closes the details panel with animation.
        scrollView.smoothScrollTo(0, 0);
        slideDetailsLayout.closeDetails(true);
    }

    @OnClick({R.id.qq, R.id.linkayout, R.id.addcar, R.id.doIncrease, R.id.doDecrease, R.id.rl_gwc})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq:
                if (productInfo != null) {
                    Log.i("QQ", "" + productInfo.getQQ());
                    if(AppUtils.isNotEmpty(productInfo.getQQ())){
                        // Uses the first comma-separated number, e.g. "12345,67890" gives uin
                        // 12345. A value made only of commas splits to an empty array, and then
                        // the whole string is used.
                        String[] qqNumbers = productInfo.getQQ().split(",");
                        String chatUrl;
                        if(qqNumbers.length>0){
                            chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumbers[0] + "&version=1";
                        }else{
                            chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + productInfo.getQQ() + "&version=1";
                        }
                        // The chat intent is fired only if that package is installed; otherwise a
                        // toast says it is missing.
                        if (AppUtils.isPackageInstalled(getActivity(), "com.tencent.mobileqq")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chatUrl)));
                        } else {
                            Toast.makeText(getActivity(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
                break;
            case R.id.linkayout:
                // Builds a bottom popup for choosing spec, quantity and service, which can add to
                // the cart itself.
                View vPopupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow, null);

                LinearLayout listText = (LinearLayout) vPopupWindow.findViewById(R.id.listText);
                final TextView pic = (TextView) vPopupWindow.findViewById(R.id.pic);     //价格
                final TextView tv3 = (TextView) vPopupWindow.findViewById(R.id.tv3);     //已选规格
                ImageView iv = (ImageView) vPopupWindow.findViewById(R.id.iv);          //图片
                final ImageView imag = (ImageView) vPopupWindow.findViewById(R.id.imag);  //关闭
                final TextView doIncrease = (TextView) vPopupWindow.findViewById(R.id.doIncrease);
                final TextView doDecrease = (TextView) vPopupWindow.findViewById(R.id.doDecrease);
                final TextView count = (TextView) vPopupWindow.findViewById(R.id.count);
                final TextView fuwu = (TextView) vPopupWindow.findViewById(R.id.fuwu);
                Button button = (Button) vPopupWindow.findViewById(R.id.button);
                final TextView wufuwu = (TextView) vPopupWindow.findViewById(R.id.wufuwu);

                // The popup opens with the preferential price, the first spec's text and the page
                // counter's current value.
                pic.setText("￥" + AppUtils.formatDecimal(productInfo.getProPreferentialPrice()));
                tv3.setText("已选：" + "" + productPrices.get(0).getSpecDes());
                count.setText(counts.getText());
                // The service fee is ServerPricePoint percent of the preferential price, e.g. 5
                // and 200.0 give 10.00. The "######.00" pattern drops the leading zero, so 0.5
                // shows as ".50".
                if (productInfo.getServerType() == 1) {
                    DecimalFormat df = new DecimalFormat("######.00");
                    fuwu.setText("商家服务：￥" + df.format(productInfo.getServerPricePoint() / 100.0 * productInfo.getProPreferentialPrice()));
                }


                Picasso.with(getActivity()).load(productInfo.getCoverImage()).into(iv);

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParam.topMargin = 15;
                layoutParam.leftMargin = 15;


                // Creates one TextView per price entry. All of them share the same LayoutParams
                // with 15px top and left margins.
                final TextView[] tvs = new TextView[productPrices.size()];
                for (int i = 0; i < productPrices.size(); i++) {    ///规格
                    final TextView tv1 = new TextView(getActivity());
                    tv1.setText(productPrices.get(i).getSpecDes());
                    tv1.setLayoutParams(layoutParam);
                    tv1.setPadding(15, 15, 15, 15);
                    tv1.setTextSize(12);
                    tvs[i] = tv1;
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv1.setBackgroundResource(R.drawable.lin_shap);
                    listText.addView(tv1);

                }
                for (int k = 0; k < tvs.length; k++) {
                    // Each view carries the whole array as its tag, so the click listener can find
                    // its own index by identity.
                    tvs[k].setTag(tvs);
                    tvs[k].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TextView[] tvss = (TextView[]) v.getTag();
                            TextView tv1 = (TextView) v;
                            // The tapped view gets orange text and every other view black text.
                            // The matching index updates the page spec label, the popup label, the
                            // price and productPriceId together.
                            for (int i = 0; i < tvss.length; i++) {
                                if (tv1.equals(tvss[i])) {
                                    tvss[i].setBackgroundColor(Color.parseColor("#ffffff"));
                                    tvss[i].setTextColor(Color.parseColor("#EE5500"));
                                    guige.setText(productPrices.get(i).getSpecDes());
                                    tv3.setText("已选：" + "" + productPrices.get(i).getSpecDes());
                                    pic.setText("￥" + AppUtils.formatDecimal(productPrices.get(i).getPrice()));
                                    productPriceId = productPrices.get(i).getId();
                                } else {
                                    tvss[i].setTextColor(Color.parseColor("#000000"));
                                    tvss[i].setBackgroundColor(Color.parseColor("#ffffff"));
                                }
                            }
                        }
                    });
                }


                final PopupWindow window = new PopupWindow(vPopupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                // Focus plus outside touch lets a tap outside dismiss the popup, and that also
                // ends up in onDismiss below.
                window.setFocusable(true);
                window.setAnimationStyle(R.style.mypopwindow_anim_style);
                window.setOutsideTouchable(true);
                window.setTouchable(true);
                // The host window is dimmed while the popup is open. onDismiss restores alpha 1
                // however the popup closes: close icon, outside tap or successful add.
                setWindowAlpha(0.1f);       //visible dark background
                window.showAtLocation(vPopupWindow, Gravity.BOTTOM, 0, 0);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });

                fuwu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice outlives the popup and is also read by the direct add-to-cart
                        // button on the page.
                        serviceType = "商家服务";
                        fuwu.setSelected(true);
                        wufuwu.setSelected(false);
                    }
                });

                wufuwu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        serviceType = "无服务";
                        fuwu.setSelected(false);
                        wufuwu.setSelected(true);
                    }
                });


                imag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.dismiss();
                    }
                });
                // The view bound as doIncrease subtracts one and stops at 1. It writes both the
                // popup count and the page counts, so updateCartCount and the page button see the
                // same number.
                doIncrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int countss = Integer.parseInt(count.getText().toString().trim());
                        if (countss == 1) {
                        } else {
                            countss = countss - 1;
                            count.setText(String.valueOf(countss));
                            counts.setText(String.valueOf(countss));
                        }
                    }
                });
                // The view bound as doDecrease adds one with no upper bound and mirrors the value
                // to the page counts as well.
                doDecrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int countss = Integer.parseInt(count.getText().toString().trim());
                        countss = countss + 1;
                        count.setText(String.valueOf(countss));
                        counts.setText(String.valueOf(countss));
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without login, only the login screen and a toast appear and nothing is
                        // sent.
                        if (!AppUtils.isLoggedIn(getActivity())) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                        } else {
                            AppUtils.showProgressDialog(getActivity(), "数据加载中.....");

                            final Map<String, String> token = AppUtils.getRequestParams(getActivity());
                            Map<String, String> parm = new HashMap<>();//请求参数
                            parm.put("ProductId", String.valueOf(productInfo.getProductId()));
                            // The quantity comes from the popup's count, which is kept equal to
                            // the page counts by the two buttons above.
                            parm.put("ProductCount", count.getText().toString().trim());
                            if (serviceType == null) {
                                parm.put("ServerType", "1");
                            } else {
                                parm.put("ServerType", serviceType.equals("无服务") ? "0" : "1");
                            }
                            parm.put("ProductPriceId", String.valueOf(productPriceId));
                            HttpClient.getInstance().sendRequest(null, "https://api.shop.example/api/Shopping/AddCart", parm, token, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, JSONObject json) {
                                    AppUtils.dismissProgressDialog();
                                    Log.i("response", json.toString());
                                    try {
                                        // The popup is dismissed only when Result.IsSuccess is
                                        // true. Otherwise it stays open and no message is shown.
                                        if (json.getBoolean("Success") && json.getInt("StatusCode") == 0) {
                                            JSONObject response = json.getJSONObject("Result");
                                            if (response.getBoolean("IsSuccess")) {

                                                updateCartCount();               //添加购车图标数字
                                                Toast.makeText(getActivity(), "加入购物车成功", Toast.LENGTH_LONG).show();
                                                window.dismiss();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                    AppUtils.dismissProgressDialog();
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.doIncrease:

                // Page counter that lowers by one down to a minimum of 1. At 1 the early return
                // and the break have the same effect.
                int countss = Integer.parseInt(counts.getText().toString().trim());
                if (countss == 1) {
                    return;
                } else {
                    countss = countss - 1;
                    counts.setText(String.valueOf(countss));
                }
                break;
            case R.id.doDecrease:
                // Raises the page counter by one, with no upper bound.
                int countsss = Integer.parseInt(counts.getText().toString().trim());
                countsss = countsss + 1;
                counts.setText(String.valueOf(countsss));
                break;

            case R.id.rl_gwc:
                // The cart page opens only for a logged-in user; otherwise the login screen opens.
                if (!AppUtils.isLoggedIn(getActivity())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();

                } else {
                    startActivity(new Intent(getActivity(), ShopCarActivity.class));

                }
                break;

            case R.id.addcar:
                // Direct add-to-cart builds the same request as the popup button. It uses the page
                // counter and whatever productPriceId and serviceType are current, which are the
                // first spec and ServerType 1 if the popup was never used.
                if (!AppUtils.isLoggedIn(getActivity())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    Toast.makeText(getActivity(), "请登录", Toast.LENGTH_LONG).show();
                } else {
                    AppUtils.showProgressDialog(getActivity(), "数据加载中.....");
                    final Map<String, String> token = AppUtils.getRequestParams(getActivity());
                    Map<String, String> parm = new HashMap<>();//请求参数
                    parm.put("ProductId", String.valueOf(productInfo.getProductId()));
                    parm.put("ProductCount", counts.getText().toString().trim());
                    if (serviceType == null) {
                        parm.put("ServerType", "1");
                    } else {
                        parm.put("ServerType", serviceType.equals("无服务") ? "0" : "1");
                    }
                    Log.i("ProductPriceId", "" + productPriceId);
                    parm.put("ProductPriceId", String.valueOf(productPriceId));
                    HttpClient.getInstance().sendRequest(null, "https://api.shop.example/api/Shopping/AddCart", parm, token, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, JSONObject json) {
                            AppUtils.dismissProgressDialog();
                            Log.i("response", json.toString());
                            try {
                                if (json.getBoolean("Success") && json.getInt("StatusCode") == 0) {
                                    JSONObject response = json.getJSONObject("Result");
                                    if (response.getBoolean("IsSuccess")) {

                                        // updateCartCount adds the page counter value, which
                                        // equals the ProductCount just sent.
                                        updateCartCount();               //添加购车图标数字
                                        Toast.makeText(getActivity(), "加入购物车成功", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                            AppUtils.dismissProgressDialog();
                        }
                    });
                }
                break;
        }
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole host window, from 0 to 1. The popup passes 0.1 on open
        // and 1 on dismiss.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onSlideStateChanged(SlideDetailsLayout.SlideState status) {
        // OPEN shows the back-to-top button and calls updateLayout(true, true, false). Every other
        // state hides the button and calls updateLayout(false, false, true).
        if (status == SlideDetailsLayout.SlideState.OPEN) {
            fabUp.show();
            activity.updateLayout(true, true, false);
        } else {
            fabUp.hide();
            activity.updateLayout(false, false, true);

        }

    }

    public void showProductInfo() {
        //商品信息界面
        bf.setText(productInfo.getBrief());
        name.setText(productInfo.getBuesinessNickName());
        jiag.setText("￥" + AppUtils.formatDecimal(productInfo.getProPreferentialPrice()));//商品价格
        kd.setText("快递：" + productInfo.getExpressPrice());                  //快递花销

        DecimalFormat df = new DecimalFormat("######0.00");
        // Location is read as "latitude,longitude" text and measured against the position in
        // GlobalState. The result is in metres, e.g. 1534.2 shows as "1.53km". An empty location
        // leaves dq untouched.
        if (AppUtils.isNotEmpty(productInfo.getLocation())) {
            String[] coordinates = productInfo.getLocation().split(",");
            LatLng pointA = new LatLng(GlobalState.latitude, GlobalState.longitude);
            LatLng pointB = new LatLng(Double.valueOf(coordinates[0]), Double.valueOf(coordinates[1]));
            double distance = DistanceUtil.getDistance(pointA, pointB);
            dq.setText(df.format(distance / 1000) + "km");//距离
        }
        hp.setText(productInfo.getGoodRate() + "%好评");
        // The cart badge is hidden while the shared total is 0.
        if (GlobalState.totalCount == 0) {
            count_buy.setVisibility(View.GONE);
        } else {
            count_buy.setVisibility(View.VISIBLE);
            count_buy.setText(String.valueOf(GlobalState.totalCount));
        }

        // The listener is attached even without a location. It passes the raw location and
        // business name in a BusinessListinfos extra, plus a "flag" extra, to the map activity.
        dq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaiduMapAcitivity.class);
                BusinessListinfo.BusinessListinfos businessListinfos = new BusinessListinfo.BusinessListinfos();
                businessListinfos.setLocation(productInfo.getLocation());//经纬度
                businessListinfos.setBusinessName(productInfo.getBuesinessNickName());//商家名称
                intent.putExtra("businessListinfos", businessListinfos);
                intent.putExtra("flag", "flag");
                startActivity(intent);
            }
        });
    }

    public void updateCartCount() {
        count_buy.setVisibility(View.VISIBLE);
        Log.i("counts", counts.getText().toString().trim());
        Log.i("Constants", "" + GlobalState.totalCount);
        // Adds the page counter to the shared total, e.g. total 3 and counts "2" give badge 5 and
        // totalCount 5. The badge is made visible even if it was hidden.
        int total = GlobalState.totalCount + Integer.parseInt(counts.getText().toString().trim());
        count_buy.setText(String.valueOf(total));
        GlobalState.totalCount = GlobalState.totalCount + Integer.parseInt(counts.getText().toString().trim());
    }
}
