/*
 * Turns an event tag into a CollectDataEntity queued in DataCache. The entity carries the tag and
 * the data module's own timestamp, serialised as JSON.
 */
package com.galvafen.sdk.proxy;

import com.alibaba.fastjson.JSONObject;
import com.galvafen.gamedata.GalvaFenGameData;
import com.galvafen.gamedata.cache.DataCache;
import com.galvafen.gamedata.cache.entity.CollectDataEntity;

/**
 * The SDK's door to the data module.
 */
public class GameDataProxy {

    private static final GameDataProxy instance = new GameDataProxy();

    public static GameDataProxy getInstance() {
        return instance;
    }

    /** records a tagged event: a timely report (type 1000), else a batch one (type 1001) */
    public void addTag(int tag, boolean timely) {
        JSONObject data = new JSONObject();
        data.put("tag", tag);
        data.put("timestamp", GalvaFenGameData.getInstance().now());
        // The entity also carries System.currentTimeMillis(), taken separately from the timestamp
        // inside the JSON.
        DataCache.getInstance().addData(new CollectDataEntity(0, data.toJSONString(), timely ? 1000 : 1001, System.currentTimeMillis()));
    }
}
