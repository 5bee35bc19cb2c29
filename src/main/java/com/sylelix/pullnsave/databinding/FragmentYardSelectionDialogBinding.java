/*
 * Binds the fragment_yard_selection_dialog layout: a button, a LinearLayout container, a
 * RecyclerView and a background view under a ConstraintLayout root. bind finds each by id and
 * either builds the binding or throws with the missing id's name. The inflate overloads create the
 * tree and pass its root to bind.
 */
package com.sylelix.pullnsave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for fragment_yard_selection_dialog.xml. */
public final class FragmentYardSelectionDialogBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final MaterialButton ctaPrimary;
    @NonNull public final LinearLayout layoutDialog;
    /**
     * Typed as RecyclerView, so callers can set an adapter and layout manager without casting.
     */
    @NonNull public final RecyclerView recyclerView;
    /**
     * Plain View type, so a view of any class under this id is accepted with no cast failure.
     */
    @NonNull public final View viewBackground;

    /**
     * Private: instances come only from bind, once all four views are found.
     */
    private FragmentYardSelectionDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton ctaPrimary,
            @NonNull LinearLayout layoutDialog,
            @NonNull RecyclerView recyclerView,
            @NonNull View viewBackground) {
        this.rootView = rootView;
        this.ctaPrimary = ctaPrimary;
        this.layoutDialog = layoutDialog;
        this.recyclerView = recyclerView;
        this.viewBackground = viewBackground;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static FragmentYardSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentYardSelectionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but is not attached to here; the next line attaches
        // only when asked and then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_yard_selection_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The first missing view, in the order checked, ends the search and is reported.
     */
    @NonNull public static FragmentYardSelectionDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the error code after the block knows which lookup
        // failed.
        missingId: {
            id = R.id.cta_primary;
            MaterialButton ctaPrimary = ViewBindings.findChildViewById(rootView, id);
            if (ctaPrimary == null) break missingId;
            id = R.id.layout_dialog;
            // The layout must declare a LinearLayout (or subclass) under this id, or this
            // assignment throws ClassCastException.
            LinearLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
            if (layoutDialog == null) break missingId;
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.view_background;
            View viewBackground = ViewBindings.findChildViewById(rootView, id);
            if (viewBackground == null) break missingId;
            return new FragmentYardSelectionDialogBinding(
                    (ConstraintLayout) rootView,
                    ctaPrimary,
                    layoutDialog,
                    recyclerView,
                    viewBackground);
        }
        // Example: if recycler_view is absent, the message is "Missing required view with ID: "
        // followed by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
