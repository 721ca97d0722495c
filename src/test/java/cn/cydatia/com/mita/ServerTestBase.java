package cn.cydatia.com.mita;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import cn.cydatia.com.mita.activity.LoginActivity;
import cn.cydatia.com.mita.activity.MoreActivity;
import cn.cydatia.com.mita.activity.ShopClassifyActivity;
import cn.cydatia.com.mita.http.HttpCallback;
import cn.cydatia.com.mita.http.HttpClient;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.BitmapSampler;
import cn.cydatia.com.mita.utils.GlobalState;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in for each test and points the app's HttpClient at it through the
 * mita.api setting, and gives each test the app's statics as a fresh process has them; helpers
 * shared by the tests: waiting for network callbacks, following started activities, reading and
 * tapping views, calling the server as the app does, and the camera's photo files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        System.setProperty("mita.api", server.baseUrl());
    }

    /**
     * ButterKnife's click debouncing turns bound clicks back on from a task on the main looper; a
     * test that ends right after such a click leaves that task unrun (the looper is reset), and
     * every bound click of the later tests would be ignored. Each test starts with clicks on.
     */
    @Before
    public void enableBoundClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The app keeps screen state in statics (the shop list's category, page, business and
     * location, the chosen category rows, the photos chosen for publishing); all tests share one
     * process, so each starts with them as a fresh process has them.
     */
    @Before
    public void freshAppState() {
        GlobalState.currentCategory = null;
        GlobalState.currentCategoryItem = null;
        GlobalState.latitude = 0;
        GlobalState.longitude = 0;
        GlobalState.pageIndex = 0;
        GlobalState.pageSize = 0;
        GlobalState.currentBusiness = null;
        GlobalState.currentBusinessInfos = null;
        GlobalState.selectedIndex = -1;
        GlobalState.selectedCount = 0;
        GlobalState.totalCount = 0;
        ShopClassifyActivity.selectedIndex = 0;
        MoreActivity.selectedIndex = 0; // the first case category is chosen
        BitmapSampler.pathList.clear(); // the photos chosen for publishing
        BitmapSampler.bitmapCache.clear();
    }

    @After
    public void stopServer() {
        System.clearProperty("mita.api");
        server.stop();
    }

    /**
     * Registers a user on the server and logs in through the real login screen, after creating
     * the profile table as the app's start (MainTabActivity) does.
     */
    protected void logIn(String mov, String password) {
        server.addUser(mov, password, "用户" + mov.substring(7));
        AppUtils.createBaseinfoTable(RuntimeEnvironment.getApplication());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_name)).setText(mov);
        ((EditText) login.findViewById(R.id.password_name)).setText(password);
        login.findViewById(R.id.submit).performClick();
        waitUntil(login::isFinishing);
    }

    /** Grants the permissions the tab screen asks for at start, as a user who said yes. */
    protected static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** The activity that {@code from} started, created and resumed as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return next(from, expected).get();
    }

    /** As {@link #follow}, the controller of the started activity. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The texts of the TextViews (buttons and fields included) shown under root. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView shownText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A number of a JSON map the server stand-in reports (a cart line, say) as an int. */
    public static int number(Map<String, Object> line, String key) {
        return ((Number) line.get(key)).intValue();
    }

    /** A tap, then the main looper idles (ButterKnife drops a second click in the same frame). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the screen, as {@link #tap(View)}. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Request parameters from name, value pairs. */
    public static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * One call through the app's HttpClient (a form post, or JSON) with the logged-in user's
     * headers; fails unless the server answers Success with StatusCode 0.
     */
    public static JSONObject call(String path, Map<String, String> params, boolean json) throws Exception {
        final JSONObject[] answer = new JSONObject[1];
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                answer[0] = new JSONObject();
            }
        };
        String url = "http://api.shop.example/" + path;
        Map<String, String> headers = AppUtils.getRequestParams(RuntimeEnvironment.getApplication());
        if (json) {
            HttpClient.getInstance().postJson(null, url, params, headers, callback);
        } else {
            HttpClient.getInstance().post(null, url, params, headers, callback);
        }
        waitUntil(() -> answer[0] != null);
        assertTrue(path + " " + answer[0], answer[0].optBoolean("Success") && answer[0].optInt("StatusCode", 1) == 0);
        return answer[0];
    }

    /** Writes a small real JPEG (40x30, a colour gradient) to file, making its folder. */
    public static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, (x * 6) << 16 | (y * 8) << 8 | 0x80);
            }
        }
        assertTrue(ImageIO.write(image, "jpg", file));
    }

    /**
     * The host's media provider, which the system asks (for an app of target SDK 23) to scan the
     * camera's output file before the camera starts: the file stays the camera's output. Set up
     * with {@code Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY)}.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
