package cn.cydatia.com.mita.utils;

import android.view.GestureDetector;
import android.view.View;

/**
 * 图片视图各类手势监听器的设置接口
 */
public interface ZoomableController {

  /**
   * 设置视图单击
   */
  void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

  /**
   * 设置图片单击
   */
  void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

  /**
   * 设置双击
   */
  void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener newOnDoubleTapListener);

  /**
   * 设置长按
   */
  void setOnLongClickListener(View.OnLongClickListener listener);

  /**
   * 设置矩阵改变
   */
  void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangeListener listener);

}
