/*
 * Snapshot of download progress whose three values are set only in the constructor. A fraction is
 * currentBytes / contentLength, e.g. 512 / 2048 = 0.25, which needs a guard when contentLength is
 * 0.
 */
package cn.cydatia.com.mita.bean;

/**
 * 下载进度（总字节数、已下载字节数、是否完成）
 */
public class ProgressModel {

    private long contentLength;
    private long currentBytes;
    private boolean done;

    public ProgressModel(long contentLength, long currentBytes, boolean done) {
        this.contentLength = contentLength;
        this.currentBytes = currentBytes;
        this.done = done;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public boolean isDone() {
        return done;
    }
}
