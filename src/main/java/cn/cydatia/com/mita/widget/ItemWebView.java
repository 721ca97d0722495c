package cn.cydatia.com.mita.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 商品图文详情的 WebView，放在 SlideDetailsLayout 的详情页中。
 * SlideDetailsLayout asks it canScrollVertically(-1) to decide whether a downward pull scrolls
 * the page or closes the details, so nothing beyond a plain WebView is needed here.
 */
public class ItemWebView extends WebView {

    public ItemWebView(Context context) {
        super(context);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
