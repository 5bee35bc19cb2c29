/*
 * Lets an animator drive the alpha of a ViewGroup's children as one float: set stores the value in
 * a view tag and copies it to each current child, and get reads that tag back.
 */
package animation;

import android.util.Property;
import android.view.ViewGroup;

import com.sylelix.pullnsave.R;

// Stores the alpha in a view tag and applies it to every child of the group.
public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public final Object get(Object object) {
        Float tag = (Float) ((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);
        // Before any set there is no tag, so get reports fully opaque 1.0.
        return tag != null ? tag : Float.valueOf(1.0f);
    }

    @Override
    public final void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        float alpha = (Float) value;
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
