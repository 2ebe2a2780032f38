/*
 * Robolectric tests drive the address list, the address and bank-card editor and the bank-card
 * list through real clicks, while a TestBackend created for each test answers the requests made by
 * the app's request layer. Each test seeds server state with helpers that call NetReqUtils
 * directly, such as addAddress and addCard. It then opens screens with open or next, which record
 * every controller so tearDown can destroy it. Assertions check the UI (adapter data, toasts,
 * popups, result intents) and read the server back through serverAddresses, serverCards and
 * serverState, so each action is verified on both sides. The Events collector, registered in
 * verifiedUser, records the EventBus posts the screens use to tell each other about changes.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.AddressBean;
import com.cyvanix.digital.Bean.BankCardBean;
import com.cyvanix.digital.Callback.NetRespCallBack;
import com.cyvanix.digital.Event.AddressEvent;
import com.cyvanix.digital.Event.DeleteBankCardEvent;
import com.cyvanix.digital.Event.UpdateBankCardEvent;
import com.cyvanix.digital.Event.UpdateUserInfoEvent;
import com.cyvanix.digital.Utils.ACache;
import com.cyvanix.digital.Utils.NetReqUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.acitivity.AccountInfoAct;
import com.cyvanix.digital.ui.acitivity.AddressAndCardEditorAct;
import com.cyvanix.digital.ui.acitivity.AddressManageAct;
import com.cyvanix.digital.ui.acitivity.BankCardListActivity;
import com.cyvanix.digital.ui.acitivity.PayActivity;
import com.cyvanix.digital.ui.acitivity.RealAuthActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

/** The address list and editor (with the region picker), binding a bank card, the bank-card list. */
@RunWith(RobolectricTestRunner.class)
public class AddressCardTest {
    /**
     * The phone number that the server verifies and signs in; verifiedUser and the real-name test
     * both use it.
     */
    private static final String MOBILE = "13900000010";
    /**
     * The two numbers must map to different bank names: the tests assert one name after binding
     * CARD and the other after a card is edited to CARD2.
     */
    private static final String CARD = "6222021234567890123"; // 中国工商银行
    private static final String CARD2 = "6228481234567890";   // 中国农业银行

    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own backend
     * and server state; tearDown stops it.
     */
    private final TestBackend backend = new TestBackend();
    /**
     * Holds every controller made by open, so tearDown can take each screen through its lifecycle
     * to the end.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Events events = new Events();

    /** Records the events the screens post. */
    public static class Events {
        /**
         * Holds events in arrival order, so a test can read the last element to get the most
         * recent post.
         */
        final List<Object> got = new ArrayList<>();

        /**
         * EventBus picks the handler by parameter type, so each overload receives only its own
         * event class. With the default posting thread mode it runs on the thread that posted.
         */
        @Subscribe
        public void on(AddressEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(UpdateUserInfoEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(UpdateBankCardEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(DeleteBankCardEvent e) {
            got.add(e);
        }

        /**
         * Matches by instanceof, so subclasses of the given type count too.
         */
        boolean has(Class<?> type) {
            return got.stream().anyMatch(type::isInstance);
        }
    }

    @After
    public void tearDown() {
        // The collector is registered on the shared default bus; removing it stops it from
        // receiving posts made in later tests.
        EventBus.getDefault().unregister(events);
        // Pause, stop and destroy run in lifecycle order, so each screen's own teardown code runs
        // before the backend goes away.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        backend.stop();
    }

    /** A verified user, signed in through the app's request layer. */
    private void verifiedUser() {
        // Marks the number as real-name verified on the server before signing in; the bank-card
        // flows refuse users who are not verified, as the real-name test shows.
        backend.store.verifyRealName(MOBILE, "王小明", "11010519491231002X");
        backend.signIn(MOBILE);
        // Events posted from this point on are recorded.
        EventBus.getDefault().register(events);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so its views and
        // listeners are ready before the test clicks anything.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen `from` started last, opened with the intent it was started with. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the recorded start intent, so the same start cannot be fetched twice. If the
        // screen started nothing, the result is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the target class before building it, so navigation to the wrong screen fails here
        // with a clear message.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /**
     * setText triggers any TextWatcher the screen has attached; this is how the submit button's
     * enabled state changes in these tests.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the click debounce (500 ms per view) pass. */
    private static void later() {
        // 600 ms is past the 500 ms window. idleFor advances the paused main looper's clock and
        // runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Lays the list out and returns the row at pos. */
    private static View row(RecyclerView rv, int pos) {
        // Without a measure and layout pass no rows are bound, and
        // findViewHolderForAdapterPosition returns null. Repeating the pass on every call picks up
        // adapter changes made since the last one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // A position outside the 1920-pixel laid-out height has no holder, and this line then
        // throws.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> shown(RecyclerView rv) {
        // Reads the adapter's backing list; before the screen attaches an adapter it returns an
        // empty list, so polling can start before the first load.
        return rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    /** Answers "确定" on the CenterPromptPopup the screen shows. */
    private static void confirmPopup(String question) {
        // Takes the most recent popup from the shadow application, which is the one the screen's
        // last click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertTrue(popup.isShowing());
        // Matching the title makes sure this is the expected prompt and not one left over from an
        // earlier step.
        assertEquals(question, ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
        content.findViewById(R.id.tvCancel).performClick();
    }

    // ---------------------------------------------------------------- server state through the app's request layer

    private static void addAddress(String name, String street) {
        // LinkedHashMap keeps insertion order, so the request body lists its fields in the order
        // they are put.
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("username", name);
        body.put("mobile", "13700000000");
        body.put("province", "北京市");
        body.put("city", "北京市");
        body.put("district", "东城区");
        body.put("address", street);
        // Element 0 of postAes's result is the response code. Elsewhere in these tests, 1 means
        // success, and 103, 4 and 10 mark refusals.
        assertEquals(1, TestBackend.postAes(Urls.addAddress, body)[0]);
    }

    private static JsonArray serverAddresses() {
        // The one-element array lets the anonymous callback hand back its result. It stays null
        // until onSuccess runs, which await polls for.
        String[] data = new String[1];
        NetReqUtils.getInstance().ReqGetAsyn(Urls.addressList, "test", new NetRespCallBack<String>() {
            @Override
            public void onSuccess(int code, String s) {
                // The raw response body is passed through AesRspTodo with the same tag used for
                // the request before it is parsed.
                data[0] = NetReqUtils.getInstance().AesRspTodo(s, "test");
            }
        });
        TestBackend.await(() -> data[0] != null);
        // The decoded body is a JSON array of address objects in the server's order; tests index
        // into it directly.
        return JsonParser.parseString(data[0]).getAsJsonArray();
    }

    private static void addCard(String no) {
        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        body.put("bankNo", no);
        body.put("userPhone", "13700000000");
        // The bean type of the callback tells the request layer to parse the response into a
        // BankCardBean. Waiting for it ensures the card exists before the test goes on.
        BankCardBean[] card = new BankCardBean[1];
        NetReqUtils.getInstance().ReqPostAsyn(Urls.ADD_BANK_CARD, body, false, "test", new NetRespCallBack<BankCardBean>() {
            @Override
            public void onSuccess(int code, BankCardBean c) {
                card[0] = c;
            }
        });
        TestBackend.await(() -> card[0] != null);
    }

    private static List<BankCardBean> serverCards() {
        // The outer list stays empty until the callback runs. This separates "not answered yet"
        // from an answer that holds an empty card list.
        List<List<BankCardBean>> got = new ArrayList<>();
        NetReqUtils.getInstance().ReqPostAsyn(Urls.BANK_CARD_LIST, null, false, "test", new NetRespCallBack<List<BankCardBean>>() {
            @Override
            public void onSuccess(int code, List<BankCardBean> cards) {
                got.add(cards);
            }
        });
        TestBackend.await(() -> !got.isEmpty());
        return got.get(0);
    }

    private static JsonObject serverState() {
        // Element 1 of the answer is the response payload; once decoded, it is a JSON object whose
        // fields, such as bindCard, the tests read.
        Object[] answer = TestBackend.postAes(Urls.checkState, new LinkedHashMap<>());
        return JsonParser.parseString(NetReqUtils.getInstance().AesRspTodo((String) answer[1], "test")).getAsJsonObject();
    }

    // ---------------------------------------------------------------- addresses

    private AddressManageAct addressList(Activity from) {
        // Consumes the start intent recorded by the click on the calling screen.
        AddressManageAct list = next(from, AddressManageAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the delayed first refresh
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Polls until the screen has attached its adapter, after its first load has been
        // requested.
        TestBackend.await(() -> rv.getAdapter() != null);
        return list;
    }

    private static void awaitRows(AddressManageAct list, Predicate<List<AddressBean>> condition) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        TestBackend.await(() -> {
            // Each poll advances the main looper by 300 ms, so delayed refreshes and posted UI
            // updates run before the condition reads the adapter data.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.test(shown(rv));
        });
    }

    @Test
    public void addressListSetsDefaultDeletesOpensEditAndPicksForAnOrder() {
        // Both addresses exist before the list opens, so its first load shows two rows, and the
        // first one added comes back as the default.
        verifiedUser();
        addAddress("甲", "一号");
        addAddress("乙", "二号");
        AccountInfoAct account = open(AccountInfoAct.class, null);
        account.findViewById(R.id.address).performClick();
        AddressManageAct list = addressList(account);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        awaitRows(list, rows -> rows.size() == 2);
        assertEquals("默认地址", ((TextView) row(rv, 0).findViewById(R.id.desc)).getText().toString());
        // The default address is also cached locally under DefAddress, and that cache follows each
        // change of default.
        assertTrue(ACache.get(list).getAsString("DefAddress").contains("一号"));

        // Makes the second row the default; awaitRows waits until the list data reflects it, and
        // then the server and the cache are checked.
        row(rv, 1).findViewById(R.id.as_default).performClick();
        awaitRows(list, rows -> rows.get(1).getIsDefault() == 1);
        assertEquals(1, serverAddresses().get(1).getAsJsonObject().get("isDefault").getAsInt());
        assertTrue(ACache.get(list).getAsString("DefAddress").contains("二号"));

        // Deletes the first row, which is no longer the default; the screen asks for confirmation
        // first.
        row(rv, 0).findViewById(R.id.address_delete).performClick();
        confirmPopup("是否确认删除该地址？");
        awaitRows(list, rows -> rows.size() == 1);
        assertEquals("乙", serverAddresses().get(0).getAsJsonObject().get("username").getAsString());

        row(rv, 0).findViewById(R.id.address_editor).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        // Type 1 opens the editor for an address, and type 2 opens it for a bank card, as the last
        // test checks.
        assertEquals(1, edit.getIntExtra(AddressAndCardEditorAct.S_TYPE, 0));
        assertEquals("二号", ((AddressBean) edit.getSerializableExtra(AddressAndCardEditorAct.S_ADDRESS_INFO)).getAddress());

        // from order confirmation (OrderDetailAct.JumpToAddress): a tap hands the address back
        AddressManageAct pick = open(AddressManageAct.class,
                new Intent(list, AddressManageAct.class).putExtra(AddressManageAct.S_IS_SELECT, true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView pickRv = pick.findViewById(R.id.recycler_view);
        TestBackend.await(() -> shown(pickRv).size() == 1);
        // The tap goes to the row itself, not to one of its buttons; in select mode this hands the
        // address back.
        row(pickRv, 0).performClick();
        // The last recorded event is used because the collector also holds earlier posts.
        AddressEvent chosen = (AddressEvent) events.got.get(events.got.size() - 1);
        assertEquals("选择", chosen.getMsg());
        JsonObject receiver = JsonParser.parseString(chosen.getJson()).getAsJsonObject();
        assertEquals("乙", receiver.get("title").getAsString());
        // detail joins province, city, district and street with no separator: 北京市 + 北京市 + 东城区 +
        // 二号.
        assertEquals("北京市北京市东城区二号", receiver.get("detail").getAsString());
        assertTrue(pick.isFinishing());
    }

    /** Chooses province/city/area by position in the picker dialog and confirms. */
    private static void pickRegion(int province, int city, int area) {
        // The picker is the latest dialog because the click on llSelectAddress has just opened it.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<View> all = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), all);
        List<ListView> levels = new ArrayList<>();
        // ListViews are taken in view-tree order, which the next lines treat as province, city and
        // area. The caller asserts which names the chosen positions give.
        for (View v : all) if (v instanceof ListView) levels.add((ListView) v);
        // Passing a null view is enough for performItemClick, which calls the list's item-click
        // listener with the position and an id equal to it.
        levels.get(0).performItemClick(null, province, province);
        levels.get(1).performItemClick(null, city, city);
        levels.get(2).performItemClick(null, area, area);
        // contentEquals compares any CharSequence, including styled text. Every view labelled 确定
        // is clicked.
        for (View v : all) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
    }

    /**
     * Walks the tree depth-first, adding each parent before its children, so views come out in
     * layout order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void addAddressWithRegionPickerThenEditIt() {
        verifiedUser();
        AccountInfoAct account = open(AccountInfoAct.class, null);
        account.findViewById(R.id.address).performClick();
        AddressManageAct list = addressList(account);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // With no saved addresses, the list's first load ends in this toast.
        assertEquals("暂无地址信息，请新增地址信息", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.addAddress).performClick();
        AddressAndCardEditorAct editor = next(list, AddressAndCardEditorAct.class);
        assertEquals("新增地址", text(editor, R.id.tvHead));
        type(editor, R.id.etAddressUserName, "丙");
        type(editor, R.id.etAddressPhone, "13711112222");
        type(editor, R.id.etAddressStreet, "科技园1栋");
        // Filling the three text fields is not enough to enable submit; a region must be chosen
        // too.
        assertFalse("region not chosen yet", editor.findViewById(R.id.tvSubmit).isEnabled());
        editor.findViewById(R.id.llSelectAddress).performClick();
        pickRegion(2, 1, 2);
        assertEquals("广东省 / 深圳市 / 南山区", text(editor, R.id.tvAddressProvincesCities));
        assertTrue(editor.findViewById(R.id.tvSubmit).isEnabled());
        editor.findViewById(R.id.tvSubmit).performClick();
        // The editor finishes only after the server accepts the address, so waiting for that gates
        // the server checks below.
        TestBackend.await(editor::isFinishing);
        assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = serverAddresses().get(0).getAsJsonObject();
        assertEquals("深圳市", saved.get("city").getAsString());
        assertEquals("南山区", saved.get("district").getAsString());
        awaitRows(list, rows -> rows.size() == 1); // the list heard AddressEvent("刷新")

        row(rv, 0).findViewById(R.id.address_editor).performClick();
        AddressAndCardEditorAct edit = next(list, AddressAndCardEditorAct.class);
        assertEquals("编辑地址", text(edit, R.id.tvHead));
        assertEquals("科技园1栋", text(edit, R.id.etAddressStreet));
        assertEquals("广东省 / 深圳市 / 南山区", text(edit, R.id.tvAddressProvincesCities));
        type(edit, R.id.etAddressStreet, "科技园2栋");
        edit.findViewById(R.id.tvSubmit).performClick();
        TestBackend.await(edit::isFinishing);
        assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
        JsonArray after = serverAddresses();
        // A single address after the edit shows that the existing record was updated rather than a
        // second one added.
        assertEquals(1, after.size());
        assertEquals("科技园2栋", after.get(0).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void addressEditorRefusesMissingFieldsAndAWrongPhone() {
        verifiedUser();
        // No address extra is given, so the editor opens in add mode.
        AddressAndCardEditorAct editor = open(AddressAndCardEditorAct.class,
                new Intent().putExtra(AddressAndCardEditorAct.S_TYPE, 1));
        View submit = editor.findViewById(R.id.tvSubmit);
        type(editor, R.id.etAddressUserName, "丙");
        type(editor, R.id.etAddressPhone, "12345");
        type(editor, R.id.etAddressStreet, "科技园1栋");
        // performClick calls the listener even on a disabled view, so the screen's own validation
        // runs and answers with a toast.
        submit.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.llSelectAddress).performClick();
        pickRegion(0, 0, 0);
        // Clearing the name disables submit again, even though a region is now set.
        type(editor, R.id.etAddressUserName, "");
        assertFalse(submit.isEnabled());
        // Waits out the debounce, because submit was clicked moments earlier.
        later();
        submit.performClick();
        assertEquals("请输入收件人", ShadowToast.getTextOfLatestToast());

        type(editor, R.id.etAddressUserName, "丙");
        later();
        submit.performClick();
        // The phone-format toast is polled for rather than read at once. The editor stays open and
        // nothing reaches the server.
        TestBackend.await(() -> "手机号格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        assertEquals(0, serverAddresses().size());
    }

    // ---------------------------------------------------------------- bank cards

    @Test
    public void bindBankCardFromAccountScreen() {
        verifiedUser();
        AccountInfoAct account = open(AccountInfoAct.class, null);
        account.findViewById(R.id.bankCard).performClick();
        AddressAndCardEditorAct editor = next(account, AddressAndCardEditorAct.class);
        assertEquals("新增银行卡", text(editor, R.id.tvHead));
        type(editor, R.id.etCardNo, CARD);
        // A card number alone does not enable submit; the phone field is also needed.
        assertFalse(editor.findViewById(R.id.tvSubmit).isEnabled());
        type(editor, R.id.etCardPhone, "13711112222");
        editor.findViewById(R.id.tvSubmit).performClick();
        TestBackend.await(editor::isFinishing);

        assertEquals("新增银行卡成功", ShadowToast.getTextOfLatestToast());
        // The editor returns the saved card as its result, under the pay screen's key.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        BankCardBean card = (BankCardBean) shadowOf(editor).getResultIntent().getSerializableExtra(PayActivity.S_SELECT_BANK);
        assertEquals("中国工商银行", card.getBankName());
        // The local user info is marked as having a bound card without signing in again.
        assertTrue(UserUtil.Companion.getUserInfo().isBindCard());
        assertTrue(events.has(UpdateUserInfoEvent.class) && events.has(UpdateBankCardEvent.class));
        assertTrue(serverState().get("bindCard").getAsBoolean());
        assertEquals(1, serverCards().size());
    }

    @Test
    public void bankCardNeedsRealNameAndEditRefusesTheMaskedNumber() {
        // Signs in without real-name verification and without registering the event collector.
        backend.signIn(MOBILE);
        AccountInfoAct account = open(AccountInfoAct.class, null);
        account.findViewById(R.id.bankCard).performClick();
        // peek leaves the intent list unchanged, so the getNextStartedActivity call below still
        // sees what the popup starts.
        assertNull("no card screen before real-name verification", shadowOf(account).peekNextStartedActivity());
        confirmPopup("实名认证后即可绑定银行卡"); // "去认证"
        assertEquals(RealAuthActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        // Verification and a card are added on the server only after the prompt has been checked.
        backend.store.verifyRealName(MOBILE, "王小明", "11010519491231002X");
        addCard(CARD);
        BankCardListActivity list = open(BankCardListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.rvCard);
        TestBackend.await(() -> shown(rv).size() == 1);
        row(rv, 0).findViewById(R.id.tvEdit).performClick();
        AddressAndCardEditorAct edit = next(list, AddressAndCardEditorAct.class);
        assertEquals("编辑银行卡", text(edit, R.id.tvHead));
        // The edit screen shows the stored number masked with '*'.
        assertTrue(text(edit, R.id.etCardNo).contains("*"));
        edit.findViewById(R.id.tvSubmit).performClick();
        // Submitting the masked number is refused by a local check, so the toast is read at once.
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.etCardNo, CARD2);
        // Lets the debounce pass, because submit was clicked just before.
        later();
        edit.findViewById(R.id.tvSubmit).performClick();
        TestBackend.await(edit::isFinishing);
        assertEquals("修改银行卡成功", ShadowToast.getTextOfLatestToast());
        List<BankCardBean> cards = serverCards();
        // One card after the edit: the existing card was changed in place.
        assertEquals(1, cards.size());
        assertEquals("中国农业银行", cards.get(0).getBankName());
        TestBackend.await(() -> "中国农业银行".equals(((BankCardBean) shown(rv).get(0)).getBankName())); // UpdateBankCardEvent
    }

    @Test
    public void bankCardListSetsDefaultDeletesWithDefaultMovingAndAdds() {
        verifiedUser();
        addCard(CARD);
        addCard(CARD2);
        BankCardListActivity list = open(BankCardListActivity.class, null); // as AccountInfoAct opens it
        RecyclerView rv = list.findViewById(R.id.rvCard);
        TestBackend.await(() -> shown(rv).size() == 2);
        List<BankCardBean> rows = shown(rv);
        // The first card added comes back as the default.
        assertEquals(1, rows.get(0).getIsDefault());

        row(rv, 1).findViewById(R.id.as_default).performClick();
        TestBackend.await(() -> ((BankCardBean) shown(rv).get(1)).getIsDefault() == 1);
        assertEquals(1, serverCards().get(1).getIsDefault());

        // The id is taken before deleting, because the row is gone afterwards.
        String removed = ((BankCardBean) shown(rv).get(1)).getId();
        // Removes the card that has just been made default, so the default has to move to the
        // remaining card.
        row(rv, 1).findViewById(R.id.tvRemove).performClick();
        confirmPopup("是否确认删除该银行卡？");
        TestBackend.await(() -> shown(rv).size() == 1 && ((BankCardBean) shown(rv).get(0)).getIsDefault() == 1);
        List<BankCardBean> left = serverCards();
        assertEquals(1, left.size());
        assertEquals("the default moved to the remaining card", 1, left.get(0).getIsDefault());
        // Only the first DeleteBankCardEvent is read; it must carry the id of the deleted card.
        assertEquals(removed, ((DeleteBankCardEvent) events.got.stream()
                .filter(DeleteBankCardEvent.class::isInstance).findFirst().get()).getBankId());

        list.findViewById(R.id.addBankCard).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressAndCardEditorAct.class.getName(), add.getComponent().getClassName());
        // Type 2 is the bank-card editor, and add mode passes no card extra.
        assertEquals(2, add.getIntExtra(AddressAndCardEditorAct.S_TYPE, 0));
        assertNull(add.getSerializableExtra(AddressAndCardEditorAct.S_CARD_INFO));
    }
}
