/*
 * One installed app in the picker, with a search filter shared by all items through the static
 * searchText. The label comparator sorts items case-insensitively; matchesSearch decides which
 * items the list shows.
 */
package applist;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/**
 * One installed app in the app picker.
 */
public class AppItem {
    /** The picker's search text; the list shows the apps whose label or package contains it. */
    public static String searchText = "";

    /**
     * Both labels must be non-null.
     */
    public static final Comparator<AppItem> ORDER_BY_LABEL = (a, b) -> a.label.compareToIgnoreCase(b.label);

    public PackageInfo info;
    public String label;
    public boolean checked;

    /** Whether the label or the package name contains searchText, ignoring case. */
    public boolean matchesSearch() {
        // The text is trimmed and lower-cased, so "  Notes " matches the package
        // "org.example.notes"; empty text matches every app.
        String text = searchText == null ? "" : searchText.trim().toLowerCase();
        return text.isEmpty() || label.toLowerCase().contains(text) || info.packageName.toLowerCase().contains(text);
    }
}
