/*
 * A record type that reports its data type as an int code.
 */
package com.galvafen.gamedata.cache.entity;

/**
 * A record that names its data type.
 */
public interface DataTypeMake {
    int getTypeCode();
}
