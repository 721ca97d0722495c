/*
 * Static helpers used across the app: string and format checks, network and package queries, a
 * shared spinner dialog, SharedPreferences storage for the login token and first-start flag, and a
 * local database table of profile fields. Login state is the token alone. A non-blank token makes
 * isLoggedIn true and makes getRequestParams fill the request map from the stored Baseinfo row.
 * The cache-size helpers walk the cache directories recursively and print the byte total with a
 * unit.
 */
package cn.cydatia.com.mita.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.Baseinfo;
import cn.cydatia.com.mita.bean.OkOrderInfo;

import com.baidu.mapapi.model.LatLng;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application级别的工具类
 */
public final class AppUtils {
  /**
   * Holds the dialog built by the latest showProgressDialog call; dismissProgressDialog cancels it
   * but leaves the reference set.
   */
  public static ProgressDialog progressDialog;
  /**
   * Becomes true when a shown dialog is cancelled, by the user or by dismissProgressDialog; this
   * class never sets it back to false.
   */
  private static boolean dialogCancelled = false;

  /**
   * 字符串判空
   *
   * @param string
   * @return
   */
  public static boolean isEmpty(String string) {
    // Whitespace-only strings count as empty because of trim(); null is tested first, so trim() is
    // never called on it.
    return string == null || "".equals(string.trim());
  }

  public static boolean isNumeric(String str) {
    // The * quantifier also accepts the empty string, so "" counts as numeric here; signs, decimal
    // points and spaces are rejected, and a null argument makes matcher() throw a
    // NullPointerException.
    Pattern pattern = Pattern.compile("[0-9]*");
    Matcher matcher = pattern.matcher(str);
    if (matcher.matches()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 字符串非空
   *
   * @param string
   * @return
   */
  public static boolean isNotEmpty(String string) {
    return !isEmpty(string);
  }

  /**
   * 判断网络连接
   *
   * @param context
   */
  public static void checkNetwork(Context context) {
    // Returns nothing, so a caller cannot branch on the result; isNetworkConnected gives the
    // boolean.
    boolean isNetworkConnected = isNetworkConnected(context);
    if (!isNetworkConnected) {
      Toast.makeText(context,
              context.getResources().getString(R.string.network_check),
              Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 检查手机格式是否正确
   *
   * @param mobile
   * @return
   */
  public static boolean isPhoneNumber(String mobile) {
    // Exactly eleven ASCII digits with no check on the prefix; a leading plus sign or any
    // separator fails.
    Pattern p = Pattern.compile("^[0-9]{11}$");
    Matcher m = p.matcher(mobile);
    return m.matches();
  }

  /**
   * 验证用户名，6-20位字母数字下划线
   *
   * @param username
   * @return
   */
  public static boolean isValidUsername(String username) {
    // Letters, digits and underscore, 6 to 20 characters inclusive: "user_01" passes, while
    // "user1" (5 characters) and "user-01" fail.
    Pattern p = Pattern.compile("^[A-Za-z0-9_]{6,20}$");
    Matcher m = p.matcher(username);
    return m.matches();
  }

  /**
   * 获取应用程序版本名称信息
   *
   * @param context
   * @return
   */
  public static String getVersionName(Context context) {
    // Any failure, including a missing package, yields an empty string instead of an exception.
    String result = "";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
              context.getPackageName(), 0);
      result = packageInfo.versionName;
      return result;
    } catch (Exception e) {

    }
    return result;
  }

  /**
   * 设置状态栏颜色
   */
  public static void setTranslucentStatusBar(Activity activity) {
    // setStatusBarColor exists only from API 21, so older devices keep their default bar; the
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag is needed for the color to be drawn.
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = activity.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(activity.getResources().getColor(R.color.black_100));
    }
  }

  /**
   * 保存用户加密凭证
   *
   * @param context
   * @param token
   */
  public static void saveToken(Context context, String token) {
    // The token lives under key "token" in the private "UserInfo" file, which getToken and
    // clearToken also use; commit() writes synchronously before returning.
    Editor editor = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
    editor.putString("token", token);
    editor.commit();
  }

  /**
   * 得到用户加密凭证
   *
   * @param context
   * @return
   */
  public static String getToken(Context context) {
    SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    String str = "";
    // A missing key and a stored empty string both give "", which isLoggedIn treats as logged out.
    if (!"".equals(sp.getString("token", ""))) {
      str = sp.getString("token", "");
    }
    return str;
  }

  /**
   * 清除用户加密凭证
   *
   * @param context
   */
  public static void clearToken(Context context) {
    context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().remove("token")
            .commit();
  }

  /**
   * 用户是否第一次启动加载页面
   *
   * @param context
   * @return
   */
  public static boolean isFirstStartup(Context context) {
    // Defaults to true until setFirstStartup stores false under key "new".
    return context.getSharedPreferences("FirstStartup", Context.MODE_PRIVATE).getBoolean("new",
            true);
  }

  /**
   * 设置用户启动加载页面
   */
  public static void setFirstStartup(Context context, boolean state) {
    Editor editor = context.getSharedPreferences("FirstStartup", Context.MODE_PRIVATE).edit();
    editor.putBoolean("new", state);
    editor.commit();
  }

  /**
   * 判断网络是否正常
   */
  public static boolean isNetworkConnected(Context context) {
    // True as soon as any network reports CONNECTED; a missing service or a null array gives
    // false.
    ConnectivityManager cm = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null) {
      NetworkInfo[] ni = cm.getAllNetworkInfo();
      if (ni != null) {
        for (int i = 0; i < ni.length; i++) {
          if (ni[i].getState() == NetworkInfo.State.CONNECTED) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static void showLoading(Context mContext) {
    // Goes through the shared dialog, so it replaces any dialog already shown.
    showProgressDialog(mContext,
            mContext.getResources().getString(R.string.tools_loading));
  }

  /**
   * 显示进度条并设置内容
   */

  public static void showProgressDialog(Context mContext, String msg) {
    // Each call replaces the shared reference, so a dialog an earlier call left shown is dismissed
    // first: dismissProgressDialog acts only on the dialog created last.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(mContext);// 创建出来
    progressDialog.setMessage(msg);// 设置内容
    progressDialog.setCanceledOnTouchOutside(false);// 点击外边不消失
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圈圈
    // Fires on a back press and also on dismissProgressDialog, since that method calls cancel()
    // rather than dismiss().
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        dialogCancelled = true;
      }
    });

    if (!progressDialog.isShowing()) {
      progressDialog.show();// 显示
    }

  }

  /**
   * 取消进度条
   */
  public static void dismissProgressDialog() {
    if (progressDialog != null) {
      // cancel() runs the OnCancelListener, so dialogCancelled turns true here as well.
      progressDialog.cancel();
    }
  }

  /**
   * 创建历史搜索表
   *
   * @param mContext
   * @return
   */
  public static boolean createHistoryTable(Context mContext) {
    boolean flag = true;
    // Every database helper here builds a new DbManager on the database named by
    // R.string.DATABASE_NAME.
    DbManager dbManager = new DbManager(mContext,
            mContext.getResources().getString(R.string.DATABASE_NAME));
    flag = dbManager.createTable(mContext.getResources().getString(
            R.string.HISTORY_RECORD), "_historyname varchar(255)");
    return flag;
  }

  /**
   * 创建用户基本资料表
   *
   * @param mContext
   * @return
   */
  public static boolean createBaseinfoTable(Context mContext) {
    boolean flag = true;
    DbManager dbManager = new DbManager(mContext,
            mContext.getResources().getString(R.string.DATABASE_NAME));
    // These column names must match the names read back in getBaseinfo; SourceTermial,
    // ExtendSource, UserLevel and Sex are declared as text but parsed as integers there.
    flag = dbManager.createTable(
            "Baseinfo",
            "guid varchar(255)",
            "SourceTermial varchar(10)",
            "ExtendSource varchar(255)",
            "ExtensionCode varchar(255)", "nickname varchar(255)",
            "UserPic varchar(255)",
            "RealName varchar(255)", "UserLevel varchar(255)",
            "Sex varchar(255)",
            "Birthday varchar(255)", "Mov varchar(255)",
            "Email varchar(255)");
    return flag;
  }

  /**
   * 插入数据
   *
   * @param mContext
   * @param values
   * @return
   */
  public static boolean insertBaseinfo(Context mContext, ContentValues values) {
    DbManager dbManager = new DbManager(mContext,
            mContext.getResources().getString(R.string.DATABASE_NAME));
    boolean flag = dbManager.insert("Baseinfo", values);
    return flag;
  }

  /**
   * 清空表
   *
   * @param mContext
   * @return
   */
  public static boolean clearBaseinfo(Context mContext) {
    DbManager dbManager = new DbManager(mContext,
            mContext.getResources().getString(R.string.DATABASE_NAME));
    boolean flag = dbManager.clearTable("Baseinfo");
    return flag;
  }

  /**
   * 获取用户基本信息
   *
   * @param mContext
   * @return
   */
  public static Baseinfo getBaseinfo(Context mContext) {
    Baseinfo baseinfo = null;
    DbManager dbManager = new DbManager(mContext,
            mContext.getResources().getString(R.string.DATABASE_NAME));
    // Each row overwrites baseinfo, so with several rows the last one wins, and with none the
    // method returns null.
    Cursor cursor = dbManager.query("select * from Baseinfo", null);
    while (cursor.moveToNext()) {
      baseinfo = new Baseinfo();
      // These four columns must hold integer text, because Integer.parseInt throws
      // NumberFormatException for null or non-numeric values.
      baseinfo.setSourceTermial(Integer.parseInt(cursor.getString(cursor
              .getColumnIndex("SourceTermial"))));
      baseinfo.setExtendSource(Integer.parseInt(cursor.getString(cursor
              .getColumnIndex("ExtendSource"))));
      baseinfo.setSex(Integer.parseInt(cursor.getString(cursor
              .getColumnIndex("Sex"))));
      baseinfo.setUserLevel(Integer.parseInt(cursor.getString(cursor
              .getColumnIndex("UserLevel"))));
      baseinfo.setRealName(cursor.getString(cursor
              .getColumnIndex("RealName")));
      baseinfo.setBirthday(cursor.getString(cursor
              .getColumnIndex("Birthday")));
      baseinfo.setUserPic(cursor.getString(cursor.getColumnIndex("UserPic")));
      baseinfo.setExtensionCode(cursor.getString(cursor
              .getColumnIndex("ExtensionCode")));
      baseinfo.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
      baseinfo.setNickname(cursor.getString(cursor
              .getColumnIndex("nickname")));
      baseinfo.setMov(cursor.getString(cursor.getColumnIndex("Mov")));
      baseinfo.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
    }
    cursor.close();
    return baseinfo;
  }

  /**
   * 更改数据
   *
   * @param mContext
   * @param values
   * @return
   */
  public static boolean updateBaseinfo(Context mContext,
                                       ContentValues values, String strguid) {
    DbManager dbManager = new DbManager(mContext,
            mContext.getResources().getString(R.string.DATABASE_NAME));
    // Only rows whose guid equals strguid change; the guid goes in as a selection argument, not as
    // part of the SQL text.
    boolean flag = dbManager.update("Baseinfo", values, "guid=?",
            new String[]{strguid});
    return flag;
  }

  /**
   * 判断用户是否登陆
   *
   * @param mContext
   * @return
   */
  public static boolean isLoggedIn(Context mContext) {
    // A non-blank stored token is the only test; the Baseinfo table is not consulted.
    return isNotEmpty(getToken(mContext));
  }

  /**
   * 获取请求参数
   *
   * @param mContext
   * @return
   */
  public static Map<String, String> getRequestParams(Context mContext) {
    Map<String, String> params = new HashMap<String, String>();
    boolean loggedIn = isNotEmpty(AppUtils.getToken(mContext));
    if (loggedIn) {
      // Each getBaseinfo call reads the table anew. If the table is empty while logged in, none of
      // the four keys is put and the returned map is empty.
      if (getBaseinfo(mContext) != null) {
        Baseinfo baseinfo = getBaseinfo(mContext);
        params.put("Guid", baseinfo.getGuid());
        // SourceTermial and ExtendSource are the fixed strings "3" and "4" in both branches, not
        // the stored Baseinfo values.
        params.put("SourceTermial", String.valueOf(3));
        params.put("ExtendSource", String.valueOf(4));
        // A null extension code is sent as an empty string.
        params.put("ExtensionCode", baseinfo.getExtensionCode() == null ? ""
                : baseinfo.getExtensionCode());
      }
    } else {
      params.put("Guid",
              "");
      params.put("SourceTermial", "3");
      params.put("ExtendSource", String.valueOf(4));
      params.put("ExtensionCode", "");
    }
    return params;
  }

  /**
   * 判断SD卡是否存在
   *
   * @return
   */
  public static boolean isSdCardMounted() {
    // True only for MEDIA_MOUNTED, which means readable and writable; a read-only mount gives
    // false.
    return Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
  }

  /**
   * 将集合转化为JSON字符串
   *
   * @param cartList 购物车集合对象
   * @return
   * @throws JSONException
   */
  public static String cartListToJson(List<OkOrderInfo.CartListok> cartList) throws JSONException {
    // A null list gives an empty string, while an empty list gives "[]".
    String str = "";
    if (cartList == null) {
      return str;
    }
    JSONArray jsonArray = new JSONArray();
    for (int i = 0; i < cartList.size(); i++) {
      OkOrderInfo.CartListok cartInfo = cartList.get(i);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("ProductID", cartInfo.getProductId());
      // ShowName and IsSun are sent as 1 for every item; Pic1, Pic2 and Pic3 take getPic, getPic1
      // and getPic2.
      jsonObject.put("ShowName", 1);
      jsonObject.put("CommentContent", cartInfo.getCommentContent());
      jsonObject.put("Count", cartInfo.getCount());
      jsonObject.put("IsSun", 1);
      jsonObject.put("Pic1", cartInfo.getPic());
      jsonObject.put("Pic2", cartInfo.getPic1());
      jsonObject.put("Pic3", cartInfo.getPic2());

      //   json数组
      jsonArray.put(jsonObject);
    }
    //   装换字符串
    str = jsonArray.toString();
    return str;
  }

  /**
   * 解析图片
   *
   * @param context
   * @param id
   * @return
   */
  public static Bitmap decodeRawBitmap(Context context, int id) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888, so any
    // transparency in the resource is lost.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    InputStream stream = context.getResources().openRawResource(id);
    Bitmap bm = BitmapFactory.decodeStream(stream, null, options);
    return bm;
  }

  /**
   * 球面余弦公式计算两点间距离（米）
   *
   * @param mylatlng
   * @param itemlatLng
   * @return
   */
  public static double distanceBetween(LatLng mylatlng, LatLng itemlatLng) {
    // Spherical law of cosines with the Earth radius in kilometres, so the final factor 1000 gives
    // metres. Two equator points one degree of longitude apart give x = cos(1°) ≈ 0.99985 and y =
    // 0. That makes alpha ≈ 0.017453 rad, which gives about 0.017453 × 6371 × 1000 ≈ 111195 m.
    double earthR = 6371.0;
    double radLat1 = mylatlng.latitude * (Math.PI / 180);
    double radLat2 = itemlatLng.latitude * (Math.PI / 180);
    double radLng1 = mylatlng.longitude * (Math.PI / 180);
    double radLng2 = itemlatLng.longitude * (Math.PI / 180);
    double y = Math.sin(radLat1) * Math.sin(radLat2);
    double x = Math.cos(radLat1) * Math.cos(radLat2)
            * Math.cos(radLng2 - radLng1);
    double alpha = Math.acos(x + y);
    double distance = alpha * earthR * 1000.0;
    return distance;
  }

  /**
   * 格式化两位小数
   *
   * @param num
   * @return
   */
  public static String formatDecimal(double num) {
    // At least one integer digit and exactly two decimals, with no grouping: 3.14159 gives "3.14",
    // 0.5 gives "0.50" and 1234.5 gives "1234.50".
    DecimalFormat df = new DecimalFormat("######0.00");
    return df.format(num);
  }

  /**
   * 获取应用缓存大小（内部缓存目录，加上存在时的外部缓存目录）
   *
   * @param context
   * @return 例如"0.00B"、"12.34KB"、"1.20MB"
   */
  public static String getCacheSize(Context context) {
    long size = dirSize(context.getCacheDir());
    // getExternalCacheDir returns null when shared storage is unavailable, and that part of the
    // sum is then skipped.
    File externalCacheDir = context.getExternalCacheDir();
    if (externalCacheDir != null) {
      size += dirSize(externalCacheDir);
    }
    return formatSize(size);
  }

  /**
   * 目录下所有文件的总字节数
   */
  private static long dirSize(File file) {
    // A missing path counts as zero bytes, and a plain file adds its own length, which ends the
    // recursion.
    if (file == null || !file.exists()) {
      return 0;
    }
    if (file.isFile()) {
      return file.length();
    }
    long size = 0;
    // listFiles() gives null on an I/O error; such a directory counts as empty.
    File[] files = file.listFiles();
    if (files != null) {
      for (File child : files) {
        size += dirSize(child);
      }
    }
    return size;
  }

  /**
   * 字节数格式化为B、KB、MB、GB，保留两位小数
   */
  private static String formatSize(long size) {
    String[] units = {"B", "KB", "MB", "GB"};
    double value = size;
    int unit = 0;
    // Divides by 1024 until the value is below 1024 or GB is reached: 1536 bytes gives "1.50KB", 0
    // gives "0.00B", and 2 TiB stops at GB as "2048.00GB".
    while (value >= 1024 && unit < units.length - 1) {
      value /= 1024;
      unit++;
    }
    return formatDecimal(value) + units[unit];
  }

  /**
   * @return 检查当前手机是否安装有指定包名的程序
   */
  public static boolean isPackageInstalled(Context context, String packageName) {
    boolean installed = false;

    // A null or empty name returns false without asking the package manager.
    if (packageName == null || "".equals(packageName))
      return false;
    try {
      // Only the outcome matters: a found package sets true, and NameNotFoundException sets false.
      context.getPackageManager()
              .getApplicationInfo(packageName,
                      PackageManager.GET_UNINSTALLED_PACKAGES);
      installed = true;
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }

    return installed;
  }

  /**
   * @return 获得当前版本号
   */
  public static String getCurrentVersionText(Context context) {

    String verText = "";

    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(
              context.getPackageName(), 0);

      // Adds a fixed Chinese label for display; on failure it logs the stack trace and returns an
      // empty string.
      verText = "当前版本" + pi.versionName;

    } catch (Exception e) {
      e.printStackTrace();
      verText = "";
    }

    return verText;
  }

}
