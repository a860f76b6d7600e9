/*
 * Small singleton front that reports event ids to the data module and closes every page
 * ActivityTracker holds.
 */
package com.galvafen.sdk.p.module;

import com.galvafen.sdk.core.manager.ActivityTracker;
import com.galvafen.sdk.proxy.GameDataProxy;

public class StatManager {

    private static final StatManager instance = new StatManager();

    public static StatManager getInstance() {
        return instance;
    }

    /** the event goes to the data module with the next batch report */
    public void recordEvent(int eventId) {
        // false selects the batch type, 1001, in GameDataProxy.addTag.
        GameDataProxy.getInstance().addTag(eventId, false);
    }

    /** closes the SDK's pages over the game */
    public void dismiss() {
        ActivityTracker.getInstance().finishAll();
    }
}
