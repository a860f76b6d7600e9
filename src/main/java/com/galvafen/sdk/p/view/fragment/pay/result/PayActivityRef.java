/*
 * Holds the pay page's activity weakly, plus a PayResultHandler built around this object. pay()
 * runs the blocking provider call on a new thread and posts the result map to that handler.
 */
package com.galvafen.sdk.p.view.fragment.pay.result;

import android.app.Activity;
import android.os.Handler;

import com.galvafen.stubs.PayProvider;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The pay page's activity, and the handler that shows the pay provider's answers in it.
 */
public class PayActivityRef {

    final WeakReference<Activity> activityRef;
    private final Handler handler;

    public PayActivityRef(Activity activity) {
        // Weak, so the worker thread does not keep a closed activity alive.
        activityRef = new WeakReference<>(activity);
        handler = new PayResultHandler(this);
    }

    public Handler getHandler() {
        return handler;
    }

    /** the provider answers on a worker thread; its answer reaches the handler as message 1 */
    public void pay(final String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayProvider(activityRef.get()).pay(orderInfo);
            handler.obtainMessage(1, result).sendToTarget();
        }).start();
    }
}
