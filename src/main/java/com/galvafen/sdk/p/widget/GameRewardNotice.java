/*
 * Shows a short toast telling the player the role level reached and that a reward can be claimed
 * on the platform.
 */
package com.galvafen.sdk.p.widget;

import android.content.Context;

import com.galvafen.sdk.common.GalvaFenToast;

public class GameRewardNotice {

    private static final GameRewardNotice instance = new GameRewardNotice();

    public static GameRewardNotice getInstance() {
        return instance;
    }

    public void show(Context context, int level) {
        GalvaFenToast.showToastShort(context, "角色等级达到" + level + "级，可在平台领取奖励");
    }
}
