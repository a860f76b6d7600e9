/*
 * Plain bean for the user the server returns: an id, a token, and an extension with name, type,
 * balance and other account fields. HttpUtils converts a response's data into this class or into
 * UserExtend, and UserManager stores the result or replaces its extension.
 */
package com.galvafen.sdk.p.entity;

import java.util.List;

/**
 * The logged-in user as the server sends it.
 */
public class UserEntity {

    private String sdkUserID;
    private String token;
    /**
     * Replaced on its own by the real-name and phone-binding callbacks, which receive only this
     * part from the server.
     */
    private UserExtend userExtend;

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserExtend getUserExtend() {
        return userExtend;
    }

    public void setUserExtend(UserExtend userExtend) {
        this.userExtend = userExtend;
    }

    public static class UserExtend {
        private String userName;
        /** 1: guest account, 0: account of its own */
        private int userType;
        private int isBind;
        /** in fen */
        private long balance;
        /**
         * While this is empty, the withdraw button only shows a toast, as the account center test
         * shows. Once an account is added and the user logs in again, the same click opens the
         * withdrawal page.
         */
        private List<String> withdrawAccountList;
        private String idCard;
        private String authPhone;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public int getIsBind() {
            return isBind;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }

        /**
         * A balance of 1000 is shown as ￥10.00 in the account center.
         */
        public long getBalance() {
            return balance;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public List<String> getWithdrawAccountList() {
            return withdrawAccountList;
        }

        public void setWithdrawAccountList(List<String> withdrawAccountList) {
            this.withdrawAccountList = withdrawAccountList;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getAuthPhone() {
            return authPhone;
        }

        public void setAuthPhone(String authPhone) {
            this.authPhone = authPhone;
        }
    }
}
