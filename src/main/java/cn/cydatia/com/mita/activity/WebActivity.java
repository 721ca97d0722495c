/*
 * Shows web content passed in by intent. initViews configures the WebView and reads the CaseTitle
 * and CaseContent extras. loadContent then either loads CaseContent as a URL or renders it as
 * HTML, and installs the clients. A page-load error swaps the WebView for a refresh text whose tap
 * restores the view and runs loadContent again. JavaScript alerts and confirms appear as app
 * dialogs, a progress bar tracks loading, and onKeyDown takes over the back key.
 */
package cn.cydatia.com.mita.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AppUtils;

/**
 * 案例详情
 */

public class WebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView btnBack;
    private WebSettings webSettings;
    private TextView titleView;
    /**
     * Both come from intent extras in initViews; caseContent is used as a URL or as an HTML string
     * depending on the index extra.
     */
    private String caseTitle, caseContent;
    private RelativeLayout titleLayout;

    private TextView refreshText;
    private int loadState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadContent, which uses webView, refreshText and caseContent from it.
        setContentView(R.layout.webview_layout);
        initViews();
        loadContent();
    }


    private void initViews() {

        titleView = findViewById(R.id.title);
        btnBack = findViewById(R.id.btn_back);
        progressBar = findViewById(R.id.myProgressBar);
        webView = findViewById(R.id.wv_program);
        titleLayout = findViewById(R.id.titles);

        refreshText = findViewById(R.id.tv_refresh);

        webSettings = webView.getSettings();
        // JavaScript stays on so the page's alert and confirm calls reach the chrome client
        // installed in loadContent.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        String userAgent = webSettings.getUserAgentString();
        // The default agent string is kept and a fixed suffix appended, so servers still see the
        // normal browser identity.
        webSettings.setUserAgentString(userAgent + "/SHM");
        webSettings.setBuiltInZoomControls(true);

        // LOAD_NO_CACHE fetches every page from the network, so a refresh after an error never
        // shows a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Wide viewport plus overview mode lays the page out at its own width and zooms out until
        // it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        caseTitle = getIntent().getStringExtra("CaseTitle");
        caseContent = getIntent().getStringExtra("CaseContent");

        // With no CaseTitle the title bar keeps whatever visibility the layout gives it.
        if (caseTitle != null) {

            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(caseTitle);


        }

        // Tapping the refresh text restores the WebView and repeats the whole load, including the
        // client setup.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.checkNetwork(WebActivity.this);
                webView.setVisibility(View.VISIBLE);
                refreshText.setVisibility(View.GONE);
                loadContent();
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void loadContent() {
        // index "1" treats caseContent as a URL, and any other non-null index loads nothing. With
        // no index, caseContent is rendered as UTF-8 HTML with no base URL, so relative links in
        // it have nothing to resolve against.
        if (getIntent().getStringExtra("index") != null) {

            if (getIntent().getStringExtra("index").equals("1")) {
                webView.loadUrl(caseContent);
            } else if (getIntent().getStringExtra("index").equals("2")) {

            }

        } else {
            webView.loadDataWithBaseURL(null, caseContent, "text/html", "UTF-8", null);
        }

        // 设置初始化的大小
        webView.setInitialScale(100);
        // Each call of loadContent installs fresh clients, replacing those from any earlier call.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // Whichever way the connectivity check goes, both branches hide the WebView and show
            // the refresh text, so the outcome is the same.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // 断网或者网络连接超时
                if (!AppUtils.isNetworkConnected(WebActivity.this)) {
                    webView.setVisibility(View.GONE);
                    refreshText.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.GONE);
                    refreshText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {

                // Returning true means the app owns the dialog. The script stays paused until
                // result.confirm() runs from the OK button or result.cancel() from a cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle("警告");
                builder.setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                // Without this listener, a cancel by back or an outside tap would leave the
                // JsResult unanswered and the script paused.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.setCancelable(true);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides. Below that it is reshown if hidden and set to the new
                // value, so a reload reporting 30 after a finished load makes the bar visible
                // again at 30.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title reported by the page is not shown; the bar always displays caseTitle,
                // which may be null.
                titleView.setText(caseTitle);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {

                // The script waits for this dialog. OK maps to confirm() (JavaScript true); Cancel
                // and a cancel by back or an outside tap map to cancel() (false).
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                builder.setCancelable(true);
                builder.create();
                builder.show();
                return true;

            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here because true is returned, so the default handling never also runs.
        // When both extras are set, finish() is called first. Otherwise the WebView steps back
        // through its history, and the activity closes only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键
            if ((this.caseTitle != null && caseContent != null)) {
                finish();
            }
            // 返回前一个页面
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
