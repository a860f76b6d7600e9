/*
 * Groups two callbacks: one for the result of a bind attempt, one for a bound-state query.
 */
package com.galvafen.sdk.common;

public class AuthUser {

    public interface IAuthBindListener {
        void onBindResult(boolean success, String msg);
    }

    public interface IAuthQueryListener {
        void onQueryResult(boolean bound, String msg);
    }
}
