/*
 * An immutable pair of a data type code and a role level, set once in the constructor and only
 * read afterwards.
 */
package com.galvafen.sdk.common.bean;

public class UserExtraData {

    private final int dataType;
    private final String roleLevel;

    public UserExtraData(int dataType, String roleLevel) {
        this.dataType = dataType;
        this.roleLevel = roleLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
