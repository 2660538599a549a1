/*
 * Converts packed ARGB colours to CAM16 appearance values and back. fromArgb runs the forward
 * model: linearised sRGB goes to XYZ and then to CAM16 RGB, is adapted and compressed, and becomes
 * opponent axes that yield hue, lightness J, chroma and log-compressed colourfulness coordinates.
 * fromJch derives the same extra fields directly from J, chroma and hue. toArgb reverses the
 * forward steps with the conditions it is given. Both factories use ViewingConditions.DEFAULT, so
 * a round trip matches only when toArgb gets those too.
 */
package app.color;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/** CAM16 appearance values of a colour together with its UCS coordinates. */
public final class Cam16Color {
    public final float brightness;
    public final float chroma;
    public final float hue;
    public final float labA;
    public final float labB;
    public final float lightness;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float labA, float labB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.labA = labA;
        this.labB = labB;
    }

    public static Cam16Color fromArgb(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        // Only the red, green and blue bytes are read, so the alpha byte of the input has no
        // effect on the result.
        float red = CamUtils.linearized(Color.red(argb));
        float green = CamUtils.linearized(Color.green(argb));
        float blue = CamUtils.linearized(Color.blue(argb));
        float[][] srgbToXyz = CamUtils.SRGB_TO_XYZ;
        float x = (srgbToXyz[0][0] * red) + (srgbToXyz[0][1] * green) + (srgbToXyz[0][2] * blue);
        float y = (srgbToXyz[1][0] * red) + (srgbToXyz[1][1] * green) + (srgbToXyz[1][2] * blue);
        float z = (red * srgbToXyz[2][0]) + (green * srgbToXyz[2][1]) + (blue * srgbToXyz[2][2]);
        float[][] xyzToCam16Rgb = CamUtils.XYZ_TO_CAM16RGB;
        float rC = (xyzToCam16Rgb[0][0] * x) + (xyzToCam16Rgb[0][1] * y) + (xyzToCam16Rgb[0][2] * z);
        float gC = (xyzToCam16Rgb[1][0] * x) + (xyzToCam16Rgb[1][1] * y) + (xyzToCam16Rgb[1][2] * z);
        float bC = (x * xyzToCam16Rgb[2][0]) + (y * xyzToCam16Rgb[2][1]) + (z * xyzToCam16Rgb[2][2]);
        float[] rgbD = conditions.rgbD;
        // Multiplying by rgbD applies per-channel adaptation gains; toArgb undoes them by dividing
        // by the same array.
        float rD = rgbD[0] * rC;
        float gD = rgbD[1] * gC;
        float bD = rgbD[2] * bC;
        float fl = conditions.fl;
        // Compression works on the magnitude and the sign is put back afterwards, because pow of a
        // negative base with a fractional exponent gives NaN. Each channel becomes 400·x/(x +
        // 27.13) with x = (|d|·fl/100)^0.42, which stays below 400 in magnitude.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0d, 0.42d);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0d, 0.42d);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0d, 0.42d);
        float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        double bADouble = bA;
        // Opponent colour axes
        float a = (float) (gA * -12.0d + rA * 11.0d + bADouble) / 11.0f;
        float b = (float) (rA + gA - bADouble * 2.0d) / 9.0f;
        float gA20 = gA * 20.0f;
        float u = (21.0f * bA + (rA * 20.0f + gA20)) / 20.0f;
        float p2 = (rA * 40.0f + gA20 + bA) / 20.0f;
        // atan2 gives -180 to 180 degrees, and negatives are shifted up so hue lands in [0, 360);
        // for example, -90 becomes 270.
        float hue = (float) Math.atan2(b, a) * 180.0f / 3.1415927f;
        if (hue < 0.0f) {
            hue += 360.0f;
        } else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        float hueRadians = 3.1415927f * hue / 180.0f;
        float ac = p2 * conditions.nbb;
        float aw = conditions.aw;
        float c = conditions.c;
        // J = 100·(A/Aw)^(c·z), where A = p2·nbb is the achromatic response, so a response equal
        // to the white's gives J = 100.
        float j = (float) Math.pow(ac / aw, conditions.z * c) * 100.0f;
        Math.sqrt(j / 100.0f);
        float awPlus4 = aw + 4.0f;
        // The eccentricity factor is (cos(h + 2) + 3.8)/4 with h in radians, and 3846.1538 is
        // 50000/13. Cosine has a period of 360 degrees, so adding 360 to small hues does not
        // change the value.
        float t = (float) (Math.cos((hue < 20.14d ? 360.0f + hue : hue) * 3.141592653589793d / 180.0d + 2.0d) + 3.8d)
                * 0.25f * 3846.1538f * conditions.nc * conditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64d - Math.pow(0.29d, conditions.n), 0.73d) * (float) Math.pow(t, 0.9d);
        // Chroma = alpha·sqrt(J/100), so any colour with J = 0 gets chroma 0.
        float chroma = alpha * (float) Math.sqrt(j / 100.0d);
        float m = conditions.flRoot * chroma;
        Math.sqrt(alpha * c / awPlus4);
        // 43.85965 is 1/0.0228, so M* = ln(1 + 0.0228·M)/0.0228; the two UCS coordinates are M*
        // projected onto the hue angle.
        float mstar = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;
        double hueRadiansDouble = hueRadians;
        float astar = mstar * (float) Math.cos(hueRadiansDouble);
        float bstar = mstar * (float) Math.sin(hueRadiansDouble);
        // The fourth argument, stored in brightness, is 1.7·J/(1 + 0.007·J); for J = 50 that is
        // 85/1.35, about 62.96.
        return new Cam16Color(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    /**
     * Uses the default conditions. The hue is stored exactly as passed and is not wrapped into [0,
     * 360).
     */
    public static Cam16Color fromJch(float lightness, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float c = conditions.c;
        double lightnessRatio = lightness / 100.0d;
        float sqrt = (float) Math.sqrt(lightnessRatio);
        double alpha = chroma / ((float) Math.sqrt(lightnessRatio));
        float cFactor = conditions.c;
        float awPlus4 = conditions.aw + 4.0f;
        float m = conditions.flRoot * chroma;
        float saturationRoot = (float) Math.sqrt((cFactor * alpha) / awPlus4);
        float log = ((float) Math.log((m * 0.0228d) + 1.0d)) * 43.85965f;
        double hueRadians = (hue * 3.1415927f) / 180.0f;
        return new Cam16Color(hue, chroma, lightness, 1.7f * lightness / ((0.007f * lightness) + 1.0f), ((float) Math.cos(hueRadians)) * log, ((float) Math.sin(hueRadians)) * log);
    }

    public final int toArgb(ViewingConditions conditions) {
        float chroma = this.chroma;
        float lightness = this.lightness;
        float alpha = 0.0f;
        // Keeping alpha at 0 when chroma or lightness is zero avoids dividing by sqrt(0). A grey
        // then gets t = 0 and gamma = 0, so a and b are 0.
        if (chroma != 0.0d && lightness != 0.0d) {
            alpha = chroma / ((float) Math.sqrt(lightness / 100.0d));
        }
        // Inverts alpha = (1.64 - 0.29^n)^0.73 · t^0.9, which is why the exponent is 1/0.9.
        float t = (float) Math.pow(alpha / Math.pow(1.64d - Math.pow(0.29d, conditions.n), 0.73d), 1.1111111111111112d);
        double hueRadians = (this.hue * 3.1415927f) / 180.0f;
        float eHue = ((float) (Math.cos(hueRadians + 2.0d) + 3.8d)) * 0.25f;
        // Inverts J = 100·(A/Aw)^(c·z) to recover the achromatic response A, and p2 is then A/nbb.
        float ratio = (float) Math.pow(lightness / 100.0d, 1.0d / conditions.c / conditions.z);
        float ac = conditions.aw * ratio;
        float p1 = eHue * 3846.1538f * conditions.nc * conditions.ncb;
        float p2 = ac / conditions.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hSin + (11.0f * t * hCos + p1 * 23.0f));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float p2Scaled = p2 * 460.0f;
        // These three lines solve the forward opponent equations for the compressed channels,
        // using 1403 as the shared denominator.
        float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        // Reverses 400·x/(x + 27.13) as x = 27.13·|v|/(400 - |v|); max with 0 clamps magnitudes
        // above 400, where the denominator turns negative. The result is raised to 1/0.42 (2.381)
        // and scaled by 100/fl.
        float rCBase = (float) Math.max(0.0d, (Math.abs(rA) * 27.13d) / (400.0d - Math.abs(rA)));
        float flFactor = 100.0f / conditions.fl;
        float rC = Math.signum(rA) * flFactor * ((float) Math.pow(rCBase, 2.380952380952381d));
        float gCBase = (float) Math.max(0.0d, (Math.abs(gA) * 27.13d) / (400.0d - Math.abs(gA)));
        float gC = Math.signum(gA) * flFactor * ((float) Math.pow(gCBase, 2.380952380952381d));
        float bCBase = (float) Math.max(0.0d, (Math.abs(bA) * 27.13d) / (400.0d - Math.abs(bA)));
        float bC = Math.signum(bA) * flFactor * ((float) Math.pow(bCBase, 2.380952380952381d));
        float[] rgbD = conditions.rgbD;
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        float[][] cam16RgbToXyz = CamUtils.CAM16RGB_TO_XYZ;
        float x = (cam16RgbToXyz[0][0] * rF) + (cam16RgbToXyz[0][1] * gF) + (cam16RgbToXyz[0][2] * bF);
        float y = (cam16RgbToXyz[1][0] * rF) + (cam16RgbToXyz[1][1] * gF) + (cam16RgbToXyz[1][2] * bF);
        float z = (rF * cam16RgbToXyz[2][0]) + (gF * cam16RgbToXyz[2][1]) + (bF * cam16RgbToXyz[2][2]);
        // ColorUtils.XYZToColor turns XYZ into an opaque sRGB colour int and clamps each channel
        // to 0-255.
        return ColorUtils.XYZToColor(x, y, z);
    }
}
