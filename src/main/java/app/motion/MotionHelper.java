/*
 * A constraint helper that listens to MotionLayout transitions and holds a progress value plus two
 * boolean flags read from XML. init reads onShow and onHide into useOnShow and useOnHide, while
 * setProgress stores the value later returned by getProgress and refreshes referencedViews from
 * the parent. Every transition callback is empty, so the flags and progress change only through
 * init and setProgress.
 */
package app.motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public final class MotionHelper extends ConstraintHelper implements MotionLayout.TransitionListener {

    /**
     * Last value passed to setProgress; 0 until then.
     */
    public float progress;

    public boolean useOnShow;
    public boolean useOnHide;

    /**
     * Refreshed by setProgress only when the helper references ids (mCount > 0); otherwise it
     * keeps its previous value, which is null before the first refresh.
     */
    public View[] referencedViews;

    @Override
    public final void init(AttributeSet set) {
        super.init(set);
        if (set != null) {
            // onShow sets useOnShow and onHide sets useOnHide. The current field values serve as
            // defaults, so an absent attribute leaves its flag unchanged. A null set reads
            // nothing.
            TypedArray attributes = this.getContext().obtainStyledAttributes(set, R.styleable.MotionHelper);
            int indexCount = attributes.getIndexCount();
            for(int i = 0; i < indexCount; i++) {
                int attr = attributes.getIndex(i);
                if (attr == R.styleable.MotionHelper_onShow) {
                    useOnShow = attributes.getBoolean(attr, useOnShow);
                } else if (attr == R.styleable.MotionHelper_onHide) {
                    useOnHide = attributes.getBoolean(attr, useOnHide);
                }
            }
            // Recycling returns the TypedArray to the shared pool, so it must come after the last
            // read.
            attributes.recycle();
        }
    }

    @Override
    public final void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

    }

    @Override
    public final void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        View view;
        if (this.mCount > 0) {
            // The cast requires the parent to be a ConstraintLayout; any other parent throws
            // ClassCastException.
            ConstraintLayout parent = (ConstraintLayout)this.getParent();
            this.referencedViews = this.getViews(parent);
            View[] views = this.referencedViews;
            int length = views.length;

            // The views are visited but left unchanged.
            for(int i = 0; i < length; ++i) {
                view = views[i];
            }
        } else {
            ViewGroup group = (ViewGroup)this.getParent();
            int childCount = group.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                view = group.getChildAt(i);
                boolean isHelper = view instanceof MotionHelper;
            }
        }

    }

    @Override
    public final void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
    }

    @Override
    public final void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    /**
     * ConstraintHelper's constructor calls init with these attributes, so the flags are read
     * during construction; both start as false and stay false unless the XML sets them.
     */
    public MotionHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
