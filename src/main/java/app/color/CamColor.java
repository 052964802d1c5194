package app.color;

import app.util.ColorConverter;

/**
 * Immutable value holding every appearance attribute at once, so callers read whichever they need
 * without recomputing.
 */
class CamColor {

    private final float hue;
    private final float chroma;
    private final float lightness;
    private final float brightness;
    private final float colorfulness;
    private final float saturation;
    /**
     * J*, a* and b* are the uniform coordinates that distanceTo compares; a* and b* are M*
     * projected onto the hue angle.
     */
    private final float jstar;
    private final float astar;
    private final float bstar;

    CamColor(
            float hue,
            float chroma,
            float lightness,
            float brightness,
            float colorfulness,
            float saturation,
            float jstar,
            float astar,
            float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /**
     * Binary-searches J between 0 and 100 for a color of the given hue and chroma whose L* tone is
     * within 0.2 of targetTone, and returns null if no probe qualifies. The interval halves each
     * step and stops at 0.01 wide or less, so at most 14 probes run (100/2^14 ≈ 0.006).
     */
    private static CamColor findCamByTone(float hue, float chroma, float targetTone) {
        // Initial estimate of j.
        float low = 0.0f;
        float high = 100.0f;
        float bestdL = 1000.0f;
        float bestdE = 1000.0f;

        CamColor bestCam = null;
        while (Math.abs(low - high) > 0.01f) {
            float mid = low + (high - low) / 2;
            // Search the CAM color cube at the specified chroma, hue, and j.
            int fractL =
                    CamColor.fromJch( /* j= */ mid, /* c= */ chroma, /* h= */ hue).toInt();
            // The tone is measured on the rendered ARGB rather than taken from J, so the match is
            // judged on the color actually produced.
            float tone = ColorUtils.argbToLstar(fractL);
            // Tone is lightness in the L*a*b* color space. Its range is 0 to 100.
            // Loop the search until the tone is sufficiently close to the targetTone.
            float dL = Math.abs(targetTone - tone);
            if (dL < 0.2f) {
                // The candidate is re-read from ARGB and compared with a color of the same J and
                // chroma at the requested hue, so fractDe measures only hue drift. Since
                // distanceTo returns 1.41·d^0.63, the 1.0 limit allows a raw J*a*b* distance of
                // about 0.58.
                CamColor fractCam = fromInt(fractL);
                float fractDe =
                        fractCam.distanceTo(
                                CamColor.fromJch(
                                        /* j= */ fractCam.getLightness(),
                                        /* c= */ fractCam.getChroma(),
                                        /* h= */ hue));
                // A later accepted probe replaces an earlier one, so the result is the last
                // acceptable probe of the search.
                if (fractDe <= 1.0f) {
                    bestdL = dL;
                    bestdE = fractDe;
                    bestCam = fractCam;
                }
            }
            // The search exits early only on an exact match of both tone and hue.
            if (bestdL == 0f
                    && bestdE == 0f) {
                break;
            }
            // Raising low when the tone is too dark treats tone as rising with J.
            if (tone < targetTone) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return bestCam;
    }

    static CamColor fromInt(int argb) {
        return fromIntInEnv(argb, Ids.DEFAULT);
    }

    static CamColor fromIntInEnv(int argb, Ids environment) {
        float[] xyz = ColorUtils.xyzFromIntInEnv(argb);
        // Transform XYZ to 'cone'/'rgb' responses
        float[][] matrix = ColorUtils.XYZ_TO_CAM16RGB;
        float rT = (xyz[0] * matrix[0][0]) + (xyz[1] * matrix[0][1]) + (xyz[2] * matrix[0][2]);
        float gT = (xyz[0] * matrix[1][0]) + (xyz[1] * matrix[1][1]) + (xyz[2] * matrix[1][2]);
        float bT = (xyz[0] * matrix[2][0]) + (xyz[1] * matrix[2][1]) + (xyz[2] * matrix[2][2]);
        // Per-channel environment factors scale each cone response before compression.
        float rD = environment.getRgbD()[0] * rT;
        float gD = environment.getRgbD()[1] * gT;
        float bD = environment.getRgbD()[2] * bT;
        // Compression works on the magnitude, and the next step restores the sign with signum, so
        // negative cone responses stay negative instead of sending pow a negative base.
        float rAF = (float) Math.pow(environment.getFl() * Math.abs(rD) / 100.0, 0.42);
        float gAF = (float) Math.pow(environment.getFl() * Math.abs(gD) / 100.0, 0.42);
        float bAF = (float) Math.pow(environment.getFl() * Math.abs(bD) / 100.0, 0.42);
        float rA = (Math.signum(rD) * 400.0f * rAF) / (rAF + 27.13f);
        float gA = (Math.signum(gD) * 400.0f * gAF) / (gAF + 27.13f);
        float bA = (Math.signum(bD) * 400.0f * bAF) / (bAF + 27.13f);
        // a and b are the opponent signals whose angle gives the hue; u feeds the chroma term t,
        // and p2 feeds J.
        float a =
                (float)
                        ((11.0 * rA) - (12.0 * gA) + bA) / 11.0f;
        float b =
                (float)
                        (rA + gA - (2.0 * bA)) / 9.0f;
        float u =
                ((20.0f * rA) + (20.0f * gA) + (21.0f * bA)) / 20.0f;
        float p2 =
                ((40.0f * rA) + (20.0f * gA) + bA) / 20.0f;
        float atan2 = (float) Math.atan2(b, a);
        float atanDegrees = (atan2 * 180.0f) / 3.1415927f;
        // atan2 gives degrees in -180..180, so negatives are wrapped into 0..360; for example, -90
        // becomes 270.
        float hue =
                (atanDegrees < 0)
                        ? atanDegrees + 360.0f
                        : atanDegrees >= 360 ? atanDegrees - 360.0f : atanDegrees;
        float hueRadians = (hue * 3.1415927f) / 180.0f;
        float ac = p2 * environment.getNbb();
        // J is the achromatic response relative to the white response aw, raised to c·z and scaled
        // so that ac equal to aw gives 100.
        float j =
                (float) Math.pow(ac / environment.getAw(),
                        environment.getC() * environment.getZ()) * 100.0f;
        float q =
                4.0f / environment.getC() * (float) Math.sqrt(j / 100.0f) * (environment.getAw() + 4.0f) * environment.getFlRoot();
        float huePrime = (hue < 20.14) ? hue + 360 : hue;
        float eHue =
                (float) (0.25 * (Math.cos((huePrime * Math.PI) / 180.0 + 2.0) + 3.8));
        float p1 = 3846.1538f * eHue * environment.getNc() * environment.getNcb();
        // t grows with the opponent magnitude sqrt(a²+b²) and is weighted by the hue eccentricity
        // eHue.
        float t = (p1 * (float) Math.sqrt((a * a) + (b * b))) / (u + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, environment.getN()), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma scales alpha by sqrt(J/100), colorfulness further scales it by FlRoot, and
        // saturation compares alpha with the white response.
        float pC = alpha * (float) Math.sqrt(j / 100.0);
        float pM = pC * environment.getFlRoot();
        float pS = (float) Math.sqrt(alpha * environment.getC() / (environment.getAw() + 4.0f)) * 50.0f;
        // J* and M* compress J and colorfulness into the uniform space; for J = 50, J* = 85/1.35 ≈
        // 62.96.
        float jstar = (1.7f * j) / (1 + 0.007f * j);
        float mstar = (float) Math.log(0.0228f * pM + 1.0f) * 43.85965f;
        float astar =  mstar * (float) Math.cos(hueRadians);
        float bstar =  mstar * (float) Math.sin(hueRadians);
        return new CamColor(hue, pC, j, q, pM, pS, jstar, astar, bstar);
    }

    private static CamColor fromJch(float j, float c, float h) {
        return fromJchInEnv(j, c, h, Ids.DEFAULT);
    }

    /**
     * Builds the other attributes straight from J, chroma and hue with the same formulas as
     * fromIntInEnv, without rendering, so chroma and hue stay as given even when no ARGB color has
     * them.
     */
    private static CamColor fromJchInEnv(
            float j, float c, float h, Ids environment) {
        float q =
                4.0f / environment.getC() * (float) Math.sqrt(j / 100.0) * (environment.getAw() + 4.0f) * environment.getFlRoot();
        float m = c * environment.getFlRoot();
        float s =
                (float) Math.sqrt(c / (float) Math.sqrt(j / 100.0) * environment.getC() / (environment.getAw() + 4.0f)) * 50.0f;
        float jstar = 1.7f * j / (1 + 0.007f * j);
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        float astar = mstar * (float) Math.cos(h * 3.1415927f / 180.0f);
        float bstar = mstar * (float) Math.sin(h * 3.1415927f / 180.0f);
        return new CamColor(h, c, j, q, m, s, jstar, astar, bstar);
    }

    static int solveToInt(float hueDegrees, float chroma, float lstar) {
        return solveToIntInEnv(hueDegrees, chroma, lstar, Ids.DEFAULT);
    }

    static int solveToIntInEnv(float hueDegrees, float chroma, float lstar, Ids environment) {
        // Chroma below 1, or an L* that rounds to 0 or below or to 100 or above, skips the search
        // and returns the neutral color that lstarToInt gives for that L*.
        if (chroma < 1.0f || Math.round(lstar) <= 0.0 || Math.round(lstar) >= 100.0) {
            return ColorUtils.lstarToInt(lstar);
        }
        // Hue is clamped, not wrapped: -10 becomes 0 and 370 becomes 360.
        hueDegrees = hueDegrees < 0 ? 0 : Math.min(360, hueDegrees);
        // Binary search to find a chroma that has a binary result.
        float high = chroma;
        float mid = chroma;
        float low = 0.0f;
        boolean isFirstLoop = true;
        CamColor answer = null;
        // The first pass tries the full requested chroma and returns at once if it succeeds; after
        // that, the search keeps the highest chroma found. With chroma 40, a failure probes 20,
        // success at 20 probes 30, and failure at 30 probes 25, until the interval is under 0.4.
        while (Math.abs(low - high) >= 0.4f) {
            CamColor possibleAnswer = findCamByTone(hueDegrees, mid, lstar);
            if (isFirstLoop) {
                if (possibleAnswer != null) {
                    return possibleAnswer.toIntInEnv(environment);
                } else {
                    isFirstLoop = false;
                    mid = low + (high - low) / 2.0f;
                    continue;
                }
            }
            if (possibleAnswer == null) {
                high = mid;
            } else {
                answer = possibleAnswer;
                low = mid;
            }
            mid = low + (high - low) / 2.0f;
        }
        // answer stays null only when every probed chroma failed, and then the neutral color for
        // the L* is returned.
        if (answer == null) {
            return ColorUtils.lstarToInt(lstar);
        }
        return answer.toIntInEnv(environment);
    }

    /**
     * Euclidean distance in J*a*b* is reshaped as 1.41·d^0.63, so a raw distance of 1 gives 1.41
     * and 10 gives about 6.01.
     */
    float distanceTo(CamColor other) {
        float dJstar = getJstar() - other.getJstar();
        float dAstar = getAstar() - other.getAstar();
        float dBstar = getBstar() - other.getBstar();
        double dEPrime = Math.sqrt((dJstar * dJstar) + (dAstar * dAstar) + (dBstar * dBstar));
        double dE = 1.41 * Math.pow(dEPrime, 0.63);
        return (float) dE;
    }

    float getAstar() {
        return astar;
    }

    float getBstar() {
        return bstar;
    }

    float getChroma() {
        return chroma;
    }

    float getHue() {
        return hue;
    }

    float getLightness() {
        return lightness;
    }

    float getJstar() {
        return jstar;
    }

    /**
     * Inverts fromIntInEnv. alpha is recovered from chroma and J and set to 0 when either is 0, so
     * the division by sqrt(J/100) is never reached; then t, the achromatic signal p2 and the
     * opponent magnitude gamma are solved in turn.
     */
    int toIntInEnv(Ids environment) {
        float alpha =
                (getChroma() == 0.0 || getLightness() == 0.0)
                        ? 0.0f
                        : getChroma() / (float) Math.sqrt(getLightness() / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, environment.getN()), 0.73), 1.0d / 0.9);
        float hRad = (getHue() * 3.1415927f) / 180.0f;
        float eHue = (float) (0.25f * (Math.cos((double) hRad + 2.0) + 3.8));
        float ac = environment.getAw() * (float) Math.pow(getLightness() / 100.0, (1.0 / environment.getC()) / environment.getZ());
        float p1 = eHue * 3846.1538f * environment.getNc() * environment.getNcb();
        float p2 = (ac / environment.getNbb());
        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11.0f * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        // Cone responses are rebuilt from p2, a and b. The compression is then undone on each
        // magnitude with its sign restored, and max clamps a negative base to 0 before the
        // fractional power.
        float rA = ((460.0f * p2) + (451.0f * a) + (288.0f * b)) / 1403.0f;
        float gA = ((460.0f * p2) - (891.0f * a) - (261.0f * b)) / 1403.0f;
        float bA = ((460.0f * p2) - (220.0f * a) - (6300.0f * b)) / 1403.0f;
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / environment.getFl()) * (float) Math.pow(rCBase, 1.0d / 0.42);
        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / environment.getFl()) * (float) Math.pow(gCBase, 1.0d / 0.42);
        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / environment.getFl()) * (float) Math.pow(bCBase, 1.0d / 0.42);
        // Dividing by the environment factors undoes the adaptation before the cone-to-XYZ matrix
        // and the final ARGB conversion.
        float rF = rC / environment.getRgbD()[0];
        float gF = gC / environment.getRgbD()[1];
        float bF = bC / environment.getRgbD()[2];
        float[][] matrix = ColorUtils.CAM16RGB_TO_XYZ;
        float x = (rF * matrix[0][0]) + (gF * matrix[0][1]) + (bF * matrix[0][2]);
        float y = (rF * matrix[1][0]) + (gF * matrix[1][1]) + (bF * matrix[1][2]);
        float z = (rF * matrix[2][0]) + (gF * matrix[2][1]) + (bF * matrix[2][2]);
        int argb = ColorConverter.xyzToArgb(x, y, z);
        return argb;
    }

    int toInt() {
        return toIntInEnv(Ids.DEFAULT);
    }
}
