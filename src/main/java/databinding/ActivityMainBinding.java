package databinding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common.FutureHolder;

/**
 * Views of the main activity's layout, bound by MainActivity.onCreate. adLayout is the ad include
 * (its content is the ad FrameLayout).
 */
public final class ActivityMainBinding {
    public final CoordinatorLayout root;
    public final FutureHolder adLayout;
    public final AppCompatButton buyButton;
    public final Toolbar toolbar;

    public ActivityMainBinding(CoordinatorLayout root, FutureHolder adLayout, AppCompatButton buyButton, Toolbar toolbar) {
        this.root = root;
        this.adLayout = adLayout;
        this.buyButton = buyButton;
        this.toolbar = toolbar;
    }
}
