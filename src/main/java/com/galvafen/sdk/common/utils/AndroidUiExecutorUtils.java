/*
 * Queues a task on the main thread's looper; it runs later, even when called from the main thread.
 */
package com.galvafen.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

public class AndroidUiExecutorUtils {

    public static void execute(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
