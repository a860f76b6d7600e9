// Stand-in for the device identifier service (com.bun.supplier), which is a device's own service and
// can't be had here. It answers at once: supported, with an OAID made from the device's ANDROID_ID,
// or unsupported when the device has none.
package com.bun.supplier;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class IdentifierService {

    public static void request(Context context, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            listener.OnSupport(false, null);
            return;
        }
        String oaid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, () -> oaid);
    }
}
