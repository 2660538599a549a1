/*
 * A checkbox that can tint its button from theme colors rather than a set tint. The tint list is
 * built once from three theme colors and cached; setUseMaterialThemeColors applies or clears it,
 * and attaching to a window reapplies it only when the flag is on and no button tint is set yet.
 */
package app.checkbox;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class MaterialThemeCheckBox extends AppCompatCheckBox {
    /**
     * Four state rows, matched in order by ColorStateList: enabled checked, enabled unchecked,
     * disabled checked, disabled unchecked; a negative attribute means that state must be absent.
     */
    public static final int[][] stateSpecs = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public boolean useMaterialThemeColors;
    public ColorStateList tintList;

    public MaterialThemeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int[] colors = new int[4];
            int onColor = MaterialColors.getColor(this, 2130968756);
            int secondaryColor = MaterialColors.getColor(this, 2130968765);
            int surfaceColor = MaterialColors.getColor(this, 2130968773);
            // Each entry layers a theme color over the surface color at an alpha: row 0 at full
            // opacity, row 1 at 0.54, rows 2 and 3 at 0.38, in the same order as stateSpecs.
            colors[0] = MaterialColors.layer(surfaceColor, onColor, 1.0f);
            colors[1] = MaterialColors.layer(surfaceColor, secondaryColor, 0.54f);
            colors[2] = MaterialColors.layer(surfaceColor, secondaryColor, 0.38f);
            colors[3] = MaterialColors.layer(surfaceColor, secondaryColor, 0.38f);
            tintList = new ColorStateList(stateSpecs, colors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies only when nothing else has set a button tint, so an explicit tint is not
        // overwritten on attach.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
