package com.cyvanix.digital.Frame;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events (clicks, toasts, page jumps): each value set after observing is
 * delivered once, and a new observer (for example after a rotation) does not get the last value
 * again. Only one observer is notified of a value.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner,
                        @NonNull final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    /**
     * postValue ends up here on the main thread as well, so both mark the value as pending.
     */
    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }

    /**
     * 触发事件。Every caller is a SingleLiveEvent&lt;Boolean&gt; used as a plain trigger, and some
     * Kotlin observers take the value as a non-null Boolean (CancleAccountConfirmActivity), so the
     * event carries TRUE instead of null.
     */
    @SuppressWarnings("unchecked")
    @MainThread
    public void call() {
        setValue((T) Boolean.TRUE);
    }
}
