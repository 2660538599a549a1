// Stand-in for appcompat's TooltipCompatHandler (package-private there). Compile-only.
package tooltip;

import android.view.View;

public final class TooltipHandler {
    public static TooltipHandler pendingHandler;
    public static TooltipHandler activeHandler;

    public final View anchorView;

    public TooltipHandler(View anchorView, CharSequence tooltipText) {
        // Ignores the text and sets no anchor listeners, unlike appcompat.
        this.anchorView = anchorView;
    }

    public static void setPendingHandler(TooltipHandler handler) {
        pendingHandler = handler;
    }

    public void hide() {
        throw new UnsupportedOperationException();
    }
}
