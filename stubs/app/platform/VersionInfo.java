// Stand-in for the version source of a library helper (origin unknown). Compile-only.
package app.platform;

public final class VersionInfo {
    public static int get() {
        throw new UnsupportedOperationException();
    }
}
