// Stand-in for appcompat's TooltipCompat API-26 path under the build's names: q sets a view's tooltip.
// Java, since kotlinc will not compile sources in kotlin.* packages without a flag.
package kotlin.io.path;

import android.view.View;

public final class j_2 {
    public static void q(View view, CharSequence tooltipText) {
        // No API-level check here; TooltipCompat falls back to its own handler below API 26.
        view.setTooltipText(tooltipText);
    }
}
