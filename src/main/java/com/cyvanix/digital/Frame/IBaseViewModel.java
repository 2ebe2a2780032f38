package com.cyvanix.digital.Frame;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * What every view model offers its page. The page registers the view model as a lifecycle observer
 * (lifecycle.addObserver), so the annotated methods follow the page's lifecycle; the click methods
 * are bound to views by the layouts.
 */
public interface IBaseViewModel extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onAny(LifecycleOwner owner, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause();

    /**
     * Click entry of the bound views; passes a click on to onSingleClick unless it is a repeat
     * tap or canClick refuses it.
     */
    void onClick(View view);

    /**
     * A click that passed the repeat-tap check.
     */
    void onSingleClick(View view);

    /**
     * Lets a view model refuse a click before it is handled.
     */
    boolean canClick(View view);
}
