package cn.cydatia.com.mita.http;

import org.json.JSONObject;

/**
 * 网络请求回调，在主线程中执行
 */
public interface HttpCallback {
    /**
     * 服务器应答是一个JSON对象
     *
     * @param statusCode HTTP状态码
     * @param response   应答的JSON对象
     */
    void onSuccess(int statusCode, JSONObject response);

    /**
     * HTTP错误、网络错误或应答不是JSON对象
     *
     * @param statusCode HTTP状态码，没有应答时为0
     * @param errorMsg   错误信息
     */
    void onFailure(int statusCode, String errorMsg);
}
