/*
 * Draws five stars from one reused Path: each star is painted grey, then clipped to its filled
 * fraction and painted orange, so fractional ratings show partly filled stars. When the view is
 * enabled and clickable, touches go to ratingFromTouch, which rounds the touched position up to
 * the step and calls the listener only on a change. setStar clamps to 0..5 and redraws without
 * calling the listener. onMeasure asks for 20dp stars with 4dp gaps, but drawing and touch use
 * starSize, which fits the actual bounds.
 */
package cn.cydatia.com.mita.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * 星级评分条（5 颗星）。
 * 可点击时点按或拖动设置评分，按 StepSize 取整（Half 半颗星，Full 整颗星），并回调 OnRatingChangeListener；
 * setStar 只改变显示。Clickable unless the layout says android:clickable="false".
 */
public class RatingBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = Color.rgb(0xFF, 0xA2, 0x00);
    private static final int EMPTY_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);

    /**
     * 评分步长
     */
    public enum StepSize {
        Half(0.5f), Full(1f);

        private final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    /**
     * 用户改变评分时回调
     */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /** 默认星星大小、星星间距（像素） */
    private final int defaultStarSize;
    private final int starSpacing;

    private float rating = 0f;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        defaultStarSize = Math.round(20 * density);
        starSpacing = Math.round(4 * density);
        fillPaint.setColor(FILL_COLOR);
        emptyPaint.setColor(EMPTY_COLOR);
        // A view built in code has no attrs and is clickable; from XML, android:clickable decides,
        // defaulting to true.
        setClickable(attrs == null || attrs.getAttributeBooleanValue(ANDROID_NS, "clickable", true));
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * 显示评分（0 到 5，可以是小数）
     */
    public void setStar(float star) {
        // 7 becomes 5 and -1 becomes 0; fractions such as 3.7 are kept.
        rating = Math.max(0f, Math.min(STAR_COUNT, star));
        invalidate();
    }

    /**
     * 显示的评分
     */
    public float getStar() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, stars are 40 px and gaps 8 px, so the request is 5 * 40 + 4 * 8 = 232 px
        // wide and 40 px high before padding; resolveSize lets the parent's spec override it.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + defaultStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** 按实际大小算出的星星边长 */
    private float starSize() {
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * starSpacing;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star size is the smaller of the height and the per-star width: 300 px wide with 8 px
        // gaps gives (300 - 32) / 5 = 53.6, so a 40 px height wins.
        return Math.max(0f, Math.min(availableHeight, availableWidth / STAR_COUNT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        // Stars are centred vertically; any extra width stays to the right, since they start at
        // the left padding.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left, top, size);
            // For a rating of 3.5, stars 0 to 2 get 1, star 3 gets 0.5 and star 4 clamps to 0.
            float fill = Math.max(0f, Math.min(1f, rating - i));
            canvas.drawPath(starPath, emptyPaint);
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    /** 五角星路径，外接于 (left, top) 起、边长 size 的正方形 */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        // The centre is shifted down by 5% of size, so the top point sits at 0.05 size and the
        // lower points at about 0.95 size inside the square.
        float cy = top + size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.382f;
        // Ten vertices 36 degrees apart from -90 (straight up), with even k on the outer radius
        // and odd k on the inner one.
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !isClickable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over a horizontal drag across the
                    // stars.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                ratingFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                ratingFromTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                ratingFromTouch(event.getX());
                setPressed(false);
                // performClick runs after the final rating is set, so click listeners see it.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    /**
     * 触点所在的星星（及星内位置）换算为评分：点在第 n 颗星上为 n 颗（Full），
     * 或按半颗向上取整（Half）；至少一个步长
     */
    private void ratingFromTouch(float x) {
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float pos = Math.max(0f, x - getPaddingLeft());
        // Each slot is one star plus its following gap; touches left of the stars count as
        // position 0.
        int index = (int) (pos / (size + starSpacing));
        // Fraction across the star; inside a gap it passes 1 and is clamped.
        float within = Math.min(1f, (pos - index * (size + starSpacing)) / size);
        float raw = Math.min(STAR_COUNT, index + within);
        float step = stepSize.step;
        // With 40 px stars, 8 px gaps and no padding, x = 70 gives index 1, within 0.55 and raw
        // 1.55; Full gives ceil(1.55) = 2, and Half gives ceil(3.1) * 0.5 = 2.0. The 1e-4 keeps a
        // raw value a hair over a step on that step, and a touch at 0 still yields one step.
        float newRating = Math.max(step, Math.min(STAR_COUNT, (float) Math.ceil(raw / step - 1e-4f) * step));
        // Repeated MOVE events inside the same step trigger no redraw and no callback.
        if (newRating != rating) {
            rating = newRating;
            invalidate();
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChange(rating);
            }
        }
    }
}
