package app.motion;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.motion.d_2;
import u.e_2;

/**
 * Stores a progress value. setProgress only rebuilds the list of referenced views and changes none
 * of them.
 */
public final class MotionHelper extends androidx.constraintlayout.widget.a_2 implements d_2.c_2 {

    public float progress;

    public boolean attrFlagA;
    public boolean attrFlagB;

    public View[] referencedViews;

    @Override
    public final void i(AttributeSet set) {
        super.i(set);
        if (set != null) {
            // Index 1 sets attrFlagA and index 0 sets attrFlagB. The current field values serve as
            // defaults, so an absent attribute leaves its flag unchanged. A null set reads
            // nothing.
            TypedArray attributes = this.getContext().obtainStyledAttributes(set, e_2.h);
            int indexCount = attributes.getIndexCount();
            for(int i = 0; i < indexCount; i++) {
                int attr = attributes.getIndex(i);
                if (attr == 1) {
                    attrFlagA = attributes.getBoolean(attr, attrFlagA);
                } else if (attr == 0) {
                    attrFlagB = attributes.getBoolean(attr, attrFlagB);
                }
            }
            // Recycling releases the TypedArray, so it must not be read after this line.
            attributes.recycle();
        }
    }

    @Override
    public final void a() {

    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        // progress is stored before the view walk, so getProgress returns it even if the walk
        // throws.
        this.progress = progress;
        View view;
        if (this.q > 0) {
            // The parent must be a ConstraintLayout here, or the cast throws.
            ConstraintLayout parent = (ConstraintLayout)this.getParent();
            // The array is reallocated only when the count changes, so repeated updates reuse it.
            if (this.v == null || this.v.length != this.q) {
                this.v = new View[this.q];
            }

            for(int i = 0; i < this.q; ++i) {
                int idx = this.p[i];
                this.v[i] = parent.p_3.get(idx);
            }

            this.referencedViews = this.v;
            View[] views = this.referencedViews;
            int length = views.length;

            // The views are visited but left unchanged.
            for(int i = 0; i < length; ++i) {
                view = views[i];
            }
        } else {
            // With no referenced ids, the parent's children are walked instead.
            ViewGroup group = (ViewGroup)this.getParent();
            int childCount = group.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                view = group.getChildAt(i);
                boolean isHelper = view instanceof MotionHelper;
            }
        }

    }

    @Override
    public final void b() {
    }

    protected MotionHelper() {
        super(null);
    }
}
