/*
 * Maps a resource key to the real id by the key's type and entry name, looked up in the
 * application's package.
 */
package com.galvafen.sdk.core.view.inject;

import android.app.Application;
import android.content.res.Resources;

/**
 * The code names its resources by key: an R.id key stands for the layout of that name, an
 * R.drawable key for the view id of that name.
 */
public class ResourceIds {

    private static final ResourceIds instance = new ResourceIds();

    private Application application;

    public static ResourceIds getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /**
     * init must run first. Example: R.id.xy_mine has type id, so the layout xy_mine is looked up.
     * A drawable key xy_mine_balance gives the view id xy_mine_balance. getIdentifier returns 0
     * when nothing matches.
     */
    public static int resolve(int key) {
        Resources resources = instance.application.getResources();
        String type = "id".equals(resources.getResourceTypeName(key)) ? "layout" : "id";
        return resources.getIdentifier(resources.getResourceEntryName(key), type, instance.application.getPackageName());
    }
}
