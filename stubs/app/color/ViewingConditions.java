// Stand-in for androidx.core's CAM16 ViewingConditions (package-private there); the fields
// Cam16Color reads. Compile-only: no values are filled in.
package app.color;

public final class ViewingConditions {
    /**
     * Null in this stub, while androidx.core computes a default instance.
     */
    public static ViewingConditions DEFAULT;

    public float aw;
    public float nbb;
    public float ncb;
    public float c;
    public float nc;
    public float n;
    public float[] rgbD;
    public float fl;
    public float flRoot;
    public float z;
}
