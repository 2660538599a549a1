// Stand-in for a string helper the build placed in ads-adservices: joins two strings.
package androidx.privacysandbox.ads.adservices.java.internal;

public final class a_2 {
    public static String k(String a, String b) {
        return a + b;
    }
}
