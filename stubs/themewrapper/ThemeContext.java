// Stand-in for appcompat's ContextThemeWrapper with its theme id as a field.
package themewrapper;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeContext extends ContextThemeWrapper {
    public final int themeResId;

    public ThemeContext(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }
}
