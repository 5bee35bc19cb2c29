/*
 * Collects the required child views of fragment_loyalty into public final fields, so a screen can
 * read inputs, toggle sections and fill value labels directly. inflate builds the view tree and
 * hands its root to bind. bind resolves each id below that root and calls the private constructor
 * only once all are found. The caller therefore gets either every field set or an exception naming
 * the id that was missing. The root is kept apart from the children and is reached through
 * getRoot.
 */
package com.sylelix.pullnsave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for fragment_loyalty.xml. */
public final class FragmentLoyaltyBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it is not one of the looked-up children and is exposed only
     * through getRoot.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final EditText cellNumberInput;
    @NonNull public final EditText codeInput;
    @NonNull public final MaterialButton ctaCodeVerify;
    @NonNull public final MaterialButton ctaSendCode;
    @NonNull public final LinearLayout layoutConnected;
    @NonNull public final LinearLayout layoutNotConnected;
    @NonNull public final ProgressBar loadingIndicator;
    @NonNull public final TextView textAnnualPointsValue;
    @NonNull public final TextView textCashbackValue;
    @NonNull public final TextView textPointsBalanceValue;

    /**
     * Private, so bind is the only way to get an instance, and each argument has already passed
     * its null check there.
     */
    private FragmentLoyaltyBinding(
            @NonNull FrameLayout rootView,
            @NonNull EditText cellNumberInput,
            @NonNull EditText codeInput,
            @NonNull MaterialButton ctaCodeVerify,
            @NonNull MaterialButton ctaSendCode,
            @NonNull LinearLayout layoutConnected,
            @NonNull LinearLayout layoutNotConnected,
            @NonNull ProgressBar loadingIndicator,
            @NonNull TextView textAnnualPointsValue,
            @NonNull TextView textCashbackValue,
            @NonNull TextView textPointsBalanceValue) {
        this.rootView = rootView;
        this.cellNumberInput = cellNumberInput;
        this.codeInput = codeInput;
        this.ctaCodeVerify = ctaCodeVerify;
        this.ctaSendCode = ctaSendCode;
        this.layoutConnected = layoutConnected;
        this.layoutNotConnected = layoutNotConnected;
        this.loadingIndicator = loadingIndicator;
        this.textAnnualPointsValue = textAnnualPointsValue;
        this.textCashbackValue = textCashbackValue;
        this.textPointsBalanceValue = textPointsBalanceValue;
    }

    /**
     * Narrows ViewBinding's View return type to FrameLayout, so callers can use the root as a
     * FrameLayout without casting.
     */
    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull public static FragmentLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and no attaching; the caller adds getRoot to a container
        // later or returns it as a fragment view.
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentLoyaltyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to the next line, which
        // calls addView on a parent that must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_loyalty, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The view passed in must be the root of this layout, since every lookup searches only its
     * descendants.
     */
    @NonNull public static FragmentLoyaltyBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one shared exit for every failed lookup, and id carries the
        // value of the last lookup tried out to the error code below it.
        missingId: {
            id = R.id.cell_number_input;
            // The helper's result takes the variable's type, so the layout must declare an
            // EditText (or a subclass) under this id, or the assignment throws ClassCastException.
            EditText cellNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (cellNumberInput == null) break missingId;
            id = R.id.code_input;
            EditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) break missingId;
            id = R.id.cta_code_verify;
            MaterialButton ctaCodeVerify = ViewBindings.findChildViewById(rootView, id);
            if (ctaCodeVerify == null) break missingId;
            id = R.id.cta_send_code;
            MaterialButton ctaSendCode = ViewBindings.findChildViewById(rootView, id);
            if (ctaSendCode == null) break missingId;
            id = R.id.layout_connected;
            LinearLayout layoutConnected = ViewBindings.findChildViewById(rootView, id);
            if (layoutConnected == null) break missingId;
            id = R.id.layout_not_connected;
            LinearLayout layoutNotConnected = ViewBindings.findChildViewById(rootView, id);
            if (layoutNotConnected == null) break missingId;
            id = R.id.loading_indicator;
            // Every step follows the same three moves: set id, look up, break on null. Adding a
            // view means adding a field, a constructor parameter, a step here and an argument in
            // the matching position below.
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) break missingId;
            id = R.id.text_annual_points_value;
            TextView textAnnualPointsValue = ViewBindings.findChildViewById(rootView, id);
            if (textAnnualPointsValue == null) break missingId;
            id = R.id.text_cashback_value;
            TextView textCashbackValue = ViewBindings.findChildViewById(rootView, id);
            if (textCashbackValue == null) break missingId;
            id = R.id.text_points_balance_value;
            TextView textPointsBalanceValue = ViewBindings.findChildViewById(rootView, id);
            if (textPointsBalanceValue == null) break missingId;
            // Arguments must follow the constructor's parameter order. Several share a type: two
            // EditTexts, two buttons, two LinearLayouts and three TextViews. Swapping two of the
            // same type still compiles but binds the wrong views.
            return new FragmentLoyaltyBinding(
                    (FrameLayout) rootView,
                    cellNumberInput,
                    codeInput,
                    ctaCodeVerify,
                    ctaSendCode,
                    layoutConnected,
                    layoutNotConnected,
                    loadingIndicator,
                    textAnnualPointsValue,
                    textCashbackValue,
                    textPointsBalanceValue);
        }
        // Example: if every view up to text_annual_points_value is found but text_cashback_value
        // is absent, id is R.id.text_cashback_value and the exception message ends with that
        // resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
