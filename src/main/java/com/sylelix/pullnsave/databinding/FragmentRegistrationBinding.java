/*
 * Turns the fragment_registration layout into an object holding its required views: a register
 * button, a loader container, a login text and the form's input fields. bind looks up each id
 * below the given root and only builds the binding when all are present. The two inflate overloads
 * create the tree and delegate to bind. Fields are final and public, so callers read the views
 * directly and never reassign them.
 */
package com.sylelix.pullnsave.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for fragment_registration.xml. */
public final class FragmentRegistrationBinding implements ViewBinding {
    /**
     * The layout root, returned by getRoot; it and loader are both FrameLayouts but are distinct
     * views, since loader is found by id below the root.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialButton ctaRegister;
    @NonNull public final FrameLayout loader;
    @NonNull public final TextView textCtaLogin;
    @NonNull public final EditText textInputEmail;
    @NonNull public final EditText textInputFirstName;
    @NonNull public final EditText textInputLastName;
    @NonNull public final EditText textInputPassword;
    @NonNull public final EditText textInputPasswordVerify;

    /**
     * Only bind calls this, after confirming each view exists.
     */
    private FragmentRegistrationBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialButton ctaRegister,
            @NonNull FrameLayout loader,
            @NonNull TextView textCtaLogin,
            @NonNull EditText textInputEmail,
            @NonNull EditText textInputFirstName,
            @NonNull EditText textInputLastName,
            @NonNull EditText textInputPassword,
            @NonNull EditText textInputPasswordVerify) {
        this.rootView = rootView;
        this.ctaRegister = ctaRegister;
        this.loader = loader;
        this.textCtaLogin = textCtaLogin;
        this.textInputEmail = textInputEmail;
        this.textInputFirstName = textInputFirstName;
        this.textInputLastName = textInputLastName;
        this.textInputPassword = textInputPassword;
        this.textInputPasswordVerify = textInputPasswordVerify;
    }

    /**
     * Returns the stored root rather than searching again; the value is fixed at construction.
     */
    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, which leaves adding the view to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching, then adding by hand, makes the attach step explicit;
        // attachToParent true with a null parent would make the addView call fail.
        View root = inflater.inflate(R.layout.fragment_registration, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the missing id when any of the registration views is
     * absent; a root that is not a FrameLayout throws ClassCastException at construction.
     */
    @NonNull public static FragmentRegistrationBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block by break skips the constructor and falls through to the error code;
        // id still holds the id that failed.
        missingId: {
            id = R.id.cta_register;
            MaterialButton ctaRegister = ViewBindings.findChildViewById(rootView, id);
            if (ctaRegister == null) break missingId;
            id = R.id.loader;
            // loader is typed FrameLayout, so the view with this id must be a FrameLayout or a
            // subclass of it.
            FrameLayout loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) break missingId;
            id = R.id.text_cta_login;
            TextView textCtaLogin = ViewBindings.findChildViewById(rootView, id);
            if (textCtaLogin == null) break missingId;
            id = R.id.text_input_email;
            EditText textInputEmail = ViewBindings.findChildViewById(rootView, id);
            if (textInputEmail == null) break missingId;
            id = R.id.text_input_first_name;
            EditText textInputFirstName = ViewBindings.findChildViewById(rootView, id);
            if (textInputFirstName == null) break missingId;
            id = R.id.text_input_last_name;
            EditText textInputLastName = ViewBindings.findChildViewById(rootView, id);
            if (textInputLastName == null) break missingId;
            id = R.id.text_input_password;
            EditText textInputPassword = ViewBindings.findChildViewById(rootView, id);
            if (textInputPassword == null) break missingId;
            id = R.id.text_input_password_verify;
            EditText textInputPasswordVerify = ViewBindings.findChildViewById(rootView, id);
            if (textInputPasswordVerify == null) break missingId;
            // Five parameters are EditText, so their order here has to match the constructor
            // exactly; the compiler would not catch two of them swapped.
            return new FragmentRegistrationBinding(
                    (FrameLayout) rootView,
                    ctaRegister,
                    loader,
                    textCtaLogin,
                    textInputEmail,
                    textInputFirstName,
                    textInputLastName,
                    textInputPassword,
                    textInputPasswordVerify);
        }
        // Example: if all views up to text_input_password are found but text_input_password_verify
        // is absent, the message names the full resource name of text_input_password_verify.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
