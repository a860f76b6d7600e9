/*
 * Entity listener that closes the owner's activity whenever a user entity arrives.
 */
package com.galvafen.sdk.p.view.fragment.register;

import com.galvafen.sdk.core.manager.EntityListener;
import com.galvafen.sdk.p.entity.UserEntity;

/**
 * The new user is logged in: the registration page closes.
 */
class PhoneEntityListener implements EntityListener<UserEntity> {
    final PhoneFragment owner;

    PhoneEntityListener(PhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEntityChanged(UserEntity entity) {
        // getActivity() is null once the fragment is detached, so the change is then ignored.
        if (owner.getActivity() != null) {
            owner.getActivity().finish();
        }
    }
}
