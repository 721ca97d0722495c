package cn.cydatia.com.mita;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局的 Application Context（定位等组件在没有 Activity 时使用）
 */
public class MitaApplication extends Application {

    /**
     * Set in onCreate, before any activity starts, to the application context.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
