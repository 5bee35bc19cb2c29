package easing;

import android.graphics.Path;
import android.view.animation.PathInterpolator;

// The emphasized easing curve: two cubic Beziers joined at (1/6, 0.4), a quick start that settles slowly.
public final class EmphasizedEasingInterpolator extends PathInterpolator {
    public EmphasizedEasingInterpolator() {
        super(emphasizedPath());
    }

    private static Path emphasizedPath() {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.cubicTo(0.05f, 0.0f, 0.133333f, 0.06f, 0.166666f, 0.4f);
        path.cubicTo(0.208333f, 0.82f, 0.25f, 1.0f, 1.0f, 1.0f);
        return path;
    }
}
