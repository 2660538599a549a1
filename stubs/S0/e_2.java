// Stand-in for the ads SDK's AdSize (minified S0.e_2); k_3 is the invalid size given when the screen
// is unknown, d the anchored-adaptive flag.
package S0;

public class e_2 {
    public static final e_2 k_3 = new e_2(0, 0);

    public boolean d;

    /**
     * Width and height are dropped here; the SDK's AdSize keeps them.
     */
    public e_2(int width, int height) {
    }
}
