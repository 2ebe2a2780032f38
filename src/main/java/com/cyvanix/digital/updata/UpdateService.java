/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder and starts
 * the package installer when it finishes. download needs the Context constructor. If the downloads
 * provider is disabled, download shows a dialog leading to its settings and does not start the
 * download. Otherwise it enqueues the request and registers a receiver. The receiver waits for the
 * completion broadcast with this download's id, unregisters itself, checks the status and installs
 * on success. The static createUpdateFile deletes an existing file of the given name, or else
 * creates a "tmp"-suffixed file.
 */
package com.cyvanix.digital.updata;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cyvanix.digital.Utils.LogUtils;

import java.io.File;

public class UpdateService {

    private Context mContext;

    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue; it picks this download's completion broadcast and row, and each call
     * to download overwrites it.
     */
    private long downloadId;

    /**
     * The same name is used for the download destination and to find the file again in installAPK.
     */
    private String apkName ;

    public UpdateService(){


    }

    public UpdateService(Context context){
        mContext = context;
    }

    public void download(String url, String name){
        LogUtils.info("更新||download", "Url:" + url + "||Name:" + name);
        PackageManager pm = mContext.getPackageManager();
        // Reads the enabled state of the system downloads provider package, since DownloadManager
        // depends on it.
        int downloadsState = pm.getApplicationEnabledSetting("com.android.providers.downloads");

        // Any of the three disabled states leads to the dialog and no download; the default and
        // enabled states fall through to the download.
        if( downloadsState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || downloadsState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || downloadsState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("温馨提示");
            builder.setMessage("系统下载管理器被禁止，需手动打开");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Tries the downloads provider's own settings page and falls back to the
                    // application list when no activity handles that screen.
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:com.android.providers.downloads");
                        intent.setData(uri);
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        mContext.startActivity(intent);
                    }
                }

            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }else {

            // Stored before enqueueing because installAPK rebuilds the file path from it once the
            // download completes.
            this.apkName = name;

            //创建下载任务
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setAllowedOverRoaming(false);
            // The notification stays visible after the download completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle("海上文创Meta");//标题
            request.setDescription("正在下载中...");//描述
            request.setVisibleInDownloadsUi(true);
            LogUtils.info("更新||download", "路径:" + Environment.DIRECTORY_DOWNLOADS);
            LogUtils.info("更新||download", "APK:" + this.apkName);
            // Saves to Downloads under apkName, the same path installAPK and createUpdateFile
            // build.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,this.apkName);
            //获取下载管理器
            mDownloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            //将下载任务加入下载队列，否则不会进行下载
            downloadId = mDownloadManager.enqueue(request);
            // Registered only after enqueue has set downloadId, which the receiver compares
            // against.
            mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    // 注册一个广播用于监听下载完成事件
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The completion broadcast fires for every download in the system, so broadcasts for
            // other ids, or with no id (-1), are ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistering before the check makes the receiver handle a single completion.
            mContext.unregisterReceiver(this);
            checkStatus();
        }
    };

    /**
     * 检查下载状态，并处理
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);//筛选下载任务，传入任务ID，可变参数
        Cursor c = mDownloadManager.query(query);
        // An empty cursor, such as when the download entry has been removed, leads to no action.
        if(c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch(status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    installAPK();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        c.close();
    }

    /**
     * 下载到本地后执行安装
     */
    private void installAPK() {
        LogUtils.info("更新APK","installAPK");
        // Rebuilt from the same Downloads folder and apkName used as the download destination.
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),this.apkName);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required to start an activity from a Context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Before Android 7 a file URI works; from 7 on, a content URI from FileProvider is used,
        // whose authority (package name plus ".provider") must match a provider declared in the
        // manifest, and the installer is granted read access to it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//小于7
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        } else {//7及以上
            Uri uriForFile = FileProvider.getUriForFile(mContext,mContext.getPackageName() + ".provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        }

        mContext.startActivity(intent);
    }

    /**
     * 已存在的apk文件则删除，否则创建临时文件
     * @param apkName apk文件名
     */
    public static void createUpdateFile(String apkName){
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)+"/"+apkName);
        // An existing file with this name is deleted and nothing is created; otherwise a file
        // named with "tmp" appended is created, so "app.apk" gives "app.apktmp", and any exception
        // from that is ignored.
        if(file.exists()){
            file.delete();
        }else {
            try {
                File path = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS)+"/"+apkName+"tmp");

                path.createNewFile();

            }catch (Exception e){
            }
        }
    }
}
