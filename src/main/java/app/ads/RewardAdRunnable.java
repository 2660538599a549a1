/*
 * Runnable whose kind selects the work: kind 0 obtains the reward_ad_finish channel from
 * AppStateHolder, and any other kind does nothing.
 */
package app.ads;

import core.AppStateHolder;

public final class RewardAdRunnable implements Runnable {
    public final int kind;

    public RewardAdRunnable(int kind) {
        this.kind = kind;
    }

    private void noOp() {}

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AppStateHolder.instance.channel("reward_ad_finish");
                break;
            default:
                break;
        }
    }
}
