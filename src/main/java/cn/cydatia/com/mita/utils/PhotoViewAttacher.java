/*
 * Adds pinch zoom, drag, double-tap handling and tap and long-press callbacks to an ImageView by
 * drawing its drawable through a matrix. Three matrices work together. baseMatrix fits the
 * drawable, centred, into the padded view, and onPreDraw rebuilds it when the drawable or sizes
 * change. suppMatrix gathers the user's scaling and translation. drawMatrix is their product,
 * recomputed on demand and set on the view. Every change to suppMatrix goes through
 * checkAndDisplayMatrix, which pulls the image back inside the view and records which horizontal
 * edge it reached, so drags can pass to a parent.
 */
package cn.cydatia.com.mita.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * 给 ImageView 加上手势缩放：双指缩放、拖动、双击在最小/中等/最大比例间切换（由 PhotoGestureListener 处理）、
 * 单击图片或视图的回调。
 * The view shows its drawable through a matrix (ScaleType.MATRIX): a base matrix fits the
 * drawable into the view (like FIT_CENTER) and a second matrix holds the user's zoom and pan.
 */
public class PhotoViewAttacher implements ZoomableController, View.OnTouchListener,
        ViewTreeObserver.OnPreDrawListener {

    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final int ZOOM_DURATION = 200;

    /**
     * Values for scrollEdge: which horizontal image edge touches the view's edge. EDGE_BOTH also
     * covers an image no wider than the view.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /**
     * 单击落在图片上
     */
    public interface OnPhotoTapListener {
        /**
         * @param x 点击位置占图片宽度的比例（0~1）
         * @param y 点击位置占图片高度的比例（0~1）
         */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * 单击落在视图上（图片以外，或没有设置 OnPhotoTapListener）
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * 显示矩阵改变（缩放、拖动）
     */
    public interface OnMatrixChangeListener {
        void onMatrixChanged(RectF rect);
    }

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer reused by each getScale call.
     */
    private final float[] matrixValues = new float[9];

    private float minScale = DEFAULT_MIN_SCALE;
    private float midScale = DEFAULT_MID_SCALE;
    private float maxScale = DEFAULT_MAX_SCALE;
    private int scrollEdge = EDGE_BOTH;

    /** 上次计算 base matrix 时的图片和视图大小 */
    private Drawable lastDrawable;
    private int lastDrawableWidth, lastDrawableHeight, lastViewWidth, lastViewHeight;

    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private OnMatrixChangeListener matrixChangeListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // setImageMatrix only takes effect with the MATRIX scale type. This replaces any scale
        // type set before.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        // Listening before each draw lets the fit be rebuilt once the drawable or view size
        // changes, for example after layout.
        imageView.getViewTreeObserver().addOnPreDrawListener(this);

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector only reports the later scroll, tap and long-press events of a
                // gesture if onDown returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While a pinch is in progress, drags are ignored so that two gestures don't move
                // the image at once.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are the previous position minus the current one, hence the negation
                // to follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // 图片已经拖到边缘时，把横向滑动交还给父控件（例如 ViewPager 翻页）
                ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                // Example: with EDGE_LEFT and distanceX <= -1 the finger moves right while the
                // image's left edge already touches the view, so the parent may intercept, for
                // example to turn a ViewPager page. EDGE_NONE keeps the parent blocked.
                if (parent != null && (scrollEdge == EDGE_BOTH
                        || (scrollEdge == EDGE_LEFT && distanceX <= -1f)
                        || (scrollEdge == EDGE_RIGHT && distanceX >= 1f))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
        gestureDetector.setOnDoubleTapListener(new PhotoGestureListener(this));

        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Detectors can yield a factor that is not a number or infinite. Such a factor is
                // dropped rather than corrupting the matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Growth stops at maxScale and shrinking stops at 0.75 × minScale, while the
                // opposite direction is allowed. For example, at 3.0 with maxScale 3.0 a factor of
                // 1.1 is ignored but 0.9 applies. Going under minScale lets the image spring back
                // on release.
                if ((scale < maxScale || factor < 1f) && (scale > minScale * 0.75f || factor > 1f)) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return midScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * 当前缩放比例（相对于适应视图的大小，1 为不缩放）
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // The scale is the length of the matrix's first column. Only suppMatrix is read, so 1
        // means fitted and the fit from baseMatrix does not count.
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * 以 (focalX, focalY) 为中心缩放到 scale（限制在最小与最大比例之间）
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Example: asking for 5 with maxScale 3 zooms to 3.
        scale = Math.max(minScale, Math.min(maxScale, scale));
        if (animate) {
            imageView.post(new AnimatedZoom(getScale(), scale, focalX, focalY));
        } else {
            // setScale replaces the whole suppMatrix, which drops any pan. checkAndDisplayMatrix
            // then moves the image back within bounds.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * 图片当前在视图中的显示区域；没有图片时为 null
     */
    public RectF getDisplayRect() {
        // Bounds are corrected first so the rect matches what is displayed. The returned RectF is
        // the shared displayRect, which later calls overwrite.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    @Override
    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    @Override
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener newOnDoubleTapListener) {
        // Passing null brings back the default double-tap handling.
        gestureDetector.setOnDoubleTapListener(newOnDoubleTapListener != null
                ? newOnDoubleTapListener : new PhotoGestureListener(this));
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        matrixChangeListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without a drawable the event is not consumed, so the view's own handling still gets it.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 先由图片处理拖动，到边缘后再交给父控件
                if (parent != null) {
                    // Parent interception stays blocked until onScroll finds the image at an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 缩得比最小比例还小时弹回
                if (getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        // The image springs back to minScale around its own centre, not the touch
                        // point.
                        v.post(new AnimatedZoom(getScale(), minScale, rect.centerX(), rect.centerY()));
                    }
                }
                break;
            default:
                break;
        }
        // The scale detector goes first so that onScroll sees isInProgress already updated for
        // this event.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    /**
     * 视图大小或图片改变（例如图片异步加载完成）时重新计算适应视图的矩阵
     */
    @Override
    public boolean onPreDraw() {
        Drawable d = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        int dw = d != null ? d.getIntrinsicWidth() : 0;
        int dh = d != null ? d.getIntrinsicHeight() : 0;
        // Drawable identity, intrinsic size and view size are compared, so the fit is rebuilt only
        // when one of them changes, not on every frame.
        if (d != lastDrawable || dw != lastDrawableWidth || dh != lastDrawableHeight
                || viewWidth != lastViewWidth || viewHeight != lastViewHeight) {
            lastDrawable = d;
            lastDrawableWidth = dw;
            lastDrawableHeight = dh;
            lastViewWidth = viewWidth;
            lastViewHeight = viewHeight;
            // The rebuild also resets suppMatrix, so any zoom and pan are lost.
            updateBaseMatrix(d);
        }
        return true;
    }

    private void updateBaseMatrix(Drawable d) {
        baseMatrix.reset();
        suppMatrix.reset();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // With no drawable, a non-positive intrinsic size or no room, baseMatrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER fits the whole drawable and keeps its aspect ratio. Example: 1000×500 into
            // 500×500 scales by 0.5 to 500×250 and moves it (500 - 250) / 2 = 125 px down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndDisplayMatrix();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom focal points and pans are in
        // view coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        // Nothing is shown or reported when there is no drawable.
        if (checkMatrixBounds()) {
            Matrix matrix = getDrawMatrix();
            imageView.setImageMatrix(matrix);
            if (matrixChangeListener != null) {
                RectF rect = getDisplayRect(matrix);
                if (rect != null) {
                    matrixChangeListener.onMatrixChanged(rect);
                }
            }
        }
    }

    /**
     * 图片比视图小时居中，比视图大时不留空白；同时记录横向是否到达边缘
     */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float height = rect.height(), width = rect.width();
        float deltaX = 0, deltaY = 0;

        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (height <= viewHeight) {
            // Example: an image 300 px tall with its top at 40, in a view 500 px tall, gets (500 -
            // 300) / 2 - 40 = 60, which moves its top to 100.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        if (width <= viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            // Both sides overflow, so the image can still pan either way and the parent stays
            // blocked.
            scrollEdge = EDGE_NONE;
        }
        // The correction goes into suppMatrix itself, so the clamped position carries into later
        // gestures.
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * 动画缩放：每帧按插值后的比例缩放到目标比例
     */
    private class AnimatedZoom implements Runnable {
        private final float focalX, focalY;
        private final long startTime;
        private final float zoomStart, zoomEnd;

        AnimatedZoom(float currentZoom, float targetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            this.startTime = SystemClock.uptimeMillis();
            this.zoomStart = currentZoom;
            this.zoomEnd = targetZoom;
        }

        @Override
        public void run() {
            // t is the elapsed time over 200 ms, capped at 1 so that the last frame lands exactly
            // on zoomEnd.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = zoomStart + interpolator.getInterpolation(t) * (zoomEnd - zoomStart);
            // Scaling by the ratio to the current scale keeps any pan or correction made in
            // between. Example: at 1.5 with a frame target of 1.75, the matrix is scaled by about
            // 1.167.
            float deltaScale = scale / getScale();
            suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
            checkAndDisplayMatrix();
            if (t < 1f) {
                // The zoom is posted again for the next animation frame until the time is up.
                imageView.postOnAnimation(this);
            }
        }
    }
}
