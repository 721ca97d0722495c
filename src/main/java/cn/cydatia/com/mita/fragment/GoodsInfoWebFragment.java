/*
 * Shows a product's HTML detail text in an embedded web view. onAttach keeps the host activity,
 * and onCreateView inflates and binds the layout, then configures the web view before loading the
 * host's subtitle HTML. Network images stay blocked while the page loads, and the client's
 * onPageFinished lifts that block through the shared settings field.
 */
package cn.cydatia.com.mita.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.GoodsdeInfoActivity;
import cn.cydatia.com.mita.widget.ItemWebView;

public class GoodsInfoWebFragment extends Fragment {

    @BindView(R.id.detail_webView)
    ItemWebView detailWebView;
    private GoodsdeInfoActivity activity;
    private LayoutInflater inflater;
    private WebSettings settings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a GoodsdeInfoActivity, so this
        // fragment can only be attached to that activity.
        activity = (GoodsdeInfoActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // With a null parent, the layout params of the layout's root are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_item_info_web, null);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        configureSettings();
        loadDetailHtml();
    }

    private void loadDetailHtml() {
        detailWebView.setFocusable(false);
        // If subtitle is null, nothing is loaded and the web view stays blank; with a null base
        // URL, relative links in the HTML have no origin to resolve against.
        if (activity.subtitle != null) {
            detailWebView.loadDataWithBaseURL(null, activity.subtitle, "text/html", "UTF-8", null);
        }
    }

    private void configureSettings() {
        settings = detailWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Images stay blocked until DetailWebViewClient.onPageFinished clears this flag, so
        // settings must be assigned before the client is installed.
        settings.setBlockNetworkImage(true);
        settings.setUseWideViewPort(true);
        String UA = settings.getUserAgentString();
        settings.setUserAgentString(UA + "/SHM");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置字符集
        settings.setDefaultTextEncodingName("UTF-8");
        detailWebView.setWebViewClient(new DetailWebViewClient());
    }

    private class DetailWebViewClient extends WebViewClient {

        // 拦截所有跳转,不在页面内打开链接
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clearing the block after the page finishes makes the web view fetch the images it
            // held back.
            settings.setBlockNetworkImage(false);
        }
    }


}
