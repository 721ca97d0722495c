/*
 * Shows an Android CountDownTimer on a TextView in one of two modes, chosen by whether a container
 * view is given. Without a container, the view shows whole seconds left and is disabled. When the
 * timer finishes, it gets back the text and clickability it had when the timer was built. With a
 * container, it shows clock-style time and the container is hidden at the end. The idle text is
 * captured in the constructor, so the timer must be built while the view still shows that text.
 */
package cn.cydatia.com.mita.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时显示在 TextView 上。
 * <ul>
 * <li>(TextView, millis, interval)：获取验证码按钮，显示剩余秒数（如 "60s"）并且不可点击，结束后恢复原文字和可点击。</li>
 * <li>(container, TextView, millis, interval)：订单的支付剩余时间，显示 "mm:ss"（超过一小时为 "h:mm:ss"），结束后隐藏 container。</li>
 * </ul>
 */
public class CountDownTextTimer extends CountDownTimer {

    private final TextView textView;
    /** 支付倒计时的外层布局；验证码倒计时为 null */
    private final View container;
    private final CharSequence originalText;
    private final boolean originalClickable;

    public CountDownTextTimer(TextView textView, long millisInFuture, long countDownInterval) {
        this(null, textView, millisInFuture, countDownInterval);
    }

    public CountDownTextTimer(View container, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.container = container;
        this.textView = textView;
        this.originalText = textView.getText();
        this.originalClickable = textView.isClickable();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 向上取整，避免刚开始就显示 59s
        long seconds = (millisUntilFinished + 999) / 1000;
        if (container == null) {
            textView.setClickable(false);
            textView.setEnabled(false);
            textView.setText(seconds + "s");
        } else {
            textView.setText(formatTime(seconds));
        }
    }

    @Override
    public void onFinish() {
        if (container == null) {
            textView.setText(originalText);
            // Enabled is set to true rather than to its earlier value. Only clickability is
            // restored as it was captured.
            textView.setEnabled(true);
            textView.setClickable(originalClickable);
        } else {
            // 00:00 is written here because the last onTick may fire while time is still left.
            textView.setText(formatTime(0));
            container.setVisibility(View.GONE);
        }
    }

    private static String formatTime(long seconds) {
        // Example: 3725 s gives h 1, m 2, s 5, shown as "1:02:05". 125 s gives "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
