/*
 * Looks up stored records whose data_type column is any of the given values. databaseHolder must
 * be set through SQLiteDatabaseHolder.decorateHolder before queryByTypes is called.
 */
package com.galvafen.gamedata.cache;

import com.galvafen.gamedata.cache.entity.CollectDataEntity;
import com.galvafen.sdk.common.database.holder.SQLiteDatabaseHolder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reads the stored records of the data module.
 */
public class EntityDbHolder implements SQLiteDatabaseHolder.EntityHolder {

    private SQLiteDatabaseHolder databaseHolder;

    @Override
    public void setDatabaseHolder(SQLiteDatabaseHolder databaseHolder) {
        this.databaseHolder = databaseHolder;
    }

    /** the records of any of the given data types */
    public ArrayList<CollectDataEntity> queryByTypes(String... types) {
        // One placeholder for each type, so the values are bound as arguments; types "1" and "3"
        // give "data_type IN (?, ?)".
        String marks = String.join(", ", Collections.nCopies(types.length, "?"));
        return databaseHolder.query(CollectDataEntity.class, "data_type IN (" + marks + ")", types);
    }
}
