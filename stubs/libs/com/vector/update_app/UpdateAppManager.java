// Stand-in for AppUpdate 3.5 (WVector, com.qianwen:update-app, package com.vector.update_app), not served here:
// checks for a newer version through the app's HttpManager (a GET of the update url with the params, to which
// the library's default param, the app's version name, is added unless ignored) and, when there is one, shows
// the update dialog (built in code), which downloads the apk through the HttpManager, shows the progress and
// opens the installer.
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a plain Dialog built in code and downloads the apk from that dialog's own button through
 * the HttpManager, unlike AppUpdate, whose showDialogFragment shows its UpdateDialogFragment and
 * hands the download to its DownloadService.
 */
public class UpdateAppManager {

    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private final Map<String, String> mParams;
    private final int mTopPic;
    private final int mThemeColor;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        mParams = builder.params == null ? new HashMap<String, String>() : builder.params;
        mTopPic = builder.topPic;
        mThemeColor = builder.themeColor;
        if (!builder.ignoreDefParams) {
            try {
                mParams.put("version",
                        mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                if (result != null) {
                    mUpdateApp = callback.parseJson(result);
                    if (mUpdateApp != null && mUpdateApp.isUpdate()) {
                        callback.hasNewApp(mUpdateApp, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        mHttpManager.asyncGet(mUpdateUrl, mParams, answer);
    }

    public void showDialogFragment() {
        if (mActivity == null || mActivity.isFinishing() || mUpdateApp == null) {
            return;
        }
        final boolean constraint = mUpdateApp.isConstraint();
        final Dialog dialog = new Dialog(mActivity);
        float dp = mActivity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * dp);
        if (mTopPic != 0) {
            ImageView top = new ImageView(mActivity);
            top.setImageResource(mTopPic);
            top.setAdjustViewBounds(true);
            root.addView(top);
        }
        TextView title = new TextView(mActivity);
        title.setText("是否升级到" + mUpdateApp.getNewVersion() + "版本？");
        title.setPadding(padding, padding, padding, 0);
        root.addView(title);
        TextView log = new TextView(mActivity);
        log.setText(mUpdateApp.getUpdateLog());
        log.setPadding(padding, padding / 2, padding, padding);
        root.addView(log);
        final ProgressBar progress = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        final Button ok = new Button(mActivity);
        ok.setText("升级");
        ok.setTextColor(Color.WHITE);
        ok.setBackgroundColor(mThemeColor);
        root.addView(ok);
        if (!constraint) {
            TextView close = new TextView(mActivity);
            close.setText("以后再说");
            close.setGravity(Gravity.CENTER);
            close.setPadding(0, padding / 2, 0, padding / 2);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(close);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(dialog, ok, progress, constraint);
            }
        });
        dialog.setCancelable(!constraint);
        dialog.setContentView(root);
        dialog.show();
    }

    private void download(final Dialog dialog, final Button ok, final ProgressBar progress, final boolean constraint) {
        String url = mUpdateApp.getApkFileUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mActivity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        mHttpManager.download(url, dir.getAbsolutePath(), fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                ok.setEnabled(false);
                ok.setText("正在下载");
                progress.setProgress(0);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float fraction, long total) {
                progress.setProgress(Math.round(fraction * 100));
            }

            @Override
            public void onError(String error) {
                ok.setEnabled(true);
                ok.setText("重新下载");
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                ok.setEnabled(true);
                ok.setText("安装");
                if (!constraint) {
                    dialog.dismiss();
                }
                install(file);
            }
        });
    }

    /** the system installer, given the apk through the app's file provider */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private Map<String, String> params;
        private int topPic;
        private int themeColor;
        private boolean ignoreDefParams;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setIgnoreDefParams(boolean ignoreDefParams) {
            this.ignoreDefParams = ignoreDefParams;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new NullPointerException("必要参数不能为空");
            }
            return new UpdateAppManager(this);
        }
    }
}
