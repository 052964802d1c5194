package app.color;

import android.graphics.Color;

import app.util.ColorConverter;

/**
 * Converts between sRGB ints, XYZ and L*, with XYZ on a 0 to 100 scale.
 */
abstract class ColorUtils {
    /**
     * Converts a color from sRGB to XYZ.
     *
     */
    static float[] xyzFromIntInEnv(int argb) {
        float r = linearized(Color.red(argb));
        float g = linearized(Color.green(argb));
        float b = linearized(Color.blue(argb));
        float[][] matrix = SRGB_TO_XYZ;
        float x = (r * matrix[0][0]) + (g * matrix[0][1]) + (b * matrix[0][2]);
        float y = (r * matrix[1][0]) + (g * matrix[1][1]) + (b * matrix[1][2]);
        float z = (r * matrix[2][0]) + (g * matrix[2][1]) + (b * matrix[2][2]);
        return new float[]{x, y, z};
    }

    /**
     * Converts a color from sRGB to Y in XYZ.
     *
     */
    static float yFromInt(int argb) {
        float r = linearized(Color.red(argb));
        float g = linearized(Color.green(argb));
        float b = linearized(Color.blue(argb));
        // The middle row sums to 1.0, so white (three channels of 100) gives Y = 100.
        float yVal = (r * SRGB_TO_XYZ[1][0]) + (g * SRGB_TO_XYZ[1][1]) + (b * SRGB_TO_XYZ[1][2]);
        return yVal;
    }

    /**
     * Converts a color from sRGB to L* in L*a*b* space.
     */
    static float argbToLstar(int argb) {
        return yToLstar(yFromInt(argb));
    }

    /**
     * Converts an L* value to an ARGB representation.
     *
     */
    static int lstarToInt(float lstar) {
        // L* below 1 maps to opaque black, and L* above 99 maps to opaque white.
        if (lstar < 1.0f) {
            return 0xFF000000;
        }
        if (lstar > 99.0f) {
            return 0xFFFFFFFF;
        }
        float fy = (lstar + 16.0f) / 116.0f;
        // The switch at L* 8 matches the epsilon in yToLstar, because 903.2963 * 0.008856452 ≈
        // 8.0.
        float y = lstar > 8.0f ? fy * fy * fy : lstar / 903.2963f;
        float cube = fy * fy * fy;
        boolean cubeExceedsEpsilon = cube > 0.008856452f;
        // Here a* and b* are zero, so x and z use the same f-value as y, and the result is a
        // neutral gray.
        float x = cubeExceedsEpsilon ? cube : (fy * 116.0f - 16.0f) / 903.2963f;
        float z = cubeExceedsEpsilon ? cube : (fy * 116.0f - 16.0f) / 903.2963f;
        float[] whitePoint = WHITE_POINT_D65;
        return ColorConverter.xyzToArgb(x * whitePoint[0], y * whitePoint[1], z * whitePoint[2]);
    }

    /**
     * Converts an L* value to an Y value.
     *
     */
    static float lstarToY(float lstar) {
        float kappa = 903.2963f;
        float fl;
        if (lstar > 8.0f) {
            fl = (float) Math.pow((lstar + 16.0) / 116.0, 3f);
        } else {
            fl = lstar / kappa;
        }
        // Returns Y on the 0 to 100 scale.
        return 100.0f * fl;
    }

    /**
     * Converts an Y value to an L* value.
     *
     */
    static float yToLstar(float y) {
        final float kappa = 903.2963f;
        final float ke = 0.008856452f;
        // Expects Y on the 0 to 100 scale, as yFromInt returns it. Example: Y 100 gives 100, and Y
        // 18.4 gives about 50.
        float yNorm = y / 100f;
        float lstar = yNorm <= ke ? ( kappa * yNorm) : 116.0f * (float) Math.cbrt(yNorm) - 16.0f;
        return lstar;
    }

    /**
     * Linearly interpolates between two values.
     *
     * @param start start value.
     * @param stop  stop value.
     * @param amount    amount to interpolate.
     * @return a value intermediate between start and stop.
     */
    static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }
    /**
     * Converts an RGB component to its linear equivalent.
     *
     * @param rgbComponent 0 <= rgb_component <= 255, represents R/G/B channel
     * @return 0.0 <= output <= 100.0, color channel converted to linear RGB space
     */
    static float linearized(int rgbComponent) {
        // The sRGB transfer curve is linear up to 0.04045 and a 2.4 power above that. Scaling by
        // 100 matches the 0 to 100 XYZ scale.
        float normalized = (float) rgbComponent / 255.0f;
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        } else {
            return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4000000953674316d) * 100.0f;
        }
    }

    static final float[][] CAM16RGB_TO_XYZ = {
            {
                    1.8620678F,
                    -1.0112547F,
                    0.14918678F
            },
            {
                    0.38752654F,
                    0.62144744F,
                    -0.00897398F
            },
            {
                    -0.0158415F,
                    -0.03412294F,
                    1.0499644F
            }
    };
    static final float[][] SRGB_TO_XYZ = {
            {
                    0.41233894F,
                    0.35762063F,
                    0.18051042F
            },
            {
                    0.2126F,
                    0.7152F,
                    0.0722F
            },
            {
                    0.01932141F,
                    0.11916382F,
                    0.9503448F
            }
    };
    /**
     * XYZ coordinates of white point for D65 and 2° standard observer.
     */
    static final float[] WHITE_POINT_D65 = {
            95.047f, 100.0f, 108.883f
    };
    static final float[][] XYZ_TO_CAM16RGB = {
            {
                    0.401288F,
                    0.650173F,
                    -0.051461F
            },
            {
                    -0.250268F,
                    1.204414F,
                    0.045854F
            },
            {
                    -0.002079F,
                    0.048952F,
                    0.953127F
            }
    };
}
