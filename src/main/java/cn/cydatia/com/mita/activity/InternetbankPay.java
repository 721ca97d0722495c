/*
 * Shows an online-banking payment page in a WebView and returns RESULT_OK to the caller once the
 * page navigates to the cashier's result-query address. onCreate runs initView and then loadUrl.
 * initView configures the WebView, reads the start address from the "Charges" intent extra into
 * url, and wires the refresh and back buttons. loadUrl loads url and installs the page and chrome
 * clients. The url field is shared state: shouldOverrideUrlLoading overwrites it with each
 * intercepted link, and the refresh button and onKeyDown read it later. A load error swaps the
 * WebView for the refresh text, and tapping refresh swaps them back before reloading.
 */
package cn.cydatia.com.mita.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.AppUtils;

/**
 * 网银支付
 * 
 * */
public class InternetbankPay extends BaseActivity{
	/**
	 * Address used by loadUrl. It starts as the "Charges" extra and is replaced by each link the
	 * page navigates to, so a refresh reloads the last intercepted page, not the first one.
	 */
	private String url;
	private TextView tv;
	private ImageView backBtn;
	private RelativeLayout title;
	private TextView refresh;
	private WebView wv;
	private WebSettings ms;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internetbank_pay);
		initView();
		loadUrl();
	}

	private void initView() {
		tv = (TextView) findViewById(R.id.title);
		backBtn = (ImageView) findViewById(R.id.btn_back);
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		wv = (WebView) findViewById(R.id.wv_program);
		title = (RelativeLayout) findViewById(R.id.titles);
		refresh = (TextView) findViewById(R.id.tv_refresh);
		// 开启Javascript支持
		ms = wv.getSettings();
		ms.setJavaScriptEnabled(true);
		// 支持缩放
		ms.setSupportZoom(true);
		// 设置默认编码
		ms.setDefaultTextEncodingName("UTF-8");
		// 自定义User-Agent
		String defaultUserAgent = ms.getUserAgentString();
		// Keeps the platform's default user agent and appends "/SHM", so a server that checks the
		// agent sees both the normal browser string and the suffix.
		ms.setUserAgentString(defaultUserAgent + "/SHM");
		// 设置显示缩放按钮
		ms.setBuiltInZoomControls(true);
		// 不使用缓存
		ms.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置宽高适应手机屏幕
	    ms.setUseWideViewPort(true);
	    // Together with setUseWideViewPort, this lays the page out at its own viewport width and
	    // then zooms out so that full width fits the screen.
	    ms.setLoadWithOverviewMode(true);
	    //滚动条自动隐藏
	    wv.setScrollbarFadingEnabled(true);
	    //设置滚动条
	    wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    // The title bar is made visible only when a "Charges" extra was supplied; otherwise url
	    // stays null and the title bar keeps its layout visibility.
	    url = getIntent().getStringExtra("Charges");
	    if (url != null) {
	    	title.setVisibility(View.VISIBLE);
	    	tv.setText("网银支付");
		}
		refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AppUtils.checkNetwork(InternetbankPay.this);
				// Reverses what onReceivedError did: the WebView is shown again, the refresh text
				// is hidden, and the current url is reloaded.
				wv.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.GONE);
				loadUrl();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	    	
	/**
	 * Called from onCreate and again on each refresh tap. Each call starts the load and installs
	 * new WebViewClient and WebChromeClient instances, replacing the ones set before.
	 */
	private void loadUrl() {
		// 加载链接
		wv.loadUrl(url);
		// 初始缩放比例100%
		wv.setInitialScale(100);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					final String url) {
				Log.d("URL", url);
				InternetbankPay.this.url = url;
				// A link starting with the cashier's result-query prefix is not loaded; the user
				// is told settlement is in progress, and the activity finishes with RESULT_OK
				// three seconds later. Every other link is loaded in this same WebView. Returning
				// true tells the WebView the app handled the navigation itself.
				if (InternetbankPay.this.url.startsWith("https://shouyin.yeepay.com/nc-cashier-wap/wap/query/result")){
					Toast.makeText(InternetbankPay.this, "正在结算，稍后跳往订单中心", Toast.LENGTH_LONG).show();
					// The Handler is created on the UI thread here, so the delayed Runnable that
					// sets the result and finishes also runs on the main thread.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							Intent result = new Intent();
							setResult(RESULT_OK, result);
							finish();
						}
					}, 3000);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// In both branches the failed page is hidden and the refresh text is shown, so the
				// user can retry through the refresh listener set in initView.
				if (!AppUtils.isNetworkConnected(InternetbankPay.this)) {
					wv.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
				} else {
					wv.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			// 处理window、alert事件
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Replaces the script's alert with a native dialog. The JsResult must be resolved,
				// or the page's script stays blocked, so both the OK button and cancelling the
				// dialog resolve it. Returning true tells the WebView the alert was handled here.
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						InternetbankPay.this);
				builder.setTitle("警告").setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								});
				builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				}).create();
				builder.show();
				return true;
			}

			// 设置网页加载的进度条显示
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value re-shows a hidden bar before setting
				// progress, so a new load after completion shows the bar again (for example, 100
				// followed by 30 makes the bar visible at 30).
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

			// 显示网页标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// 设置Activity的标题
				tv.setText("网银支付");
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						InternetbankPay.this);
				// Follows the same pattern as onJsAlert but adds a cancel button. OK resolves with
				// confirm, so the script's confirm() returns true; the cancel button or dismissing
				// the dialog resolves with cancel, so it returns false.
				builder.setTitle("提示").setMessage(message)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										result.cancel();
									}
								});
				builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				}).create();
				builder.show();
				return true;
			}
		});
	}

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (url!=null) {
				finish();
			}
			// Steps back through WebView history while an earlier page exists, and closes the
			// activity otherwise.
			if (wv.canGoBack()) {
				wv.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			// Back is always consumed here, so the default Back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
