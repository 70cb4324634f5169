// Stand-in for okhttputils (hongyang com.zhy:okhttputils, in the fork whose onError gets the Response), not
// served here, on the served OkHttp: the answer's body saved to destFileDir/destFileName, with progress.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        byte[] buf = new byte[2048];
        long sum = 0;
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                final long finalSum = sum;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // An unknown length (contentLength -1) reports progress 0 here, whereas
                        // okhttputils divides by total regardless.
                        inProgress(total > 0 ? finalSum * 1.0f / total : 0f, total, id);
                    }
                });
            }
            fos.flush();
        }
        return file;
    }
}
