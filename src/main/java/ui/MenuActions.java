package ui;

import android.app.Activity;

import app.ads.RewardAdManager;

/**
 * The toolbar's "video" item: offers the rewarded video.
 */
public class MenuActions {
    public static void open(Activity activity) {
        RewardAdManager.instance.showAdDialog();
    }
}
