package app.fitment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class DepthPageTransformer implements ViewPager2.PageTransformer {

    public DepthPageTransformer() {
    }

    // Pages shrink vertically as they move away from the center.
    @Override
    public final void transformPage(View view, float position) {
        // Scale is 1.0 at position 0 and 0.85 at ±1. At ±2 it drops to 0.7.
        view.setScaleY(0.85F + (1.0F - Math.abs(position)) * 0.15F);
    }
}
