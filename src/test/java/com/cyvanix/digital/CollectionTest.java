/*
 * Robolectric tests that drive the app's collectibles screens end to end: the folded list of owned
 * collectibles, the copies dialog and detail screen, the give-away popups, exhibition-hall
 * creation, the Unity hall and the 3D model screens. Each test signs in through a TestBackend,
 * seeds its store, opens real activities and then waits, clicks and reads views through the
 * helpers at the bottom. Every controller a test opens goes into `opened`, so tearDown can wind
 * them down in one place. Model archives come from a small local HttpServer instead of the
 * backend. The renderer's reads are checked through the entries the tests find in Loader.LOADS.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Event.HallEvent;
import com.cyvanix.digital.View.CollectFlowDialog;
import com.cyvanix.digital.ui.acitivity.CollectionDetailAct;
import com.cyvanix.digital.ui.acitivity.CollectionDetailActRevision;
import com.cyvanix.digital.ui.acitivity.CreatExhibitionCenterAct;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.ModelRotateActivity;
import com.cyvanix.digital.ui.acitivity.ModelShowActivity;
import com.cyvanix.digital.ui.acitivity.ModelShowLandScapeAct;
import com.cyvanix.digital.ui.acitivity.MyCollectionFragmentAct;
import com.cyvanix.digital.ui.acitivity.u3d.UnityShowActivity;
import com.cyvanix.digital.ui.fragment.CollectionFragment2;
import com.cyvanix.digital.ui.fragment.MainFragment;
import com.cyvanix.digital.vm.CollectionViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.threed.jpct.Loader;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** My collectibles, collectible detail, give-away, exhibition halls, 3D views. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /**
     * Two account phone numbers: A is always the signed-in user, and B is the receiver in the
     * give-away tests.
     */
    private static final String A = "13800000001", B = "13900000002";
    /**
     * A one-triangle OBJ model with three vertices and one face that uses material "gold";
     * assertLoaded expects exactly these counts.
     */
    private static final String OBJ = "v 0 0 0\nv 1 0 0\nv 0 1 0\nusemtl gold\nf 1 2 3\n";
    /**
     * Serves the app's API calls and holds the store that tests seed with collectibles, halls and
     * transfers.
     */
    private final TestBackend backend = new TestBackend();
    /**
     * Every activity controller opened through open(), kept so tearDown can end each one after the
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Created lazily by serve() on first use; it stays null in tests that never serve a model zip.
     */
    private HttpServer files;

    /**
     * Pauses, stops and destroys each opened screen so its timers and listeners end before the
     * next test, then closes the file host with no delay and stops the backend.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        if (files != null) {
            files.stop(0);
        }
        backend.stop();
    }

    // ------------------------------------------------------------------ 1. my collectibles

    @Test
    public void myCollectiblesFromMineTab_emptyGoesHome_foldedList_pullToRefresh() {
        // The list is empty at first, so the no-data view with its go-home button should appear.
        backend.signIn(A);
        // Starts the main screen through StartTest's helper, which answers the opening dialog with
        // its negative button.
        MainActivity main = StartTest.startAndAnswer(R.id.negativeButton);
        MyCollectionFragmentAct act = openFromMine(main);
        TestBackend.await(() -> act.findViewById(R.id.loginCangpingNodata).isShown());

        // Going home finishes this screen and leaves the main screen on its first tab, page_1,
        // with page_2 hidden.
        click(act.findViewById(R.id.gtHome));
        assertTrue(act.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("page_1") instanceof MainFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("page_1").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("page_2").isHidden());

        // Two copies of p1001 and one of p1002 fold into two rows. The newest product comes first,
        // so p1002 is row 0 with no count, and the folded p1001 row shows "2份".
        backend.store.giveCollection(A, "p1001");
        backend.store.giveCollection(A, "p1001");
        backend.store.giveCollection(A, "p1002");
        MyCollectionFragmentAct again = openFromMine(main);
        RecyclerView rv = again.findViewById(R.id.rvCollection);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("银湾·远航", text(row(rv, 0), R.id.name));
        assertFalse(row(rv, 0).findViewById(R.id.collectNum).isShown());
        assertEquals("银湾·初见", text(row(rv, 1), R.id.name));
        assertEquals("2份", text(row(rv, 1), R.id.collectNum));
        // A folded row hides its own give-away button; each copy in the copies dialog has one
        // instead.
        assertFalse("a folded row gives away from its copies", row(rv, 1).findViewById(R.id.tvGiveAway).isShown());
        assertFalse(again.findViewById(R.id.loginCangpingNodata).isShown());

        // A product added after the list loaded shows up only after a pull-to-refresh, and it
        // lands at the top as the newest.
        backend.store.giveCollection(A, "p1003");
        SmartRefreshLayout refresh = again.findViewById(R.id.smartRefresh);
        refresh.autoRefresh();
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());
        assertEquals("银湾·晨曦", text(row(rv, 0), R.id.name));
    }

    @Test
    public void myCollectibles_screenRecreated_keepsOneList() {
        backend.signIn(A);
        ActivityController<MyCollectionFragmentAct> c = Robolectric.buildActivity(MyCollectionFragmentAct.class).setup();
        opened.add(c);
        idle();
        // Recreating runs the activity's onCreate again with saved state; the count below checks
        // that the fragment is not added a second time.
        c.recreate(); // e.g. the screen turned
        idle();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectionFragment2).count());
    }

    // ------------------------------------------------------------------ 2. copies dialog, detail

    @Test
    public void foldedRowListsItsCopies_copyAndSingleRowOpenTheDetail() {
        backend.signIn(A);
        backend.store.giveCollection(A, "p1001");
        // The second copy of p1001 is the newest, and the copies dialog lists it first.
        String newest = backend.store.giveCollection(A, "p1001");
        String single = backend.store.giveCollection(A, "p1002");
        RecyclerView rv = collection().findViewById(R.id.rvCollection);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2);

        // Row 1 is the folded p1001 row (p1002 is newer and sits at row 0). Tapping it opens the
        // copies dialog instead of the detail screen.
        click(row(rv, 1));
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof CollectFlowDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog copies = ShadowDialog.getLatestDialog();
        assertEquals("银湾·初见", ((TextView) copies.findViewById(R.id.title)).getText().toString());
        RecyclerView copyList = copies.findViewById(R.id.rvCollection);
        assertEquals(2, copyList.getAdapter().getItemCount());
        assertTrue(row(copyList, 0).findViewById(R.id.tvGiveAway).isShown());

        // Tapping a copy starts the detail screen with that copy's id and both flow flags set to
        // true.
        click(row(copyList, 0));
        Intent detail = nextStarted(CollectionDetailAct.class);
        assertEquals(newest, detail.getStringExtra("productId"));
        assertTrue(detail.getBooleanExtra("flow", false));
        assertTrue(detail.getBooleanExtra("isFlowTime", false));
        Activity shown = open(CollectionDetailAct.class, detail);
        TestBackend.await(() -> "银湾·初见".equals(text(shown, R.id.name)));
        assertEquals(newest, text(shown, R.id.collect_id));
        assertEquals("藏家0001", text(shown, R.id.cd_name_tv));
        assertEquals("第一次抬头望见银湾的夜晚。", text(shown, R.id.cd_story));
        assertEquals("示例工作室", text(shown, R.id.cd_company_tv));
        // The creation time is shown as two-digit month and day.
        assertTrue(text(shown, R.id.cd_time_tv).matches("\\d\\d月\\d\\d日"));
        assertTrue(shown.findViewById(R.id.tvGiveAway).isShown());

        // The single p1002 row at position 0 opens the detail screen directly, with no dialog.
        copies.dismiss();
        click(row(rv, 0));
        assertEquals(single, nextStarted(CollectionDetailAct.class).getStringExtra("productId"));
    }

    // ------------------------------------------------------------------ 3. give away

    @Test
    public void giveAway_receiverFound_unknownNumberDropsHim_confirmGive_reload_secondGiveAway() {
        backend.signIn(A);
        backend.store.signIn(B);
        // Row 0 is `second` (p1002), because the newest product comes first.
        String first = backend.store.giveCollection(A, "p1001");
        String second = backend.store.giveCollection(A, "p1002");
        RecyclerView rv = collection().findViewById(R.id.rvCollection);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2);

        click(row(rv, 0).findViewById(R.id.tvGiveAway));
        typePhone(B);
        // A registered number shows the receiver card with the receiver's nickname.
        TestBackend.await(() -> shown(R.id.ctlUser) != null);
        assertEquals("藏家0002", text(shown(R.id.ctlUser), R.id.tvUserPhone));
        // An unregistered number swaps the card for the no-user view and drops the receiver chosen
        // before.
        typePhone("13700000009");
        TestBackend.await(() -> shown(R.id.llNoUser) != null);
        assertNull(shown(R.id.ctlUser));
        assertEquals("Next no longer shows a selected receiver", App.getInstance().getColor(R.color.white),
                ((TextView) shown(R.id.tvNext)).getCurrentTextColor());
        click(shown(R.id.tvNext));
        // With no receiver, Next keeps the phone popup open and never reaches the confirmation.
        assertTrue("no receiver, so Next gives to nobody", shown(R.id.etPhone) != null);
        assertNull(shown(R.id.tvSubmit));

        giveTo(B);
        TestBackend.await(() -> row(rv, 0).findViewById(R.id.rlGiveAwayIng).isShown());
        // The success popup masks the receiver's phone, keeping only the first three and last four
        // digits.
        assertEquals("139****0002", text(shown(R.id.llSuccess), R.id.tvGivingUser));
        assertEquals("银湾·远航", text(shown(R.id.llSuccess), R.id.tvGivingName));
        click(shown(R.id.tvSubmit));
        // Giving only starts a transfer; ownership stays with A until the store settles transfers.
        assertEquals(A, backend.store.ownerMobile(second));

        click(row(rv, 1).findViewById(R.id.tvGiveAway));
        // Each new give-away popup starts with an empty phone field; it does not reuse the last
        // receiver.
        assertEquals("", ((EditText) shown(R.id.etPhone)).getText().toString());
        giveTo(B);
        TestBackend.await(() -> row(rv, 1).findViewById(R.id.rlGiveAwayIng).isShown());
        // Settling moves both pending transfers to B at once.
        backend.store.settleTransfers();
        assertEquals(B, backend.store.ownerMobile(first));
        assertEquals(B, backend.store.ownerMobile(second));
    }

    @Test
    public void giveAwayRules_transferInProgress_finishedTransfer_notInFlowTime() {
        backend.signIn(A);
        backend.store.signIn(B);
        String giving = backend.store.giveCollection(A, "p1002");
        // The store adds a 24-hour wait for p2001 before it may be given. Being the newest, it is
        // row 0 (星尘·蓝).
        backend.store.giveCollection(A, "p2001"); // 24 h before it may be given
        // Starts the transfer of p1002 through the app's own view model before the list loads, so
        // the list already shows it as being given.
        startGiveAwayOnServer(giving, B);
        RecyclerView rv = collection().findViewById(R.id.rvCollection);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 2);

        assertEquals("星尘·蓝", text(row(rv, 0), R.id.name));
        click(row(rv, 0).findViewById(R.id.tvGiveAway));
        // A collectible still in its waiting time shows the not_give_away toast, and no popup
        // opens.
        assertEquals(App.getInstance().getString(R.string.not_give_away), ShadowToast.getTextOfLatestToast());
        assertNull(shown(R.id.etPhone));

        assertTrue(row(rv, 1).findViewById(R.id.rlGiveAwayIng).isShown());
        assertFalse(row(rv, 1).findViewById(R.id.tvGiveAway).isShown());
        // Tapping a row that is being given opens the success popup in its "转赠中" (in transfer)
        // state, with a transfer code starting with T.
        click(row(rv, 1));
        TestBackend.await(() -> shown(R.id.llSuccess) != null);
        assertEquals("转赠中", text(shown(R.id.llSuccess).getRootView(), R.id.tvTitle));
        assertTrue(text(shown(R.id.llSuccess), R.id.tvGivingCode).startsWith("T"));
        click(shown(R.id.tvSubmit));
        TestBackend.await(() -> shown(R.id.tvSubmit) == null);

        // Once the transfer is settled, the row is stale. Tapping it makes the app reload, the
        // given item drops out, and the app says it is no longer in transfer.
        backend.store.settleTransfers();
        click(row(rv, 1));
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("该藏品不在转赠中", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ 4. create a hall

    @Test
    public void createHall_needsATemplate_createsOnce_thenAlreadyCreated_orFails() throws Exception {
        backend.signIn(A);
        // Registered on the default EventBus so the test hears the HallEvent that a successful
        // creation posts; it is unregistered in finally even if an assertion fails.
        HallListener listener = new HallListener();
        List<String> heard = listener.heard;
        EventBus.getDefault().register(listener);
        try {
            Activity act = open(CreatExhibitionCenterAct.class, null);
            // Creating before picking a template only shows the pick-a-hall toast.
            click(act.findViewById(R.id.creat_btn));
            assertEquals("请选择一个展馆", ShadowToast.getTextOfLatestToast());
            pickFirstHall(act);
            assertEquals("银湾展馆", text(act, R.id.creat_name));
            click(act.findViewById(R.id.creat_btn));
            TestBackend.await(act::isFinishing);
            assertEquals("创建我的藏馆成功", ShadowToast.getTextOfLatestToast());
            // One success posts exactly one HallEvent, whose message is "刷新".
            assertEquals(List.of("刷新"), heard);

            Activity again = open(CreatExhibitionCenterAct.class, null);
            pickFirstHall(again);
            click(again.findViewById(R.id.creat_btn));
            // The store refuses a second hall from the same template, and the screen stays open.
            TestBackend.await(() -> "您已经创建该藏馆".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertFalse(again.isFinishing());
            // Port 1 on loopback refuses connections, so the next request fails and the screen
            // shows its failure toast. Changing the host after the duplicate check makes only this
            // last click fail.
            Urls.FORMAL_HOST = "http://127.0.0.1:1"; // the server cannot be reached
            click(again.findViewById(R.id.creat_btn));
            TestBackend.await(() -> "创建藏馆失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // A refused or failed creation posts no further HallEvent.
            assertEquals(1, heard.size());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void createHall_aHallWithoutImages_isListedAndCanBePicked() throws Exception {
        backend.signIn(A);
        // Gives hall h2 no images; the list must still show it as the second of two rows.
        backend.store.setHallImages("h2");
        Activity act = open(CreatExhibitionCenterAct.class, null);
        // The Robolectric clock moves through click(), but this guard reads the wall clock, so the
        // test has to really wait.
        Thread.sleep(600); // the adapter's double-tap guard counts real time
        RecyclerView halls = act.findViewById(R.id.exhibition_list);
        TestBackend.await(() -> halls.getAdapter() != null && halls.getAdapter().getItemCount() == 2);
        click(row(halls, 1).findViewById(R.id.exhibition_img));
        assertEquals("青铜展馆", text(act, R.id.creat_name));
        click(act.findViewById(R.id.creat_btn));
        TestBackend.await(act::isFinishing);
        assertEquals("创建我的藏馆成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ 5. Unity hall

    @Test
    public void unityHall_initHall_callbacks_shareMyHall_leave_andDeepLink() {
        String token = backend.signIn(A);
        // A hall opened with an id and a token should send Unity an initHall message that carries
        // both.
        Intent intent = new Intent(App.getInstance(), UnityShowActivity.class)
                .putExtra("hallId", "H7").putExtra("token", token);
        UnityShowActivity hall = (UnityShowActivity) open(UnityShowActivity.class, intent);
        // The exact UnitySendMessage line the screen writes to the UnityPlayer log tag, with the
        // hall id and the token embedded as JSON.
        assertEquals("UnitySendMessage PlayerWithCamera.ReceiveAppMessage({\"action\":\"initHall\",\"param\":"
                + "{\"hallId\":\"H7\",\"token\":\"" + token + "\"}})", lastUnityMessage());

        // Unity calls these methods by name from its own side; the test calls them directly, then
        // idles so their UI changes run on the main looper.
        hall.HideLoading("{}");
        idle();
        assertFalse(hall.findViewById(R.id.loading_img).isShown());
        assertTrue(hall.findViewById(R.id.go_share).isShown());
        // While Unity shows a detail, the back and share buttons are hidden; when the detail
        // closes, back returns.
        hall.DetailShow("{\"show\":true}");
        idle();
        assertFalse(hall.findViewById(R.id.go_back).isShown());
        assertFalse(hall.findViewById(R.id.go_share).isShown());
        hall.DetailShow("{\"show\":false}");
        idle();
        assertTrue(hall.findViewById(R.id.go_back).isShown());

        click(hall.findViewById(R.id.go_share));
        click(hall.findViewById(R.id.share_wechat));
        // The newest share recorded by ShareSDK describes a web page whose title carries the
        // owner's nickname and whose URL ends with the venue page, the URL-encoded nickname and
        // the hall id.
        ShareSDK.Share share = ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1);
        assertEquals("Wechat", share.platform);
        assertEquals(Platform.SHARE_WEBPAGE, share.params.getShareType());
        assertEquals("星河艺术|藏家0001收藏家展馆", share.params.getTitle());
        assertTrue(share.params.getUrl().endsWith("/store/public/venue.html?u=" + Uri.encode("藏家0001") + "&id=H7"));
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        click(hall.findViewById(R.id.share_quan));
        assertEquals("WechatMoments", ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1).platform);
        click(hall.findViewById(R.id.go_back));
        assertTrue(hall.isFinishing());

        // A deep link carries only the hall id, so the initHall message has no token.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cyvanix://hall?id=h2"))
                .setClass(App.getInstance(), UnityShowActivity.class);
        UnityShowActivity visit = (UnityShowActivity) open(UnityShowActivity.class, link);
        assertTrue(lastUnityMessage().endsWith("({\"action\":\"initHall\",\"param\":{\"hallId\":\"h2\"}})"));
        visit.HideLoading("{}");
        idle();
        // Share appears only for a hall opened with the user's own token, not for a hall visited
        // through a link.
        assertFalse("only my own hall is shared", visit.findViewById(R.id.go_share).isShown());
        // Volume keys pass through without closing the hall; only Back finishes it.
        visit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        visit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse("a volume key leaves the hall open", visit.isFinishing());
        visit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        visit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(visit.isFinishing());
    }

    // ------------------------------------------------------------------ 6. 3D model screens

    @Test
    public void detail3dButton_showsTheModelTheServerServes() throws Exception {
        backend.signIn(A);
        // p1001 as the backend ships it is a different model from OBJ: 8 vertices, 12 faces and
        // material "solid".
        backend.store.giveCollection(A, "p1001");
        // Unzipping writes into this folder, which the test creates first because Robolectric
        // starts each test with a fresh one.
        new File(Constants.APP_FILESDIR).mkdirs();
        RecyclerView rv = collection().findViewById(R.id.rvCollection);
        TestBackend.await(() -> rv.getAdapter().getItemCount() == 1);
        click(row(rv, 0));
        Activity detail = open(CollectionDetailAct.class, nextStarted(CollectionDetailAct.class));
        // show_3d_1 only hands on a folder once unzipping has set the screen's path, so the test
        // waits for that first.
        modelReady(detail);
        click(detail.findViewById(R.id.show_3d_1));
        Activity model = open(ModelRotateActivity.class, nextStarted(ModelRotateActivity.class));
        surfaceReady(model);
        Loader.Load load = Loader.LOADS.get(Loader.LOADS.size() - 1);
        assertEquals(8, load.vertices);
        assertEquals(12, load.faces);
        assertEquals(List.of("solid"), load.materials);
    }

    @Test
    public void collectionDetailRevision_downloadsChecksMd5UnzipsAndHandsTheFolderOn() throws Exception {
        backend.signIn(A);
        String id = backend.store.giveCollection(A, "p1001");
        new File(Constants.APP_FILESDIR).mkdirs(); // the app's files folder (Robolectric makes one per test)
        // The test computes the archive's MD5 itself, so the digest given to the screen matches
        // and unzipping goes ahead.
        byte[] zip = modelZip("m13a");
        serve("/model/m13a.zip", zip);
        Intent intent = new Intent(App.getInstance(), CollectionDetailActRevision.class)
                .putExtra("favourite", favourite(id, "/model/m13a.zip", md5(zip), "m13a.obj"));
        Activity detail = open(CollectionDetailActRevision.class, intent);
        // The download and unzip run in the background; the test waits for both the title and the
        // deepest file of the archive.
        TestBackend.await(() -> "银湾·初见".equals(text(detail, R.id.name))
                && new File(Constants.APP_FILESDIR + "m13a/maps/t13a.png").exists());
        assertTrue(new File(Constants.APP_FILESDIR + "m13a/m13a.obj").exists());
        modelReady(detail);
        click(detail.findViewById(R.id.show_3d_1));
        Intent rotate = nextStarted(ModelRotateActivity.class);
        assertTrue(rotate.getStringExtra("path").endsWith("/m13a"));
        // The rotate screen also receives the favourite as a serializable extra.
        assertTrue(rotate.getSerializableExtra("favourite") instanceof FavouriteResponse.DataBean);
        click(detail.findViewById(R.id.show_3d_2));
        assertTrue(nextStarted(ModelShowActivity.class).getStringExtra("path").endsWith("/m13a"));

        byte[] other = modelZip("m13b");
        serve("/model/m13b.zip", other);
        Intent wrong = new Intent(App.getInstance(), CollectionDetailActRevision.class)
                .putExtra("favourite", favourite(id, "/model/m13b.zip", "0123456789abcdef0123456789abcdef", "m13b.obj"));
        Activity tampered = open(CollectionDetailActRevision.class, wrong);
        File zipFile = new File(Constants.APP_FILESDIR + "m13b.zip");
        // The zip is fully written once its length equals the served bytes. The short real sleep
        // and the idle then give the MD5 check and its callback time to run.
        TestBackend.await(() -> zipFile.length() == other.length);
        Thread.sleep(300);
        idle();
        assertFalse("a zip whose MD5 differs is not unzipped", new File(Constants.APP_FILESDIR + "m13b").exists());
        click(tampered.findViewById(R.id.show_3d_1));
        // With no unzipped folder, the screen's path stays empty and it hands on an empty path.
        assertEquals("", nextStarted(ModelRotateActivity.class).getStringExtra("path"));
    }

    @Test
    public void modelScreens_loadTheFolderIntoTheRenderer() throws Exception {
        File folder = modelFolder("m13c");
        ModelRotateActivity rotate = (ModelRotateActivity) open(ModelRotateActivity.class,
                new Intent().putExtra("path", folder.getPath()));
        surfaceReady(rotate);
        TestBackend.await(() -> !rotate.findViewById(R.id.dot_loading).isShown());
        assertLoaded();
        // The texture key uses a backslash before the image name, so a model's maps/ images are
        // registered as "maps\" plus the file name.
        assertTrue(TextureManager.getInstance().containsTexture("maps\\t13c.png"));
        click(rotate.findViewById(R.id.go_back));
        assertTrue(rotate.isFinishing());

        Activity show = open(ModelShowActivity.class, new Intent().putExtra("path", folder.getPath())
                .putExtra("favourite", new FavouriteResponse.DataBean()));
        surfaceReady(show);
        TestBackend.await(() -> !show.findViewById(R.id.dot_loading).isShown());
        assertLoaded();

        // The landscape screen takes a folder name rather than a path and looks it up under the
        // app's files folder, where modelFolder wrote m13c.
        Activity landscape = open(ModelShowLandScapeAct.class, new Intent().putExtra("fileListName", "m13c"));
        surfaceReady(landscape);
        assertLoaded();

        Activity nothing = open(ModelRotateActivity.class, new Intent().putExtra("path", ""));
        // With an empty path, no GL view is added to the show container even after the 300 ms
        // delay.
        later(400);
        assertEquals("no folder yet: nothing is shown", 0, ((ViewGroup) nothing.findViewById(R.id.show)).getChildCount());
    }

    @Test
    public void collectionDetailRevision_archiveWithoutFolderEntries_folderGoneUnderTheKeptZip() throws Exception {
        backend.signIn(A);
        String id = backend.store.giveCollection(A, "p1001");
        new File(Constants.APP_FILESDIR).mkdirs();
        // Without a "maps/" folder entry, unzipping must create maps/ itself from the image
        // entry's path.
        byte[] zip = modelZip("m31d", false);
        serve("/model/m31d.zip", zip);
        FavouriteResponse.DataBean favourite = favourite(id, "/model/m31d.zip", md5(zip), "m31d.obj");
        File texture = new File(Constants.APP_FILESDIR + "m31d/maps/t31d.png");
        open(CollectionDetailActRevision.class, new Intent().putExtra("favourite", favourite));
        TestBackend.await(texture::exists);

        // The zip stays in the files folder while its unzipped folder is removed. Opening again
        // must unzip the kept zip and still hand on /m31d.
        deleteTree(new File(Constants.APP_FILESDIR + "m31d"));
        Activity again = open(CollectionDetailActRevision.class, new Intent().putExtra("favourite", favourite));
        modelReady(again);
        click(again.findViewById(R.id.show_3d_1));
        assertTrue(nextStarted(ModelRotateActivity.class).getStringExtra("path").endsWith("/m31d"));
    }

    @Test
    public void collectionDetail_modelFolderGoneUnderTheKeptZip_isUnzippedAgain() {
        backend.signIn(A);
        String id = backend.store.giveCollection(A, "p1001");
        new File(Constants.APP_FILESDIR).mkdirs();
        // The backend's model for p1001 unzips into a folder named after the product id, holding
        // p1001.obj.
        File obj = new File(Constants.APP_FILESDIR + "p1001/p1001.obj");
        open(CollectionDetailAct.class, new Intent().putExtra("productId", id));
        TestBackend.await(obj::exists);
        // The kept zip must be unzipped again when its folder is missing, so the obj reappears.
        deleteTree(obj.getParentFile());
        open(CollectionDetailAct.class, new Intent().putExtra("productId", id));
        TestBackend.await(obj::exists);
    }

    @Test
    public void rotateScreen_folderWithoutObj_saysLoadingFailed() throws Exception {
        File folder = modelFolder("m31a");
        // Only the obj goes; the mtl and texture stay, so the failure comes from the missing model
        // file alone.
        assertTrue(new File(folder, "m31a.obj").delete());
        Activity rotate = open(ModelRotateActivity.class, new Intent().putExtra("path", folder.getPath()));
        later(400);
        // The test hands the surface size to the renderer itself, the way the GL host would, which
        // starts the load that fails.
        renderer(rotate).onSurfaceChanged(null, 720, 1280);
        TestBackend.await(() -> "加载模型失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void rotateScreen_closed_itsTurningTimerEnds() throws Exception {
        File folder = modelFolder("m31b");
        // java.util.Timer threads present before the screen opens; the difference afterwards is
        // the screen's own timer.
        Set<Thread> timers = timerThreads();
        ActivityController<ModelRotateActivity> c = Robolectric.buildActivity(ModelRotateActivity.class,
                new Intent(App.getInstance(), ModelRotateActivity.class).putExtra("path", folder.getPath())).setup();
        surfaceReady(c.get());
        TestBackend.await(() -> !c.get().findViewById(R.id.dot_loading).isShown());
        Set<Thread> turning = timerThreads();
        turning.removeAll(timers);
        assertEquals("the model turns on a timer", 1, turning.size());

        // Destroying the screen must end its timer, so its thread dies within two seconds.
        c.pause().stop().destroy();
        Thread timer = turning.iterator().next();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void landscapeScreen_leftAtOnce_draggedWithoutAModel() throws Exception {
        Intent none = new Intent(App.getInstance(), ModelShowLandScapeAct.class).putExtra("fileListName", "m31none");
        // Opening and at once closing the screen must not throw, even though its delayed GL setup
        // has not run yet.
        Robolectric.buildActivity(ModelShowLandScapeAct.class, none).setup().pause().stop().destroy();

        Activity landscape = open(ModelShowLandScapeAct.class, none);
        later(400);
        GLSurfaceView.Renderer renderer = renderer(landscape);
        renderer.onSurfaceChanged(null, 720, 1280);
        // A drag on a screen with no model loaded, followed by a frame. The test passes if neither
        // throws.
        landscape.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        landscape.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 160, 130, 0));
        renderer.onDrawFrame(null); // the next frame, with no model to turn
    }

    @Test
    public void modelScreens_nextModelWithTheSameImageNames_getsItsOwnTextures() throws Exception {
        File first = modelFolder("m31c");
        File second = modelFolder("n31c");
        // The same cover image name in both folders checks that the landscape screen also reloads
        // textures instead of keeping the first model's.
        write(new File(first, "cover31.png"), png());
        write(new File(second, "cover31.png"), png());
        TextureManager textures = TextureManager.getInstance();

        surfaceReady(open(ModelRotateActivity.class, new Intent().putExtra("path", first.getPath())));
        // Each screen registers textures under the image's name alone, so the second model's image
        // must replace the first one's texture object under the same key.
        Texture before = textures.getTexture("maps\\t31c.png");
        surfaceReady(open(ModelRotateActivity.class, new Intent().putExtra("path", second.getPath())));
        assertNotSame(before, textures.getTexture("maps\\t31c.png"));

        before = textures.getTexture("maps\\t31c.png");
        surfaceReady(open(ModelShowActivity.class, new Intent().putExtra("path", first.getPath())
                .putExtra("favourite", new FavouriteResponse.DataBean())));
        assertNotSame(before, textures.getTexture("maps\\t31c.png"));

        surfaceReady(open(ModelShowLandScapeAct.class, new Intent().putExtra("fileListName", "m31c")));
        before = textures.getTexture("cover31.png");
        surfaceReady(open(ModelShowLandScapeAct.class, new Intent().putExtra("fileListName", "n31c")));
        assertNotSame(before, textures.getTexture("cover31.png"));
    }

    // ------------------------------------------------------------------ helpers

    private MyCollectionFragmentAct openFromMine(MainActivity main) {
        // bt3 switches the main screen to the Mine tab, and rlSpace starts the collectibles
        // screen, which is then opened from the intent it started.
        click(main.findViewById(R.id.bt3));
        click(main.findViewById(R.id.rlSpace));
        return (MyCollectionFragmentAct) open(MyCollectionFragmentAct.class, nextStarted(MyCollectionFragmentAct.class));
    }

    private Activity collection() {
        // Opens the collectibles screen directly, with no intent.
        return open(MyCollectionFragmentAct.class, null);
    }

    private Activity open(Class<? extends Activity> cls, Intent intent) {
        // An intent without a component is pointed at cls so Robolectric builds the screen the
        // caller asked for. An intent that already names a class is left as it is.
        if (intent != null && intent.getComponent() == null) {
            intent.setClass(App.getInstance(), cls);
        }
        // setup() takes the activity through create, start, resume and visible; it is recorded for
        // tearDown, and the idle runs the work those steps posted.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** The next screen of this class started since the last look (other screens started before it are passed). */
    private static Intent nextStarted(Class<?> cls) {
        // Each call takes intents off Robolectric's started-activity queue, so started screens of
        // other classes are consumed and lost to later calls.
        for (Intent next; (next = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    private static void idle() {
        // Runs every task due now on the paused main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        // Moves the main looper's clock forward by millis and runs everything that becomes due,
        // such as delayed GL setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap, past the app's double-tap guards. */
    private static void click(View view) {
        // Moves the clock 600 ms first so a tap right after another passes the app's guards;
        // performClick is true only when a click listener ran.
        later(600);
        assertTrue(view.performClick());
        idle();
    }

    private static String text(View root, int id) {
        // Uses the tree walk, so ids inside a popup's content are found too; it throws if the id
        // is missing or not a TextView.
        return ((TextView) find(root, id)).getText().toString();
    }

    private static String text(Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /**
     * The short clock step lets the RecyclerView lay out after an adapter change. A position that
     * is not bound has no holder, and the call then throws.
     */
    private static View row(RecyclerView list, int position) {
        later(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view with this id in the newest window (popups included) where it is on screen; null if none. */
    private static View shown(int id) {
        // Windows are listed oldest first, so walking backwards prefers the newest popup when
        // several hold the same id.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** findViewById by walking the tree (a popup's window root does not look into its content). */
    private static View find(View root, int id) {
        // Checks the view itself before its children, depth first, so the first match in layout
        // order wins.
        if (root.getId() == id) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void typePhone(String phone) {
        ((EditText) shown(R.id.etPhone)).setText(phone);
        // The idle lets the popup's text watcher and the lookup request it posts run.
        idle();
    }

    /** In the open give-away popup: the receiver's phone, Next, then "确认转赠" in the confirmation. */
    private static void giveTo(String phone) {
        typePhone(phone);
        TestBackend.await(() -> shown(R.id.ctlUser) != null);
        click(shown(R.id.tvNext));
        TestBackend.await(() -> shown(R.id.llPrompt) != null);
        // Receiver nickname is "藏家" plus the phone without its first seven digits: for B,
        // "13900000002" gives "0002", so the line reads "受赠人 ：藏家0002".
        assertEquals("受赠人 ：藏家" + phone.substring(7), text(shown(R.id.llPrompt), R.id.tvReceiver));
        click(shown(R.id.tvSubmit));
        TestBackend.await(() -> shown(R.id.llSuccess) != null);
    }

    /** Starts a give-away through the app's own view model (find the receiver, give). */
    private static void startGiveAwayOnServer(String collectId, String receiverPhone) {
        // A fresh view model outside any screen; each step waits on its LiveData because the
        // requests finish in the background.
        CollectionViewModel vm = new CollectionViewModel(App.getInstance());
        vm.queryUserInfo(receiverPhone);
        TestBackend.await(() -> vm.getQueryUserInfoLiveData().getValue() != null);
        // The user id comes from the lookup result, so the lookup must finish before the give
        // call.
        vm.productGiveAway(vm.getQueryUserInfoLiveData().getValue().getUserId(), collectId);
        TestBackend.await(() -> vm.getGiveAwaySuccessEvent().getValue() != null);
    }

    /** Hears the HallEvent the app posts. */
    public static class HallListener {
        final List<String> heard = new ArrayList<>();

        @Subscribe
        public void on(HallEvent e) {
            heard.add(e.getMsg());
        }
    }

    private static void pickFirstHall(Activity act) throws InterruptedException {
        // Waits in real time past the adapter's guard; the hall list must then hold exactly two
        // halls before the first one is tapped.
        Thread.sleep(600); // the adapter's double-tap guard counts real time
        RecyclerView halls = act.findViewById(R.id.exhibition_list);
        TestBackend.await(() -> halls.getAdapter() != null && halls.getAdapter().getItemCount() == 2);
        click(row(halls, 0).findViewById(R.id.exhibition_img));
    }

    private static String lastUnityMessage() {
        // The Unity player writes each message it would send to Unity under the "UnityPlayer" tag;
        // this throws when nothing has been logged yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        return logs.get(logs.size() - 1).msg;
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4×4 ARGB bitmap compressed losslessly gives a small valid PNG for texture files.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A model as the server ships it (zip -r): name.obj, name.mtl, maps/ and maps/t<name>.png. */
    private static byte[] modelZip(String name) throws Exception {
        // Includes a "maps/" folder entry, as an archive made with zip -r would.
        return modelZip(name, true);
    }

    /** The same model; without folder entries (zip -D) it does not list maps/ by itself. */
    private static byte[] modelZip(String name, boolean folderEntries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Entry order: obj, mtl, the optional maps/ entry, then the texture. The texture's
            // name drops the first letter of the model name, so "m13a" gives "maps/t13a.png".
            zip.putNextEntry(new ZipEntry(name + ".obj"));
            zip.write(OBJ.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(name + ".mtl"));
            zip.write("newmtl gold\nKd 1 0.8 0\n".getBytes(StandardCharsets.UTF_8));
            if (folderEntries) {
                zip.putNextEntry(new ZipEntry("maps/"));
            }
            zip.putNextEntry(new ZipEntry("maps/t" + name.substring(1) + ".png"));
            zip.write(png());
        }
        return bytes.toByteArray();
    }

    /** The same model unzipped into the app's files folder. */
    private static File modelFolder(String name) throws Exception {
        // Same layout as modelZip, written straight into the files folder. The mtl here has no Kd
        // line, which leaves the material name "gold" that assertLoaded checks.
        File folder = new File(App.getInstance().getFilesDir(), name);
        new File(folder, "maps").mkdirs();
        write(new File(folder, name + ".obj"), OBJ.getBytes(StandardCharsets.UTF_8));
        write(new File(folder, name + ".mtl"), "newmtl gold\n".getBytes(StandardCharsets.UTF_8));
        write(new File(folder, "maps/t" + name.substring(1) + ".png"), png());
        return folder;
    }

    /** The java.util.Timer threads running now. */
    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number, so this picks up every live
        // Timer thread in the process.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    private static void deleteTree(File file) {
        // Deletes children first because File.delete fails on a non-empty folder; each delete is
        // asserted so a leftover file fails the test.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteTree(children[i]);
        }
        assertTrue(file.delete());
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Two lowercase hex digits per byte give the 32-character form that the screen compares
        // against.
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The model files host (outside the backend): serves the bytes at path. */
    private void serve(String path, byte[] bytes) throws Exception {
        // Port 0 lets the system pick a free port. Later calls reuse the same server and add one
        // more path to it.
        if (files == null) {
            files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            files.start();
        }
        files.createContext(path, ex -> {
            // The exact body length is sent as the content length, so the download's final size
            // equals bytes.length.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    private FavouriteResponse.DataBean favourite(String id, String path, String md5, String name) {
        ProductListRsp.ProductBean.MdBean md = new ProductListRsp.ProductBean.MdBean();
        // Reads the server's port, so serve must run before this.
        md.setUrl("http://127.0.0.1:" + files.getAddress().getPort() + path);
        md.setMd5(md5);
        md.setName(name);
        FavouriteResponse.DataBean favourite = new FavouriteResponse.DataBean();
        favourite.set_id(id);
        // Product id and title are always those of p1001, whatever model path is given.
        favourite.setProductId("p1001");
        favourite.setTitle("银湾·初见");
        favourite.setThumbs("https://assets.example/product/p1001.png");
        favourite.setMd(md);
        return favourite;
    }

    /** What the GL host does once the screen's surface exists: hands its size to the renderer. */
    private static void surfaceReady(Activity act) throws Exception {
        // The screen creates its GL view 300 ms after opening, so the clock moves 400 ms before
        // the view is looked up.
        later(400);
        // Waiting for LOADS to grow past its old size means the renderer finished a new load, not
        // an earlier one.
        int before = Loader.LOADS.size();
        renderer(act).onSurfaceChanged(null, 720, 1280);
        TestBackend.await(() -> Loader.LOADS.size() > before);
    }

    /** Waits until the unzip has reported its end to the screen: it then holds the model folder. */
    private static void modelReady(Activity detail) throws Exception {
        // Reads the field declared on the screen's own class; it holds "" until the unzip reports
        // its end.
        java.lang.reflect.Field path = detail.getClass().getDeclaredField("path");
        path.setAccessible(true);
        TestBackend.await(() -> {
            try {
                return !"".equals(path.get(detail));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The renderer of the screen's GL view (made 300 ms after the screen opens). */
    private static GLSurfaceView.Renderer renderer(Activity act) throws Exception {
        // The GL view is the first child of the show container, and its renderer is read from
        // GLSurfaceView's private mRenderer field.
        GLSurfaceView view = (GLSurfaceView) ((ViewGroup) act.findViewById(R.id.show)).getChildAt(0);
        java.lang.reflect.Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        return (GLSurfaceView.Renderer) renderer.get(view);
    }

    /** The renderer read the whole model: 3 vertices, 1 face, the material of the .mtl. */
    private static void assertLoaded() {
        // Checks the newest entry only, so the last load must be the one that just ran.
        Loader.Load load = Loader.LOADS.get(Loader.LOADS.size() - 1);
        assertEquals(3, load.vertices);
        assertEquals(1, load.faces);
        assertEquals(List.of("gold"), load.materials);
    }
}
