/*
 * Starts the data module: it fills the shared report settings, opens the record cache and connects
 * the socket on its own thread. It then hands the activity to the report manager and starts the
 * report schedule only on the first call in the process. ConfigStore is filled first so that later
 * reports find its values.
 */
package com.galvafen.gamedata;

import android.app.Activity;

import com.galvafen.gamedata.cache.DataCache;
import com.galvafen.gamedata.report.ReportManager;
import com.galvafen.gamedata.utils.ConfigStore;
import com.galvafen.sdk.GalvaFenSDKParams;
import com.galvafen.sdk.common.socket.SocketClientManager;

/**
 * The data module: caches the game's records and reports them on a schedule.
 */
public class GalvaFenGameData {

    private static final GalvaFenGameData instance = new GalvaFenGameData();

    /** the schedule runs once a process; a later start hands it its new tasks and activity */
    private boolean scheduling;

    public static GalvaFenGameData getInstance() {
        return instance;
    }

    public void init(Activity activity, GalvaFenSDKParams params) {
        ConfigStore.getInstance().init(activity, params);
        DataCache.getInstance().init(activity.getApplicationContext());
        // The connect runs on a new thread so that its network work stays off the calling
        // activity's thread.
        new Thread(() -> SocketClientManager.get().connect(params.getString("key_socket_address"))).start();
        ReportManager.getInstance().init(activity);
        if (!scheduling) {
            scheduling = true;
            ReportManager.getInstance().startScheduling();
        }
    }

    /** the time in seconds */
    public long now() {
        // Integer division truncates: 12,345 ms gives 12 seconds.
        return System.currentTimeMillis() / 1000;
    }
}
