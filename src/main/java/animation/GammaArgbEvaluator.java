/*
 * Blends two packed ARGB colors by a fraction. Red, green and blue are raised to the power 2.2,
 * interpolated there, and converted back. The evaluate method lets a ValueAnimator use this with
 * boxed Integer values.
 */
package animation;

import android.animation.TypeEvaluator;

import com.google.android.material.animation.AnimationUtils;

// Interpolates ARGB colors with the color channels blended in linear (gamma 2.2) space.
public final class GammaArgbEvaluator implements TypeEvaluator {
    public static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

    public static Integer interpolateColor(float value, Integer startValue, Integer endValue) {
        int startInt = startValue;
        float startA = ((startInt >> 24) & 255) / 255.0f;
        int endInt = endValue;
        float startR = (float) Math.pow(((startInt >> 16) & 255) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startInt >> 8) & 255) / 255.0f, 2.2);
        float startB = (float) Math.pow((startInt & 255) / 255.0f, 2.2);
        float endR = (float) Math.pow(((endInt >> 16) & 255) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endInt >> 8) & 255) / 255.0f, 2.2);
        float endB = (float) Math.pow((endInt & 255) / 255.0f, 2.2);
        // Alpha is interpolated directly, without the power step.
        float a = AnimationUtils.lerp(startA, ((endInt >> 24) & 255) / 255.0f, value);
        float r = AnimationUtils.lerp(startR, endR, value);
        float g = AnimationUtils.lerp(startG, endG, value);
        float b = AnimationUtils.lerp(startB, endB, value);
        // The exponent is 1/2.2, which undoes the earlier power. From opaque black to opaque white
        // at 0.5, each channel is 0.5 before conversion, and pow(0.5, 1/2.2) × 255 ≈ 186.07 rounds
        // to 186, giving 0xFFBABABA.
        float red = (float) Math.pow(r, 0.45454545454545453) * 255.0f;
        float green = (float) Math.pow(g, 0.45454545454545453) * 255.0f;
        float blue = (float) Math.pow(b, 0.45454545454545453) * 255.0f;
        int alpha = Math.round(a * 255.0f) << 24;
        int alphaRedGreen = Math.round(red) << 16 | alpha | Math.round(green) << 8;
        return Math.round(blue) | alphaRedGreen;
    }

    @Override
    public final Object evaluate(float value, Object startValue, Object endValue) {
        return interpolateColor(value, (Integer) startValue, (Integer) endValue);
    }
}
