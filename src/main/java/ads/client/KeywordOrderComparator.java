/*
 * Orders strings by their index in AdSettings.KEYWORD_ORDER.
 */
package ads.client;

import java.util.Comparator;
import java.util.List;

import ads.AdSettings;

public final class KeywordOrderComparator implements Comparator {
    public static final KeywordOrderComparator INSTANCE = new KeywordOrderComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        List list = AdSettings.KEYWORD_ORDER;
        // A string missing from the list gets index -1 and sorts before every listed one. If B is
        // at index 0 and A is unlisted, compare(A, B) is -1.
        return list.indexOf(str) - list.indexOf(str2);
    }
}
