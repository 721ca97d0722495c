/*
 * Wraps one shared OkHttpClient behind a lazily created singleton. post, request and sendRequest
 * send a form body, postJson sends a JSON body and upload sends a multipart body; all pass through
 * enqueue, which resolves the address, tags the request with the context and turns the response
 * into onSuccess or onFailure. download streams a GET response into a file and reports progress.
 * Results are posted to the main thread through runOnMainThread, which drops them once
 * cancelRequests has cancelled the call.
 */
package cn.cydatia.com.mita.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求客户端（单例），由OkHttp完成请求。
 * 请求在后台线程执行，回调在主线程执行（下载进度onProgress除外，见DownloadCallback）；被cancelRequests取消的请求不再回调。
 * 系统属性mita.api（例如http://127.0.0.1:40123）设置时，替换每个请求地址的协议、主机和端口。
 */
public class HttpClient {
    /**
     * 服务器地址的系统属性，每次请求时读取
     */
    public static final String API_PROPERTY = "mita.api";
    /**
     * Body type used by postJson; OCTET_TYPE is the upload fallback when no content type can be
     * guessed from the file name.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_TYPE = MediaType.parse("application/octet-stream");
    /**
     * 没有HTTP应答时（网络错误、地址错误）回调的状态码
     */
    private static final int NO_STATUS = 0;

    /**
     * volatile makes the double-checked lock in getInstance valid: a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private static volatile HttpClient instance;

    /**
     * One client for all requests, so they share its connection pool and dispatcher, and
     * cancelRequests can find every call through that dispatcher.
     */
    private final OkHttpClient client;

    private HttpClient() {
        // Daemon threads, so pending calls never keep the process alive.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "HttpClient");
                thread.setDaemon(true);
                return thread;
            }
        });
        // A connect over 15 seconds, or a read or write stalled over 30 seconds, fails the call
        // with an IOException, which reaches onFailure with status 0.
        client = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(executor))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Checks once without the lock for speed and once inside it, so two first callers racing still
     * create just one client.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * POST请求，参数作为表单提交
     *
     * @param context 用于取消请求的标记，可为null
     * @param url     请求地址
     * @param params  表单参数，可为null
     * @param headers 请求头，可为null
     * @param callback 回调
     */
    public void post(Context context, String url, Map<String, String> params,
                     Map<String, String> headers, HttpCallback callback) {
        // Null keys are dropped and null values are sent as empty strings, so a map {"a": null}
        // posts a=.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    form.add(entry.getKey(), valueOf(entry.getValue()));
                }
            }
        }
        enqueue(context, url, headers, form.build(), callback);
    }

    /**
     * 同post
     */
    public void request(Context context, String url, Map<String, String> params,
                        Map<String, String> headers, HttpCallback callback) {
        // Another name for post, with the same form encoding.
        post(context, url, params, headers, callback);
    }

    /**
     * 同post
     */
    public void sendRequest(Context context, String url, Map<String, String> params,
                            Map<String, String> headers, HttpCallback callback) {
        post(context, url, params, headers, callback);
    }

    /**
     * POST请求，参数作为JSON对象提交
     */
    public void postJson(Context context, String url, Map<String, String> params,
                         Map<String, String> headers, HttpCallback callback) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    try {
                        // Every value goes out as a JSON string, so a PageIndex of "1" is sent as
                        // "1" and not as the number 1.
                        json.put(entry.getKey(), valueOf(entry.getValue()));
                    } catch (JSONException e) {
                        // put only fails on a null key, which is skipped above.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        enqueue(context, url, headers, RequestBody.create(JSON_TYPE, json.toString()), callback);
    }

    /**
     * 上传文件，参数和文件作为multipart表单提交（注意：请求头在参数之前）
     *
     * @param file 文件放在表单字段"file"中，可为null
     */
    public void upload(Context context, String url, Map<String, String> headers,
                       Map<String, String> params, File file, HttpCallback callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    multipart.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
                    parts++;
                }
            }
        }
        if (file != null) {
            // The type is guessed from the file extension, for example image/png for a.png; a name
            // it cannot place falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = type == null ? OCTET_TYPE : MediaType.parse(type);
            // The file is read only when the body is written, so a missing or unreadable file
            // surfaces then as an IOException, which enqueue reports as a network-error onFailure.
            multipart.addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file));
            parts++;
        }
        if (parts == 0) {
            // A multipart body needs at least one part.
            deliverFailure(null, callback, NO_STATUS, "没有要上传的内容");
            return;
        }
        enqueue(context, url, headers, multipart.build(), callback);
    }

    /**
     * 同upload
     */
    public void uploadFile(Context context, String url, Map<String, String> headers,
                           Map<String, String> params, File file, HttpCallback callback) {
        upload(context, url, headers, params, file, callback);
    }

    /**
     * 下载文件到dirPath/fileName，下载失败时删除已写入的部分
     */
    public void download(String url, Map<String, String> headers, final String dirPath,
                         final String fileName, final DownloadCallback callback) {
        final Call call;
        try {
            // A bad address from resolve, or a header OkHttp rejects, throws here; it is reported
            // as onFailure with no call. Downloads get no tag, so cancelRequests never matches
            // them.
            Request.Builder builder = new Request.Builder().url(resolve(url)).get();
            addHeaders(builder, headers);
            call = client.newCall(builder.build());
        } catch (IllegalArgumentException e) {
            deliverDownloadFailure(null, callback, e.getMessage());
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDownloadFailure(call, callback, "网络错误: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dirPath, fileName);
                InputStream in = null;
                OutputStream out = null;
                try {
                    // A non-2xx status is reported before the file is opened, so no file is
                    // created or overwritten.
                    if (!response.isSuccessful()) {
                        deliverDownloadFailure(call, callback, "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    File dir = file.getParentFile();
                    // Missing parent directories are created; failure is reported without touching
                    // the file.
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                        deliverDownloadFailure(call, callback, "无法创建目录: " + dir);
                        return;
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server gives no length, and then every read is
                    // reported as progress.
                    long total = body.contentLength();
                    long current = 0;
                    long reported = 0;
                    in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        // At most about one report per percent when the length is known.
                        if (total <= 0 || (current - reported) * 100 >= total) {
                            deliverProgress(call, callback, total, current);
                            reported = current;
                        }
                    }
                    // Closing before success makes a failing flush or close land in the catch and
                    // delete the file, instead of reporting a file that is not complete; the null
                    // stops finally closing it again.
                    out.close();
                    out = null;
                    // Sends the final byte count if the last chunk fell under the one-percent
                    // step, so the last report always equals the bytes written.
                    if (reported != current) {
                        deliverProgress(call, callback, total, current);
                    }
                    deliverDownloaded(call, callback, file);
                } catch (IOException e) {
                    closeQuietly(out);
                    out = null;
                    // A failed read, write or close deletes the partly written file before the
                    // failure is reported.
                    file.delete();
                    deliverDownloadFailure(call, callback, "下载失败: " + e.getMessage());
                } finally {
                    // Runs after every path, including the early returns above, so the stream and
                    // response are always released.
                    closeQuietly(in);
                    closeQuietly(out);
                    response.close();
                }
            }
        });
    }

    /**
     * 取消以context为标记发出的、尚未完成的请求；被取消的请求不再回调
     */
    public void cancelRequests(Context context) {
        // Requests sent with a null context carry no tag and so can never be cancelled here.
        if (context == null) {
            return;
        }
        // Copies the queued and running calls into one list before cancelling.
        List<Call> calls = new ArrayList<Call>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            // Compares by identity, so only requests tagged with this very Context object are
            // cancelled.
            if (call.request().tag() == context) {
                // A cancelled call reports isCanceled, so runOnMainThread drops its results, even
                // one already posted to the main thread but not yet run.
                call.cancel();
            }
        }
    }

    /**
     * 请求的实际地址：设置了mita.api时替换协议、主机和端口，路径中的连续斜杠合并为一个
     */
    static HttpUrl resolve(String url) {
        // A null or unparsable address throws IllegalArgumentException, which enqueue and download
        // catch and report through onFailure.
        HttpUrl target = url == null ? null : HttpUrl.parse(url.trim());
        if (target == null) {
            throw new IllegalArgumentException("无效的请求地址: " + url);
        }
        // Read on every call, so setting or clearing the property affects all later requests.
        String api = System.getProperty(API_PROPERTY);
        if (api == null || api.trim().length() == 0) {
            return target;
        }
        HttpUrl base = HttpUrl.parse(api.trim());
        if (base == null) {
            throw new IllegalArgumentException("无效的" + API_PROPERTY + ": " + api);
        }
        return target.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .encodedPath(target.encodedPath().replaceAll("/{2,}", "/"))
                .build();
    }

    private void enqueue(Context context, String url, Map<String, String> headers,
                         RequestBody body, final HttpCallback callback) {
        final Call call;
        try {
            // The context becomes the request tag that cancelRequests compares against.
            Request.Builder builder = new Request.Builder().url(resolve(url)).post(body).tag(context);
            addHeaders(builder, headers);
            call = client.newCall(builder.build());
        } catch (IllegalArgumentException e) {
            // A malformed URL or a header value OkHttp refuses.
            deliverFailure(null, callback, NO_STATUS, e.getMessage());
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(call, callback, NO_STATUS, "网络错误: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                int statusCode = response.code();
                String text;
                try {
                    // The body is read in full before the status check, and finally closes the
                    // response on every path.
                    text = response.body().string();
                } catch (IOException e) {
                    deliverFailure(call, callback, statusCode, "网络错误: " + e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                // A non-2xx status fails even if the body is JSON; a 500 gives onFailure(500,
                // "HTTP 500 " followed by the status message).
                if (!response.isSuccessful()) {
                    deliverFailure(call, callback, statusCode, "HTTP " + statusCode + " " + response.message());
                    return;
                }
                final JSONObject json;
                try {
                    // The body must be a JSON object; an array or an empty body fails here with
                    // the status code kept.
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    deliverFailure(call, callback, statusCode, "应答不是JSON对象: " + e.getMessage());
                    return;
                }
                deliverSuccess(call, callback, statusCode, json);
            }
        });
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                // header replaces any earlier value with the same name; null keys are skipped and
                // null values become empty strings.
                builder.header(entry.getKey(), valueOf(entry.getValue()));
            }
        }
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing left to do with a stream that fails to close.
            }
        }
    }

    /**
     * 在主线程执行；call被取消后不再执行
     */
    private static void runOnMainThread(final Call call, final Runnable runnable) {
        // The cancel check runs when the task reaches the main thread, not when it is posted, so a
        // cancel in between still suppresses the callback. A null call is never suppressed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }

    private static void deliverSuccess(Call call, final HttpCallback callback,
                                       final int statusCode, final JSONObject response) {
        runOnMainThread(call, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(statusCode, response);
            }
        });
    }

    private static void deliverFailure(Call call, final HttpCallback callback,
                                       final int statusCode, final String message) {
        runOnMainThread(call, new Runnable() {
            @Override
            public void run() {
                callback.onFailure(statusCode, message);
            }
        });
    }

    /**
     * On the download thread, so that what the callback posts to the main thread for a report
     * comes before the onSuccess or onFailure posted after it
     */
    private static void deliverProgress(Call call, final DownloadCallback callback,
                                        final long total, final long current) {
        // Called synchronously on the download thread and skipped once the call is cancelled.
        if (!call.isCanceled()) {
            callback.onProgress(total, current);
        }
    }

    /**
     * Posted after the last progress report, so a caller that forwards progress to the main thread
     * sees it before onSuccess.
     */
    private static void deliverDownloaded(Call call, final DownloadCallback callback, final File file) {
        runOnMainThread(call, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(file);
            }
        });
    }

    private static void deliverDownloadFailure(Call call, final DownloadCallback callback, final String message) {
        runOnMainThread(call, new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }
}
