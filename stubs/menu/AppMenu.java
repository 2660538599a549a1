// Stand-in for appcompat's MenuBuilder (a Menu). Type only.
package menu;

import android.view.Menu;

public abstract class AppMenu implements Menu {
}
