package easing;

import android.view.animation.PathInterpolator;

// The standard easing curve: cubic Bezier (0.2, 0) (0, 1), for motion that starts and ends at rest on screen.
public final class StandardEasingInterpolator extends PathInterpolator {
    public StandardEasingInterpolator() {
        super(0.2f, 0.0f, 0.0f, 1.0f);
    }
}
