/*
 * Binds the fragment_login layout, exposing the login button, a loader container and the email and
 * password inputs under a FrameLayout root. bind looks up each of the four ids below the root and
 * builds the binding only if all are present, otherwise it throws naming the missing one. The
 * inflate overloads create the tree and pass its root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for fragment_login.xml. */
public final class LoginBinding implements ViewBinding {
    /**
     * The layout root given to bind, returned by getRoot; loader is a separate FrameLayout found
     * below it.
     */
    @NonNull private final FrameLayout rootView;
    @NonNull public final MaterialButton ctaLogin;
    @NonNull public final FrameLayout loader;
    @NonNull public final EditText textInputEmail;
    @NonNull public final EditText textInputPassword;

    /**
     * Only bind constructs this, after each view passes its null check.
     */
    private LoginBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialButton ctaLogin,
            @NonNull FrameLayout loader,
            @NonNull EditText textInputEmail,
            @NonNull EditText textInputPassword) {
        this.rootView = rootView;
        this.ctaLogin = ctaLogin;
        this.loader = loader;
        this.textInputEmail = textInputEmail;
        this.textInputPassword = textInputPassword;
    }

    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    @NonNull public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only; attaching follows on request and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Throws NullPointerException with the missing id's name if any of the four views is absent.
     */
    @NonNull public static LoginBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup, so it names the failed view when the block is left
        // early.
        missingId: {
            id = R.id.cta_login;
            MaterialButton ctaLogin = ViewBindings.findChildViewById(rootView, id);
            if (ctaLogin == null) break missingId;
            id = R.id.loader;
            FrameLayout loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) break missingId;
            id = R.id.text_input_email;
            EditText textInputEmail = ViewBindings.findChildViewById(rootView, id);
            if (textInputEmail == null) break missingId;
            id = R.id.text_input_password;
            EditText textInputPassword = ViewBindings.findChildViewById(rootView, id);
            if (textInputPassword == null) break missingId;
            // The two EditText arguments must stay in this order to match the constructor;
            // swapping them would still compile.
            return new LoginBinding(
                    (FrameLayout) rootView,
                    ctaLogin,
                    loader,
                    textInputEmail,
                    textInputPassword);
        }
        // Example: if text_input_password is absent, the first three lookups pass and the message
        // ends with text_input_password's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
