package cn.cydatia.com.mita.logging;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    /**
     * Writes msg at INFO level under tag, like android.util.Log.i. A null msg is logged as "null".
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
