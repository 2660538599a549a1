// Stand-in for a library string helper (also named common.Strings in the fragments): joins three strings.
package text;

public final class Strings {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
