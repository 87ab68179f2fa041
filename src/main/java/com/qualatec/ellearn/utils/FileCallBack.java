/*
 * Subclasses get start, progress, success, completion and error callbacks. saveFile itself calls
 * only progress, so the other callbacks must be called by whatever drives the download.
 */
package com.qualatec.ellearn.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * description : 文件下载回调, saveFile 把响应写到 destDir/destFileName
 */
public abstract class FileCallBack<T> {
    private final String destDir;
    private final String destFileName;

    public FileCallBack(String destDir, String destFileName) {
        this.destDir = destDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(Throwable e);

    /**
     * 在 io 线程写文件, 边写边回调 progress; 失败时抛出, 交给 onError
     */
    public void saveFile(ResponseBody body) {
        File dir = new File(destDir);
        // If the directory cannot be made, opening the output stream throws, and that error
        // surfaces as a RuntimeException.
        dir.mkdirs();
        // OkHttp reports -1 when the length is unknown, and that value is passed to progress
        // unchanged as the total.
        long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, destFileName))) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // progress gets the running byte count after each read of up to 8192 bytes. For a
                // 20000-byte body with full reads, it reports 8192, 16384 and then 20000.
                progress(sum, total);
            }
        } catch (IOException e) {
            // Wrapping the exception keeps the signature free of checked exceptions.
            // FileOutputStream without append empties any existing file of that name.
            throw new RuntimeException(e);
        } finally {
            // The body is closed even after a failure. The streams were already closed by
            // try-with-resources before this runs.
            body.close();
        }
    }
}
