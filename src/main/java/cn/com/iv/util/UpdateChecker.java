/*
 * Sends this build's version code to the server off the main thread and handles the answer on the
 * main thread. A returned record with a strictly higher code opens a dialog whose positive button
 * hands the download URL to a viewing activity. When the record is missing or not newer, or the
 * request fails, the user hears about it only when userInitiated is true; otherwise the result is
 * dropped without a sign.
 */
package cn.com.iv.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import cn.com.iv.model.Version;
import cn.com.iv.network.ApiManager;

/**
 * Asks the server for the newest version and offers its download when it is newer than this
 * build. Only a check the user started reports "up to date" and errors.
 */
public class UpdateChecker {

    private Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public void checkUpdate(boolean userInitiated) {
        int versionCode = AppUtils.getVersionCode(context);
        ApiManager.getApiService().getVersion(versionCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    Version version = model.getItems();
                    // Example: with build code 12, a server code of 13 shows the dialog, while 12
                    // or lower counts as up to date.
                    if (version != null && version.getVersion_code() > versionCode) {
                        showUpdateDialog(version);
                    } else if (userInitiated) {
                        ToastUtils.showShortToast(context, "已是最新版本");
                    }
                }, throwable -> {
                    if (userInitiated) {
                        ToastUtils.showShortToast(context, throwable.getMessage());
                    }
                });
    }

    private void showUpdateDialog(Version version) {
        // The answer may arrive after the screen has closed.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version.getVersion_name())
                .setMessage(version.getContent())
                .setPositiveButton("立即下载", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                    // NEW_TASK lets startActivity succeed when the stored context is not an
                    // Activity, such as the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
