/*
 * Robolectric tests across several features: the message list reached from the mine tab and its
 * load-more end, PhotoActivity in image, video and audio modes, the update path from version XML
 * through CustomUpdateDialog and UpdateService to the install intent, a disabled system download
 * app, the forced-update dialog, class e, and ColorUtil.changeAlpha. Network-backed screens use a
 * TestBackend per test and poll with TestBackend.await. The download tests call
 * deviceWithDownloads first, then UpdateService.download, then finishDownload, which needs a
 * queued download to exist and stores its id in downloadId for the later repeated-broadcast check.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvanix.digital.Adapter.MessageAdapter2;
import com.cyvanix.digital.Bean.MsgRsp;
import com.cyvanix.digital.Utils.ColorUtil;
import com.cyvanix.digital.ui.View.CustomUpdateDialog;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.MessageActivity;
import com.cyvanix.digital.ui.acitivity.PhotoActivity;
import com.cyvanix.digital.updata.NewVersionXMLParser;
import com.cyvanix.digital.updata.UpdateService;
import com.mob.tools.a.e;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/** Messages, the photo viewer, app update (library part) and the MobSDK device helper. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    /**
     * Package name installed into the shadow package manager by deviceWithDownloads, disabled in
     * the failure test, and expected in the settings intent's data.
     */
    private static final String DOWNLOADS_APP = "com.android.providers.downloads";
    /**
     * A fresh fake server per test, stopped in tearDown.
     */
    private final TestBackend backend = new TestBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void minePageOpensMyMessages() {
        // Puts a logged-in user in place before any screen opens, so the message request has an
        // account to answer for.
        backend.signIn("13800001616");
        MainActivity main = StartTest.startAndAnswer(R.id.negativeButton);
        main.findViewById(R.id.bt3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rlMessage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity's start request is only recorded, so the message screen is built here from
        // that intent.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        List<MsgRsp.DataBean> shown = awaitMessages(messages);

        // The fake server holds one message for this user.
        assertEquals(1, shown.size());
        View row = ((RecyclerView) messages.findViewById(R.id.recy)).getChildAt(0);
        assertEquals("系统通知", ((TextView) row.findViewById(R.id.category)).getText().toString());
        assertEquals("欢迎来到银湾数字藏品", ((TextView) row.findViewById(R.id.msg_tv)).getText().toString());
        // sent "yyyy-MM-dd HH:mm:ss", shown to the minute
        assertEquals(shown.get(0).getSendAt().substring(0, 16), ((TextView) row.findViewById(R.id.sendAt)).getText().toString());
    }

    @Test
    public void loadingMoreAfterTheLastPageKeepsTheListAndSaysSo() {
        backend.signIn("13800001616");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        awaitMessages(messages);
        ((SmartRefreshLayout) messages.findViewById(R.id.smartRefresh)).autoLoadMore();
        TestBackend.await(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // Data is already there, so awaitMessages returns at once; a size still of 1 shows the
        // empty next page neither cleared nor duplicated the list.
        assertEquals(1, awaitMessages(messages).size());
    }

    /** As the blind-box and synthesis screens open it: a list of image URLs, type "img". */
    @Test
    public void photoViewerPagesTheImagesAndATapCloses() {
        // A local file URL, read from a path relative to the test run's working directory, so the
        // image loads without any network.
        String image = "file://" + new File("src/main/res/drawable-xxhdpi/app_launcher.png").getAbsolutePath();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(image);
        // The same URL twice gives a two-page adapter.
        urls.add(image);
        PhotoActivity photo = openPhoto(urls, PhotoActivity.TYPE_IMG).get();
        ViewPager pager = photo.findViewById(R.id.photoViewVp);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        ImageView first = pager.getChildAt(0).findViewById(R.id.photoview_item_img);
        // Images load asynchronously, so the drawable is polled for before the tap.
        TestBackend.await(() -> first.getDrawable() != null);

        first.performClick();
        assertTrue(photo.isFinishing());
    }

    @Test
    public void videoAndAudioPlayTheFirstUrlAndPauseWithTheScreen() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add("https://assets.example/media/clip.mp4");
        urls.add("https://assets.example/media/other.mp4");
        ActivityController<PhotoActivity> video = openPhoto(urls, PhotoActivity.TYPE_VIDEO);
        StandardGSYVideoPlayer player = video.get().findViewById(R.id.player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, video.get().findViewById(R.id.audioPlayer).getVisibility());
        // Only the first URL is handed to the player; the second is ignored in this mode.
        assertEquals(urls.get(0), player.getUrl());
        // Pausing the activity pauses the player, and resuming starts it again.
        video.pause();
        assertTrue(player.isPaused());
        video.resume();
        assertFalse(player.isPaused());

        // The same list is reused with an audio URL first; in audio mode audioPlayer is shown and
        // player hidden.
        urls.set(0, "https://assets.example/media/voice.mp3");
        ActivityController<PhotoActivity> audio = openPhoto(urls, PhotoActivity.TYPE_AUDIO);
        StandardGSYVideoPlayer audioPlayer = audio.get().findViewById(R.id.audioPlayer);
        assertEquals(View.VISIBLE, audioPlayer.getVisibility());
        assertEquals(View.GONE, audio.get().findViewById(R.id.player).getVisibility());
        assertEquals(urls.get(0), audioPlayer.getUrl());
        audio.pause();
        assertTrue(audioPlayer.isPaused());
    }

    /** The README example: parse the version XML, offer it, download through DownloadManager, install. */
    @Test
    public void updateIsParsedOfferedDownloadedAndInstalled() throws Exception {
        Activity activity = deviceWithDownloads();
        HashMap<String, String> info = new HashMap<>();
        // The ampersand is escaped as the XML requires; the handler stores versionCode under
        // versionNum and updateContent under update, while size and location keep their tag names.
        String xml = "<update><versionCode>130</versionCode><versionName>1.3.0</versionName><size>25.3M</size>"
                + "<location>https://assets.example/app/digital-1.3.0.apk</location><updateContent>修复 &amp; 合成 优化</updateContent></update>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes SAX pass each element's local name to the handler as well as
        // its qualified name.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new NewVersionXMLParser(info));
        assertEquals("130", info.get("versionNum"));
        assertEquals("1.3.0", info.get("versionName"));
        assertEquals("修复 & 合成 优化", info.get("update")); // SAX hands this text on in pieces

        // The labels sit the other way round from the ids: negativeButton carries the update
        // action, which dismisses the dialog and queues the download.
        new CustomUpdateDialog.Builder(activity).setTitle("发现新版本").setTvVersionCode(info.get("versionName"))
                .setTvUpdatePackageSize(info.get("size")).setMessage(info.get("update"))
                .setPositiveButton("以后再说", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("立即更新", (dialog, which) -> {
                    dialog.dismiss();
                    new UpdateService(activity).download(info.get("location"), "digital.apk");
                })
                .create().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.3.0", ((TextView) dialog.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("25.3M", ((TextView) dialog.findViewById(R.id.tv_update_package_size)).getText().toString());
        // No permission text was set, so that row stays hidden, unlike the forced-update test.
        assertEquals(View.GONE, dialog.findViewById(R.id.permission_lv).getVisibility());
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        // another app's download finishing first changes nothing
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        shadowOf(Looper.getMainLooper()).idle();

        // Marks the queued request successful and broadcasts its real id.
        DownloadManager.Request request = finishDownload(DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(info.get("location"), shadowOf(request).getUri().toString());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The FileProvider authority is com.cyvanix.digital.provider; the external root plus
        // Download/digital.apk forms the path, which needs the storage setup in
        // deviceWithDownloads.
        assertEquals("content://com.cyvanix.digital.provider/external/Download/digital.apk", install.getDataString());
        // The read grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // its completion heard once: a repeated one installs nothing again
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        // No second install intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSoAndADisabledDownloadManagerSendsToItsSettings() throws Exception {
        Activity activity = deviceWithDownloads();
        new UpdateService(activity).download("https://assets.example/app/digital.apk", "digital.apk");
        // A failed download shows a toast and starts no install.
        finishDownload(DownloadManager.STATUS_FAILED);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the download app disabled, the next download shows a prompt instead of queueing.
        app.getPackageManager().setApplicationEnabledSetting(DOWNLOADS_APP, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        new UpdateService(activity).download("https://assets.example/app/digital.apk", "digital.apk");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统下载管理器被禁止，需手动打开", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks as handler messages, so the looper must run before
        // the listener's startActivity is seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + DOWNLOADS_APP, settings.getDataString());
    }

    @Test
    public void forcedUpdateHidesLaterAndPermissionTextShows() {
        // A plain activity gives the dialog a window to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the click.
        boolean[] updating = {false};
        new CustomUpdateDialog.Builder(activity).setTitle("发现新版本").setForceUpdate(true).setPermission("存储：保存安装包")
                .setPositiveButton("以后再说", (d, w) -> d.dismiss())
                .setNegativeButton("立即更新", (d, w) -> updating[0] = true).create().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update hides rlCancel, and setting permission text shows the permission row.
        assertEquals(View.GONE, dialog.findViewById(R.id.rlCancel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.permission_lv).getVisibility());
        assertEquals("存储：保存安装包", ((TextView) dialog.findViewById(R.id.permission_tv)).getText().toString());
        // negativeButton runs the update listener, as in the update test.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertTrue(updating[0]);
    }

    /** Names hidden by com.mob.commons.o.a stay encoded, so those lookups give null / "" / -1; the rest work. */
    @Test
    public void mobDeviceHelperAnswersWhatNeedsNoHiddenName() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        e device = new e(app);
        PackageInfo own = device.a(app.getPackageName(), 0);
        assertEquals(app.getPackageName(), own.packageName);
        assertSame(own, device.a(app.getPackageName(), PackageManager.GET_SIGNATURES));
        assertThrows(PackageManager.NameNotFoundException.class, () -> device.a("com.example.absent", 0));
        ApplicationInfo info = device.b(app.getPackageName(), 0);
        assertEquals(app.getPackageName(), info.packageName);
        assertSame(app.getApplicationInfo(), device.f());
        NetworkInterface loopback = NetworkInterface.getByInetAddress(java.net.InetAddress.getLoopbackAddress());
        assertTrue(device.c().hasMoreElements());
        assertTrue(device.a(loopback).nextElement().isLoopbackAddress());

        assertNull(device.a());
        assertNull(device.a(0));
        assertNull(device.b());
        assertEquals("", device.a("ro.product.model"));
        assertNull(device.a("ro.product.model", "unknown"));
        assertNull(device.a(new Intent(Intent.ACTION_MAIN), 0));
        assertNull(device.b(new Intent(Intent.ACTION_MAIN), 0));
        assertEquals(-1, device.d());
        assertEquals(-1, device.e());
        assertNull(device.b(LocationManager.GPS_PROVIDER));
        device.a(LocationManager.GPS_PROVIDER, 1000L, 0f, location -> { });
        assertTrue(shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void changeAlphaKeepsTheColour() {
        // Alpha 0xFF times 0.5 is 127.5, which becomes 0x7F = 127, so the fraction is dropped
        // rather than rounded up; the 0x202020 colour bits are unchanged.
        assertEquals(0x7F202020, ColorUtil.changeAlpha(0xFF202020, 0.5f));
    }

    private List<MsgRsp.DataBean> awaitMessages(MessageActivity messages) {
        MessageAdapter2 adapter = (MessageAdapter2) ((RecyclerView) messages.findViewById(R.id.recy)).getAdapter();
        // Polls until the adapter has data, since the messages arrive after setup returns.
        TestBackend.await(() -> !adapter.getData().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // lays the rows out
        return adapter.getData();
    }

    /**
     * The URL list goes in as a Serializable ArrayList and the mode as a string; setup resumes the
     * activity, so players and pager exist before any assertion.
     */
    private ActivityController<PhotoActivity> openPhoto(ArrayList<String> urls, String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(PhotoActivity.EXTR_URLS, urls);
        bundle.putString(PhotoActivity.LOAD_TYPE, type);
        return Robolectric.buildActivity(PhotoActivity.class, new Intent(app, PhotoActivity.class).putExtras(bundle)).setup();
    }

    /** A device as phones are: the system download app is installed and Download/ is on external storage. */
    private Activity deviceWithDownloads() throws Exception {
        // Points the public Download directory at the shadow external storage, so the downloaded
        // file's path maps to the content URI checked later.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it has read for the whole process; each test has new directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = DOWNLOADS_APP;
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = DOWNLOADS_APP;
        // Installing a package record makes the download app present and enabled, and gives the
        // failure test a package to disable.
        shadowOf(app.getPackageManager()).installPackage(downloads);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Id of the last download finishDownload completed, rebroadcast by the update test to check a
     * repeated completion is ignored.
     */
    private long downloadId;

    /** The system reports the queued download finished with this status. */
    private DownloadManager.Request finishDownload(int status) {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            // Fails if nothing was queued; only the first row is taken, so with several queued
            // downloads only that one is finished.
            assertTrue(queued.moveToFirst());
            id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertNotNull(request);
        // The status is set on the shadow request so the download's status as read back reports
        // it.
        shadowOf(request).setStatus(status);
        downloadId = id;
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the looper so the completion receiver handles the broadcast before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }
}
