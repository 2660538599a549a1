// Stand-in for appcompat's ToolbarActionBar (package-private there); the fields the fragments read.
package appbar;

import android.view.Window;

public class ToolbarBar {
    public Window.Callback windowCallback;
    public DecorToolbar decor;
}
