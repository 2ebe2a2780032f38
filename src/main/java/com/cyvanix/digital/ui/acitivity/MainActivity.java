package com.cyvanix.digital.ui.acitivity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvanix.digital.Event.SwitchPageEvent;
import com.cyvanix.digital.Frame.BaseActivity;
import com.cyvanix.digital.R;
import com.cyvanix.digital.View.NavigationView;
import com.cyvanix.digital.ui.fragment.MainFragment;
import com.cyvanix.digital.ui.fragment.MyFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页: page 1 (home, MainFragment) and page 2 (mine, MyFragment) in fragment_container, switched by
 * SwitchPageEvent (posted by the bottom NavigationView and by other screens). Declared singleTask,
 * so a screen that starts it again with a "paramsType" extra clears the screens above it and the
 * extra arrives in onNewIntent.
 */
public class MainActivity extends BaseActivity {

    private NavigationView navigation;

    private FragmentManager fragmentManager;

    /**
     * The page on screen, 0 until the first switch.
     */
    private int currentIndex = 0;

    private String paramsType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void getData(Intent intent) {
        paramsType = intent.getStringExtra("paramsType");
    }

    @Override
    protected void initView() {
        navigation = findViewById(R.id.navigation);
        fragmentManager = getSupportFragmentManager();
        // 默认首页
        switchPage(1);
        doParamsType(paramsType);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getData(intent);
        doParamsType(paramsType);
    }

    /**
     * type_go_order: 支付成功后查看订单 (the orders are on the mine page); type_exit_app: 切换环境后退出;
     * type_synthes: 回首页获取材料. Without a type the current page stays.
     */
    private void doParamsType(String type) {
        if ("type_go_order".equals(type)) {
            switchPage(2);
            launch(MyOrderActivity.class);
        } else if ("type_exit_app".equals(type)) {
            finish();
        } else if ("type_synthes".equals(type)) {
            switchPage(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchPageEvent event) {
        switchPage(event.getIndex());
    }

    /**
     * Paints the tab bar (a tap has already painted it; other callers have not) and shows the
     * page, creating it on first use.
     */
    private void switchPage(int index) {
        if (index == 1) {
            navigation.onClickMain();
        } else if (index == 2) {
            navigation.onClickAct();
        } else {
            return;
        }
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment other = fragmentManager.findFragmentByTag(pageTag(index == 1 ? 2 : 1));
        if (other != null) {
            transaction.hide(other);
        }
        Fragment page = fragmentManager.findFragmentByTag(pageTag(index));
        if (page == null) {
            page = index == 1 ? new MainFragment() : new MyFragment();
            transaction.add(R.id.fragment_container, page, pageTag(index));
        } else {
            transaction.show(page);
        }
        // The event can arrive while this screen is stopped under another one (e.g. "去首页" in
        // MyCollectionFragmentAct), after its state was saved.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    private String pageTag(int index) {
        return "page_" + index;
    }
}
