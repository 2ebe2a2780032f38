/*
 * Drives the product purchase path under Robolectric against a TestBackend: DetailActivity and
 * DetailActivityRevision, buy reminders, OrderDetailAct's totals and stock answers, PayActivity
 * with its three channels, MyOrderActivity and MySubscribeAct. The pay SDK classes used here
 * expose public static fields (PayTask.resultStatus, SecurePayService.paid and unpaidCode,
 * WXAPIFactory.SENT and errCode) that tests set to choose an outcome and tearDown sets back.
 * Server state is seeded through backend.store, through reflection on the store's private fields,
 * or through the app's own NetReqUtils requests in post, productOnServer, orderOnServer and
 * subscribe. Screens are opened with open, their outgoing intents taken with next, and
 * asynchronous answers awaited before asserting.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.App.Constants;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.OrderlistRsp;
import com.cyvanix.digital.Bean.ProductListRsp;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.SchemeUtils;
import com.cyvanix.digital.ui.acitivity.BankCardListActivity;
import com.cyvanix.digital.ui.acitivity.CommonH5Activity;
import com.cyvanix.digital.ui.acitivity.DetailActivity;
import com.cyvanix.digital.ui.acitivity.DetailActivityRevision;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.ModelRotateActivity;
import com.cyvanix.digital.ui.acitivity.ModelShowActivity;
import com.cyvanix.digital.ui.acitivity.MyOrderActivity;
import com.cyvanix.digital.ui.acitivity.MySubscribeAct;
import com.cyvanix.digital.ui.acitivity.OrderDetailAct;
import com.cyvanix.digital.ui.acitivity.PayActivity;
import com.cyvanix.digital.ui.acitivity.RealAuthActivity;
import com.cyvanix.digital.View.EnhanceTabLayout;
import com.cyvanix.digital.wxapi.WXPayEntryActivity;
import com.google.android.material.tabs.TabLayout;
import com.lianlian.securepay.token.SecurePayService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Product detail, reminders, order confirmation, payment, my orders, my reminders. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {
    /**
     * Mobile used to sign in, as the address and card phone, and for real-name verification.
     */
    private static final String BUYER = "13800001111";
    private final TestBackend backend = new TestBackend();

    @After
    public void tearDown() {
        // Static fields outlive the test instance, so each is set back to the value the tests
        // start from; with these values every channel answers unpaid, as the payment tests expect
        // on their first try.
        backend.stop();
        PayTask.resultStatus = "6001";
        SecurePayService.paid = false;
        SecurePayService.unpaidCode = "LE1006";
        WXAPIFactory.SENT.clear();
        WXAPIFactory.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    }

    // ------------------------------------------------------------------ product detail

    @Test
    public void detailShowsBuyOrReminderAndLoadsTheModelIntoUnity() {
        // p1001 is on sale: buy enabled, 1000 units issued, price 9.9, and the model is handed to
        // the UnityPlayer placed in the show container.
        DetailActivity onSale = detail("p1001");
        assertEquals("购买", text(onSale, R.id.gtPay));
        assertTrue(onSale.findViewById(R.id.gtPay).isEnabled());
        assertEquals(View.GONE, onSale.findViewById(R.id.llSubscribe).getVisibility());
        assertEquals("1000份", text(onSale, R.id.tvIssueNumber));
        assertEquals("¥ 9.9", text(onSale, R.id.tvPrice));
        assertTrue(((ViewGroup) onSale.findViewById(R.id.show)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(ShadowLog.getLogsForTag("UnityPlayer").stream().anyMatch(l ->
                l.msg.equals("UnitySendMessage ModelCamera.LoadAb(https://assets.example/model/p1001.ab)")));

        // p1003 has not started yet: the reminder row shows and buy is hidden.
        DetailActivity later = detail("p1003");
        assertEquals(View.VISIBLE, later.findViewById(R.id.llSubscribe).getVisibility());
        assertEquals(View.GONE, later.findViewById(R.id.gtPay).getVisibility());
        assertEquals("设置购买提醒", text(later, R.id.tvSubscribeContent));
    }

    @Test
    public void saleStateFollowsTheServerClockAndStock() throws Exception {
        // the device clock says p1003 opens in two days; the server's clock has passed that
        backend.store.setClockAheadMillis(Duration.ofHours(49).toMillis());
        DetailActivity opened = detail("p1003");
        assertEquals(View.VISIBLE, opened.findViewById(R.id.gtPay).getVisibility());
        assertEquals("购买", text(opened, R.id.gtPay));

        // "sold" set to 1000, the same as the 1000 units p1001 issues, leaves none, so buy is
        // disabled and the sold-out tip shows.
        setProduct("p1001", "sold", 1000);
        DetailActivity soldOut = detail("p1001");
        assertEquals("已售罄", text(soldOut, R.id.gtPay));
        assertFalse(soldOut.findViewById(R.id.gtPay).isEnabled());
        assertEquals("藏品已售罄，敬请期待下次发售", text(soldOut, R.id.tvOutTips));
    }

    @Test
    public void entityIsOptionalUnlessForcedAndGoesIntoTheOrder() throws Exception {
        // The entity and forced-entity checks need a buyer who can reach the order screen.
        buyer();
        DetailActivity choose = detail("p1002");
        assertEquals("远航纪念徽章", text(choose, R.id.shiwu_name));
        assertEquals("¥ 29.9", text(choose, R.id.tvPrice));
        choose.findViewById(R.id.as_default).performClick();
        // Ticking the entity adds its price: 29.9 plus 39 gives 68.9.
        assertEquals("¥ 68.9", text(choose, R.id.tvPrice));

        // With "force" at 1 the entity is compulsory: the price already includes it and the tick
        // box is disabled.
        setProduct("p1002", "force", 1);
        DetailActivity forced = detail("p1002");
        assertEquals("¥ 68.9", text(forced, R.id.tvPrice));
        assertFalse(forced.findViewById(R.id.as_default).isEnabled());
        forced.findViewById(R.id.gtPay).performClick();
        Intent toOrder = next(forced);
        // The default of 0 makes a missing extra fail; 1 tells the order screen to include the
        // entity and show its row.
        assertEquals(1, toOrder.getIntExtra("ishasEntities", 0));
        OrderDetailAct order = open(OrderDetailAct.class, toOrder);
        assertEquals("合计 ¥ 68.9", text(order, R.id.tvTotalPrice));
        assertEquals(View.VISIBLE, order.findViewById(R.id.shiwu_item).getVisibility());

        // prices whose sum a double cannot hold exactly: ticked, it shows to the cent
        setProduct("p1002", "force", 0);
        // The product and its first entity are reached by reflection so their prices can be set to
        // values not in the catalogue.
        Object product = ((Map<?, ?>) field(backend.store, "products")).get("p1002");
        Object entity = ((List<?>) field(product, "entities")).get(0);
        // Each pair is an object and its new price: product 19.9, entity 9.9.
        for (Object[] price : new Object[][]{{product, 19.9}, {entity, 9.9}}) {
            Field f = price[0].getClass().getDeclaredField("price");
            f.setAccessible(true);
            f.setDouble(price[0], (Double) price[1]);
        }
        DetailActivity sum = detail("p1002");
        sum.findViewById(R.id.as_default).performClick();
        // Ticked, the total must read 19.9 + 9.9 = 29.8.
        assertEquals("¥ 29.8", text(sum, R.id.tvPrice));
    }

    @Test
    public void aLinkedDetailStaysOnOtherKeysAndShowsAModelScreenWithoutAModel() {
        // The link is started from the application context, so its intent is taken from the
        // application's shadow.
        SchemeUtils.jumpPageByScheme(RuntimeEnvironment.getApplication(), "cyvanix://product?id=p1002");
        DetailActivity detail = open(DetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TestBackend.await(() -> !text(detail, R.id.productName).isEmpty());
        // A volume key press and release leaves the screen open; the back key at the end finishes
        // it.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(detail.isFinishing());
        // p1002 has no model: the 3D button opens the model screen with nothing to show
        detail.findViewById(R.id.open_btn).performClick();
        assertEquals(ModelShowActivity.class.getName(), next(detail).getComponent().getClassName());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    // ------------------------------------------------------------------ reminder

    @Test
    public void reminderNeedsLoginAndIsKeptByTheServer() {
        // Setting a reminder as a guest starts LoginActivity.
        DetailActivity guest = detail("p1003");
        guest.findViewById(R.id.llSubscribe).performClick();
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        buyer();
        DetailActivity detail = detail("p1003");
        detail.findViewById(R.id.llSubscribe).performClick();
        // The label flips once the server accepts, and the reminder row is then disabled.
        TestBackend.await(() -> text(detail, R.id.tvSubscribeContent).equals("已设置购买提醒"));
        assertFalse(detail.findViewById(R.id.llSubscribe).isEnabled());
        // A new detail screen shows the reminder set, so the state is read back from the server.
        assertEquals("已设置购买提醒", text(detail("p1003"), R.id.tvSubscribeContent));
    }

    // ------------------------------------------------------------------ order confirmation

    @Test
    public void buyingGoesThroughTheOrderToPaymentAndTheResultComesBack() {
        buyer();
        DetailActivity detail = detail("p1001");
        detail.findViewById(R.id.gtPay).performClick();
        Intent toOrder = next(detail);
        OrderDetailAct order = open(OrderDetailAct.class, toOrder);
        assertEquals("合计 ¥ 9.9", text(order, R.id.tvTotalPrice));
        ((ViewGroup) order.findViewById(R.id.npvBetweenNum)).getChildAt(2).performClick();
        assertEquals("合计 ¥ 19.8", text(order, R.id.tvTotalPrice));

        Intent toPay = submit(order);
        String pid = toPay.getStringExtra(PayActivity.S_PID);
        // The total handed to payment matches the screen, within 0.001.
        assertEquals(19.8, toPay.getDoubleExtra(PayActivity.S_TOTAL_MONEY, 0), 0.001);
        // Status 1 is the value a created order keeps until paid, as the payment tests also check.
        assertEquals(1, backend.store.orderStatus(pid));
        // the order screen waits under the payment for its result, then hands RESULT_OK back to the detail
        assertFalse(order.isFinishing());
        // receiveResult delivers RESULT_OK as if the payment screen had returned; the order screen
        // then finishes with RESULT_OK of its own.
        shadowOf(order).receiveResult(toPay, Activity.RESULT_OK, null);
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
    }

    @Test
    public void buyingNeedsLoginAndRealName() {
        // Buying as a guest starts LoginActivity.
        DetailActivity guest = detail("p1001");
        guest.findViewById(R.id.gtPay).performClick();
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        backend.signIn(BUYER);
        DetailActivity detail = detail("p1001");
        detail.findViewById(R.id.gtPay).performClick();
        // Signed in without real name, the popup asks for verification, and its tvCancel button
        // starts RealAuthActivity.
        assertEquals("购买商品,需要进行实名认证", ((TextView) popup(R.id.tvTitle)).getText().toString());
        popup(R.id.tvCancel).performClick();
        assertEquals(RealAuthActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void orderNeedsAnAddressForTheEntityAndAnswersStockErrors() throws Exception {
        buyer();
        OrderDetailAct withEntity = order("p1002", true);
        // An order with the entity and no saved address is refused locally with a toast.
        withEntity.findViewById(R.id.submit_order).performClick();
        assertEquals("请输入正确的地址信息", ShadowToast.getTextOfLatestToast());
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("username", "张三");
        address.put("mobile", BUYER);
        address.put("province", "北京市");
        address.put("city", "北京市");
        address.put("district", "朝阳区");
        address.put("address", "星河路1号");
        // The address is saved straight through the request layer; a new order screen then loads
        // it as the receiver.
        TestBackend.postAes(Urls.addAddress, new LinkedHashMap<>(address));
        OrderDetailAct addressed = order("p1002", true);
        TestBackend.await(() -> text(addressed, R.id.address_name).equals("张三"));
        assertEquals("北京市北京市朝阳区星河路1号", text(addressed, R.id.address_address));
        View more = ((ViewGroup) addressed.findViewById(R.id.npvBetweenNum)).getChildAt(2);
        // The first tap goes 1 to 2; the second would make 3, past the limit of 2, so a toast
        // shows and the count stays 2: 68.9 × 2 = 137.8.
        more.performClick();
        more.performClick();
        assertEquals("本藏品每次最多购买2个", ShadowToast.getTextOfLatestToast());
        assertEquals("合计 ¥ 137.8", text(addressed, R.id.tvTotalPrice));
        assertEquals(137.8, submit(addressed).getDoubleExtra(PayActivity.S_TOTAL_MONEY, 0), 0.001);

        // two wanted, one left by the time of submitting: confirm buys what is left
        OrderDetailAct low = order("p1001", false);
        ((ViewGroup) low.findViewById(R.id.npvBetweenNum)).getChildAt(2).performClick();
        // "sold" at 999 of p1001's 1000 units leaves one while two are wanted.
        setProduct("p1001", "sold", 999);
        low.findViewById(R.id.submit_order).performClick();
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("藏品太火爆了！可购买数量已不足，是否继续购买？", ((TextView) popup(R.id.tvTitle)).getText().toString());
        // Accepting the popup's tvOk orders the one left, so payment is 9.9 instead of 19.8.
        popup(R.id.tvOk).performClick();
        TestBackend.await(() -> shadowOf(low).peekNextStartedActivity() != null);
        assertEquals(9.9, next(low).getDoubleExtra(PayActivity.S_TOTAL_MONEY, 0), 0.001);

        OrderDetailAct soldOut = order("p1002", false);
        assertEquals("合计 ¥ 29.9", text(soldOut, R.id.tvTotalPrice));
        // "sold" at 200 leaves no p1002, so submitting finishes the order screen with RESULT_OK
        // and the sold-out toast.
        setProduct("p1002", "sold", 200);
        soldOut.findViewById(R.id.submit_order).performClick();
        TestBackend.await(soldOut::isFinishing);
        assertEquals("藏品太火爆啦!已经被抢光啦!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(soldOut).getResultCode());
    }

    // ------------------------------------------------------------------ payment

    @Test
    public void alipayStaysUnpaidUntilPaidThenTheOrdersShowIt() {
        buyer();
        OrderDetailAct order = order("p1001", false);
        Intent toPay = submit(order);
        String pid = toPay.getStringExtra(PayActivity.S_PID);
        PayActivity pay = payScreen(toPay);
        // The pay screen opens on the first channel with the 9.9 total; the second channel's row
        // is offered too.
        assertEquals("支付宝支付¥ 9.9", text(pay, R.id.paySubmit));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rlWxPay).getVisibility());

        // With the default result the payment is not taken: no screen starts, the order stays at
        // status 1 and the order screen stays open.
        payAndSettle(pay);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1, backend.store.orderStatus(pid));
        assertFalse(order.isFinishing());

        // With this result the next attempt succeeds: a toast, the order screen finishing, and
        // MainActivity started with "type_go_order".
        PayTask.resultStatus = "9000";
        payAndSettle(pay);
        TestBackend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        Intent toMain = next(pay);
        assertEquals("type_go_order", toMain.getStringExtra("paramsType"));
        // the channel's notify reaches the server; the order list opened from the main screen shows it paid
        backend.store.completePayment(pid);
        // MainActivity, opened with that intent, starts MyOrderActivity, which is opened in turn.
        MyOrderActivity orders = open(MyOrderActivity.class, next(open(MainActivity.class, toMain)));
        RecyclerView list = list(orders, 0);
        TestBackend.await(() -> at(list, pid) == 0); // the empty view also counts as one row
        // After the server has recorded payment, the order's row reads "交易完成".
        assertEquals("交易完成", text(row(list, 0), R.id.order_state));
    }

    @Test
    public void wechatAnswersInItsEntryActivityUnpaidUnlessPaid() {
        buyer();
        OrderDetailAct order = order("p1001", false);
        Intent toPay = submit(order);
        String pid = toPay.getStringExtra(PayActivity.S_PID);
        PayActivity pay = payScreen(toPay);
        // Switching to the second channel; the short idle lets the button label update.
        pay.findViewById(R.id.rlWxPay).performClick();
        idle(10);
        assertEquals("微信支付¥ 9.9", text(pay, R.id.paySubmit));

        payAndSettle(pay);
        // The first request recorded by WXAPIFactory carries the app id the order screen was
        // given.
        assertEquals("wx00000000000000a1", ((PayReq) WXAPIFactory.SENT.get(0)).appId);
        // The answer screen finishes at once; with the cancel code the pay screen starts nothing
        // further, and both screens stay open with the order still at status 1.
        assertTrue(weChatAnswers(pay).isFinishing());
        assertNull(next(pay));
        assertFalse(pay.isFinishing());
        assertFalse(order.isFinishing());
        assertEquals(1, backend.store.orderStatus(pid));

        // With ERR_OK the same round ends in the success toast and MainActivity.
        WXAPIFactory.errCode = BaseResp.ErrCode.ERR_OK;
        payAndSettle(pay);
        weChatAnswers(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        assertEquals("type_go_order", next(pay).getStringExtra("paramsType"));
    }

    @Test
    public void bankCardAnswersUnpaidUnlessPaidAndBaoFooOpensItsPage() throws Exception {
        buyer();
        Map<String, Object> card = new HashMap<>();
        card.put("bankNo", "6222021234567890123");
        card.put("userPhone", BUYER);
        // The card is added through the request layer before the pay screen loads its card list.
        post(Urls.ADD_BANK_CARD, card);
        Intent toPay = submit(order("p1001", false));
        String pid = toPay.getStringExtra(PayActivity.S_PID);
        PayActivity pay = payScreen(toPay);
        // The 19-digit number shows its first 4 and last 4 digits with 11 stars between.
        assertEquals("6222***********0123", text(pay, R.id.tvBankNo));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        pay.findViewById(R.id.dtvBankCard).performClick();
        Intent toCards = next(pay);
        assertEquals(BankCardListActivity.class.getName(), toCards.getComponent().getClassName());
        // The card list is opened for choosing a card, not for managing cards.
        assertTrue(toCards.getBooleanExtra(BankCardListActivity.S_SELECT, false));
        // Selects the card channel before paying.
        pay.findViewById(R.id.rlLlPay).performClick();
        payAndSettle(pay);
        // Two unpaid answers, the default code and another failure code, each leave the pay screen
        // where it is.
        assertNull(shadowOf(pay).getNextStartedActivity());
        SecurePayService.unpaidCode = "9999"; // a failure other than the cancel
        payAndSettle(pay);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // With paid set the card payment goes through to MainActivity; the order is still 1 on the
        // server because no completePayment was called.
        SecurePayService.paid = true;
        payAndSettle(pay);
        assertEquals("type_go_order", next(pay).getStringExtra("paramsType"));
        assertEquals(1, backend.store.orderStatus(pid));

        // a card signed with BaoFoo but without a contract goes to BaoFoo's verification page
        ((List<String>) field(field(backend.store, "seed"), "cardChannels")).set(0, "BaoFoo");
        // A new pay screen for the same order reads the changed first card channel.
        PayActivity baoFoo = payScreen(toPay);
        baoFoo.findViewById(R.id.rlLlPay).performClick();
        // The idle clears the click debounce before tapping pay.
        idle(600);
        baoFoo.findViewById(R.id.paySubmit).performClick();
        idle(10);
        Intent page = next(baoFoo);
        assertEquals(CommonH5Activity.class.getName(), page.getComponent().getClassName());
        // The page URL ends with the verification path carrying the 9.9 price and the order id.
        assertTrue(page.getStringExtra("url").endsWith("/h5/#/baofu/veri?price=9.9&id=" + pid));
        // The pay screen finishes with RESULT_OK after handing over to the page.
        assertTrue(baoFoo.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(baoFoo).getResultCode());
    }

    // ------------------------------------------------------------------ my orders

    @Test
    public void myOrdersPageByTabAndPayCancelDelete() {
        buyer();
        // One order made and paid on the server; it is the only row the paid tab should show.
        String paid = orderOnServer("p1001");
        backend.store.completePayment(paid);
        Map<String, Object> box = new HashMap<>();
        box.put("blindBoxId", 1);
        box.put("num", 1);
        box.put("price", "19.9");
        Map<String, Object> blindOrder = new HashMap<>();
        blindOrder.put("blindBoxReq", box);
        // A blind-box order goes through CREATE_ORDER_BLIND; its "_id" identifies its row later.
        String blind = (String) ((Map<?, ?>) post(Urls.CREATE_ORDER_BLIND, blindOrder)).get("_id");
        String unpaid = null;
        // Nine unpaid orders make eleven in all, so the first page holds 10 rows and load-more
        // brings the eleventh.
        for (int i = 0; i < 9; i++) {
            unpaid = orderOnServer("p1002");
        }
        // A final copy for the lambdas below.
        String id = unpaid;
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        RecyclerView all = list(orders, 0);
        TestBackend.await(() -> all.getAdapter().getItemCount() == 10);
        ((SmartRefreshLayout) ((View) all.getParent()).findViewById(R.id.smart_refresh_layout)).autoLoadMore();
        TestBackend.await(() -> all.getAdapter().getItemCount() == 11);
        assertEquals("星尘盲盒·第一弹", text(row(all, at(all, blind)), R.id.order_name));

        View row = row(all, at(all, id));
        assertEquals("待付款", text(row, R.id.order_state));
        assertEquals("立即支付", text(row, R.id.order_btn1_tx));
        // The unpaid row's first button starts payment for that order at 29.9.
        row.findViewById(R.id.order_btn1).performClick();
        Intent toPay = next(orders);
        assertEquals(id, toPay.getStringExtra(PayActivity.S_PID));
        assertEquals(29.9, toPay.getDoubleExtra(PayActivity.S_TOTAL_MONEY, 0), 0.001);

        // The second button cancels: the server sets status 6 and the row reads cancelled by the
        // user.
        row.findViewById(R.id.order_btn2).performClick();
        TestBackend.await(() -> backend.store.orderStatus(id) == 6
                && "交易关闭-用户取消".equals(text(row(all, at(all, id)), R.id.order_state)));
        // The wait clears the click debounce before the next tap on the same row.
        idle(600);
        // On a cancelled row the first button deletes, after a confirmation popup.
        row(all, at(all, id)).findViewById(R.id.order_btn1).performClick();
        assertEquals("确认删除该订单吗？", ((TextView) popup(R.id.tvTitle)).getText().toString());
        popup(R.id.tvOk).performClick();
        // Success means both the toast and the order gone from the adapter's data.
        TestBackend.await(() -> "移除订单成功".equals(ShadowToast.getTextOfLatestToast()) && at(all, id) < 0);
        // the reloaded rows reuse the deleted order's grey row: an unpaid order's pay button is gold again
        View unpaidRow = row(all, 0);
        assertEquals("待付款", text(unpaidRow, R.id.order_state));
        assertEquals(0xFF212121, ((TextView) unpaidRow.findViewById(R.id.order_btn1_tx)).getCurrentTextColor());
        assertEquals(0xFFE9BC7B, ((ColorDrawable) unpaidRow.findViewById(R.id.order_btn1).getBackground()).getColor());

        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView paidTab = list(orders, 1);
        TestBackend.await(() -> paidTab.getAdapter().getItemCount() == 1 && at(paidTab, paid) == 0);
    }

    // ------------------------------------------------------------------ my reminders

    @Test
    public void myRemindersListByTabAndOpenTheProduct() {
        buyer();
        // p1001 is on sale and p1003 is still to come, so each of the later tabs gets one
        // reminder.
        subscribe("p1001");
        subscribe("p1003");
        MySubscribeAct reminders = open(MySubscribeAct.class, new Intent());
        RecyclerView all = list(reminders, 0);
        // Counted on the adapter's data, since the item count would also include the empty view.
        TestBackend.await(() -> ((BaseQuickAdapter<?, ?>) all.getAdapter()).getData().size() == 2); // not the empty view

        ((EnhanceTabLayout) reminders.findViewById(R.id.tabs)).getTabLayout().getTabAt(1).select();
        RecyclerView coming = list(reminders, 1);
        TestBackend.await(() -> ((BaseQuickAdapter<?, ?>) coming.getAdapter()).getData().size() == 1); // not the empty view
        // The upcoming tab holds p1003, with a time text starting "待开始".
        View row = row(coming, 0);
        assertEquals("银湾·晨曦", text(row, R.id.order_name));
        assertTrue(text(row, R.id.order_time).startsWith("待开始"));
        row.performClick();
        Intent toDetail = next(reminders);
        // The row starts DetailActivity with a "product" bean for p1003, and that screen shows the
        // reminder set.
        assertEquals("p1003", ((ProductListRsp.ProductBean) toDetail.getSerializableExtra("product")).get_id());
        DetailActivity detail = open(DetailActivity.class, toDetail);
        TestBackend.await(() -> !text(detail, R.id.productName).isEmpty());
        assertEquals("已设置购买提醒", text(detail, R.id.tvSubscribeContent));

        ((EnhanceTabLayout) reminders.findViewById(R.id.tabs)).getTabLayout().getTabAt(2).select();
        RecyclerView past = list(reminders, 2);
        TestBackend.await(() -> ((BaseQuickAdapter<?, ?>) past.getAdapter()).getData().size() == 1); // not the empty view
        // The remaining reminder is the one that has already started, shown as expired.
        assertEquals("已过期", text(row(past, 0), R.id.order_time));
    }

    // ------------------------------------------------------------------ the other detail screen

    @Test
    public void revisionDetailDownloadsItsModelRemindsAndBuys() throws Exception {
        buyer();
        File files = new File(Constants.APP_FILESDIR);
        // Earlier downloads and unpacked files are removed so the download, digest check and unzip
        // all run again.
        for (String name : new String[]{"p1001.zip", "p1001/p1001.obj", "p1001", "p1002"}) {
            new File(files, name).delete();
        }

        // the model the server serves, with the MD5 it gives
        ProductListRsp.ProductBean.MdBean served = productOnServer("p1001").getMd();
        // The revision screen gets the model URL and digest the server serves, so the download is
        // expected to pass its check.
        DetailActivityRevision onSale = revision("p1001", served.getUrl(), served.getMd5());
        // The download and unzip happen off the main thread; the .obj file appearing marks them
        // done.
        TestBackend.await(() -> new File(files, "p1001/p1001.obj").exists());
        idle(300);
        onSale.findViewById(R.id.show_3d_1).performClick();
        Intent rotate = next(onSale);
        assertEquals(ModelRotateActivity.class.getName(), rotate.getComponent().getClassName());
        // The 3D button starts ModelRotateActivity with the unpacked folder under the app's files
        // directory.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p1001").getPath(), rotate.getStringExtra("path"));
        assertEquals(View.VISIBLE, onSale.findViewById(R.id.btn_buy2).getVisibility());
        onSale.findViewById(R.id.btn_buy2).performClick();
        assertEquals(OrderDetailAct.class.getName(), next(onSale).getComponent().getClassName());

        // the unzipped folder gone while the zip is kept: unzipped again
        for (String name : new String[]{"p1001/p1001.obj", "p1001/p1001.mtl", "p1001"}) {
            new File(files, name).delete();
        }
        revision("p1001", served.getUrl(), served.getMd5());
        TestBackend.await(() -> new File(files, "p1001/p1001.obj").exists());

        // a digest that does not match: the download is kept, nothing is unpacked
        revision("p1002", served.getUrl(), "00");
        TestBackend.await(() -> ShadowLog.getLogsForTag("模型下载").stream().anyMatch(l -> l.msg.equals("Md5校验失败")));
        assertFalse(new File(files, "p1002").exists());

        // With no model URL, p1003's button works as a reminder: a tap adds it and the label
        // changes to cancelling the reminder.
        DetailActivityRevision later = revision("p1003", "", "");
        TestBackend.await(() -> text(later, R.id.btn_buy_tv).equals("设置购买提醒"));
        later.findViewById(R.id.btn_buy).performClick();
        TestBackend.await(() -> text(later, R.id.btn_buy_tv).equals("取消购买提醒"));
        assertEquals("添加订阅成功", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    private void buyer() {
        // Real name is recorded before signing in, so both buy gates pass.
        backend.store.verifyRealName(BUYER, "张三", "11010519491231002X");
        backend.signIn(BUYER);
    }

    /** The detail as the home list opens it, once its sale state is shown. */
    private static DetailActivity detail(String productId) {
        // Only the id is set; the screen loads the rest of the product from the server.
        ProductListRsp.ProductBean bean = new ProductListRsp.ProductBean();
        bean.set_id(productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("product", bean);
        intent.putExtra("index", 0);
        intent.putExtra("show3D", false);
        DetailActivity detail = open(DetailActivity.class, intent);
        // A non-empty product name marks the detail response as drawn.
        TestBackend.await(() -> !text(detail, R.id.productName).isEmpty());
        return detail;
    }

    /** The order screen as the detail's buy button opens it. */
    private static OrderDetailAct order(String productId, boolean withEntity) {
        DetailActivity detail = detail(productId);
        if (withEntity) {
            // Ticks the entity before buying, as a user would.
            detail.findViewById(R.id.as_default).performClick();
        }
        detail.findViewById(R.id.gtPay).performClick();
        return open(OrderDetailAct.class, next(detail));
    }

    private static Intent submit(OrderDetailAct order) {
        order.findViewById(R.id.submit_order).performClick();
        // Submitting waits for the server, so the test waits until an activity start is recorded
        // and checks it is PayActivity.
        TestBackend.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent toPay = next(order);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        return toPay;
    }

    private static PayActivity payScreen(Intent toPay) {
        PayActivity pay = open(PayActivity.class, toPay);
        // A non-null card list means the pay screen's first request has been answered.
        TestBackend.await(() -> pay.getViewModel().getCardListLiveData().getValue() != null);
        return pay;
    }

    /** WeChat's answer, as the stand-in starts it from outside the pay screen. */
    private static WXPayEntryActivity weChatAnswers(PayActivity pay) {
        // The answer screen is started from the pay screen, so it is taken from there and opened
        // by hand.
        Intent answer = next(pay);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return open(WXPayEntryActivity.class, answer);
    }

    /** Taps pay and lets the prepay answer and the pay service's answer arrive. */
    private static void payAndSettle(PayActivity pay) {
        // The idle lets a tap right after an earlier one get past the click debounce.
        idle(600);
        pay.findViewById(R.id.paySubmit).performClick();
        // The pay button enabled again marks the prepay answer as back.
        TestBackend.await(() -> pay.findViewById(R.id.paySubmit).isEnabled());
        // Twenty rounds of idling the main looper and sleeping, about 200 ms, let answers made on
        // other threads reach the main thread and run.
        for (int i = 0; i < 20; i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private DetailActivityRevision revision(String productId, String modelUrl, String md5) {
        // The bean comes from the server and has its model fields replaced; a product with no
        // model gets a new MdBean.
        ProductListRsp.ProductBean bean = productOnServer(productId);
        ProductListRsp.ProductBean.MdBean md = bean.getMd() == null ? new ProductListRsp.ProductBean.MdBean() : bean.getMd();
        md.setUrl(modelUrl);
        md.setMd5(md5);
        md.setName(productId + ".obj");
        bean.setMd(md);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivityRevision.class);
        intent.putExtra("product", bean);
        intent.putExtra("index", 0);
        return open(DetailActivityRevision.class, intent);
    }

    private static ProductListRsp.ProductBean productOnServer(String id) {
        // One-element array so the callback can hand the bean out of the lambda.
        Object[] answer = new Object[1];
        Map<String, Object> query = new HashMap<>();
        query.put("_id", id);
        NetReqUtils.getInstance().ReqGetAsynParams(Urls.ProductDetail, query, false, "test",
                new NetRespCallBack<ProductListRsp.ProductBean>() {
                    @Override
                    public void onSuccess(int code, ProductListRsp.ProductBean data) {
                        answer[0] = data;
                    }
                });
        TestBackend.await(() -> answer[0] != null);
        return (ProductListRsp.ProductBean) answer[0];
    }

    /** Posts through the app's request layer and waits for success; returns the data. */
    private static Object post(String path, Map<String, Object> body) {
        // Slot 0 takes the code and slot 1 the data or error text; onError fills them too, so the
        // wait below ends on failure as well.
        Object[] answer = new Object[2];
        NetReqUtils.getInstance().ReqPostAsyn(path, body, false, "test", new NetRespCallBack<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                answer[0] = code;
                answer[1] = data;
            }

            @Override
            public void onError(int code, String msg) {
                answer[0] = code;
                answer[1] = msg;
            }
        });
        TestBackend.await(() -> answer[0] != null);
        // Anything but code 1 fails, with the data or error text as the message.
        assertEquals(String.valueOf(answer[1]), 1, answer[0]);
        return answer[1];
    }

    private static String orderOnServer(String productId) {
        Map<String, Object> item = new HashMap<>();
        item.put("product", productId);
        item.put("quan", 1);
        Map<String, Object> body = new HashMap<>();
        // One product line with quantity 1 and an empty receiver.
        body.put("products", List.of(item));
        body.put("receiver", new HashMap<>());
        return (String) ((Map<?, ?>) post(Urls.submit_order, body)).get("_id");
    }

    private static void subscribe(String productId) {
        Map<String, Object> body = new HashMap<>();
        body.put("productId", productId);
        post(Urls.subscribe, body);
    }

    /** Sets an int field of a catalogue product in the server's store. */
    private void setProduct(String id, String name, int value) throws Exception {
        // Only fields declared on the product's own class are found, not inherited ones.
        Object product = ((Map<?, ?>) field(backend.store, "products")).get(id);
        Field f = product.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(product, value);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the owner's runtime class, not those of
        // its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The list of the pager page with this index once its view exists. */
    private static RecyclerView list(FragmentActivity host, int index) {
        Fragment[] page = new Fragment[1];
        TestBackend.await(() -> {
            for (Fragment f : host.getSupportFragmentManager().getFragments()) {
                // Matches the pager fragment by its "index" argument and requires its view to
                // exist; if several match, the last one wins.
                if (f.getArguments() != null && f.getArguments().getInt("index") == index && f.getView() != null) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        // The fragment's RecyclerView has id list.
        return page[0].getView().findViewById(R.id.list);
    }

    /** Position of the order in the list's rows, -1 if absent. */
    private static int at(RecyclerView list, String orderId) {
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Each row is cast to OrderlistRsp.DataBean, so this suits only order lists.
            if (((OrderlistRsp.DataBean) rows.get(i)).get_id().equals(orderId)) {
                return i;
            }
        }
        return -1;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling to the row and idling lets the list bind its view holder before it is looked
        // up.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup must be the one showing, or the call fails.
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // These controllers are not kept, so the screens are not destroyed after the test.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Runs the main looper's tasks due within this many milliseconds of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
