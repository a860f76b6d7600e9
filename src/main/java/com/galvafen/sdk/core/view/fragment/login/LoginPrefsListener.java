/*
 * Copies the stored username into the login form's account field whenever that preference changes.
 */
package com.galvafen.sdk.core.view.fragment.login;

import android.content.SharedPreferences;

class LoginPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final LoginFragment owner;

    LoginPrefsListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Comparing from the constant tolerates a null key, and the field check skips changes that
        // arrive before the view is bound.
        if ("galvafen_key_username".equals(key) && owner.accountInput != null) {
            owner.accountInput.setText(prefs.getString(key, ""));
        }
    }
}
