package com.galvafen.sdk.common.database.entity;

/**
 * A row of a table: annotated with Entity, its fields with PrimaryKey and ColumnInfo.
 */
public abstract class IEntity {
}
