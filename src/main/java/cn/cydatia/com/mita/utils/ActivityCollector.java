/*
 * Keeps one process-wide list of open activities so that several can be closed at once, either all
 * of them or every instance of one class. The list holds weak references, so it never keeps an
 * activity alive. addActivity first prunes entries whose activity was collected, is finishing or
 * destroyed, or is the instance being added, and then appends. Each instance method that touches
 * the list is synchronized.
 */
package cn.cydatia.com.mita.utils;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录已打开的 Activity，用于一次关闭多个页面（退出登录、流程结束等）。
 * Activities register themselves in onCreate; finished, destroyed or collected ones are dropped
 * whenever a new one is added, so no explicit removal is needed.
 */
public class ActivityCollector {

    private static ActivityCollector instance;

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static synchronized ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Removing the same instance before appending keeps each activity listed at most once.
            // A repeated call moves it to the end instead of duplicating it.
            if (a == null || a == activity || isGone(a)) {
                it.remove();
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭所有记录的 Activity
     */
    public synchronized void finishAll() {
        for (WeakReference<Activity> ref : activities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        // The list is emptied even of activities that were skipped because they were already
        // finishing, so none stay tracked.
        activities.clear();
    }

    /**
     * 关闭指定类的 Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null) {
                it.remove();
            } else if (a.getClass() == cls) {
                if (!a.isFinishing()) {
                    a.finish();
                }
                it.remove();
            }
        }
    }

    private static boolean isGone(Activity a) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1). Older systems check isFinishing
        // alone.
        return a.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed());
    }
}
