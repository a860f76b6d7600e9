/*
 * CountDownTimer that shows the remaining whole seconds on a button, then restores the button's
 * original text and state when done.
 */
package com.galvafen.sdk.p.view.fragment;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts the seconds down on the send-code button, then gives the button back.
 */
public class SendCodeTimer extends CountDownTimer {

    final Button button;
    final CharSequence text;

    public SendCodeTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured at construction, so onFinish restores whatever the button showed at that
        // moment.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up: 59001 ms shows 60s, and 1 ms shows 1s.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
        button.setClickable(true);
        button.setPressed(false);
    }
}
