/*
 * Gives callers typed references to the views of the fragment_custom_dialog layout, so they need
 * no lookups of their own. Both inflate overloads end in bind, which finds each required child by
 * id and then either builds the binding or throws, naming the first id it could not find. Every
 * field is set once in the private constructor, so an instance exists only after all its views
 * were found.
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

/** Hand-written equivalent of the view binding AGP generates for fragment_custom_dialog.xml. */
public final class FragmentCustomDialogBinding implements ViewBinding {
    /**
     * Same object as layoutRoot; getRoot returns it as the view to attach or hand back from a
     * fragment.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final MaterialButton ctaPrimary;
    @NonNull public final MaterialButton ctaSecondary;
    @NonNull public final ConstraintLayout layoutDialog;
    /**
     * Not looked up: bind passes the root view itself here, because the child search used for the
     * other fields looks only below the root and would never match it.
     */
    @NonNull public final ConstraintLayout layoutRoot;
    @NonNull public final TextView textMessage;
    @NonNull public final TextView textTitle;
    @NonNull public final View viewBackground;

    private FragmentCustomDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton ctaPrimary,
            @NonNull MaterialButton ctaSecondary,
            @NonNull ConstraintLayout layoutDialog,
            @NonNull ConstraintLayout layoutRoot,
            @NonNull TextView textMessage,
            @NonNull TextView textTitle,
            @NonNull View viewBackground) {
        this.rootView = rootView;
        this.ctaPrimary = ctaPrimary;
        this.ctaSecondary = ctaSecondary;
        this.layoutDialog = layoutDialog;
        this.layoutRoot = layoutRoot;
        this.textMessage = textMessage;
        this.textTitle = textTitle;
        this.viewBackground = viewBackground;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static FragmentCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes are not resolved against any container,
        // and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentCustomDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the parent build layout params for the
        // root, while the next line attaches it only on request; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_custom_dialog, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * A layout that lacks any required id throws here rather than giving a binding with null
     * fields.
     */
    @NonNull public static FragmentCustomDialogBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a null result breaks out of the block it still
        // holds the id of the missing view; checks run in the order written and stop at the first
        // failure.
        missingId: {
            id = R.id.cta_primary;
            // findChildViewById returns null when no descendant has the id; a view with that id
            // but another type fails with ClassCastException on this assignment instead.
            MaterialButton ctaPrimary = ViewBindings.findChildViewById(rootView, id);
            if (ctaPrimary == null) break missingId;
            id = R.id.cta_secondary;
            MaterialButton ctaSecondary = ViewBindings.findChildViewById(rootView, id);
            if (ctaSecondary == null) break missingId;
            id = R.id.layout_dialog;
            ConstraintLayout layoutDialog = ViewBindings.findChildViewById(rootView, id);
            if (layoutDialog == null) break missingId;
            id = R.id.text_message;
            TextView textMessage = ViewBindings.findChildViewById(rootView, id);
            if (textMessage == null) break missingId;
            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) break missingId;
            id = R.id.view_background;
            View viewBackground = ViewBindings.findChildViewById(rootView, id);
            if (viewBackground == null) break missingId;
            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new FragmentCustomDialogBinding(
                    (ConstraintLayout) rootView,
                    ctaPrimary,
                    ctaSecondary,
                    layoutDialog,
                    (ConstraintLayout) rootView,
                    textMessage,
                    textTitle,
                    viewBackground);
        }
        // Reached only through a break. Example: cta_primary is found, cta_secondary is absent, so
        // id is R.id.cta_secondary and the message is "Missing required view with ID: " plus the
        // resource's full name, ending in id/cta_secondary.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
