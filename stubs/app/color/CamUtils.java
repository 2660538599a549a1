// Stand-in for androidx.core's CamUtils (package-private there); the members Cam16Color reads.
// Compile-only: no values are filled in.
package app.color;

public final class CamUtils {
    public static float[][] SRGB_TO_XYZ;
    public static float[][] XYZ_TO_CAM16RGB;
    public static float[][] CAM16RGB_TO_XYZ;

    public static float linearized(int rgbComponent) {
        // Throws in this stub, while androidx.core's linearized converts the sRGB component to a
        // linear value.
        throw new UnsupportedOperationException();
    }
}
