/*
 * Three states a user can be in: GUEST, NORMAL and UN_LOGIN.
 */
package com.galvafen.sdk.model.bean;

public enum UserType {
    GUEST, NORMAL, UN_LOGIN
}
