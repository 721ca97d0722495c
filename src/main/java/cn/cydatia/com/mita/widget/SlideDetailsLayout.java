/*
 * A ViewGroup that stacks two full-size panels, the first at the top and the second one screen
 * below it, and slides both upward together through translationY. A finger dragging past the touch
 * slop can take the gesture from the children only when the front panel can scroll no further
 * down, or the details panel no further up. While the drag lasts, the touch callbacks set
 * slideOffset directly. On release, settle() picks the nearer state and slideTo() animates there.
 * The listener hears about a state change only once an animation has ended without being
 * cancelled, or at once for a jump.
 */
package cn.cydatia.com.mita.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 上拉查看详情的布局：两个子 View，第一个是前页（商品信息），第二个是详情页（图文详情），各占满整个布局。
 * 前页滚动到底后继续上拉超过高度的 20% 打开详情；详情页在顶部时下拉超过 20% 关闭详情。
 * The panels are laid out one above the other and both moved by translationY.
 */
public class SlideDetailsLayout extends ViewGroup {

    /**
     * 详情页打开 / 关闭时回调
     */
    public interface SlideDetailsListener {
        void onSlideStateChanged(SlideState status);
    }

    public enum SlideState {
        CLOSE, OPEN
    }

    /** 拖动超过高度的这个比例即切换状态 */
    private static final float SWITCH_PERCENT = 0.2f;
    /**
     * Length in milliseconds of each animated open or close started by slideTo().
     */
    private static final long DURATION = 300;

    /**
     * Device-scaled distance a finger must travel before a move counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;
    /**
     * The settled state; it changes only through setState(), never while a drag or an animation is
     * still moving the panels.
     */
    private SlideState state = SlideState.CLOSE;
    private SlideDetailsListener listener;

    /** 向上移动的距离：0 显示前页，getHeight() 显示详情页 */
    private float slideOffset;
    /**
     * Where the gesture started, reset by startDrag() so the offset follows the finger from the
     * point where the drag was recognised.
     */
    private float downX, downY;
    /**
     * The offset at the moment the drag began; each move adds the finger's travel to it instead of
     * accumulating deltas.
     */
    private float dragStartOffset;
    /**
     * True from startDrag() until the finger lifts or the gesture is cancelled; it stops onLayout
     * from overwriting the offset mid-drag.
     */
    private boolean dragging;
    /**
     * The open or close animation currently or last run; any new drag or slide cancels it first,
     * so two animations never move the panels at once.
     */
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(SlideDetailsListener listener) {
        this.listener = listener;
    }

    /**
     * 打开详情页
     */
    public void openDetails(boolean smooth) {
        // Before the first layout getHeight() is 0, so this jumps to offset 0 with state OPEN; the
        // next onLayout then moves the offset to the real height.
        slideTo(getHeight(), SlideState.OPEN, smooth);
    }

    /**
     * 关闭详情页，回到前页
     */
    public void closeDetails(boolean smooth) {
        slideTo(0, SlideState.CLOSE, smooth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Every child gets exactly the layout's own size, so each panel fills one whole screen of
        // it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // 第 i 个子 View 放在第 i 屏
        for (int i = 0; i < getChildCount(); i++) {
            // With height 1000, the front panel spans 0 to 1000 and the details panel 1000 to
            // 2000; translation alone decides which one is visible.
            getChildAt(i).layout(0, i * height, width, (i + 1) * height);
        }
        // A relayout while the finger or the animator is moving the panels would otherwise snap
        // them back to the settled position.
        if (!dragging && (animator == null || !animator.isRunning())) {
            slideOffset = state == SlideState.OPEN ? height : 0;
        }
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            // All children share the same negative translation, so with height 1000 and offset
            // 1000 the details panel sits at 1000 - 1000 = 0.
            getChildAt(i).setTranslationY(-slideOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both panels must exist, because shouldStartDrag() reads child 1.
        if (!isEnabled() || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch that lands during an animation is taken from the children, so
                // onTouchEvent can start a new drag from the moving position.
                return animator != null && animator.isRunning();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldStartDrag(ev)) {
                    startDrag(ev.getY());
                }
                // Once this returns true, the child receives a cancel and the rest of the gesture
                // comes to onTouchEvent.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子 View 处理的触摸（或动画中的触摸）由这里跟踪
                downX = ev.getX();
                downY = ev.getY();
                // Returning true keeps the rest of this gesture coming here even when no child
                // consumed the down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!shouldStartDrag(ev)) {
                        return true;
                    }
                    startDrag(ev.getY());
                }
                // Moving the finger up lowers ev.getY(), which raises the offset: from offset 0, a
                // finger 300 px above downY gives 300. The result is clamped to the range 0 to
                // height.
                slideOffset = Math.max(0f, Math.min(getHeight(), dragStartOffset - (ev.getY() - downY)));
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never became a drag changes nothing on release.
                if (dragging) {
                    dragging = false;
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 纵向滑动超过 touchSlop，且是前页到底后上拉或详情页在顶部时下拉
     */
    private boolean shouldStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The vertical movement must exceed both the slop and the horizontal movement; a mostly
        // sideways swipe is left to the children.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (state == SlideState.CLOSE) {
            // Closed: the finger must move up (dy < 0), and whatever panel content sits under the
            // finger must be unable to scroll further down.
            return dy < 0 && !panelCanScroll(getChildAt(0), 1, ev);
        }
        // Open: the finger must move down, and the details content under the finger must already
        // be at its top.
        return dy > 0 && !panelCanScroll(getChildAt(1), -1, ev);
    }

    private static boolean panelCanScroll(View panel, int direction, MotionEvent ev) {
        // Converts the layout's event coordinates into the panel's own coordinates, taking its
        // translation into account; for the details panel this is top = height minus the current
        // offset.
        return canScrollAt(panel, direction, ev.getX() - panel.getLeft() - panel.getTranslationX(),
                ev.getY() - panel.getTop() - panel.getTranslationY());
    }

    private void startDrag(float y) {
        if (animator != null) {
            // The cancel listener inside slideTo() then keeps the interrupted animation from
            // reporting its target state.
            animator.cancel();
        }
        dragging = true;
        // Restarting from the current finger position means the slop distance already travelled
        // does not make the panels jump.
        downY = y;
        dragStartOffset = slideOffset;
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps an enclosing scrolling parent from taking the drag away from this layout.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 松手后根据拖动距离打开或关闭
     */
    private void settle() {
        // With height 1000, the threshold is 200: from closed, an offset of 250 opens; from open,
        // an offset of 750 leaves 250 visible travel, so it closes.
        float threshold = getHeight() * SWITCH_PERCENT;
        if (state == SlideState.CLOSE) {
            if (slideOffset > threshold) {
                openDetails(true);
            } else {
                closeDetails(true);
            }
        } else {
            if (getHeight() - slideOffset > threshold) {
                closeDetails(true);
            } else {
                openDetails(true);
            }
        }
    }

    private void slideTo(float target, final SlideState newState, boolean smooth) {
        if (animator != null) {
            animator.cancel();
        }
        // No animation is needed when jumping or when already at the target; the state and the
        // listener are updated at once.
        if (!smooth || slideOffset == target) {
            slideOffset = target;
            applyOffset();
            setState(newState);
            return;
        }
        animator = ValueAnimator.ofFloat(slideOffset, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still calls onAnimationEnd, so this flag is what keeps an
            // interrupted slide from setting its state.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setState(newState);
                }
            }
        });
        animator.start();
    }

    private void setState(SlideState newState) {
        // Repeated open or close requests for the current state do not call the listener again.
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onSlideStateChanged(newState);
            }
        }
    }

    /**
     * (x, y) 处（view 自身坐标）的 view 或其子 View 能否朝 direction 纵向滚动
     */
    private static boolean canScrollAt(View view, int direction, float x, float y) {
        // Invisible or gone views are not searched, so they never block a drag.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Adds the group's own scroll so that children are hit-tested in content coordinates.
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            // Children are visited from last to first, the reverse of drawing order, so the
            // topmost child under the point is checked first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = gx - child.getLeft() - child.getTranslationX();
                float cy = gy - child.getTop() - child.getTranslationY();
                // Only a child containing the point is searched further, with the point moved into
                // that child's coordinates; the search recurses until some view reports that it
                // can scroll.
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScrollAt(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
