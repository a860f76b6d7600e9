/*
 * A listener for newly added records of the data type it names.
 */
package com.galvafen.gamedata.cache;

import com.galvafen.sdk.common.database.entity.IEntity;

public interface DataAddListener {

    /** the data type code this listener hears of */
    int getDataType();

    void onDataAdd(IEntity entity);
}
