/*
 * Wraps view_list_item, whose root is itself the single TextView, so the binding gives that one
 * view under two names and does no id lookups.
 */
package com.sylelix.pullnsave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for view_list_item.xml. */
public final class ViewListItemBinding implements ViewBinding {
    @NonNull private final TextView rootView;
    /**
     * Same object as rootView; bind passes the root for both arguments.
     */
    @NonNull public final TextView textItem;

    private ViewListItemBinding(@NonNull TextView rootView, @NonNull TextView textItem) {
        this.rootView = rootView;
        this.textItem = textItem;
    }

    @Override @NonNull public TextView getRoot() { return rootView; }

    @NonNull public static ViewListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static ViewListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_list_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static ViewListItemBinding bind(@NonNull View rootView) {
        // No lookup can fail here, so no missing-id exception is thrown; a root that is not a
        // TextView throws ClassCastException at the cast.
        return new ViewListItemBinding((TextView) rootView, (TextView) rootView);
    }
}
