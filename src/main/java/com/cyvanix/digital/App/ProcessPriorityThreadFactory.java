/*
 * Makes the threads for App's worker pool. Each thread gets a numbered name, joins the security
 * manager's group or else the creating thread's group, is non-daemon, and sets its own Linux
 * priority when it starts.
 */
package com.cyvanix.digital.App;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ProcessPriorityThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;

    private int priority;

    public ProcessPriorityThreadFactory(int priority) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null)
                ? s.getThreadGroup()
                : Thread.currentThread().getThreadGroup();
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable r) {
        //创建一个线程名
        String name = "jz_thread_pool->" + threadNumber.getAndIncrement();

        // Priority is applied inside the new thread because Process.setThreadPriority acts on the
        // calling thread. Names run jz_thread_pool->1, ->2 and so on for each factory, and a stack
        // size of 0 means the platform default.
        Thread thread = new Thread(group, new Runnable() {
            @Override
            public void run() {
                //如果当前线程不是我所预设的优先级
                if (android.os.Process.getThreadPriority(android.os.Process.myTid()) != priority) {
                    android.os.Process.setThreadPriority(priority);
                }
                //执行原本要执行的操作
                r.run();
            }
        }, name, 0);
        if (thread.isDaemon()) {//设为非守护线程
            thread.setDaemon(false);
        }
        return thread;
    }
}
