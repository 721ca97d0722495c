/*
 * Turns single and double taps on an image view into photo taps, view taps or steps through three
 * zoom levels, all through a PhotoViewAttacher. Each method reads the listeners, scales and
 * display rect from the attacher at call time. With no attacher set, taps are not consumed.
 */
package cn.cydatia.com.mita.utils;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * photoview手势监听类
 */
public class PhotoGestureListener implements GestureDetector.OnDoubleTapListener {
  private PhotoViewAttacher attacher;

  /**
   * The constructor
   *
   * @param attacher PhotoViewAttacher
   */
  public PhotoGestureListener(PhotoViewAttacher attacher) {
    this.setAttacher(attacher);
  }

  public void setAttacher(PhotoViewAttacher attacher) {
    this.attacher = attacher;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    boolean rt = false;
    if (attacher != null) {
      ImageView imageView = attacher.getImageView();
      if (null != attacher.getOnPhotoTapListener()) { // 判断点击是否落在图片显示区域内
        final RectF displayRect = attacher.getDisplayRect();
        if (null != displayRect) {
          final float x = e.getX(), y = e.getY();
          if (displayRect.contains(x, y)) { // 在图片内部
            // Coordinates become fractions of the displayed image: with left 100 and width 400, a
            // tap at x 300 gives 0.5.
            float xResult = (x - displayRect.left) / displayRect.width();
            float yResult = (y - displayRect.top) / displayRect.height();
            attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
            rt = true;
          }
        }
      }
      // The view listener gets raw pixel coordinates, and only when no photo tap was delivered.
      // That covers a tap outside the image, no photo listener, or no display rect.
      if (!rt && null != attacher.getOnViewTapListener()) {
        attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
      }
    }
    return rt;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    boolean rt = true;
    if (attacher == null) {
      rt = false;
    } else {
      try {
        float scale = attacher.getScale();
        float x = e.getX();
        float y = e.getY();
        // Cycles medium, maximum, minimum, each animated around the tap point: with scales 1, 2
        // and 3, a scale of 1.5 goes to 2, 2 goes to 3, and 3 goes back to 1.
        if (scale < attacher.getMediumScale()) {
          attacher.setScale(attacher.getMediumScale(), x, y, true);
        } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
          attacher.setScale(attacher.getMaximumScale(), x, y, true);
        } else {
          attacher.setScale(attacher.getMinimumScale(), x, y, true);
        }
      } catch (ArrayIndexOutOfBoundsException e1) {
      }
    }
    return rt;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    // Returning false leaves the down, move and up events of a double tap unconsumed here.
    return false;
  }
}
