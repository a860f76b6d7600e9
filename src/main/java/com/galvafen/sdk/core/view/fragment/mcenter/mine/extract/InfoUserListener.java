/*
 * Refreshes InfoFragment's balance text whenever the user entity changes.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract;

import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.core.manager.EntityListener;
import com.galvafen.sdk.p.entity.UserEntity;

class InfoUserListener implements EntityListener<UserEntity> {
    final InfoFragment owner;

    InfoUserListener(InfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEntityChanged(UserEntity entity) {
        // Skips the update before the text view is bound or when the entity is null. A balance of
        // 1050 fen shows as ￥10.50.
        if (owner.balanceText != null && entity != null) {
            owner.balanceText.setText("￥" + DataFormatUtils.formatYuan(entity.getUserExtend().getBalance()));
        }
    }
}
