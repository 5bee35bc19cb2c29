/*
 * Binds the fragment_store_location layout: two action buttons and three store text labels below a
 * ConstraintLayout root. Instances come either from bind, which looks up and checks every view, or
 * straight from the public constructor, which takes views found elsewhere and stores them without
 * checks. Either way, the fields are fixed once the object is built.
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
import com.google.android.material.button.MaterialButton;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for fragment_store_location.xml. */
public final class FragmentStoreLocationBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it from the root passed in, while direct construction takes
     * whatever view the caller supplies.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final MaterialButton ctaCallStore;
    @NonNull public final MaterialButton ctaGetDirections;
    @NonNull public final TextView textStoreAddress;
    @NonNull public final TextView textStoreName;
    @NonNull public final TextView textStorePhone;

    /** Public: the store screens build it from the views they look up themselves. */
    public FragmentStoreLocationBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton ctaCallStore,
            @NonNull MaterialButton ctaGetDirections,
            @NonNull TextView textStoreAddress,
            @NonNull TextView textStoreName,
            @NonNull TextView textStorePhone) {
        // No checks run here: the @NonNull marks are annotations only, so the fields hold exactly
        // what the caller passed.
        this.rootView = rootView;
        this.ctaCallStore = ctaCallStore;
        this.ctaGetDirections = ctaGetDirections;
        this.textStoreAddress = textStoreAddress;
        this.textStoreName = textStoreName;
        this.textStorePhone = textStorePhone;
    }

    /**
     * The root as a ConstraintLayout, with no cast needed by the caller.
     */
    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static FragmentStoreLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent, no attach: the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentStoreLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params; attaching happens, if asked for, on the next
        // line and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_store_location, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The view must be the layout root, because lookups search its descendants only.
     */
    @NonNull public static FragmentStoreLocationBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break reports the exact view that was missing.
        missingId: {
            id = R.id.cta_call_store;
            MaterialButton ctaCallStore = ViewBindings.findChildViewById(rootView, id);
            if (ctaCallStore == null) break missingId;
            id = R.id.cta_get_directions;
            MaterialButton ctaGetDirections = ViewBindings.findChildViewById(rootView, id);
            if (ctaGetDirections == null) break missingId;
            id = R.id.text_store_address;
            TextView textStoreAddress = ViewBindings.findChildViewById(rootView, id);
            if (textStoreAddress == null) break missingId;
            id = R.id.text_store_name;
            TextView textStoreName = ViewBindings.findChildViewById(rootView, id);
            if (textStoreName == null) break missingId;
            id = R.id.text_store_phone;
            TextView textStorePhone = ViewBindings.findChildViewById(rootView, id);
            // Last of five checks; reaching the constructor below means all five views were found.
            if (textStorePhone == null) break missingId;
            return new FragmentStoreLocationBinding(
                    (ConstraintLayout) rootView,
                    ctaCallStore,
                    ctaGetDirections,
                    textStoreAddress,
                    textStoreName,
                    textStorePhone);
        }
        // Example: with text_store_address absent, both buttons are found first, then the break
        // leaves id at R.id.text_store_address and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
