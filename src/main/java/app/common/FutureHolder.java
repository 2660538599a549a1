/*
 * One holder class whose behaviour depends on the kind it was built with: the shown code only sets
 * content for kind 13 and answers app ticks for kind 11. target and kind are fixed at
 * construction; content, value and future are open fields.
 */
package app.common;

import android.view.View;

import applist.AppItem;

import com.elneren.and.proxy.app.AppListActivity;

/**
 * One class, several roles chosen by kind (the build merged them):
 * 9 the ad request builder handed to AdRequestData; 13 the ad include of the main layout
 * (content is its FrameLayout); 24 the purchase listener of MainActivity; 11 the AppAdapter
 * listener of AppListActivity; 0 the platform version registrar.
 */
public class FutureHolder {
    /** the one registrar instance (kind 0), created under the class lock */
    public static FutureHolder instance;

    public final int kind;
    public final Object target;
    /** kind 13: the ad container */
    public View content;
    public Object value;
    public Object future;

    public FutureHolder(int kind) {
        this(null, kind);
    }

    public FutureHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        // For kind 13 the target must be a View, or the cast throws.
        if (kind == 13) content = (View) target;
    }

    /** kind 11: an app was ticked or unticked in the picker; a tick while the mode is Off switches it to Intercept */
    public void onAppChecked(AppItem item) {
        // Only valid for kind 11, where the target is the app picker activity.
        AppListActivity activity = (AppListActivity) target;
        if (item.checked && activity.checkBoxOff.isChecked()) {
            // callOnClick runs the Intercept box's click handling just as a tap would; unticking
            // never changes the mode.
            activity.checkBoxIntercept.callOnClick();
        }
    }
}
