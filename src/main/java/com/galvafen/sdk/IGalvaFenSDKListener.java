/*
 * The game's single callback for SDK result codes and messages.
 */
package com.galvafen.sdk;

/**
 * The game's listener: every result the SDK reports (init, login, logout) arrives here.
 */
public interface IGalvaFenSDKListener {
    void onResult(int code, String msg);
}
