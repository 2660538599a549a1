// Stand-in for appcompat's MenuBuilder.Callback.
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onMenuItemSelected(AppMenu menu, MenuItem item);

    void onMenuModeChange(AppMenu menu);
}
