package cn.cydatia.com.mita.http;

import java.io.File;

/**
 * 文件下载回调：onSuccess和onFailure在主线程中执行，onProgress在下载线程中执行（由调用方转到主线程，
 * 例如经Handler发消息）
 */
public interface DownloadCallback {
    /**
     * 下载完成
     *
     * @param file 保存的文件
     */
    void onSuccess(File file);

    /**
     * 下载进度（在下载线程中执行）
     *
     * @param total   文件总长度，未知时为-1
     * @param current 已下载的长度
     */
    void onProgress(long total, long current);

    /**
     * 下载失败，已写入的部分文件会被删除
     *
     * @param msg 错误信息
     */
    void onFailure(String msg);
}
