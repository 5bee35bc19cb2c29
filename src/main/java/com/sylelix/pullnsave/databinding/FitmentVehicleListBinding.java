package com.sylelix.pullnsave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for fitment_vehicle_list.xml. */
public final class FitmentVehicleListBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialButton emptyAction;
    @NonNull public final TextView emptyState;
    @NonNull public final TextView errorState;
    @NonNull public final ProgressBar loadingIndicator;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final SearchView searchView;

    private FitmentVehicleListBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialButton emptyAction,
            @NonNull TextView emptyState,
            @NonNull TextView errorState,
            @NonNull ProgressBar loadingIndicator,
            @NonNull RecyclerView recyclerView,
            @NonNull SearchView searchView) {
        this.rootView = rootView;
        this.emptyAction = emptyAction;
        this.emptyState = emptyState;
        this.errorState = errorState;
        this.loadingIndicator = loadingIndicator;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
    }

    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull public static FitmentVehicleListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** The two-argument form the list screens call; like inflate(inflater, parent, false). */
    @NonNull public static FitmentVehicleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull public static FitmentVehicleListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fitment_vehicle_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static FitmentVehicleListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.empty_action;
            MaterialButton emptyAction = ViewBindings.findChildViewById(rootView, id);
            if (emptyAction == null) break missingId;
            id = R.id.empty_state;
            TextView emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) break missingId;
            id = R.id.error_state;
            TextView errorState = ViewBindings.findChildViewById(rootView, id);
            if (errorState == null) break missingId;
            id = R.id.loading_indicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) break missingId;
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) break missingId;
            id = R.id.search_view;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) break missingId;
            return new FitmentVehicleListBinding(
                    (FrameLayout) rootView,
                    emptyAction,
                    emptyState,
                    errorState,
                    loadingIndicator,
                    recyclerView,
                    searchView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
