/*
 * A callback that receives a user ID together with its token.
 */
package com.galvafen.sdk;

public interface IGalvaFenTokenListener {
    void onTokenResult(String sdkUserId, String token);
}
