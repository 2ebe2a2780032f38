/*
 * Exercises the blind-box screens under Robolectric, each test with its own TestBackend: the sale
 * list and its paging, the detail screen's sale state, buying through OrderDetailAct to payment,
 * the login and real-name gates, opening an owned box, and list requests that fail. Activities are
 * opened through open, which records each controller so tearDown can destroy it before the backend
 * stops. Rows are read through row, which idles the main looper and lays the RecyclerView out at a
 * fixed size so view holders exist. The text helpers cast the found view to TextView.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.OrderDetailAct;
import com.cyvanix.digital.ui.acitivity.PayActivity;
import com.cyvanix.digital.ui.acitivity.RealAuthActivity;
import com.cyvanix.digital.ui.acitivity.blind.BlindDetailActivity;
import com.cyvanix.digital.ui.acitivity.blind.MySellBlindListActivity;
import com.cyvanix.digital.ui.acitivity.blind.SellBlindListActivity;
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductBean;
import com.cyvanix.digital.vieww.GradientText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Blind boxes — browse, detail and buy, my boxes and opening one, failed list requests. */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxTest {
    /**
     * Mobile the tests sign in with, verify, give boxes to and check ownership against.
     */
    private static final String MOBILE = "13800001414";
    private final TestBackend backend = new TestBackend();
    /**
     * Controllers of every activity opened through open, kept so tearDown can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Screens are destroyed first, while the backend they talk to is still running.
        for (ActivityController<?> c : opened) c.destroy();
        backend.stop();
    }

    /** The boxes on sale, a page past the end, a row opening its detail, "我的盲盒". */
    @Test
    public void browseBlindBoxesAndOpenOne() {
        SellBlindListActivity sale = open(SellBlindListActivity.class, null);
        // The sale list loads asynchronously; rows are read only once both boxes have arrived.
        TestBackend.await(() -> sale.getList().size() == 2);
        RecyclerView recy = sale.findViewById(R.id.recy);
        assertEquals("星尘盲盒·第一弹", text(row(recy, 0), R.id.tvGoodsName));
        assertEquals("发售中", text(row(recy, 0), R.id.tvStatus));
        // Row 1 is the box not yet on sale, so its status only starts with the waiting text and
        // may carry more after it.
        assertTrue(text(row(recy, 1), R.id.tvStatus).startsWith("敬请期待"));

        SmartRefreshLayout refresh = sale.findViewById(R.id.smartRefresh);
        refresh.autoLoadMore(); // page 2 is empty: the rows stay, the footer stops
        TestBackend.await(() -> !refresh.isLoading());
        assertEquals(2, sale.getList().size());

        // Row 1 is box id 2; getIntExtra defaults to 0, so a missing "id" extra fails the check
        // instead of passing by chance.
        row(recy, 1).performClick();
        Intent detail = shadowOf(sale).getNextStartedActivity();
        assertEquals(BlindDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
        // The "my boxes" entry on the sale screen starts MySellBlindListActivity.
        sale.findViewById(R.id.tvMyBlind).performClick();
        assertEquals(MySellBlindListActivity.class.getName(),
                shadowOf(sale).getNextStartedActivity().getComponent().getClassName());
    }

    /** Detail: contents with their chances and the buy button; a box not on sale yet shows the reminder row. */
    @Test
    public void detailShowsContentsChancesAndSaleState() {
        // Box 1 is on sale: buy shown and enabled, reminder row hidden, and its three contents
        // listed with their chances.
        BlindDetailActivity onSale = detail(1);
        assertEquals("300份", text(onSale, R.id.tvIssueNumber));
        GradientText pay = onSale.findViewById(R.id.gtPay);
        assertEquals("购买", pay.getText().toString());
        assertTrue(pay.getBtnEnable());
        assertEquals(View.GONE, onSale.findViewById(R.id.llSubscribe).getVisibility());
        RecyclerView contents = onSale.findViewById(R.id.blindRecy);
        assertEquals(3, contents.getAdapter().getItemCount());
        assertEquals("星尘·蓝", text(row(contents, 0), R.id.tvGoodsName));
        assertEquals("60%", text(row(contents, 0), R.id.tvPresend));

        // Box 2 has not started by the device clock, so the reminder row replaces the buy button.
        BlindDetailActivity later = detail(2);
        assertEquals(View.VISIBLE, later.findViewById(R.id.llSubscribe).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.gtPay).getVisibility());
        // As a guest, tapping the reminder on a box not yet open only shows a toast; no screen is
        // started.
        later.findViewById(R.id.llSubscribe).performClick();
        assertEquals("藏品即将开售,敬请关注", ShadowToast.getTextOfLatestToast());

        // the device clock says box 2 opens in two days; the server's clock has passed that
        backend.store.setClockAheadMillis(Duration.ofHours(49).toMillis());
        // A fresh detail of the same box, opened after the server clock moves ahead 49 hours,
        // shows buy, so the sale state follows the server's time and not the device's.
        BlindDetailActivity opened = detail(2);
        assertEquals(View.VISIBLE, opened.findViewById(R.id.gtPay).getVisibility());
        assertEquals(View.GONE, opened.findViewById(R.id.llSubscribe).getVisibility());
    }

    /** Buying: a verified user buys → OrderDetailAct as a blind box → CREATE_ORDER_BLIND → paid → in my boxes. */
    @Test
    public void buyingABoxOrdersItAndPaymentPutsItInMyBoxes() {
        // Real name is recorded before signing in, so the buy button passes both gates and goes
        // straight to the order.
        backend.store.verifyRealName(MOBILE, "张三", "11010519491231002X");
        backend.signIn(MOBILE);
        BlindDetailActivity detail = detail(1);
        detail.findViewById(R.id.gtPay).performClick();
        Intent toOrder = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderDetailAct.class.getName(), toOrder.getComponent().getClassName());
        // The default of 1 makes a missing "isBliend" extra fail; 0 marks the order as a blind
        // box.
        assertEquals(0, toOrder.getIntExtra("isBliend", 1));

        OrderDetailAct order = open(OrderDetailAct.class, toOrder);
        order.findViewById(R.id.submit_order).performClick();
        // Submitting waits on a server answer, so the test waits until some activity start has
        // been recorded.
        TestBackend.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertFalse(order.isFinishing()); // it waits under the payment for the result, as for a product
        // completePayment marks the order id from the S_PID extra paid on the server and returns
        // true; that paid order is what puts the box in the user's list.
        assertTrue(backend.store.completePayment(toPay.getStringExtra(PayActivity.S_PID)));

        MySellBlindListActivity mine = open(MySellBlindListActivity.class, null);
        // One owned box, with box 1's title and still unopened.
        TestBackend.await(() -> mine.getList().size() == 1);
        assertEquals("星尘盲盒·第一弹", mine.getList().get(0).getTitle());
        assertEquals("未开启", text(row(mine.findViewById(R.id.recy), 0), R.id.tvStatus));
    }

    /** Buying's gates: a guest goes to login; a user without real name gets the popup whose "去认证" opens RealAuthActivity. */
    @Test
    public void buyingAsksForLoginThenForRealName() {
        // No one is signed in, so buying starts LoginActivity.
        BlindDetailActivity guest = detail(1);
        guest.findViewById(R.id.gtPay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        backend.signIn(MOBILE);
        BlindDetailActivity user = detail(1);
        user.findViewById(R.id.gtPay).performClick();
        // Signed in without real name: no screen starts; the real-name popup shows instead.
        assertNull(shadowOf(user).peekNextStartedActivity());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The button with id tvCancel is the one that starts RealAuthActivity.
        popup.getContentView().findViewById(R.id.tvCancel).performClick();
        assertEquals(RealAuthActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opening a box turns its row opened, shows the prize, and the prize is the user's; read back it stays opened. */
    @Test
    public void openingABoxShowsThePrizeAndTheUserOwnsIt() {
        backend.signIn(MOBILE);
        // The box is given straight to the user on the server, skipping the purchase.
        backend.store.giveBlindBox(MOBILE, 1);
        // nextDouble always returns the same value, so every draw the server makes lands on the
        // same prize.
        backend.store.setRandom(new Random() {
            @Override
            public double nextDouble() {
                return 0.99; // the 5% hidden one
            }
        });
        MySellBlindListActivity mine = open(MySellBlindListActivity.class, null);
        TestBackend.await(() -> mine.getList().size() == 1);
        RecyclerView recy = mine.findViewById(R.id.recy);
        // An unopened box's button reads "开启"; tapping it asks the server to open the box.
        assertEquals("开启", text(row(recy, 0), R.id.submit_order));
        row(recy, 0).findViewById(R.id.submit_order).performClick();
        // Checks run only after the row's bean reports the box opened.
        TestBackend.await(() -> mine.getList().get(0).isOpenStatus());

        Dialog prize = ShadowDialog.getLatestDialog();
        assertTrue(prize.isShowing());
        assertEquals("星尘·隐藏款", text(prize.findViewById(R.id.blideTitle)));
        assertEquals("开心收下", text(prize.findViewById(R.id.receive)));
        assertEquals("已开启", text(row(recy, 0), R.id.tvStatus));
        assertEquals("查看", text(row(recy, 0), R.id.submit_order));
        // Opening adds exactly one collection to the user, and the server records MOBILE as its
        // owner.
        assertEquals(1, backend.store.collectionIds(MOBILE).size());
        assertEquals(MOBILE, backend.store.ownerMobile(backend.store.collectionIds(MOBILE).get(0)));

        // Read back from the server ("openStatus"), the row is opened and "查看" shows the prize.
        MySellBlindListActivity again = open(MySellBlindListActivity.class, null);
        // A new screen reloads from the server, so the opened state comes from the response and
        // not from the earlier bean.
        TestBackend.await(() -> again.getList().size() == 1);
        BlindProductBean box = again.getList().get(0);
        assertTrue(box.isOpenStatus());
        RecyclerView recy2 = again.findViewById(R.id.recy);
        assertEquals("已开启", text(row(recy2, 0), R.id.tvStatus));
        row(recy2, 0).findViewById(R.id.submit_order).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Tapping "查看" shows a new dialog with the same prize, whose button reads "确定" instead of
        // "开心收下".
        assertTrue(shown != prize && shown.isShowing());
        assertEquals("星尘·隐藏款", text(shown.findViewById(R.id.blideTitle)));
        assertEquals("确定", text(shown.findViewById(R.id.receive)));
    }

    /** When the request fails, pull-to-refresh and load-more end; the rows stay. */
    @Test
    public void failedListRequestsEndTheIndicators() {
        // Signed in so that the "my boxes" list also loads before requests start to fail.
        backend.signIn(MOBILE);
        SellBlindListActivity sale = open(SellBlindListActivity.class, null);
        TestBackend.await(() -> sale.getList().size() == 2);
        MySellBlindListActivity mine = open(MySellBlindListActivity.class, null);
        // Set after both screens have loaded, so only the refresh and load-more requests that
        // follow fail.
        Urls.FORMAL_HOST = "http://127.0.0.1:1"; // nothing listens there
        for (Activity screen : new Activity[]{sale, mine}) {
            SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefresh);
            refresh.autoRefresh();
            // Each indicator has to stop on its own after the failure; a spinner left running
            // would keep this wait from ending.
            TestBackend.await(() -> !refresh.isRefreshing());
            refresh.autoLoadMore();
            TestBackend.await(() -> !refresh.isLoading());
        }
        // The rows loaded before the failure are still there.
        assertEquals(2, sale.getList().size());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume, so its first requests go out
        // at once.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Recorded so tearDown destroys the screen.
        opened.add(c);
        return c.get();
    }

    /** BlindDetailActivity as the list opens it, once its sale state is drawn. */
    private BlindDetailActivity detail(int id) {
        // The same "id" extra the sale list's row click puts on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlindDetailActivity.class).putExtra("id", id);
        BlindDetailActivity detail = open(BlindDetailActivity.class, intent);
        // A non-empty product name is the sign that the detail response has arrived and been
        // drawn.
        TestBackend.await(() -> text(detail, R.id.productName).length() > 0);
        return detail;
    }

    /** The row's view at this adapter position, after laying the list out. */
    static View row(RecyclerView recy, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the click debounce
        // A fixed 1080 by 6000 pixel area gives every row of these short lists a bound view
        // holder; without a layout findViewHolderForAdapterPosition returns null.
        recy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recy.layout(0, 0, 1080, 6000);
        // A position outside the laid-out rows gives null here and the call fails.
        return recy.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    static String text(View view) {
        // Fails with ClassCastException when the view found is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
