/*
 * The game's launch activity hands itself, its manifest settings and a result listener to the SDK
 * on creation. The listener prints each result code and message to standard output.
 */
package com.galvafen.example;

import android.app.Activity;
import android.os.Bundle;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.GalvaFenSDKParams;

/**
 * Example of a game's part: the game's main activity starts the SDK and prints its results.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreInnerSDK.getInstance().init(this, new GalvaFenSDKParams(this), (code, msg) -> System.out.println(code + " " + msg));
    }
}
