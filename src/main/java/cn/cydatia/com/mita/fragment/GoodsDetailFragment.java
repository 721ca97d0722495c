/*
 * Shows a product's detail HTML in a WebView inside a fragment hosted by GoodsdeInfoActivity. When
 * loadData runs, the WebView is configured first, then the product id from the host activity is
 * posted to the product info endpoint. A successful response is converted to ProductInfo3 with
 * Gson, and its PC info HTML is rendered. A progress dialog covers the request and is dismissed on
 * both success and failure.
 */
package cn.cydatia.com.mita.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.bean.ProductInfo3;
import cn.cydatia.com.mita.utils.AppUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailFragment extends LazyLoadFragment {

    private GoodsdeInfoActivity activity;

    @BindView(R.id.detail_webView)
    WebView detailWebView;

    private WebSettings webSettings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a GoodsdeInfoActivity. The
        // reference is later read for goodsId, so attachment must come before loading.
        activity = (GoodsdeInfoActivity) context;
    }

    @Nullable
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_info_web1;
    }

    @Override
    protected void loadData() {
        lazyLoad();
    }


    private void lazyLoad() {
        // Settings and the WebViewClient are applied before the HTML is loaded, so the
        // image-blocking and page-finished hooks are in place for that page.
        configureWebSettings();
        setupWebView();
    }

    private void setupWebView() {
        detailWebView.setFocusable(false);
        loadProductInfo();
    }

    private void configureWebSettings() {
        webSettings = detailWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true); // 支持缩放
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 页面加载完成前先不加载网络图片
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);

        // 适应手机屏幕
        detailWebView.setInitialScale(100);

        // 设置请求头添加标识
        String userAgent = webSettings.getUserAgentString();
        // Keeps the default agent string and adds "/SHM" at the end.
        webSettings.setUserAgentString(userAgent + "/SHM");

        // 去除缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置字符集编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 设置WebViewClient
        detailWebView.setWebViewClient(new DetailWebViewClient());
    }

    private class DetailWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webSettings.setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not navigate, so tapped links are ignored and
            // the product HTML stays on screen.
            return true;
        }
    }

    private void loadProductInfo() {
        AppUtils.checkNetwork(getActivity());
        AppUtils.showProgressDialog(getActivity(), "数据加载中.....");
        Map<String, String> header = AppUtils.getRequestParams(getActivity());
        Map<String, String> map = new HashMap<String, String>();
        // The id comes from the host activity's goodsId field.
        map.put("Id", activity.goodsId);
        HttpClient.getInstance().request(null, "https://api.shop.example/api/Product/info", map, header, new HttpCallback() {
            @Override
            public void onSuccess(int code, JSONObject json) {
                AppUtils.dismissProgressDialog();
                Log.i("response111", json.toString());
                try {
                    // Content is loaded only when Success is true and StatusCode is 0; otherwise
                    // the view stays empty, since the dialog is already closed.
                    if (json.getBoolean("Success") && json.getInt("StatusCode") == 0) {
                        JSONObject result = json.getJSONObject("Result");
                        JSONObject productInfo = result.getJSONObject("ProductInfo");
                        //json转bean
                        Gson gson = new Gson();
                        Type type = new TypeToken<ProductInfo3>() {
                        }.getType();
                        ProductInfo3 info = gson.fromJson(productInfo.toString(), type);
                        Log.i("html", info.getPcInfo() + "");
                        // A null base URL means relative links in the HTML have no base to resolve
                        // against.
                        detailWebView.loadDataWithBaseURL(null, info.getPcInfo(), "text/html", "UTF-8", null);
                    }
                } catch (JSONException e) {
                    // Missing Result or ProductInfo keys end here: the error is printed and
                    // nothing is loaded.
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
