package easing;

import android.view.animation.PathInterpolator;

// The emphasized decelerate easing curve: cubic Bezier (0.05, 0.7) (0.1, 1), for elements entering the screen.
public final class EmphasizedDecelerateInterpolator extends PathInterpolator {
    public EmphasizedDecelerateInterpolator() {
        super(0.05f, 0.7f, 0.1f, 1.0f);
    }
}
