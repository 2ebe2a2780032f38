/*
 * Robolectric tests that sign a phone into a local `TestBackend`, open account-related screens,
 * click their views, and check the screens they start, the texts shown, popups, clipboard, stored
 * preferences and backend state. `start` builds each activity and drains the main looper, so
 * posted work and network callbacks have landed before assertions. Every controller it creates is
 * recorded so `tearDown` can close it. Tests that check `LoginEvent` messages register this
 * instance on the default EventBus. `tearDown` unregisters it and stops the backend.
 */
package com.cyvanix.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cyvanix.digital.App.App;
import com.cyvanix.digital.App.Urls;
import com.cyvanix.digital.Bean.LoginRsp;
import com.cyvanix.digital.Event.LoginEvent;
import com.cyvanix.digital.Event.UpdateUserInfoEvent;
import com.cyvanix.digital.Utils.DeviceUtil;
import com.cyvanix.digital.Utils.GsonUtils;
import com.cyvanix.digital.Utils.SpUtils;
import com.cyvanix.digital.Utils.UserUtil;
import com.cyvanix.digital.ui.acitivity.AboutActivity;
import com.cyvanix.digital.ui.acitivity.AccountInfoAct;
import com.cyvanix.digital.ui.acitivity.AvatarActivity;
import com.cyvanix.digital.ui.acitivity.BuildingActivity;
import com.cyvanix.digital.ui.acitivity.CancleAccountConfirmActivity;
import com.cyvanix.digital.ui.acitivity.CancleAccountPreActivity;
import com.cyvanix.digital.ui.acitivity.MainActivity;
import com.cyvanix.digital.ui.acitivity.PermisstionSettingActivity;
import com.cyvanix.digital.ui.acitivity.PushPermisstionActivity;
import com.cyvanix.digital.ui.acitivity.SettingActivity;
import com.cyvanix.digital.ui.acitivity.TextActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** Mine page, settings, account & security, avatar, about, account deletion, building/test. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The last four digits, 5678, appear in the expected nickname "藏家5678" and the masked phone
     * "139****5678".
     */
    private static final String PHONE = "13912345678";
    private final TestBackend backend = new TestBackend();
    /**
     * Holds the message of each `LoginEvent` received while this instance is registered.
     */
    private final List<String> loginEvents = new ArrayList<>();
    /**
     * Every controller made by `start`, so `tearDown` can close each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // destroyed, so their EventBus subscribers do not hear the next test's events
        opened.forEach(ActivityController::close);
        // Keeps this instance from receiving events posted by the next test.
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    /**
     * With the default thread mode the event is handled on the thread that posts it.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event.getMsg());
    }

    private static void idle() {
        // Runs every main-looper task that is due now. It does not advance the clock, so delayed
        // tasks need `idleFor`.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // `setup` drives the activity through create, start, resume and visible before any
        // assertion.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        idle();
        return controller;
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        return start(cls, intent).get();
    }

    private <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Clicks the view and returns the class name of the screen it starts. */
    private static String clickOpens(View view) {
        view.performClick();
        idle();
        // `getNextStartedActivity` removes the oldest pending started intent, so each click must
        // be checked in order. The regex keeps only the text after the last dot, for example
        // `.ui.acitivity.AboutActivity` becomes "AboutActivity". It returns null when nothing was
        // started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test if the latest popup was already dismissed.
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Depth-first search that returns the first `TextView` whose text starts with the prefix, or
     * null if none does.
     */
    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void setDict(String type, String key, int value) throws ReflectiveOperationException {
        Field seedField = Store.class.getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(backend.store);
        Field dicts = seed.getClass().getDeclaredField("dicts");
        dicts.setAccessible(true);
        ((Map<String, JsonObject>) dicts.get(seed)).get(type).addProperty(key, value);
    }

    @Test
    public void minePageShowsTheProfileAndTheSecondMarketAndOpensEachRow() throws Exception {
        backend.signIn(PHONE);
        // Written before `MainActivity` opens, so the screen reads this value when it loads.
        setDict("SECOND_PLATFORM_SHOW", "isReviewing", 1);
        MainActivity main = open(MainActivity.class);
        // Clicking `bt3` and draining the looper brings up the views checked below.
        main.findViewById(R.id.bt3).performClick();
        idle();
        // The condition handed to `TestBackend.await` is that the `rl_erji_box` row has become
        // visible.
        TestBackend.await(() -> main.findViewById(R.id.rl_erji_box).getVisibility() == View.VISIBLE);
        assertEquals("藏家5678", text(main, R.id.tvUserName));
        assertEquals("139****5678", text(main, R.id.tvUserPhone));
        String txHash = UserUtil.Companion.getUserInfo().getTxHash();
        assertEquals("区块链地址：" + txHash, text(main, R.id.dtvChainCode));
        // Clicking the chain address must put the bare hash on the clipboard, without the label
        // prefix.
        main.findViewById(R.id.dtvChainCode).performClick();
        assertEquals(txHash, clipboard());

        // `LinkedHashMap` keeps the listed order, so rows are clicked and checked one after
        // another.
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.rlAbout, "AboutActivity");
        rows.put(R.id.ctlUser, "AccountInfoAct");
        rows.put(R.id.ivUserRealName, "RealAuthActivity");
        rows.put(R.id.rlMessage, "MessageActivity");
        rows.put(R.id.rlOrder, "MyOrderActivity");
        rows.put(R.id.rlSetting, "SettingActivity");
        rows.put(R.id.rlShare, "SharePreviewActivity");
        rows.put(R.id.rlSpace, "MyCollectionFragmentAct");
        rows.put(R.id.rl_erji_box, "CommonH5Activity");
        rows.put(R.id.rl_blind_box, "SellBlindListActivity");
        rows.put(R.id.rl_synthesis, "SellSynthesisListActivity");
        rows.put(R.id.rlSubscribe, "MySubscribeAct");
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            // Each click must start exactly the named screen, and that intent is consumed before
            // the next row.
            assertEquals(row.getValue(), clickOpens(main.findViewById(row.getKey())));
        }
    }

    @Test
    public void settingsCopiesTheEmailOpensRowsAndTheRecommendSwitchKeepsItsKey() {
        backend.signIn(PHONE);
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.rlEmail).performClick();
        idle();
        // The email row copies the service address and shows a popup whose title contains the
        // name.
        assertEquals(setting.getString(R.string.customer_service_email), clipboard());
        assertTrue(popupText(R.id.tvTitle).contains("星河示例"));
        assertEquals("AccountInfoAct", clickOpens(setting.findViewById(R.id.rlAccount)));
        assertEquals("PermisstionSettingActivity", clickOpens(setting.findViewById(R.id.system_permit)));
        assertEquals("PushPermisstionActivity", clickOpens(setting.findViewById(R.id.ll_system_notifi_push)));

        Switch recommend = setting.findViewById(R.id.slide_switch_tuisong);
        // The switch starts off, and turning it on first shows a consent dialog.
        assertFalse(recommend.isChecked());
        recommend.performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.privateXieyi).performClick();
        // The agreement link in the dialog starts a page whose `url` extra is `Urls.AGREEMENT`.
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(Urls.AGREEMENT, page.getStringExtra("url"));
        consent.findViewById(R.id.negativeButton).performClick();
        // After `negativeButton` is clicked, the stored value under `isRecommend` is "open".
        assertEquals("open", SpUtils.getString(setting, "isRecommend"));
        // the switch reads what it wrote: on again when the screen opens next
        Switch reopened = open(SettingActivity.class).findViewById(R.id.slide_switch_tuisong);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        // Clicking the reopened, checked switch writes "close" under the same key.
        assertEquals("close", SpUtils.getString(setting, "isRecommend"));
    }

    @Test
    public void permissionScreensShowTheStateAndAskOrOpenTheSystemSettings() {
        // Only the camera permission is granted, so the camera row reads enabled and the album row
        // reads "去授权".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermisstionSettingActivity permissions = open(PermisstionSettingActivity.class);
        assertEquals("已启用", text(permissions, R.id.tv_permiss_camer));
        assertEquals("去授权", text(permissions, R.id.tv_permiss_album));
        permissions.findViewById(R.id.ll_album_permit).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(permissions).getNextStartedActivity().getAction());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears pending started intents, so the null check after the push row click sees only
        // what that click started.
        shadowOf(permissions).clearNextStartedActivities();
        shadowOf(nm).setNotificationsEnabled(false);
        ActivityController<PushPermisstionActivity> push = start(PushPermisstionActivity.class, new Intent());
        assertEquals("去授权", text(push.get(), R.id.tv_permiss_push));
        push.get().findViewById(R.id.ll_album_push).performClick();
        // With notifications disabled, clicking the push row starts nothing.
        assertNull(shadowOf(push.get()).getNextStartedActivity());
        shadowOf(nm).setNotificationsEnabled(true);
        // Pausing and resuming makes the screen read the notification state again.
        push.pause().resume();
        assertEquals("已开启", text(push.get(), R.id.tv_permiss_push));
        push.get().findViewById(R.id.ll_album_push).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(push.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void accountAndSecurityShowsTheStatesOpensRowsAndLogsOut() {
        // The token is kept so the server session can be checked after logout.
        String token = backend.signIn(PHONE);
        // Registered before logout so the `LoginEvent` is recorded.
        EventBus.getDefault().register(this);
        AccountInfoAct account = open(AccountInfoAct.class);
        assertEquals(PHONE, text(account, R.id.mob_number));
        assertEquals("藏家5678", text(account, R.id.nick_status));
        assertEquals("未实名", text(account, R.id.auth_status));
        assertEquals("未绑定", text(account, R.id.bankCard_status));
        assertEquals("RealAuthActivity", clickOpens(account.findViewById(R.id.rlRealName)));
        assertEquals("AddressManageAct", clickOpens(account.findViewById(R.id.address)));
        account.findViewById(R.id.bankCard).performClick();
        idle();
        // Without real-name verification, the bank card row shows a popup instead of opening a
        // screen.
        assertEquals("实名认证后即可绑定银行卡", popupText(R.id.tvTitle));
        // In this popup the `tvCancel` view starts `RealAuthActivity`.
        assertEquals("RealAuthActivity", clickOpens(popup().getContentView().findViewById(R.id.tvCancel)));

        account.findViewById(R.id.tvLogout).performClick();
        idle();
        assertEquals("是否退出登陆？", popupText(R.id.tvTitle));
        // In the logout popup `tvCancel` confirms the logout, and the screen then finishes.
        popup().getContentView().findViewById(R.id.tvCancel).performClick();
        TestBackend.await(account::isFinishing);
        // Exactly one login event, with the logout message.
        assertEquals(List.of("登出成功"), loginEvents);
        assertFalse(UserUtil.Companion.isLogin());
        // opened again with no stored user: the logged-out defaults, and the button opens login
        AccountInfoAct loggedOut = open(AccountInfoAct.class);
        assertEquals("未实名", text(loggedOut, R.id.auth_status));
        // With no stored user the phone field shows empty text.
        assertEquals("", text(loggedOut, R.id.mob_number));
        assertEquals("LoginActivity", clickOpens(loggedOut.findViewById(R.id.tvLogout)));
        // the server ended the session
        UserUtil.Companion.saveToken(token);
        // With the old token restored, the first element of `postAes`'s result for
        // `USER_AUTH_INFO` must be 10.
        assertEquals(10, TestBackend.postAes(Urls.USER_AUTH_INFO, new LinkedHashMap<>())[0]);
    }

    @Test
    public void bankCardRowFollowsRealNameAndCardState() {
        // Verified before sign-in, so the signed-in user already carries the real-name state.
        backend.store.verifyRealName(PHONE, "张三", "11010519491231002X");
        backend.signIn(PHONE);
        AccountInfoAct account = open(AccountInfoAct.class);
        assertEquals("已实名", text(account, R.id.auth_status));
        assertEquals("AuthMsgActivity", clickOpens(account.findViewById(R.id.rlRealName)));
        account.findViewById(R.id.bankCard).performClick();
        idle();
        Intent addCard = shadowOf(account).getNextStartedActivity();
        // The add-card editor is started with a `type` extra of 2.
        assertEquals(2, addCard.getIntExtra("type", 0));
        assertTrue(addCard.getComponent().getClassName().endsWith("AddressAndCardEditorAct"));

        LoginRsp user = UserUtil.Companion.getUserInfo();
        // Marks the stored user as having a card, then posts `UpdateUserInfoEvent`, so the screen
        // that is already open refreshes without being reopened.
        user.bindCard = true;
        UserUtil.Companion.setUserInfo(GsonUtils.getJson(user));
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        assertEquals("", text(account, R.id.bankCard_status));
        // Once a card is bound, the status text is empty and the row opens the card list instead
        // of the editor.
        assertEquals("BankCardListActivity", clickOpens(account.findViewById(R.id.bankCard)));
    }

    @Test
    public void avatarUploadIsStoredWhereTheMinePageReadsIt() {
        backend.signIn(PHONE);
        // The URL points at an asset served by the local test server.
        String url = backend.server.baseUrl() + "/assets/p1001.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarActivity.class).putExtra("url", url);
        AvatarActivity avatar = open(AvatarActivity.class, intent);
        avatar.findViewById(R.id.upload).performClick();
        TestBackend.await(avatar::isFinishing);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(url, UserUtil.Companion.getUserInfo().getHeadImgUrl());
        // Both avatar fields of the stored user must hold the uploaded URL.
        assertEquals(url, UserUtil.Companion.getUserInfo().getPortrait());
    }

    @Test
    public void aboutShowsVersionAndLegalPagesAndSwitchesTheEnvironment() {
        backend.signIn(PHONE);
        AboutActivity about = open(AboutActivity.class);
        // The version line is found by prefix anywhere in the window's view tree.
        assertTrue(findText(about.getWindow().getDecorView(), "版本 " + DeviceUtil.getVersionName(about)) != null);
        Map<Integer, String> pages = new LinkedHashMap<>();
        // The expected value is the title followed by the URL, compared with the two extras joined
        // in the same order.
        pages.put(R.id.xieyi_yonghu, "用户协议" + Urls.AGREEMENT);
        pages.put(R.id.xieyi_yinsi, "隐私协议" + Urls.FORMAL_HOST + Urls.PRIVACY);
        pages.put(R.id.collect_yinsi, "已收集个人信息清单" + Urls.EASTPLUSINFOMATIONLIST);
        pages.put(R.id.share_yinsi, "与第三方共享个人信息清单" + Urls.EASTPLUSSHARELIST);
        pages.put(R.id.sdk_yinsi, "接入第三方SDK目录" + Urls.EASTPLUSSDKLIST);
        pages.put(R.id.sdk_permiss, "应用权限申请与使用情况说明" + Urls.EASTPLUSPERMISSTIONLIST);
        for (Map.Entry<Integer, String> row : pages.entrySet()) {
            about.findViewById(row.getKey()).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(row.getValue(), page.getStringExtra("title") + page.getStringExtra("url"));
        }

        about.findViewById(R.id.llIcon).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("当前环境：正式环境", ((TextView) picker.findViewById(R.id.tvCur)).getText().toString());
        ListView options = (ListView) ((ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0);
        // Selects the option at position 1. The final assertion checks that this is the test
        // environment.
        options.performItemClick(null, 1, 1);
        picker.findViewById(R.id.tv_finish).performClick();
        // Finishing the choice logs the user out, and the test waits for that before checking the
        // started intent.
        TestBackend.await(() -> !UserUtil.Companion.isLogin());
        idle();
        Intent exit = shadowOf(about).getNextStartedActivity();
        assertEquals("type_exit_app", exit.getStringExtra("paramsType"));
        // `MainActivity` started with the exit intent finishes immediately.
        assertTrue(open(MainActivity.class, exit).isFinishing());
        // the next start of the app keeps the chosen environment
        App.getInstance().onCreate();
        assertEquals(Urls.TEST_HOST, Urls.getInstance().getBaseUrl());
    }

    @Test
    public void deletingTheAccountTakesItsSmsCodeAndEndsTheUser() {
        backend.signIn(PHONE);
        // Gives the user a collection so the deletion can be checked on the backend afterwards.
        String collectId = backend.store.giveCollection(PHONE, "p1001");
        EventBus.getDefault().register(this);
        AccountInfoAct account = open(AccountInfoAct.class);
        account.findViewById(R.id.ivMore).performClick();
        assertEquals("CancleAccountPreActivity", clickOpens(popup().getContentView().findViewById(R.id.logout)));
        CancleAccountPreActivity notice = open(CancleAccountPreActivity.class);
        TextView agree = notice.findViewById(R.id.tvLogout);
        assertFalse(agree.isEnabled());
        // The agree button starts disabled, and the test waits until it becomes enabled.
        TestBackend.await(agree::isEnabled);
        assertEquals("已阅读并同意", agree.getText().toString());
        assertEquals("CancleAccountConfirmActivity", clickOpens(agree));
        assertTrue(notice.isFinishing());

        CancleAccountConfirmActivity confirm = open(CancleAccountConfirmActivity.class);
        assertEquals(PHONE, text(confirm, R.id.mobPhone));
        confirm.findViewById(R.id.tvDestoryLogout).performClick();
        // Submitting without a code only shows a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The last code is remembered, so the wait below can tell when a new SMS code has been
        // issued.
        String loginCode = backend.store.lastSmsCode(PHONE);
        confirm.findViewById(R.id.tvDestoryCode).performClick();
        // The wait needs the code button to be disabled and the backend to hold a code different
        // from the remembered one.
        TestBackend.await(() -> !confirm.findViewById(R.id.tvDestoryCode).isEnabled()
                && !loginCode.equals(backend.store.lastSmsCode(PHONE)));
        ((EditText) confirm.findViewById(R.id.loginCode)).setText(backend.store.lastSmsCode(PHONE));
        // Advances the main-looper clock by one second, so tasks delayed up to then run before the
        // submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm.findViewById(R.id.tvDestoryLogout).performClick();
        idle();
        assertEquals("确定注销账号？", popupText(R.id.boldTitle));
        popup().getContentView().findViewById(R.id.tvSubmit).performClick();
        TestBackend.await(confirm::isFinishing);
        // Deletion posts exactly one login event, with the message "注销".
        assertEquals(List.of("注销"), loginEvents);
        // The account screen opened earlier also finishes.
        assertTrue(account.isFinishing());
        assertFalse(UserUtil.Companion.isLogin());
        // After deletion the backend no longer lists an owner for the collection.
        assertNull(backend.store.ownerMobile(collectId));
    }

    @Test
    public void buildingAndTestScreensShowTheirContent() {
        BuildingActivity building = open(BuildingActivity.class);
        assertTrue(findText(building.getWindow().getDecorView(), "功能建设中") != null);
        building.findViewById(R.id.go_back).performClick();
        // The back button finishes the building screen.
        assertTrue(building.isFinishing());

        TextActivity test = open(TextActivity.class);
        assertTrue(findText(test.getWindow().getDecorView(), "测试") != null);
        // The test screen shows a dialog as soon as it opens.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
