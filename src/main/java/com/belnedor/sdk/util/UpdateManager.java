/*
 * Checks the backend for a newer app version and guides the user through download and install.
 * checkUpdate sends the current versionName. onSuccess parses the JSON reply and shows a prompt
 * when code is 1 and the reported version is newer. Accepting opens a progress dialog and starts a
 * worker thread that streams the package to app-specific external storage, posting progress and
 * completion to the main thread through mHandler. The cancel button sets the shared mCancelled
 * flag, which stops the copy loop and skips the install.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.belnedor.sdk.center.MResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 版本更新：向服务端查询最新版本（action 1），比当前版本新时提示更新，下载安装包并交给系统安装
 */
public class UpdateManager implements ApiAsyncTask.ApiRequestListener {
    /**
     * Fixed file name, so each download overwrites the previous package.
     */
    private static final String APK_NAME = "update.apk";
    private final Activity mActivity;
    /**
     * Main-looper handler, so the download thread can update the dialog and progress views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressBar mProgress;
    private AlertDialog mDownloadDialog;
    /**
     * Volatile because the dialog's click handler sets it and the download thread polls it.
     */
    private volatile boolean mCancelled;

    public UpdateManager(Activity activity) {
        mActivity = activity;
    }

    public void checkUpdate(int appid, int coopid) throws IOException {
        MarketAPI.getSoftUpdate(mActivity, this, appid + "", coopid + "", currentVersion());
    }

    private String currentVersion() {
        try {
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty version, which isNewer compares as 0.
            return "";
        }
    }

    /** 按点分的数字逐段比较，如 1.10 比 1.9 新 */
    static boolean isNewer(String version, String current) {
        String[] a = version.split("\\.");
        String[] b = current.split("\\.");
        // A missing segment counts as 0, so 1.0 equals 1 and 1.0.1 is newer than 1; equal versions
        // are not newer.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A non-numeric segment parses as 0, e.g. 2.beta compares as 2.0.
            int x = i < a.length ? Utils.checkInt(a[i]) : 0;
            int y = i < b.length ? Utils.checkInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    @Override
    public void onSuccess(int method, Object obj) {
        try {
            JSONObject json = new JSONObject(obj.toString());
            String version = Utils.checkEmpty(json.opt("version"));
            // A missing or non-numeric code reads as 0, so no prompt appears; JSON errors land in
            // the catch and are only logged.
            if (Utils.checkInt(json.opt("code")) == 1 && isNewer(version, currentVersion())) {
                showNoticeDialog(Utils.checkEmpty(json.opt("url")));
            }
        } catch (Exception e) {
            Utils.E("UpdateManager " + e);
        }
    }

    @Override
    public void onError(int method, int statusCode) {
        Utils.E("UpdateManager error " + statusCode);
    }

    private void showNoticeDialog(final String url) {
        // Only the positive button acts; the negative button has no listener and simply dismisses
        // the dialog.
        new AlertDialog.Builder(mActivity)
                .setTitle(MResource.getStringByString(mActivity, "game_sdk_soft_update_title"))
                .setMessage(MResource.getStringByString(mActivity, "game_sdk_soft_update_info"))
                .setPositiveButton(MResource.getStringByString(mActivity, "game_sdk_soft_update_updatebtn"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showDownloadDialog(url);
                            }
                        })
                .setNegativeButton(MResource.getStringByString(mActivity, "game_sdk_soft_update_later"), null)
                .show();
    }

    private void showDownloadDialog(String url) {
        View view = LayoutInflater.from(mActivity).inflate(
                MResource.getIdByLayout(mActivity, "game_sdk_softupdate_progress"), null);
        // mProgress must be set before download starts, because the worker posts progress updates
        // to it.
        mProgress = (ProgressBar) view.findViewById(MResource.getIdById(mActivity, "game_sdk_update_progress"));
        mDownloadDialog = new AlertDialog.Builder(mActivity)
                .setTitle(MResource.getStringByString(mActivity, "game_sdk_soft_updating"))
                .setView(view)
                .setNegativeButton(MResource.getStringByString(mActivity, "game_sdk_soft_update_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mCancelled = true;
                            }
                        })
                .show();
        // The app-specific external directory needs no storage permission from API 19 on.
        download(url, new File(mActivity.getExternalFilesDir(null), APK_NAME));
    }

    private void download(final String url, final File apk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // This is -1 when the server sends no length, and progress then stays 0.
                    int length = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        int count = 0;
                        // mCancelled is checked before each read, so after Cancel at most the
                        // buffer already being written is finished.
                        for (int n; !mCancelled && (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            count += n;
                            // Long arithmetic keeps count * 100 from overflowing an int once more
                            // than about 21 MB has been read.
                            final int progress = length > 0 ? (int) (count * 100L / length) : 0;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mProgress.setProgress(progress);
                                }
                            });
                        }
                    } finally {
                        // try-with-resources closes both streams before this finally block
                        // disconnects.
                        conn.disconnect();
                    }
                    // A cancelled download skips the dismiss and install steps.
                    if (!mCancelled) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDownloadDialog.dismiss();
                                installApk(apk);
                            }
                        });
                    }
                } catch (IOException e) {
                    Utils.E("UpdateManager download " + e);
                }
            }
        }).start();
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
