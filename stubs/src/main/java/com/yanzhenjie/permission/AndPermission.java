package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the runtime-permission helper AndPermission (com.yanzhenjie.permission).
 * <ul>
 * <li>{@code with(Activity | Fragment).requestCode(code).permission(permissions...).send()}
 * requests the permissions that are not granted yet. When all of them are granted already, the
 * method annotated {@code @PermissionYes(code)} is called at once with the list.</li>
 * <li>{@code onRequestPermissionsResult(target, requestCode, permissions, grantResults)} hands a
 * result on to the target's {@code @PermissionYes(requestCode)} method with the granted list when
 * nothing was denied, else to its {@code @PermissionNo(requestCode)} method with the denied list.
 * An Activity calls it from its onRequestPermissionsResult; a support Fragment's request goes
 * through a small child fragment of it that does this by itself.</li>
 * <li>{@code hasAlwaysDeniedPermission(activity, deniedList)} tells whether one of them is denied
 * for good (the system no longer shows a rationale).</li>
 * <li>{@code defaultSettingDialog(activity, requestCode)} builds the dialog that sends the user to
 * the app's settings screen, started for result with requestCode.</li>
 * </ul>
 */
public class AndPermission {

    private AndPermission() {
    }

    /** The request of an Activity. */
    public static Request with(Activity activity) {
        return new Request(activity, null);
    }

    /** The request of a support Fragment. */
    public static Request with(Fragment fragment) {
        return new Request(null, fragment);
    }

    /**
     * True when one of the denied permissions is denied for good, i.e. the system would no longer
     * show its rationale for it.
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** The dialog that opens the app's settings, started for result with requestCode. */
    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    /**
     * Calls the target's {@code @PermissionYes(requestCode)} method with the granted permissions
     * when none was denied, else its {@code @PermissionNo(requestCode)} method with the denied ones. An interrupted request (empty arrays) decides nothing and calls nothing.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || permissions.length == 0) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callBack(target, PermissionYes.class, requestCode, granted);
        } else {
            callBack(target, PermissionNo.class, requestCode, denied);
        }
    }

    /** Calls every method of target (or its superclasses) annotated with type and requestCode. */
    private static void callBack(Object target, Class<? extends Annotation> type, int requestCode,
                                 List<String> permissions) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation annotation = method.getAnnotation(type);
                if (annotation == null) {
                    continue;
                }
                int code = annotation instanceof PermissionYes ? ((PermissionYes) annotation).value() : ((PermissionNo) annotation).value();
                if (code != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    if (method.getParameterTypes().length == 0) {
                        method.invoke(target);
                    } else {
                        method.invoke(target, permissions);
                    }
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** The request being built: requestCode, permission, then send. */
    public static final class Request {
        private final Activity activity;
        private final Fragment fragment;
        private int requestCode;
        private String[] permissions = new String[0];

        Request(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        /** The code that the annotated methods name. */
        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /** The permissions asked for. */
        public Request permission(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        /** Asks for the permissions not granted yet, or reports them all granted. */
        public void send() {
            Context context = activity != null ? activity : fragment.getActivity();
            Object target = activity != null ? activity : fragment;
            List<String> missing = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
            if (missing.isEmpty()) {
                callBack(target, PermissionYes.class, requestCode, new ArrayList<>(Arrays.asList(permissions)));
                return;
            }
            String[] asked = missing.toArray(new String[missing.size()]);
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, asked, requestCode);
            } else {
                FragmentManager manager = fragment.getChildFragmentManager();
                ResultFragment helper = (ResultFragment) manager.findFragmentByTag(ResultFragment.TAG);
                if (helper == null) {
                    helper = new ResultFragment();
                    manager.beginTransaction().add(helper, ResultFragment.TAG).commitNow();
                }
                helper.requestPermissions(asked, requestCode);
            }
        }
    }

    /**
     * A view-less child fragment through which a support Fragment asks: the host activity routes
     * the result back to it, and it hands the result on to its parent fragment's annotated methods.
     */
    public static class ResultFragment extends Fragment {
        static final String TAG = "com.yanzhenjie.permission";

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Fragment parent = getParentFragment();
            if (parent != null) {
                AndPermission.onRequestPermissionsResult(parent, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The settings dialog: title, message, positive and negative button, then show. The positive
     * button opens this app's settings screen, started for result with the
     * request code.
     */
    public static final class SettingDialog {
        private final Activity activity;
        private final int requestCode;
        private String title = "权限申请失败";
        private String message = "我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！";
        private String positive = "好，去设置";
        private String negative = "取消";
        private DialogInterface.OnClickListener negativeListener;

        SettingDialog(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
        }

        public SettingDialog setTitle(String title) {
            this.title = title;
            return this;
        }

        public SettingDialog setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The text of the button that opens the settings. */
        public SettingDialog setPositiveButton(String positive) {
            this.positive = positive;
            return this;
        }

        /** The text and listener of the other button; the listener may be null. */
        public SettingDialog setNegativeButton(String negative, DialogInterface.OnClickListener listener) {
            this.negative = negative;
            this.negativeListener = listener;
            return this;
        }

        public void show() {
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivityForResult(intent, requestCode);
                        }
                    })
                    .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, which);
                            }
                        }
                    })
                    .show();
        }
    }
}
