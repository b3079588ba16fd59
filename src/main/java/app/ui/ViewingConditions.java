/*
 * Holds a fixed set of viewing condition parameters for color computations, with DEFAULT derived
 * once in the static initializer from ColorConversions' background luminance, white point and
 * transform matrix. The initializer maps the white point through the matrix, computes a clamped
 * adaptation degree, per-channel discount factors, a luminance factor, background terms and the
 * white's combined response, then passes them to the constructor, which only stores them.
 */
package app.ui;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float backgroundBrightness;
    public final float backgroundInduction;
    public final float backgroundLuminanceRatio;
    public final float chromaticInduction;
    /**
     * One factor per channel, in the row order of TRANSFORM_MATRIX; the constructor keeps the
     * given array itself.
     */
    public final float[] discountFactors;
    public final float luminanceFactor;
    public final float luminanceFactorRoot;
    public final float nonlinearity;
    public final float surroundImpact;
    public final float whiteAchromatic;

    static {
        float surroundFactor;
        // adaptingLuminance scales backgroundLuminance() by a fixed factor and divides by 100;
        // every later term builds on it.
        float adaptingLuminance = (float) ((ColorConversions.backgroundLuminance() * 63.66197723675813d) /100.0d);
        float[] whiteLuminance =  ColorConversions.WHITE_POINT;
        float[][] matrix = ColorConversions.TRANSFORM_MATRIX;
        // Each row of TRANSFORM_MATRIX is dotted with WHITE_POINT: row 0 gives redWhite, row 1
        // greenWhite and row 2 blueWhite.
        float[] column0 = matrix[0];
        float redFromX = column0[0] * whiteLuminance[0];
        float[] column1 = matrix[0];
        float redFromXY = redFromX + (column1[1] * whiteLuminance[1]);
        float[] column2 = matrix[0];
        float redWhite = redFromXY + (column2[2] * whiteLuminance[2]);
        float[] column3 = matrix[1];
        float greenFromX = column3[0] * whiteLuminance[0];
        float[] column4 = matrix[1];
        float greenFromXY = greenFromX + (column4[1] * whiteLuminance[1]);
        float[] column5 = matrix[1];
        float greenWhite = greenFromXY + (column5[2] * whiteLuminance[2]);
        float[] column6 = matrix[2];
        float blueFromX = column6[0] * whiteLuminance[0];
        float[] column7 = matrix[2];
        float blueFromXY = blueFromX + (column7[1] * whiteLuminance[1]);
        float[] column8 = matrix[2];
        float blueWhite = blueFromXY + (column8[2] * whiteLuminance[2]);

        // surround is fixed at 1.0, so surroundFactor is 0.69 and the discount below is not scaled
        // down.
        float surround = 1.0f;
        if (surround >= 0.9d) {
            surroundFactor = 0.69f;
        } else {
            surroundFactor = 0.655f;
        }
        // Degree of adaptation, clamped to [0, 1]
        float discount = surround * (1.0f - ((float) Math.exp(((-adaptingLuminance) - 42.0f) / 92.0f)) * 0.2777778f);
        // For adaptingLuminance 0 the raw value is about 1 - 0.634 × 0.278 ≈ 0.824, so neither
        // clamp applies.
        if (discount > 1.0f) {
            discount = 1.0f;
        } else if (discount < 0.0f) {
            discount = 0.0f;
        }
        // Each factor blends 100 / channel white with 1 by discount: discount 0 gives 1 for every
        // channel, and discount 1 with a channel white of 95 gives about 1.053.
        float redDiscount = (100.0f / redWhite) * discount + 1.0f - discount;
        float greenDiscount = (100.0f / greenWhite) * discount + 1.0f - discount;
        float blueDiscount = (100.0f / blueWhite) * discount + 1.0f - discount;
        float[] discountFactors = new float[]{redDiscount, greenDiscount, blueDiscount};
        // fl blends adaptingLuminance with a cube-root term, weighted by k to the fourth power;
        // with adaptingLuminance 0, k is 1 and fl is 0.
        float k = 1.0f / ((5.0f * adaptingLuminance) + 1.0f);
        float k2 = k * k * k * k;
        float k2Neg = 1.0f - k2;
        float fl = (k2 * adaptingLuminance) + (k2Neg * 0.1f * k2Neg * ((float) Math.cbrt(adaptingLuminance * 5.0)));
        float backgroundRatio = ColorConversions.backgroundLuminance() / whiteLuminance[1];
        double dpow = Math.pow(backgroundRatio, 0.2d);
        // For backgroundRatio 1, nbb is 0.725 and z is 2.48.
        float nbb = 0.725f / (float) dpow;
        float z = (float) Math.sqrt(backgroundRatio) + 1.48f;
        // Each channel's discounted, fl-scaled white is divided by 100 and raised to 0.42; entry 2
        // is filled on the next line.
        float[] adaptedWhite = new float[]{(float) Math.pow(((discountFactors[0] * fl) * redWhite) / 100.0d, 0.42d), (float) Math.pow(((discountFactors[1] * fl) * greenWhite) / 100.0d, 0.42d), 0};
        adaptedWhite[2] = (float) Math.pow(((discountFactors[2] * fl) * blueWhite) / 100.0d, 0.42d);
        // The responses 400x / (x + 27.13) are weighted 2, 1 and 0.05 for entries 0, 1 and 2 and
        // summed.
        float whiteResponse = (400.0f * adaptedWhite[2]) / (adaptedWhite[2] + 27.13f) * 0.05f
                + ((adaptedWhite[0] * 400.0f) / (adaptedWhite[0] + 27.13f) * 2.0f
                + (adaptedWhite[1] * 400.0f) / (adaptedWhite[1] + 27.13f));
        // By constructor position, nbb fills both backgroundBrightness and backgroundInduction,
        // chromaticInduction is 1, luminanceFactorRoot is fl to the 0.25, and z goes to
        // nonlinearity.
        DEFAULT = new ViewingConditions(backgroundRatio, whiteResponse * nbb, nbb, nbb, surroundFactor, 1.0f, discountFactors, fl, (float) Math.pow(fl, 0.25d), z);
    }

    public ViewingConditions(
            float backgroundLuminanceRatio,
            float whiteAchromatic,
            float backgroundBrightness,
            float backgroundInduction,
            float surroundImpact,
            float chromaticInduction,
            float[] discountFactors,
            float luminanceFactor,
            float luminanceFactorRoot,
            float nonlinearity) {
        this.backgroundLuminanceRatio = backgroundLuminanceRatio;
        this.whiteAchromatic = whiteAchromatic;
        this.backgroundBrightness = backgroundBrightness;
        this.backgroundInduction = backgroundInduction;
        this.surroundImpact = surroundImpact;
        this.chromaticInduction = chromaticInduction;
        this.discountFactors = discountFactors;
        this.luminanceFactor = luminanceFactor;
        this.luminanceFactorRoot = luminanceFactorRoot;
        this.nonlinearity = nonlinearity;
    }
}
