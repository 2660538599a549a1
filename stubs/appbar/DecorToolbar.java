// Stand-in for appcompat's toolbar decor wrapper; the field the fragments read.
package appbar;

import androidx.appcompat.widget.Toolbar;

public class DecorToolbar {
    public Toolbar toolbar;
}
