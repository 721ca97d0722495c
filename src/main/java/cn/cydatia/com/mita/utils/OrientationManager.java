/*
 * Watches the orientation sensor and passes the heading to one listener when it moves more than a
 * degree. registerSensor must run before unregisterSensor, since only registerSensor sets
 * sensorManager. Readings are tracked even while no listener is set.
 */
package cn.cydatia.com.mita.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 旋转方向监听类
 * <p/>
 * 当状态改变时回调onOrientationChanged
 */
public class OrientationManager implements SensorEventListener {
  private SensorManager sensorManager;
  private Sensor sensor;
  private Context context;
  private float lastOrientation;
  private OrientationListener orientationListener;

  /**
   * 初始化
   *
   * @param context
   */
  public OrientationManager(Context context) {
    this.context = context;
  }

  /**
   * 注册传感器
   */
  public void registerSensor() {
    sensorManager = (SensorManager)
            context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager != null) sensor = sensorManager.getDefaultSensor
            (Sensor.TYPE_ORIENTATION);
    // On a device with no orientation sensor nothing is registered and no callbacks arrive.
    if (sensor != null) {
      sensorManager.registerListener(this, sensor,
              SensorManager.SENSOR_DELAY_UI);
    }
  }

  /**
   * 取消传感器
   */
  public void unregisterSensor() {
    sensorManager.unregisterListener(this);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
      // For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
      float rotation = event.values[0];
      // 与上次的方向相差超过1度时才回调
      if (Math.abs(rotation - lastOrientation) > 1 && orientationListener != null) {
        // 改变了就回调方法.
        orientationListener.onOrientationChanged(rotation);
      }
      // Stored on every event, not only after callbacks, so the threshold compares consecutive
      // readings. 10.0, 10.8, 11.6 never fires, although the total change is 1.6 degrees. The
      // start value of 0 lets a first reading above 1 fire.
      lastOrientation = rotation;
    }
  }


  /**
   * 设置监听器
   *
   * @param orientationListener
   */
  public void setOnOrientationListener(OrientationListener
                                               orientationListener) {
    this.orientationListener = orientationListener;
  }

  public interface OrientationListener {
    void onOrientationChanged(float orientation);
  }
}
