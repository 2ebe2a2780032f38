package com.cyvanix.digital;

import static com.cyvanix.digital.BlindBoxTest.row;
import static com.cyvanix.digital.BlindBoxTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.FavouriteResponse;
import com.cyvanix.digital.Utils.ToastUtil;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.View.CollectFlowDialog;
import com.cyvanix.digital.View.MatraialSelectDialog;
import com.cyvanix.digital.View.OpenSynthesDialog;
import com.cyvanix.digital.ui.acitivity.CollectionDetailAct;
import com.cyvanix.digital.ui.acitivity.DetailActivity;
import com.cyvanix.digital.ui.acitivity.LoginActivity;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.MyCollectionFragmentAct;
import com.cyvanix.digital.ui.acitivity.synthesis.MySellSynthesisListActivity;
import com.cyvanix.digital.ui.acitivity.synthesis.SellSynthesisListActivity;
import com.cyvanix.digital.ui.acitivity.synthesis.SynthesisDetailActivity;
import com.cyvanix.digital.ui.acitivity.synthesis.SynthesisViewModel;
import com.cyvanix.digital.ui.acitivity.synthesis.adapter.SynthesMetricSelectAdapter;
import com.cyvanix.digital.vieww.GradientText;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Synthesis — events and my results, detail, materials, synthesising, failed requests. */
@RunWith(RobolectricTestRunner.class)
public class SynthesisTest {
    /**
     * The only account these tests use: setUp signs it in, and give mints copies into its
     * collection.
     */
    private static final String MOBILE = "13800001515";
    private final TestBackend backend = new TestBackend();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Screens opened later load with this session; the login test saves the token and logs out
        // itself.
        backend.signIn(MOBILE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.destroy();
        backend.stop();
    }

    /** The events (a row opens its detail) and my results (a row previews the result). */
    @Test
    public void browseEventsAndMyResults() {
        List<String> any = give("p1001", "p1002", "p1001");
        // The view model is driven directly, without a screen, to produce one result on event 2
        // from the three ids just minted.
        SynthesisViewModel vm = new SynthesisViewModel(RuntimeEnvironment.getApplication());
        vm.openSynthes(2, any);
        TestBackend.await(() -> vm.getSynthesOpenResultLiveData().getValue() != null);
        // Kept so the result can be matched against the row in my results and against the preview
        // dialog.
        String made = vm.getSynthesOpenResultLiveData().getValue().getTitle();

        SellSynthesisListActivity events = open(SellSynthesisListActivity.class, null);
        // Both events must load before rows can be read or tapped.
        TestBackend.await(() -> events.getList().size() == 2);
        RecyclerView recy = events.findViewById(R.id.recy);
        assertEquals("银湾·永恒合成", text(row(recy, 0), R.id.tvGoodsName));
        assertEquals("进行中", text(row(recy, 0), R.id.tvStatus));
        row(recy, 1).performClick();
        Intent detail = shadowOf(events).getNextStartedActivity();
        assertEquals(SynthesisDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes the check fail if the id extra is missing.
        assertEquals(2, detail.getIntExtra("id", 0));
        events.findViewById(R.id.tvMyBlind).performClick();
        assertEquals(MySellSynthesisListActivity.class.getName(),
                shadowOf(events).getNextStartedActivity().getComponent().getClassName());

        // A separate screen; its list should hold only the result made above.
        MySellSynthesisListActivity mine = open(MySellSynthesisListActivity.class, null);
        TestBackend.await(() -> mine.getList().size() == 1);
        View result = row(mine.findViewById(R.id.recy), 0);
        assertEquals(made, text(result, R.id.tvGoodsName));
        // The tap goes to the row's rlroot child, not to the row itself.
        result.findViewById(R.id.rlroot).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof OpenSynthesDialog && preview.isShowing());
        assertEquals(made, text(preview.findViewById(R.id.blideTitle)));
        // The preview hides receive, whereas the dialog shown right after synthesising uses
        // receive to open the result's collection detail.
        assertEquals(View.GONE, preview.findViewById(R.id.receive).getVisibility());
    }

    /** Recipe, owned counts and state of an ASSIGN event; the result strip and slots of an ANY event. */
    @Test
    public void detailShowsRecipeMaterialsAndState() {
        // Three p1001 and one p1002 cover event 1, and four copies cover the three slots of event
        // 2.
        give("p1001", "p1001", "p1001", "p1002");
        SynthesisDetailActivity assign = detail(1);
        assertEquals("100份", text(assign, R.id.tvIssueNumber));
        assertEquals("合成后材料将被销毁", text(assign, R.id.xz_tips));
        GradientText pay = assign.findViewById(R.id.gtPay);
        assertEquals("合成", pay.getText().toString());
        // The button is enabled because every material is covered by owned copies.
        assertTrue(pay.getBtnEnable());
        assertEquals(View.GONE, assign.findViewById(R.id.mid_blind).getVisibility()); // one possible result
        RecyclerView materials = assign.findViewById(R.id.metraialRecy);
        // The status texts this test expects: three owned of two needed shows 重选, and one owned of
        // one needed shows 已选.
        assertEquals("需要 2个", text(row(materials, 0), R.id.need));
        assertEquals("拥有 3个", text(row(materials, 0), R.id.tvHas));
        assertEquals("重选", text(row(materials, 0), R.id.tvstatus));
        assertEquals("已选", text(row(materials, 1), R.id.tvstatus));

        SynthesisDetailActivity any = detail(2);
        assertEquals(View.VISIBLE, any.findViewById(R.id.mid_blind).getVisibility());
        assertEquals("重新选择", text(any, R.id.material_desc)); // 4 owned, 3 needed
        // One slot per material needed, so three rows for event 2.
        assertEquals(3, ((RecyclerView) any.findViewById(R.id.metraialRecy)).getAdapter().getItemCount());
    }

    /** ASSIGN rows open the picker or, when too few are owned, the product; ANY with too few offers the home page. */
    @Test
    public void materialRowsOpenThePickerTheProductOrHome() {
        // Enough p1001 for its row, and no p1002 at all.
        give("p1001", "p1001", "p1001");
        SynthesisDetailActivity assign = detail(1);
        RecyclerView materials = assign.findViewById(R.id.metraialRecy);
        row(materials, 0).findViewById(R.id.tvstatus).performClick();
        // Passing null as before accepts any showing picker, since none has been opened on this
        // screen yet.
        MatraialSelectDialog picker = awaitDialog(MatraialSelectDialog.class, null);
        assertEquals("请选择2个材料", text(picker.findViewById(R.id.title)));
        // Every owned p1001 copy is offered, not only the two needed.
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.rvCollection)).getAdapter().getItemCount());
        // Dismissed so it cannot be taken for the ANY event's picker; that wait also passes it as
        // before.
        picker.dismiss();

        // No p1002 is owned, so its row offers to get the product.
        assertEquals("获取", text(row(materials, 1), R.id.tvstatus));
        row(materials, 1).findViewById(R.id.tvstatus).performClick();
        // The product screen is not started at once, so the test waits until an intent is queued.
        TestBackend.await(() -> shadowOf(assign).peekNextStartedActivity() != null);
        Intent product = shadowOf(assign).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1002", product.getStringExtra("productId"));
        // The default true makes the check fail unless the app sets show3D to false.
        assertFalse(product.getBooleanExtra("show3D", true));

        SynthesisDetailActivity any = detail(2); // any 3 of the user's collectibles
        any.findViewById(R.id.material_desc).performClick();
        // The first picker was the latest dialog, so it is excluded as before.
        MatraialSelectDialog anyPicker = awaitDialog(MatraialSelectDialog.class, picker);
        assertEquals("请选择3个材料", text(anyPicker.findViewById(R.id.title)));
        // Three copies are owned, so all three are offered for the three slots.
        assertEquals(3, ((RecyclerView) anyPicker.findViewById(R.id.rvCollection)).getAdapter().getItemCount());
    }

    /** Synthesising: the user's picks for each material are exactly what is spent; the result is owned and opens its detail. */
    @Test
    public void synthesisingSpendsThePicksAndOwnsTheResult() {
        List<String> first = give("p1001", "p1001", "p1001"); // collectNum 1, 2, 3
        List<String> second = give("p1002", "p1002");
        SynthesisDetailActivity detail = detail(1);
        RecyclerView materials = detail.findViewById(R.id.metraialRecy);
        // Each pickDefaults call opens that row's picker and confirms its preselection, which
        // fixes exactly which ids are spent.
        pickDefaults(detail, materials, 0); // the picker offers the newest first: #3, #2
        pickDefaults(detail, materials, 1); // #2
        // Indexes follow mint order: p1001 #3 and #2 from the first list, and p1002 #2 from the
        // second.
        List<String> picked = Arrays.asList(first.get(2), first.get(1), second.get(1));

        Dialog result = synthesise(detail, null);
        assertEquals("银湾·永恒", text(result.findViewById(R.id.blideTitle)));
        // A spent copy no longer has an owner.
        for (String id : picked) assertNull(backend.store.ownerMobile(id));
        List<String> owned = backend.store.collectionIds(MOBILE);
        assertTrue(owned.contains(first.get(0)) && owned.contains(second.get(0)));
        // Five minted, three spent and one made leaves three.
        assertEquals(3, owned.size());
        // The one owned id that was never minted here is the result.
        String made = owned.stream().filter(id -> !first.contains(id) && !second.contains(id)).findFirst().get();

        // In this dialog, receive opens the result's collection detail, carrying its id as
        // productId.
        result.findViewById(R.id.receive).performClick();
        Intent collection = shadowOf(detail).getNextStartedActivity();
        assertEquals(CollectionDetailAct.class.getName(), collection.getComponent().getClassName());
        assertEquals(made, collection.getStringExtra("productId"));
    }

    /** Synthesising as a guest: "合成" asks for login; logging in reloads the detail with the user's materials. */
    @Test
    public void loggingInFromTheDetailReloadsTheOwnedMaterials() {
        give("p1001", "p1001", "p1002");
        // The token is kept so the session can be restored after logging out.
        String token = UserUtil.Companion.getUserToken();
        UserUtil.Companion.userLogout();
        SynthesisDetailActivity detail = detail(1);
        RecyclerView materials = detail.findViewById(R.id.metraialRecy);
        // As a guest, no copies count as owned.
        assertEquals("拥有 0个", text(row(materials, 0), R.id.tvHas));
        detail.findViewById(R.id.gtPay).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        UserUtil.Companion.saveToken(token); // the login screen stores the session and posts:
        EventBus.getDefault().post(new LoginEvent("登录成功"));
        // After the login event the detail reloads, and its first material now counts the two
        // p1001 copies.
        TestBackend.await(() -> "拥有 2个".equals(text(row(materials, 0), R.id.tvHas)));
    }

    /** Rules of synthesising: too few materials; an ANY event spends the slots shown. */
    @Test
    public void tooFewMaterialsStopAndAnyEventSpendsTheShownSlots() {
        // One copy each: too few for event 1's two p1001 and for event 2's three slots.
        give("p1001", "p1002");
        SynthesisDetailActivity assign = detail(1);
        // The first tap is shown by the toast it raises.
        assign.findViewById(R.id.gtPay).performClick();
        assertEquals("材料不足", ShadowToast.getTextOfLatestToast());
        SynthesisDetailActivity anyShort = detail(2);
        // Two owned against three needed shows 获取材料 rather than a chooser.
        assertEquals("获取材料", text(anyShort, R.id.material_desc));
        // the app shows one text at most once a second: start that window anew for the second toast
        ReflectionHelpers.setStaticField(ToastUtil.class, "timeMap", new HashMap<String, Long>());
        anyShort.findViewById(R.id.gtPay).performClick();
        // The second tap's toast counts only because the per-text window was reset above.
        assertEquals(2, ShadowToast.shownToastCount());
        anyShort.findViewById(R.id.material_desc).performClick(); // "去首页"
        // The popup's tvCancel is what opens MainActivity with the paramsType extra.
        popup(null).getContentView().findViewById(R.id.tvCancel).performClick();
        Intent home = shadowOf(anyShort).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("type_synthes", home.getStringExtra("paramsType"));

        // A third copy makes event 2 fully covered.
        give("p1001");
        SynthesisDetailActivity any = detail(2);
        // Three owned for three slots shows 已选材料.
        assertEquals("已选材料", text(any, R.id.material_desc));
        synthesise(any, null);
        assertEquals(1, backend.store.collectionIds(MOBILE).size()); // the three went in, one came out
    }

    /** Synthesising again on the same screen: auto-picked ids of the first run are not reused, a later pick is kept. */
    @Test
    public void aSecondSynthesisKeepsNewPicksAndDropsSpentOnes() {
        List<String> first = give("p1001", "p1001", "p1001", "p1001", "p1001"); // #1..#5
        List<String> second = give("p1002", "p1002");
        SynthesisDetailActivity detail = detail(1);
        Dialog result = synthesise(detail, null); // auto-picked: the lowest numbers, #1, #2 and p1002 #1
        result.findViewById(R.id.tvKnow).performClick(); // "继续合成": the detail reloads
        RecyclerView materials = detail.findViewById(R.id.metraialRecy);
        // Two of the five p1001 were spent, so the reload should show three owned.
        TestBackend.await(() -> "拥有 3个".equals(text(row(materials, 0), R.id.tvHas)));

        pickDefaults(detail, materials, 0); // #5, #4; p1002 is auto-picked again (#2)
        // The first result dialog is passed as previous so the wait needs a new one.
        synthesise(detail, result);
        List<String> owned = backend.store.collectionIds(MOBILE);
        // Seven minted, six spent and two made leaves three.
        assertEquals(3, owned.size()); // #3 and the two results
        assertTrue(owned.contains(first.get(2)));
    }

    /** The picker: a deselection survives a refresh, closing it keeps the confirmed picks, picks spent meanwhile can be replaced. */
    @Test
    public void thePickerKeepsTheUsersChoice() {
        List<String> first = give("p1001", "p1001", "p1001", "p1001"); // #1..#4
        give("p1002");
        // Two screens of one event, so that one can spend what the other has picked.
        SynthesisDetailActivity detail = detail(1), other = detail(1); // the same event on two screens
        RecyclerView materials = detail.findViewById(R.id.metraialRecy);
        RecyclerView otherMaterials = other.findViewById(R.id.metraialRecy);
        pickDefaults(detail, materials, 0); // #4, #3
        // The other screen preselects the same #4 and #3.
        pickDefaults(other, otherMaterials, 0);

        // Reopens the first screen's picker, where #4 and #3 are the confirmed picks.
        MatraialSelectDialog picker = picker(materials, 0);
        RecyclerView items = picker.findViewById(R.id.rvCollection);
        row(items, 0).performClick(); // #4 and #3 off
        row(items, 1).performClick();
        SmartRefreshLayout refresh = picker.findViewById(R.id.smartRefresh);
        // autoRefresh reloads the picker's list; the selection count afterwards shows whether the
        // deselection survived.
        refresh.autoRefresh();
        TestBackend.await(() -> !refresh.isRefreshing());
        assertEquals(0, selected(items));
        // Closing with ivClose keeps the confirmed #4 and #3, which the synthesis then spends.
        picker.findViewById(R.id.ivClose).performClick();
        synthesise(detail, null);
        assertNull(backend.store.ownerMobile(first.get(3)));
        assertNull(backend.store.ownerMobile(first.get(2)));

        // Picks on the other screen were spent by the first screen.
        MatraialSelectDialog again = picker(otherMaterials, 0); // its picks are spent; #2 and #1 are offered
        GradientText confirm = again.findViewById(R.id.confirm);
        // Confirm stays disabled until enough copies are selected again.
        assertFalse(confirm.getBtnEnable());
        RecyclerView offered = again.findViewById(R.id.rvCollection);
        row(offered, 0).performClick();
        row(offered, 1).performClick();
        // Rows 0 and 1 are the offered #2 and #1.
        assertEquals(2, selected(offered));
        assertTrue(confirm.getBtnEnable());
    }

    /** Failed requests end the lists' indicators and the waits after "合成" and before a picker or a copies dialog shows. */
    @Test
    public void failedRequestsEndTheWaiting() {
        // Two p1001 and one p1002, which the collection screen shows as two rows.
        give("p1001", "p1001", "p1002");
        SellSynthesisListActivity events = open(SellSynthesisListActivity.class, null);
        TestBackend.await(() -> events.getList().size() == 2);
        MySellSynthesisListActivity mine = open(MySellSynthesisListActivity.class, null);
        // The collection screen supplies a folded row whose copies are opened later.
        RecyclerView collection = open(MyCollectionFragmentAct.class, null).findViewById(R.id.rvCollection);
        // Loaded while the host still works, so its rows exist before the requests start failing.
        TestBackend.await(() -> collection.getAdapter().getItemCount() == 2);
        SynthesisDetailActivity detail = detail(1);
        Urls.FORMAL_HOST = "http://127.0.0.1:1"; // nothing listens there
        // Refresh and load-more on both lists must each end their indicator when the request
        // fails.
        for (Activity screen : new Activity[]{events, mine}) {
            SmartRefreshLayout refresh = screen.findViewById(R.id.smartRefresh);
            refresh.autoRefresh();
            TestBackend.await(() -> !refresh.isRefreshing());
            refresh.autoLoadMore();
            TestBackend.await(() -> !refresh.isLoading());
        }
        // A failed refresh keeps the events already shown.
        assertEquals(2, events.getList().size());

        // The tap shows a waiting dialog, and the failed request must close it.
        detail.findViewById(R.id.gtPay).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        TestBackend.await(() -> !waiting.isShowing());

        row(detail.findViewById(R.id.metraialRecy), 0).findViewById(R.id.tvstatus).performClick();
        // The same waiting dialog instance shows again before the picker.
        assertTrue(waiting.isShowing());
        awaitDialog(MatraialSelectDialog.class, null); // shown empty, to pull and retry
        assertFalse(waiting.isShowing());
        row(collection, 1).performClick(); // the folded row's copies
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The copies dialog still appears and the loading dialog closes, although the request
        // fails.
        awaitDialog(CollectFlowDialog.class, null);
        assertFalse(loading.isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** Mints copies into the user's collection, in this order; returns their ids. */
    private List<String> give(String... productIds) {
        // Ids are returned in mint order, so index i is the i-th copy; the tests use this for
        // their #1, #2 numbering.
        List<String> ids = new ArrayList<>();
        for (String p : productIds) ids.add(backend.store.giveCollection(MOBILE, p));
        return ids;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept for
        // tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** SynthesisDetailActivity as the events list opens it, once its state is drawn. */
    private SynthesisDetailActivity detail(int id) {
        // The same id extra the events list puts in its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynthesisDetailActivity.class).putExtra("id", id);
        SynthesisDetailActivity detail = open(SynthesisDetailActivity.class, intent);
        // A non-empty product name is taken as the sign that the detail's request has answered and
        // been drawn.
        TestBackend.await(() -> text(detail, R.id.productName).length() > 0);
        return detail;
    }

    /** Opens the picker of this ASSIGN material and confirms what it offers. */
    private void pickDefaults(SynthesisDetailActivity detail, RecyclerView materials, int position) {
        // Confirms whatever the picker preselects, without changing any selection.
        picker(materials, position).findViewById(R.id.confirm).performClick();
    }

    /** The picker of this ASSIGN material, once it shows. */
    private static MatraialSelectDialog picker(RecyclerView materials, int position) {
        // Recorded before the tap so a picker still latest from earlier is not returned.
        Dialog before = ShadowDialog.getLatestDialog();
        row(materials, position).findViewById(R.id.tvstatus).performClick();
        return awaitDialog(MatraialSelectDialog.class, before);
    }

    /** How many of the picker's items are selected. */
    private static long selected(RecyclerView items) {
        // Counts the isSelect flags in the adapter's data, not the rows drawn on screen.
        return ((SynthesMetricSelectAdapter) items.getAdapter()).getData().stream().filter(FavouriteResponse.DataBean::isSelect).count();
    }

    /** Taps "合成", confirms in SynthesConfimPopup and returns the result dialog. */
    private Dialog synthesise(SynthesisDetailActivity detail, Dialog previous) {
        // Recorded before the tap so popup waits for the confirm popup this tap opens.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        detail.findViewById(R.id.gtPay).performClick();
        popup(before).getContentView().findViewById(R.id.tvSubmit).performClick();
        // Pass the previous result dialog when synthesising again on the same screen; otherwise
        // the wait could return that dialog at once.
        return awaitDialog(OpenSynthesDialog.class, previous);
    }

    /** The next popup shown after `before`. */
    private static PopupWindow popup(PopupWindow before) {
        // A null before accepts any showing popup.
        TestBackend.await(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != before && p.isShowing();
        });
        // Read again after the wait; this is the popup that met the condition.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * isInstance is false for null, so the wait goes on while no dialog has been shown yet.
     */
    private static <D extends Dialog> D awaitDialog(Class<D> cls, Dialog before) {
        TestBackend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return cls.isInstance(d) && d != before && d.isShowing();
        });
        return cls.cast(ShadowDialog.getLatestDialog());
    }
}
