// Stand-in for the styleable TextAppearance attribute array of the library that TextAppearance comes from.
// Compile-only: the attributes are not declared here.
package app.styleable;

public final class Styleables {
    public static final int[] TEXT_APPEARANCE = new int[0];
}
