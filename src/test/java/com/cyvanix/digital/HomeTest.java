/*
 * Robolectric tests that drive the home screen, its pop-up ads, lists, prompts, token expiry and
 * request headers against a local TestBackend. Each screen is built through screen(), which
 * records its controller so that tearDown can dismiss every showing dialog and then pause, stop
 * and destroy the activities before it stops the backend. The main looper is advanced only through
 * idle(), so posted UI work runs at points the test chooses. Fragments, lists, refresh layouts and
 * adapter rows are found through the chain page → list/refresh → data. Started activities are read
 * from the application shadow's queue, and network traffic is seen through ShadowLog entries under
 * the "digitalCollection" tag.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Event.UpdateUserInfoEvent;
import com.cyvanix.digital.Utils.DialogQueue;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.View.HomeAdDialog;
import com.cyvanix.digital.ui.acitivity.AddressAndCardEditorAct;
import com.cyvanix.digital.ui.acitivity.DetailActivity;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.MyCollectionFragmentAct;
import com.cyvanix.digital.ui.acitivity.MyOrderActivity;
import com.cyvanix.digital.ui.acitivity.RealAuthActivity;
import com.cyvanix.digital.ui.acitivity.synthesis.SynthesisDetailActivity;
import com.cyvanix.digital.ui.fragment.MainFragment;
import com.cyvanix.digital.ui.fragment.MainListFragment;
import com.cyvanix.digital.ui.fragment.MyFragment;
import com.cyvanix.digital.ui.fragment.SellCalendarFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/** The main screen, home banner, pop-up ads, on-sale list, sale calendar, prompts, token expiry, headers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own backend, which tearDown
     * stops.
     */
    private final TestBackend backend = new TestBackend();
    /**
     * Every controller made by screen() is kept here so that tearDown can destroy it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        // showing() is asked again after each dismiss because closing one pop-up ad can bring up
        // the next one once idle(0) runs the posted work, as popUpAdsShowOneAtATimeAndOnlyOnce
        // shows; the loop ends when no dialog is showing.
        for (Dialog d = showing(); d != null; d = showing()) {
            d.dismiss();
            idle(0);
        }
        // Dialogs are closed before their activities are destroyed, and each controller steps
        // through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        backend.stop();
    }

    // ---------------------------------------------------------------- 1. main screen

    @Test
    public void bottomBarSwitchesBetweenHomeAndMine() {
        MainActivity main = open();
        // bt3 brings up the mine page and bt1 the home page, and idle(0) lets the fragment change
        // commit before the checks.
        main.findViewById(R.id.bt3).performClick();
        idle(0);
        assertTrue(page(main, MyFragment.class).isVisible());
        assertTrue(page(main, MainFragment.class).isHidden());

        main.findViewById(R.id.bt1).performClick();
        idle(0);
        assertTrue(page(main, MainFragment.class).isVisible());
        assertTrue(page(main, MyFragment.class).isHidden());
    }

    @Test
    public void paramsTypeFromPayAboutAndSynthesisScreens() {
        // screen() is used instead of open() because this test needs only the controller for
        // newIntent and not the list data.
        ActivityController<MainActivity> c = screen(MainActivity.class, null);
        MainActivity main = c.get();
        // newIntent hands the extra to the running activity, so the same MainActivity acts on each
        // paramsType in turn.
        c.newIntent(mainIntent("type_go_order"));   // PayActivity.paySuccess
        idle(0);
        assertTrue(page(main, MyFragment.class).isVisible());
        assertEquals(MyOrderActivity.class.getName(), nextStarted().getComponent().getClassName());

        c.newIntent(mainIntent("type_synthes"));    // SynthesisDetailActivity "去首页"
        idle(0);
        assertTrue(page(main, MainFragment.class).isVisible());
        assertTrue(page(main, MyFragment.class).isHidden());

        c.newIntent(mainIntent("type_exit_app"));   // AboutActivity after the environment switch
        // No idle is needed because finishing is already visible through isFinishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void goHomeFromTheEmptyHallReturnsToHome() {
        backend.signIn("13800000701");
        MainActivity main = open();
        main.findViewById(R.id.bt3).performClick();
        idle(100);   // the mine page binds its clicks on the next frame
        page(main, MyFragment.class).getView().findViewById(R.id.rlSpace).performClick();
        idle(0);
        Intent hall = nextStarted();
        assertEquals(MyCollectionFragmentAct.class.getName(), hall.getComponent().getClassName());
        // Robolectric only records the start, so the collection screen is built from the recorded
        // intent to get real views.
        Activity hallScreen = screen(MyCollectionFragmentAct.class, hall).get();
        View goHome = hallScreen.findViewById(R.id.gtHome);
        TestBackend.await(goHome::isShown);

        goHome.performClick();
        idle(0);
        assertTrue(hallScreen.isFinishing());
        assertTrue(page(main, MainFragment.class).isVisible());
        assertTrue(page(main, MyFragment.class).isHidden());
    }

    // ---------------------------------------------------------------- 2. banner

    @Test
    public void bannerShowsTheAdsAndOpensTheTappedOneAfterLogin() {
        MainActivity main = open();
        closeAds();
        // The banner's first child is taken to be its ViewPager, as the cast below shows.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        TestBackend.await(() -> pager.getChildCount() == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_banner_contain).getVisibility());

        ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(0, false); // the banner turns by itself
        View first = null;
        // Child order is not used as page order; the page in view is the child whose left edge
        // equals the pager's scrollX. With item 0 selected, scrollX is 0, so the match is the
        // child at left 0. If none matches, first stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) first = pager.getChildAt(i);
        }
        first.performClick();                         // ad 1 → cyvanix://product?id=p1001, login needed
        // While logged out, the tap opens login first and keeps the product as the pending target.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        backend.signIn("13800000702");
        EventBus.getDefault().post(new LoginEvent("登录成功"));   // as LoginViewModel after the login
        // Once the login event arrives, the pending target opens, carrying the product id from the
        // ad.
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1001", detail.getStringExtra("productId"));
    }

    @Test
    public void unreachableBackendHidesTheBannerAndLeavesTheListEmpty() {
        // The backend is stopped before the screen is built so that every request fails.
        backend.stop();
        // open() is not used because it waits for list data that never arrives here.
        MainActivity main = screen(MainActivity.class, null).get();
        idle(400);
        View banner = main.findViewById(R.id.rl_banner_contain);
        // Waiting for both the hidden banner and the finished calendar refresh means the failed
        // calls have finished before the toast is read.
        TestBackend.await(() -> banner.getVisibility() == View.GONE
                && !refresh(main, SellCalendarFragment.class).isRefreshing());
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
        assertEquals(0, data(main, MainListFragment.class).size());
    }

    // ---------------------------------------------------------------- 3. pop-up ads

    @Test
    public void popUpAdsShowOneAtATimeAndOnlyOnce() {
        open();
        TestBackend.await(() -> showing() instanceof HomeAdDialog);
        Dialog first = showing();
        // ShadowDialog keeps dismissed dialogs as well, so only those still showing are counted,
        // and there must be exactly one.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

        first.findViewById(R.id.ivClose).performClick();
        idle(0);
        Dialog second = showing();
        assertNotSame(first, second);
        assertTrue(second instanceof HomeAdDialog);
        second.findViewById(R.id.ivClose).performClick();
        idle(0);
        assertEquals(null, showing());

        // the next start of the home screen: both ads are "FIRST" and were seen
        open();
        // Two HOME_POP answers mean one for each open, so the second answer has arrived before the
        // check that nothing shows.
        TestBackend.await(() -> answers("HOME_POP") == 2);
        sleepAndIdle();
        assertEquals(null, showing());

        // the seen-marks are kept per user (by real name)
        backend.store.verifyRealName("13800000703", "张三", "11010519491231002X");
        backend.signIn("13800000703");
        open();
        TestBackend.await(() -> showing() instanceof HomeAdDialog);
    }

    @Test
    public void tappedPopUpAdOpensAfterLoginThenTheNextAdShows() {
        open();
        TestBackend.await(() -> showing() instanceof HomeAdDialog);
        Dialog ad = showing();
        ad.findViewById(R.id.image).performClick();   // ad 3 → cyvanix://synthesis?id=1, login needed
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The ad stays open while login is pending.
        assertTrue(ad.isShowing());

        backend.signIn("13800000704");
        EventBus.getDefault().post(new LoginEvent("登录成功"));
        // nextStartedOf skips any other recorded starts until it reaches the synthesis screen, and
        // that screen gets id 1 from the ad.
        assertEquals(1, nextStartedOf(SynthesisDetailActivity.class).getIntExtra("id", 0));
        assertFalse(ad.isShowing());
        // idle(0) lets the next queued ad show after the tapped one closes.
        idle(0);
        assertTrue(showing() instanceof HomeAdDialog);
    }

    // ---------------------------------------------------------------- 4. on-sale list

    @Test
    public void onSaleListRefreshesLoadsMoreAndOpensTheProduct() {
        MainActivity main = open();
        // rows is fetched once, and the checks after load-more and refresh read this same
        // reference.
        List<ProductListRsp.ProductBean> rows = data(main, MainListFragment.class);
        assertEquals(List.of("p1004", "p1003", "p1002", "p1001"), ids(rows));

        SmartRefreshLayout refresh = refresh(main, MainListFragment.class);
        refresh.autoLoadMore();                       // page 2 of 10 is empty
        TestBackend.await(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page 2 adds nothing, so the four rows stay and loading has ended.
        assertEquals(4, rows.size());
        assertFalse(refresh.isLoading());

        refresh.autoRefresh();                        // page 1 again replaces the rows
        TestBackend.await(() -> !refresh.isRefreshing());
        assertEquals(List.of("p1004", "p1003", "p1002", "p1001"), ids(rows));

        // Row 2 in the order p1004, p1003, p1002, p1001 is p1002, so the intent must carry that
        // product and index 2.
        clickRow(main, MainListFragment.class, 2);
        Intent detail = nextStartedOf(DetailActivity.class);
        assertEquals("p1002", ((ProductListRsp.ProductBean) detail.getSerializableExtra("product")).get_id());
        assertEquals(2, detail.getIntExtra("index", -1));
        // The default passed is true, so false proves the extra was set to false.
        assertFalse(detail.getBooleanExtra("show3D", true));
    }

    // ---------------------------------------------------------------- 5. sale calendar

    @Test
    public void saleCalendarGroupsByDayAndOpensTheProduct() {
        MainActivity main = open();
        List<ProductListRsp.ProductBean> rows = data(main, SellCalendarFragment.class);
        // The calendar lists only p1003 and p1004, in that order.
        assertEquals(List.of("p1003", "p1004"), ids(rows));
        RecyclerView list = list(main, SellCalendarFragment.class);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out; after
        // open() both rows are bound. Each row's sell_time must equal the first ten characters of
        // its willSale, and each row shows its head view.
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows.get(i).getWillSale().substring(0, 10), ((TextView) row.findViewById(R.id.sell_time)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.hnvHead).getVisibility());
        }

        clickRow(main, SellCalendarFragment.class, 1);
        Intent detail = nextStartedOf(DetailActivity.class);
        assertEquals("p1004", ((ProductListRsp.ProductBean) detail.getSerializableExtra("product")).get_id());
        // As above, the default of true makes false a real check.
        assertFalse(detail.getBooleanExtra("show3D", true));
    }

    // ---------------------------------------------------------------- 6. prompts

    @Test
    public void loggedOutHomePromptsLoginAndClosingHidesIt() {
        MainActivity main = open();
        View login = main.findViewById(R.id.suspend_btn);
        // A logged-out user sees the login prompt and not the real-name prompt.
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.auth_btn).getVisibility());

        main.findViewById(R.id.tvLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Closing the prompt hides it without any login.
        main.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, login.getVisibility());
    }

    @Test
    public void checkStateAsksForRealNameThenForABankCard() {
        backend.signIn("13800000706");
        MainActivity main = open();
        View auth = main.findViewById(R.id.auth_btn);
        View card = main.findViewById(R.id.bind_card_btn);
        // A signed-in user without real-name verification sees only the real-name prompt.
        TestBackend.await(() -> auth.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.suspend_btn).getVisibility());
        main.findViewById(R.id.tvAuth).performClick();
        assertEquals(RealAuthActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.authClose).performClick();
        assertEquals(View.GONE, auth.getVisibility());

        // The store is updated first, and the event then makes the screen reload user info; with
        // real-name done and no card bound, the card prompt takes over.
        backend.store.verifyRealName("13800000706", "李四", "11010519491231002X");
        EventBus.getDefault().post(new UpdateUserInfoEvent());   // as RealAuthViewModel after verifying
        TestBackend.await(() -> card.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, auth.getVisibility());
        assertTrue(UserUtil.Companion.getUserInfo().isRealAuth());
        assertFalse(UserUtil.Companion.getUserInfo().isBindCard());
        main.findViewById(R.id.tv_bind_card).performClick();
        Intent bind = nextStarted();
        assertEquals(AddressAndCardEditorAct.class.getName(), bind.getComponent().getClassName());
        // The editor is opened with type 2 for card binding.
        assertEquals(2, bind.getIntExtra("type", 0));
        main.findViewById(R.id.bind_card_close).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    // ---------------------------------------------------------------- 7. token expiry

    @Test
    public void expiredTokenLogsOutAndOpensLogin() {
        // signIn returns the token, which is then expired, so the first authenticated request is
        // rejected.
        backend.store.expireToken(backend.signIn("13800000705"));
        MainActivity main = open();
        // The rejection logs the user out and clears the user info. Login is started with
        // FLAG_ACTIVITY_NEW_TASK, and the login prompt comes back.
        TestBackend.await(() -> !UserUtil.Companion.isLogin());
        Intent login = nextStartedOf(LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(null, UserUtil.Companion.getUserInfo());
        TestBackend.await(() -> main.findViewById(R.id.suspend_btn).getVisibility() == View.VISIBLE);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- 8. headers

    @Test
    public void afterConsentRequestsCarryVersionAndDeviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c2a1b9e8d7c60");
        // The expected id is the name-based UUID (type 3) of the ANDROID_ID's UTF-8 bytes, so the
        // same ANDROID_ID always gives the same deviceId.
        String deviceId = UUID.nameUUIDFromBytes("5f3c2a1b9e8d7c60".getBytes(StandardCharsets.UTF_8)).toString();
        StartTest.startAndAnswer(R.id.negativeButton);
        // A logged answer naming p1001 means a list request has been made, so its headers have
        // been logged as well.
        TestBackend.await(() -> answers("p1001") > 0);
        List<String> headers = requestHeaders();
        // Without this check, an empty list would let the loop below pass with nothing checked.
        assertFalse(headers.isEmpty());
        for (String h : headers) {
            assertTrue(h, h.contains("ver: V1.2.6") && h.contains("deviceId: " + deviceId));
        }
    }

    @Test
    public void rejectedConsentSendsVersionWithoutDeviceId() {
        StartTest.startAndAnswer(R.id.positiveButton);
        TestBackend.await(() -> answers("p1001") > 0);
        for (String h : requestHeaders()) {
            // "deviceId: " followed at once by a newline needs the header value to be empty; any
            // id would fail.
            assertTrue(h, h.contains("ver: V1.2.6") && h.contains("deviceId: \n"));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity as the splash screen opens it, with the home lists answered. */
    private MainActivity open() {
        // Built through screen() so tearDown destroys it.
        MainActivity main = screen(MainActivity.class, null).get();
        idle(400);   // the sale calendar refreshes 300 ms after its page is made
        // The screen is ready once the on-sale list has rows and the calendar refresh has ended.
        TestBackend.await(() -> !data(main, MainListFragment.class).isEmpty()
                && !refresh(main, SellCalendarFragment.class).isRefreshing());
        return main;
    }

    private <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; with
        // no intent given, a plain intent for cls is used.
        ActivityController<T> c = Robolectric.buildActivity(cls,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
        screens.add(c);
        return c;
    }

    private static Intent mainIntent(String paramsType) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("paramsType", paramsType);
    }

    /**
     * The first fragment of the given class wins, and a missing page fails with an AssertionError
     * instead of a later NullPointerException.
     */
    private static <F extends Fragment> F page(Activity main, Class<F> cls) {
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView list(MainActivity main, Class<? extends Fragment> cls) {
        // getView() is non-null only after the fragment's view exists, and the layout must hold
        // R.id.list.
        return page(main, cls).getView().findViewById(R.id.list);
    }

    private static SmartRefreshLayout refresh(MainActivity main, Class<? extends Fragment> cls) {
        return page(main, cls).getView().findViewById(R.id.smart_refresh_layout);
    }

    @SuppressWarnings("unchecked")
    private static List<ProductListRsp.ProductBean> data(MainActivity main, Class<? extends Fragment> cls) {
        // The cast needs a BaseQuickAdapter; getData returns that adapter's row list.
        return (List<ProductListRsp.ProductBean>) ((BaseQuickAdapter<?, ?>) list(main, cls).getAdapter()).getData();
    }

    private static List<String> ids(List<ProductListRsp.ProductBean> rows) {
        return rows.stream().map(ProductListRsp.ProductBean::get_id).collect(Collectors.toList());
    }

    private static void clickRow(MainActivity main, Class<? extends Fragment> cls, int position) {
        RecyclerView list = list(main, cls);
        // Scrolling and then idling lets the row be laid out so that its view holder is not null.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Dialog showing() {
        // getShownDialogs also keeps dismissed dialogs, so the first one still showing is
        // returned, or null when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    private static void closeAds() {
        // The loop stops at the first dialog that is not a HomeAdDialog, or when none is showing.
        for (Dialog d = showing(); d instanceof HomeAdDialog; d = showing()) {
            d.findViewById(R.id.ivClose).performClick();
            idle(0);
        }
    }

    private static Intent nextStarted() {
        // Each call takes the oldest recorded start off the queue, so a start read here is gone
        // for later calls.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent nextStartedOf(Class<?> cls) {
        // Starts of other classes are read and dropped along the way; an empty queue ends in an
        // AssertionError.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** Answers the app's request layer logged that contain this text. */
    private static long answers(String text) {
        // Entries are counted, so a response that names the text twice still counts once.
        return ShadowLog.getLogsForTag("digitalCollection").stream()
                .filter(l -> l.msg.startsWith("response: ") && l.msg.contains(text)).count();
    }

    private static List<String> requestHeaders() {
        // Whole messages are returned so that a failed check shows the full header block.
        return ShadowLog.getLogsForTag("digitalCollection").stream()
                .filter(l -> l.msg.startsWith("headers: ")).map(l -> l.msg).collect(Collectors.toList());
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock forward and runs what falls due; idle(0)
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** For an answer that changes nothing on screen: give the callback time to arrive. */
    private static void sleepAndIdle() {
        try {
            // A real sleep gives a response from another thread time to post to the main looper,
            // and idle(0) then runs what it posted.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        idle(0);
    }
}
