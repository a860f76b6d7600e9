/*
 * Maps one collected record to the xy_collect_data table: an integer primary key, a JSON text
 * payload and a type code, which also serves as its DataTypeMake type code. Equality rests on the
 * record id, while the hash mixes all three columns.
 */
package com.galvafen.gamedata.cache.entity;

import com.galvafen.sdk.common.database.annotation.ColumnInfo;
import com.galvafen.sdk.common.database.annotation.Entity;
import com.galvafen.sdk.common.database.annotation.PrimaryKey;
import com.galvafen.sdk.common.database.entity.IEntity;
import com.galvafen.sdk.common.encryption.Hash;

@Entity(tableName = "xy_collect_data")
public class CollectDataEntity extends IEntity implements DataTypeMake {

    @PrimaryKey(name = "id")
    private int recordId;
    @ColumnInfo(name = "data_context")
    private String data = "{}";
    @ColumnInfo(name = "data_type")
    private int dataType;

    public CollectDataEntity() {
    }

    public CollectDataEntity(
            int recordId, String data, int dataType, long saveTime) {
        this.recordId = recordId;
        this.data = data;
        this.dataType = dataType;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    @Override
    public int getTypeCode() {
        return dataType;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        // Two distinct objects with the same record id compare equal whatever their payload or
        // type.
        if (((CollectDataEntity) obj).getRecordId() == this.getRecordId()) {
            return true;
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The int is concatenated into the string: recordId 7, data "{}" and type 5000 hash the
        // text "7{}5000".
        return Hash.generateHashCode(recordId + data + dataType);
    }
}
