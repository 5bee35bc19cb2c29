/*
 * Binds view_store_location_item: five TextViews under a ConstraintLayout root. bind looks up each
 * id below the root and throws with the missing id's name if one is absent. The public constructor
 * also lets callers build an instance from views they found themselves, and that path skips every
 * check. Fields are final once the object is built.
 */
package com.sylelix.pullnsave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for view_store_location_item.xml. */
public final class ViewStoreLocationItemBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    /**
     * All five fields share the TextView type, so nothing but argument position decides which
     * label lands in which field.
     */
    @NonNull public final TextView textStoreAddress1;
    @NonNull public final TextView textStoreAddress2;
    @NonNull public final TextView textStoreDistance;
    @NonNull public final TextView textStoreName;
    @NonNull public final TextView textStorePhone;

    /** Public: the store screens build it from the views they look up themselves. */
    public ViewStoreLocationItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView textStoreAddress1,
            @NonNull TextView textStoreAddress2,
            @NonNull TextView textStoreDistance,
            @NonNull TextView textStoreName,
            @NonNull TextView textStorePhone) {
        // Stores arguments as given; the @NonNull marks are not checked at runtime, so direct
        // callers must pass real views.
        this.rootView = rootView;
        this.textStoreAddress1 = textStoreAddress1;
        this.textStoreAddress2 = textStoreAddress2;
        this.textStoreDistance = textStoreDistance;
        this.textStoreName = textStoreName;
        this.textStorePhone = textStorePhone;
    }

    /**
     * Returns the ConstraintLayout given at construction.
     */
    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static ViewStoreLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached root, with no parent to take layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull public static ViewStoreLocationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout params; the add below runs
        // only for attachToParent true and needs a non-null parent.
        View root = inflater.inflate(R.layout.view_store_location_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The root must be the top of this layout, since each lookup searches its descendants only.
     */
    @NonNull public static ViewStoreLocationItemBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check below jumps past the constructor, with id left on the view that
        // could not be found.
        missingId: {
            id = R.id.text_store_address1;
            // Returns null if no descendant has this id, which triggers the break on the next
            // line.
            TextView textStoreAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (textStoreAddress1 == null) break missingId;
            id = R.id.text_store_address2;
            TextView textStoreAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (textStoreAddress2 == null) break missingId;
            id = R.id.text_store_distance;
            TextView textStoreDistance = ViewBindings.findChildViewById(rootView, id);
            if (textStoreDistance == null) break missingId;
            id = R.id.text_store_name;
            TextView textStoreName = ViewBindings.findChildViewById(rootView, id);
            if (textStoreName == null) break missingId;
            id = R.id.text_store_phone;
            TextView textStorePhone = ViewBindings.findChildViewById(rootView, id);
            if (textStorePhone == null) break missingId;
            // With five same-typed TextView parameters, this argument order must stay aligned with
            // the constructor; a swap compiles but mislabels the views.
            return new ViewStoreLocationItemBinding(
                    (ConstraintLayout) rootView,
                    textStoreAddress1,
                    textStoreAddress2,
                    textStoreDistance,
                    textStoreName,
                    textStorePhone);
        }
        // Example: if text_store_distance is missing, both address views pass first, so the
        // message names text_store_distance's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
