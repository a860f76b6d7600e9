/*
 * Caches collected entities: init opens the shared SQLite holder and registers the collect-data
 * table, then addData stores each CollectDataEntity and passes any DataTypeMake entity to the
 * listener registered for its type code. Entities added before init are held in a list and
 * replayed when init runs, so callers may add data early.
 */
package com.galvafen.gamedata.cache;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;

import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.gamedata.cache.entity.DataTypeMake;
import com.galvafen.sdk.common.database.entity.IEntity;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;
import com.galvafen.sdk.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @Description: 以实体为单元，对收集到的数据进行缓存
 */
public class DataCache {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile DataCache instance = null;
    /**
     * In this class only its non-null-ness is tested, in addData, as the sign that init has run.
     */
    private WeakReference<Context> context;
    private ArrayList<IEntity> pendingEntities = new ArrayList<>();

    /**
     * Keyed by type code, one listener per type; registering a second listener for the same type
     * replaces the first.
     */
    private SimpleArrayMap<Integer, DataAddListener> listeners = new SimpleArrayMap();

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Set before the replay loop below, so each replayed addData call stores the entity
        // instead of queueing it again.
        this.context = new WeakReference<>(context);
        SQLiteDatabaseHolder.getInstance().init(context);
        SQLiteDatabaseHolder.getInstance().registerTable(CollectDataEntity.class);

        // Entities added before initialisation are processed now
        for (IEntity pendingEntity : pendingEntities) {
            addData(pendingEntity);
        }
        pendingEntities.clear();
    }

    private void insertEntity(CollectDataEntity entity) {
        // The id returned by the insert becomes the entity's primary key, which the report tasks
        // later use to delete the row.
        entity.setRecordId(SQLiteDatabaseHolder.getInstance().insert(entity));
    }

    /**
     * 为DataCache添加一个事件监听器
     */
    public <T extends DataAddListener> void addOnDataAddListener(T listener) {
        if (listener != null) {
            listeners.put(listener.getDataType(), listener);
        }
    }

    public <T extends IEntity> void addData(T entity) {

        // A null context means init has not run yet, so the entity is queued instead of stored.
        if (context == null) {
            pendingEntities.add(entity);
            return;
        }

        if (!(entity instanceof DataTypeMake)) {
            LogUtils.e("data must implements DataTypeMake");
            return;
        }

        if (entity instanceof CollectDataEntity) {
            insertEntity((CollectDataEntity)entity);
        }

        // Example: a listener whose getDataType is 5000 receives every entity whose getTypeCode is
        // 5000; with no listener for that code, nothing further happens.
        int dataType = ((DataTypeMake) entity).getTypeCode();
        DataAddListener listener = listeners.get(dataType);

        if (listener != null) {
            listener.onDataAdd(entity);
        }
    }
}
