/*
 * Shows queued dialogs one at a time, in arrival order, from a single shared instance. pushToQueue
 * adds to the list and starts showing only when nothing is on screen. Each shown dialog gets a
 * dismiss listener that shows the next one, so the chain runs until the queue is empty and current
 * is null again.
 */
package com.cyvanix.digital.Utils;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.LinkedList;

/**
 * 弹框队列：同一时间只显示一个，当前的关闭后再显示下一个(按入队顺序)。
 * Used on the main thread only.
 */
public class DialogQueue {
    private static DialogQueue instance;
    private final LinkedList<Dialog> queue = new LinkedList<>();
    /**
     * The dialog on screen, or null when idle; null is what lets pushToQueue start the chain.
     */
    private Dialog current;

    private DialogQueue() {
    }

    public static synchronized DialogQueue getInstance() {
        if (instance == null) {
            instance = new DialogQueue();
        }
        return instance;
    }

    /**
     * 入队；没有正在显示的弹框时立即显示
     */
    public void pushToQueue(Dialog dialog) {
        queue.add(dialog);
        if (current == null) {
            showNext();
        }
    }

    private void showNext() {
        current = queue.poll();
        if (current == null) {
            return;
        }
        // Replaces any dismiss listener set on the dialog before it was queued.
        current.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNext();
            }
        });
        current.show();
    }
}
