/*
 * Sets the ad dialog's OK button text on every animation frame to a resource string formatted with
 * the animator's current value followed by "%".
 */
package anim;

import android.animation.ValueAnimator;

import com.elneren.and.proxy.dialog.AdDialog;

import np.NPFog;

/**
 * Kind 3: shows the ad dialog's loading progress ("n%") on its OK button on every frame.
 */
public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AdDialog dialog;
    public final int kind;

    public ProgressUpdateListener(AdDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Returns early while the dialog is not added, so no text is set on a dialog that has
        // gone.
        if (!dialog.isAdded()) return;
        dialog.btnOK.setText(dialog.getString(NPFog.d(2132198133), animation.getAnimatedValue() + "%"));
    }
}
