/*
 * Base for the app's fragments: onAttach records the host, onCreate sets up background injection,
 * optional event bus registration and a UIHandleImpl, onCreateView inflates getLayoutResource and
 * calls init, and onViewCreated calls loadData. Dialog, toast and activity-start calls from
 * IUIHandle are forwarded to the UIHandleImpl.
 */
package com.cyvanix.digital.Frame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.noober.background.BackgroundLibrary;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements IUIHandle {
    protected BaseActivity mActivity;
    protected View layout;
    private UIHandleImpl uiHandleWrapper;
    public Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext= context;
        if (context instanceof BaseActivity) {
            // mActivity stays null when the host is not a BaseActivity, while mContext is set on
            // every attach.
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackgroundLibrary.inject(getContext());
        // Registers during onCreate, before the view exists, so subscriber methods may run while
        // layout is still null.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        uiHandleWrapper = new UIHandleImpl(getContext());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(getLayoutResource(), container, false);
        // init runs once layout is assigned, so subclasses can look up views from it.
        init();
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData is an optional hook that runs after the view is created; the default does
        // nothing.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike BaseActivity, this checks isRegistered before unregistering.
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean useEventBus() {
        return false;
    }

    protected abstract int getLayoutResource();

    protected abstract void init();

    protected void loadData() {
    }

    protected abstract String getFragmentName();


    /**
     * 显示加载框
     *
     * @param cancelable 点击外部能否关闭
     */
    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null);
    }

    /**
     * 显示加载框
     *
     * @param cancelable 点击外部能否关闭
     * @param content    显示的文本内容
     */
    @Override
    public void showLoadingDialog(boolean cancelable, String content) {
        // No null check: uiHandleWrapper is set in onCreate, so calling this earlier throws a
        // NullPointerException.
        uiHandleWrapper.showLoadingDialog(cancelable, content);
    }

    @Override
    public void dismissLoadingDialog() {
        uiHandleWrapper.dismissLoadingDialog();
    }

    /**
     * activity通用跳转
     *
     * @param cls
     * @param bundle
     * @param requestCode
     */
    @Override
    public void startActivity(Class<?> cls, Bundle bundle, int requestCode) {
        uiHandleWrapper.startActivity(cls, bundle, requestCode);
    }

    /**
     * 显示Toast
     *
     * @param msg the text
     */
    @Override
    public void showToast(final String msg) {
        uiHandleWrapper.showToast(msg);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle, 0);
    }
}
