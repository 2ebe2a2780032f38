/*
 * Robolectric tests, with native graphics, for the share poster screen and the share popup. Before
 * each test, serveImages puts a Glide loader in front of the defaults that answers every
 * assets.example URL with the app's launcher PNG and records the URL asked. Tests sign in, open a
 * screen or popup, wait until its images are drawn, and decode the QR code back from the bitmap
 * with ZXing. They then check the clipboard, the MediaStore inserts, the poster file in the
 * external cache, toasts, log lines and the static ShareSDK.SHARES list. tearDown stops the
 * backend, empties that list and tears down the Glide singleton, so no state carries over to the
 * next test.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.ui.View.SharePop;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.SharePreviewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** The share poster (SharePreviewActivity: invite QR, copy link, save, WeChat / Weibo) and SharePop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the poster is drawn and saved as a JPEG, its QR code is read back
public class ShareTest {
    /**
     * The account each test signs in as.
     */
    private static final String PHONE = "13800001212";
    /**
     * A share image on assets.example, so the test loader serves it and records the request.
     */
    private static final String PRODUCT_SHARE = "https://assets.example/product/p1001_share.png";
    private final TestBackend backend = new TestBackend();
    /**
     * Glide builds its load data off the main thread while the test reads the list, so a
     * thread-safe list is used.
     */
    private final List<String> imagesAsked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must run before any screen loads an image, so Glide's registry already holds the test
        // loader when the first request arrives.
        serveImages();
    }

    @After
    public void tearDown() {
        backend.stop();
        // SHARES is static, so it is emptied to let each test read its own shares from index 0.
        ShareSDK.SHARES.clear();
        // Drops the Glide singleton, so the next test's serveImages registers on a fresh registry.
        Glide.tearDown();
    }

    @Test
    public void minePagePosterShowsMyInviteQrAndCopiesItsLink() throws Exception {
        backend.signIn(PHONE);
        MainActivity main = StartTest.startAndAnswer(R.id.negativeButton);
        // bt3 switches to the "mine" page; idling lets the page switch finish before rlShare is
        // looked up.
        main.findViewById(R.id.bt3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rlShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharePreviewActivity share = open(shadowOf(main).getNextStartedActivity());

        assertTrue(imagesAsked.contains("https://assets.example/image/share/share.png"));
        // Once the images have loaded, no progress dialog may still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        Result qr = readQr(share.findViewById(R.id.share_img_orcode));
        // The QR code holds the share page URL on the backend with the user's invite code, and it
        // is the same URL the screen reports as its share URL.
        assertTrue(qr.getText().startsWith(backend.server.baseUrl() + "/store/public/share.html?inviteCode="));
        assertEquals(share.getShareUrl(), qr.getText());
        // The code is written with error correction level H.
        assertEquals("H", qr.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));

        share.findViewById(R.id.btn_share_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Copy puts exactly the QR code's URL on the clipboard.
        assertEquals(qr.getText(), clipboard(share));
        assertEquals("链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savePosterPutsAJpegInTheGallery() throws Exception {
        SharePreviewActivity share = openAsDetailDoes();
        // Storage permission is granted so the save goes ahead instead of sending the user to
        // settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        share.findViewById(R.id.share_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The poster is written as haishang_meta.jpg in the external cache, then inserted into the
        // MediaStore image collection under the same name.
        assertTrue(isJpeg(new File(share.getExternalCacheDir(), "haishang_meta.jpg")));
        ShadowContentResolver.InsertStatement insert = lastInsert(share);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("haishang_meta.jpg", insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("海报下载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithoutStoragePermissionSendsTheUserToSettings() throws Exception {
        SharePreviewActivity share = openAsDetailDoes();
        // No permission is granted here, so the tap must end in a toast and the app's details
        // settings screen, with no poster file written.
        share.findViewById(R.id.share_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("无读取手机权限，请开启", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(share).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + share.getPackageName(), settings.getDataString());
        assertFalse(new File(share.getExternalCacheDir(), "haishang_meta.jpg").exists());
    }

    /** A poster file left from an earlier share is replaced by this one; no "title" extra means no title. */
    @Test
    public void wechatAndWeiboGetTheFreshPosterWithoutATitle() throws Exception {
        SharePreviewActivity share = openAsDetailDoes();
        assertTrue(imagesAsked.contains(PRODUCT_SHARE));
        File poster = new File(share.getExternalCacheDir(), "haishang_meta.jpg");
        // Non-JPEG bytes in the poster's path; the share must overwrite them, checked by isJpeg
        // below.
        Files.write(poster.toPath(), "an earlier poster".getBytes());

        share.findViewById(R.id.btn_share_wx).performClick();
        Thread.sleep(510); // the screen drops share taps within 500 ms of each other
        share.findViewById(R.id.btn_share_wb).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One share per tap, in tap order, each sending the local poster file as an image with no
        // title.
        assertEquals(2, ShareSDK.SHARES.size());
        assertEquals("Wechat", ShareSDK.SHARES.get(0).platform);
        assertEquals("SinaWeibo", ShareSDK.SHARES.get(1).platform);
        for (ShareSDK.Share s : ShareSDK.SHARES) {
            assertEquals(Platform.SHARE_IMAGE, s.params.getShareType());
            assertEquals(poster.getAbsolutePath(), s.params.getImagePath());
            assertNull(s.params.getTitle());
        }
        assertTrue(isJpeg(poster));
        // Each share writes the platform name under its own log tag.
        assertEquals("Wechat", ShadowLog.getLogsForTag("wxshare===").get(0).msg);
        assertEquals("SinaWeibo", ShadowLog.getLogsForTag("shareTowb===").get(0).msg);
    }

    @Test
    public void sharePopShowsQrSharesCopiesAndSavesAProduct() throws Exception {
        backend.signIn(PHONE);
        // MainActivity is only the host for the popup.
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        ProductListRsp.ProductBean product = new ProductListRsp.ProductBean();
        product.set_id("p1001");
        product.setTitle("银湾·初见");
        product.setThumbs("https://assets.example/product/p1001.png");
        product.setShare(PRODUCT_SHARE);
        SharePop pop = new SharePop();
        pop.showPopwindow(host.get(), product);
        View content = pop.getContentView();
        // Decoding throws unless a QR code is actually drawn; the decoded text is not checked
        // here.
        readQr(content.findViewById(R.id.share_img_orcode));
        assertTrue(imagesAsked.contains(PRODUCT_SHARE));
        assertTrue(pop.isShowing());

        content.findViewById(R.id.btn_share_wx).performClick();
        Platform.ShareParams sent = ShareSDK.SHARES.get(0).params;
        // The popup shares the product's image URL and title rather than a local file.
        assertEquals(PRODUCT_SHARE, sent.getImageUrl());
        assertEquals("银湾·初见", sent.getTitle());
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());

        Thread.sleep(510);
        content.findViewById(R.id.btn_share_copy).performClick();
        // The popup's copied link points at the product by _id, not by invite code.
        assertEquals(backend.server.baseUrl() + "/store/public/share.html?_id=p1001", clipboard(host.get()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        content.findViewById(R.id.share_download).performClick();
        // Saving from the popup inserts an image whose display name ends in .png, unlike the
        // poster screen's JPEG.
        assertTrue(lastInsert(host.get()).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));
        pop.dismiss();
        host.destroy();
    }

    /** The collectible popup shows and shares the thumbnail when the item has no share image. */
    @Test
    public void sharePop2FallsBackToTheThumbnail() {
        backend.signIn(PHONE);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        FavouriteResponse.DataBean item = new FavouriteResponse.DataBean();
        item.set_id("c1");
        item.setTitle("银湾·远航");
        item.setThumbs("https://assets.example/product/p1002.png");
        SharePop pop = new SharePop();
        pop.showPopwindow2(host.get(), item);
        // The item has no share image, so both the shared image URL and the main picture fall back
        // to the thumbnail.
        pop.getContentView().findViewById(R.id.btn_share_wb).performClick();

        Platform.ShareParams sent = ShareSDK.SHARES.get(0).params;
        assertEquals("https://assets.example/product/p1002.png", sent.getImageUrl());
        assertEquals("银湾·远航", sent.getTitle());
        ImageView main = pop.getContentView().findViewById(R.id.share_img_main);
        // The main picture loads asynchronously, so the test waits for a drawable before checking
        // the request log.
        TestBackend.await(() -> main.getDrawable() != null);
        assertTrue(imagesAsked.contains("https://assets.example/product/p1002.png"));
        pop.dismiss();
        host.destroy();
    }

    /** A share error whose throwable has no message still shows the failure toast, in both popups. */
    @Test
    public void sharePopErrorsWithoutAMessageShowTheFailureToast() throws Exception {
        backend.signIn(PHONE);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        ProductListRsp.ProductBean product = new ProductListRsp.ProductBean();
        product.set_id("p1001");
        product.setShare(PRODUCT_SHARE);
        SharePop pop = new SharePop();
        pop.showPopwindow(host.get(), product);
        // Each call waits out the tap debounce, taps, then reports an error whose Throwable has a
        // null message.
        shareFailsWithoutAMessage(pop, R.id.btn_share_wx, "Wechat", "微信分享失败");
        shareFailsWithoutAMessage(pop, R.id.btn_share_wb, "SinaWeibo", "微博分享失败");
        pop.dismiss();

        FavouriteResponse.DataBean item = new FavouriteResponse.DataBean();
        item.set_id("c1");
        item.setShare(PRODUCT_SHARE);
        SharePop pop2 = new SharePop();
        Thread.sleep(1010); // the popup drops a second show within a second
        pop2.showPopwindow2(host.get(), item);
        shareFailsWithoutAMessage(pop2, R.id.btn_share_wx, "Wechat", "微信分享失败");
        shareFailsWithoutAMessage(pop2, R.id.btn_share_wb, "SinaWeibo", "微博分享失败");
        pop2.dismiss();
        host.destroy();
    }

    /** A poster that cannot load still leaves the invite QR code on the page, and no loading dialog. */
    @Test
    public void posterThatFailsToLoadStillShowsTheQrCode() throws Exception {
        backend.signIn(PHONE);
        // The image URL points at the backend rather than assets.example, so the test loader does
        // not handle it and the load fails.
        SharePreviewActivity share = Robolectric.buildActivity(SharePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharePreviewActivity.class)
                        .putExtra("imgUrl", backend.server.baseUrl() + "/files/no-such-poster.jpg")).setup().get();
        ImageView qr = share.findViewById(R.id.share_img_orcode);
        // The QR code view must still become shown even though the poster never loads.
        TestBackend.await(qr::isShown);
        assertEquals(share.getShareUrl(), readQr(qr).getText());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static void shareFailsWithoutAMessage(SharePop pop, int button, String platform, String toast) throws Exception {
        Thread.sleep(510); // the popup drops share taps within 500 ms of each other
        pop.getContentView().findViewById(button).performClick();
        // The platform the tap just used; its listener is the one the popup set, so the error goes
        // to the popup.
        Platform p = ShareSDK.getPlatform(platform);
        p.getPlatformActionListener().onError(p, Platform.ACTION_SHARE, new Throwable());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the poster screen with only an imgUrl extra, so it has no title.
     */
    private SharePreviewActivity openAsDetailDoes() {
        backend.signIn(PHONE);
        return open(new Intent(RuntimeEnvironment.getApplication(), SharePreviewActivity.class)
                .putExtra("imgUrl", PRODUCT_SHARE));
    }

    /** Opens the screen and waits for the poster and the QR code. */
    private static SharePreviewActivity open(Intent intent) {
        SharePreviewActivity share = Robolectric.buildActivity(SharePreviewActivity.class, intent).setup().get();
        ImageView poster = share.findViewById(R.id.share_img_main);
        ImageView qr = share.findViewById(R.id.share_img_orcode);
        // Both the poster and the QR code must have drawables before the screen counts as ready.
        TestBackend.await(() -> poster.getDrawable() != null && qr.getDrawable() != null);
        assertEquals(View.VISIBLE, qr.getVisibility());
        return share;
    }

    private static Result readQr(ImageView view) throws Exception {
        TestBackend.await(() -> view.getDrawable() != null);
        // Assumes the QR view holds a BitmapDrawable.
        Bitmap bmp = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Pixels are read row by row as ARGB ints, turned into luminance and binarized; decode
        // throws if no code is found.
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px))));
    }

    private static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static ShadowContentResolver.InsertStatement lastInsert(Context context) {
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(context.getContentResolver()).getInsertStatements();
        // The most recent insert, so earlier inserts in the same test do not matter.
        return inserts.get(inserts.size() - 1);
    }

    private static boolean isJpeg(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // A JPEG starts with the bytes FF D8, and the file must hold more than two bytes.
        return bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8;
    }

    /** The images live on assets.example, which tests cannot reach: Glide gets the app's launcher PNG instead. */
    private void serveImages() throws Exception {
        // The path is relative to the working directory the tests run in.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-xxhdpi/app_launcher.png"));
        // Prepending puts this factory ahead of Glide's default String loaders, so it gets asked
        // first.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().prepend(String.class, InputStream.class,
                new ModelLoaderFactory<String, InputStream>() {
                    @Override
                    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
                        return new ModelLoader<String, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(String url, int w, int h, Options options) {
                                // Glide calls this only for URLs that handles() accepted, so just
                                // assets.example URLs are recorded.
                                imagesAsked.add(url);
                                return new LoadData<>(new ObjectKey(url), new DataFetcher<InputStream>() {
                                    @Override
                                    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
                                        // Each request gets a new stream over the same PNG bytes,
                                        // delivered synchronously.
                                        callback.onDataReady(new ByteArrayInputStream(png));
                                    }

                                    @Override
                                    public void cleanup() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }

                                    @Override
                                    public Class<InputStream> getDataClass() {
                                        return InputStream.class;
                                    }

                                    @Override
                                    public DataSource getDataSource() {
                                        // Reported as remote data, as a real network fetch would
                                        // be, since Glide's caching choices depend on the data
                                        // source.
                                        return DataSource.REMOTE;
                                    }
                                });
                            }

                            @Override
                            public boolean handles(String url) {
                                // Any other URL falls through to Glide's default loaders.
                                return url.startsWith("https://assets.example/");
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }
}
