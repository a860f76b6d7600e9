/*
 * Requests the device's OAID through IdentifierService when init is called, passing an
 * OaidLoggingListener tied to this instance.
 */
package com.galvafen.sdk.core.view.inject;

import android.content.Context;

import com.bun.supplier.IdentifierService;

/**
 * Asks the device identifier service for the OAID, which the listener stores.
 */
public class OaidHelper {

    private static final OaidHelper instance = new OaidHelper();

    Context context;

    public static OaidHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
        IdentifierService.request(this.context, new OaidLoggingListener(this));
    }
}
