/*
 * Collects shared interpolator instances and a helper that maps an overall animation fraction onto
 * a sub-range before interpolating.
 */
package animation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.material.animation.AnimationUtils;

import easing.EmphasizedDecelerateInterpolator;
import easing.EmphasizedEasingInterpolator;
import easing.StandardEasingInterpolator;

public final class MotionUtils {
    /**
     * Each instance is created once when the class loads and shared by every caller.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final StandardEasingInterpolator standardEasing = new StandardEasingInterpolator();
    public static final EmphasizedEasingInterpolator emphasizedEasing = new EmphasizedEasingInterpolator();
    public static final EmphasizedDecelerateInterpolator emphasizedDecelerateEasing = new EmphasizedDecelerateInterpolator();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    // Interpolates between the two values over [startFraction, endFraction], clamping outside that range.
    public static float clampedLerp(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        // With startFraction 0.2, endFraction 0.6 and fraction 0.4, the local fraction is 0.2 /
        // 0.4 = 0.5, giving the midpoint. When the two bounds are equal, every fraction hits one
        // of the first two checks, so the division never runs.
        return fraction <= startFraction ? startValue : fraction >= endFraction ? endValue : AnimationUtils.lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }
}
