/*
 * Shows the installed version name and a fixed feature list. The check-update button opens a
 * dialog with fixed new-version text, and that dialog can download and install an update. Download
 * progress drives the dialog's progress bar. On success installApk starts the system installer,
 * using a FileProvider Uri from Android N on. On O and later without install permission,
 * installApk stores the file in pendingApk and opens the settings page under request code 1, and
 * onActivityResult retries the install when the user comes back with the permission granted. The
 * dialog and its view are created once and reused on every show.
 */
package com.briverex.benefit.hangzhou.my;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.briverex.benefit.hangzhou.R;
import com.briverex.benefit.hangzhou.api.callback.DownloadListener;
import com.briverex.benefit.hangzhou.base.BaseActivity;
import com.briverex.benefit.hangzhou.utils.AppDownloader;
import com.briverex.benefit.hangzhou.utils.AppUrls;
import com.briverex.benefit.hangzhou.utils.VersionUtils;
import com.briverex.benefit.hangzhou.widget.DividerLinearLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   : app版本信息
 * </pre>
 */
public class VersionInfoActivity extends BaseActivity {

    /**
     * Backing list for the feature adapter; initView fills it with two entries.
     */
    private List<String> descriptions = new ArrayList<>();

    /**
     * A single listener shared by both dialog buttons; onUpdateDialogClick tells them apart by
     * view id.
     */
    private View.OnClickListener updateButtonListener = this::onUpdateDialogClick;

    private AlertDialog dialog;
    private View dialogView;
    /**
     * The downloaded apk waiting for the install permission from the settings screen.
     */
    private File pendingApk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_info;
    }

    @Override
    protected int getTitleRes() {
        return R.string.version_info;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_version)).setText(
                getString(R.string.format_version, VersionUtils.getVersionName(getHostContext())));
        // 介绍内容
        descriptions.addAll(Arrays.asList("多家金融机构入驻，多样融资产品可选", "7x24小时在线下单，快速智能撮合"));
        CommonAdapter adapter = new CommonAdapter<String>(getHostContext(), R.layout.item_list_version_desc,
                descriptions) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                // position is zero-based, so the first entry gets the title 版本特色1 and the second
                // 版本特色2.
                holder.setText(R.id.tv_title, "版本特色" + (position + 1))
                        .setText(R.id.tv_desc, item);
            }
        };
        ((DividerLinearLayout) findViewById(R.id.layout_desc)).setAdapter(adapter);
        // 检查更新
        findViewById(R.id.btn_check_update).setOnClickListener(this::onCheckUpdateClick);
    }

    /**
     * 检查新版本
     *
     * @param view 点击事件触发view
     */
    private void onCheckUpdateClick(View view) {
        showNewVersionDialog();
    }

    /**
     * 显示新版本对话框
     */
    private void showNewVersionDialog() {
        // Built lazily on the first show, then reused, which is why the button and progress state
        // is reset further down on every show.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getHostContext()).create();
            dialogView = View.inflate(getHostContext(), R.layout.dialog_new_version, null);
            dialog.setView(dialogView);
            // Not cancelable, so back presses and outside taps leave it open; it closes only
            // through the not-update button or the end of a download, whether it succeeded or
            // failed.
            dialog.setCancelable(false);
        }
        dialog.show();
        if (dialog.getWindow() != null) {
            // The window background is made transparent so only the inflated layout's own
            // background shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ((TextView) dialogView.findViewById(R.id.tv_version)).setText("V1.2.0");
        DividerLinearLayout descriptionLayout = dialogView.findViewById(R.id.layout_desc);
        List<String> newVersionDescList = new ArrayList<>();
        newVersionDescList.add("1. 更新内容更新内容更新内容更新内容；");
        newVersionDescList.add("2. 更新内容更新内容更新内容；");
        newVersionDescList.add("3. 更新内容更新内容。");
        descriptionLayout.setAdapter(new CommonAdapter<String>(getHostContext(), R.layout.item_list_new_version_desc, newVersionDescList) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv_desc, item);
            }
        });
        // 设置事件
        dialogView.findViewById(R.id.btn_not_update).setOnClickListener(updateButtonListener);
        // prepareDownloadUi hides both buttons and shows the progress bar during a download, so
        // each show restores this state; otherwise a reopened dialog would still show the last
        // download.
        dialogView.findViewById(R.id.btn_not_update).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.btn_now_update).setOnClickListener(updateButtonListener);
        dialogView.findViewById(R.id.btn_now_update).setVisibility(View.VISIBLE);
        dialogView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    private void onUpdateDialogClick(View view) {
        if (view.getId() == R.id.btn_not_update) {
            dialog.dismiss();
        } else if (view.getId() == R.id.btn_now_update) {
            // The download address is looked up under the key "apk".
            downloadApk(AppUrls.getUrl("apk"));
        }
    }

    /**
     * 开始下载app更新
     *
     * @param url 下载地址
     */
    private void downloadApk(String url) {
        // Looked up once and captured by the callbacks below, which all update this same bar.
        ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
        // onStart and onProgress post their view changes through runOnUiThread, while onSuccess
        // and onFail act directly in the callback.
        new AppDownloader().download(url, new DownloadListener() {
            @Override
            public void onStart() {
                runOnUiThread(() -> prepareDownloadUi(progressBar));
            }

            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> setProgressValue(progressBar, progress));
            }

            @Override
            public void onSuccess(String filePath) {
                // installApk runs before dismiss; when the install permission is missing, it
                // stores pendingApk and opens settings, and the dialog is closed either way.
                installApk(new File(filePath));
                dialog.dismiss();
            }

            @Override
            public void onFail(String msg) {
                dialog.dismiss();
            }

            private void prepareDownloadUi(ProgressBar progressBar) {
                dialogView.findViewById(R.id.btn_not_update).setVisibility(View.GONE);
                dialogView.findViewById(R.id.btn_now_update).setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Reset to 0 so a repeated download starts from an empty bar.
                progressBar.setProgress(0);
            }

            private void setProgressValue(ProgressBar progressBar, int progress) {
                progressBar.setProgress(progress);
            }
        });
    }

    /**
     * 安装apk
     *
     * @param apkFile apk文件
     */
    private void installApk(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0及以上通过FileProvider提供安装包Uri
                // setFlags replaces all earlier flags, so on N and later the intent carries only
                // the read-grant flag, which lets the installer open the content Uri.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared for the app; a file outside its
                // configured paths makes getUriForFile throw, which lands in the catch below.
                Uri contentUri = FileProvider.getUriForFile(getHostContext(), "com.briverex.benefit.hangzhou.fileprovider2",
                        apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                // On O and above without install permission, this opens the settings page and
                // returns without installing. onActivityResult installs once the permission is
                // granted there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {
                        // Kept so onActivityResult can install this same file after settings
                        // returns.
                        pendingApk = apkFile;
                        requestInstallPermission();
                        return;
                    }
                }
            } else {
                // Before N a plain file Uri is passed directly.
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, 0);
            // Starts the installer only when some activity can handle the intent; with no match,
            // nothing happens and no alert is shown.
            if (resolves.size() > 0) {
                // onActivityResult reacts only to request code 1, so the installer's own result
                // under code 2 is not handled.
                startActivityForResult(intent, 2);
            }
        } catch (Throwable ex) {
            // Every failure is logged and shown; the caller gets no signal.
            ex.printStackTrace();
            showAlert("安装失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen answers with no result, so the permission itself is checked here.
        if (requestCode == 1 && pendingApk != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().canRequestPackageInstalls()) {
            // With the permission now granted, this second pass gets past the O check and starts
            // the installer.
            installApk(pendingApk);
        }
    }

    /**
     * 显示未知应用安装的内容展示页
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission() {
        // The package Uri opens the unknown-sources page for this app, and request code 1 ties the
        // return trip to onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getPackageName())), 1);
    }
}
