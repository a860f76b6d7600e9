/*
 * Receives user entity changes for LoginFragment and acts on the activity that hosts it.
 */
package com.galvafen.sdk.core.view.fragment.login;

import com.galvafen.sdk.core.manager.EntityListener;
import com.galvafen.sdk.p.entity.UserEntity;

/**
 * The user has logged in: the login page closes.
 */
class LoginUserListener implements EntityListener<UserEntity> {
    final LoginFragment owner;

    LoginUserListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEntityChanged(UserEntity entity) {
        // getActivity is null once the fragment is detached, and then nothing happens.
        if (owner.getActivity() != null) {
            owner.getActivity().finish();
        }
    }
}
