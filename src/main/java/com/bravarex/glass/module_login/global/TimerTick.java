/*
 * Abstract countdown base that makes subclasses supply onTick and onFinish and adds an onStart
 * hook.
 */
package com.bravarex.glass.module_login.global;

import android.os.CountDownTimer;

public abstract class TimerTick extends CountDownTimer {

    public TimerTick(final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * CountDownTimer.start does not call this; callers invoke it themselves.
     */
    public void onStart() {
    }

    @Override
    public abstract void onFinish();

    @Override
    public abstract void onTick(final long millisUntilFinished);
}
