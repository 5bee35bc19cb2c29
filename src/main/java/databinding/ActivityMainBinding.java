/*
 * Holds the main screen's views from activity_main: a bottom navigation bar, the fragment
 * container and the header's buttons and labels, all under a LinearLayout root. inflate creates
 * the tree and delegates to bind. bind resolves each id below the root and builds the binding only
 * when every lookup succeeds, otherwise it throws naming the first missing id. The R class comes
 * from the app package even though this class sits in a different package.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind takes it from the view it is given, not from a lookup.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final BottomNavigationView bottomNavigation;
    /**
     * Typed FrameLayout, so the view under fragment_container must be a FrameLayout or subclass
     * for bind to succeed.
     */
    @NonNull public final FrameLayout fragmentContainer;
    @NonNull public final ImageButton headerAddToGarageCta;
    @NonNull public final ImageButton headerBackCta;
    @NonNull public final TextView headerLabel;
    @NonNull public final TextView headerLogo;
    @NonNull public final ImageButton headerSortCta;

    /**
     * Private: bind alone constructs instances, after all seven lookups pass.
     */
    private ActivityMainBinding(
            @NonNull LinearLayout rootView,
            @NonNull BottomNavigationView bottomNavigation,
            @NonNull FrameLayout fragmentContainer,
            @NonNull ImageButton headerAddToGarageCta,
            @NonNull ImageButton headerBackCta,
            @NonNull TextView headerLabel,
            @NonNull TextView headerLogo,
            @NonNull ImageButton headerSortCta) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.fragmentContainer = fragmentContainer;
        this.headerAddToGarageCta = headerAddToGarageCta;
        this.headerBackCta = headerBackCta;
        this.headerLabel = headerLabel;
        this.headerLogo = headerLogo;
        this.headerSortCta = headerSortCta;
    }

    /**
     * Returns the root as a LinearLayout, so callers need no cast.
     */
    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    @NonNull public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the root its layout params while keeping
        // control of attaching; attachToParent true with a null parent would fail on addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Expects the root of activity_main; a view from elsewhere fails on the first id it lacks.
     */
    @NonNull public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id still set to the view being sought, so the error
        // message can name it.
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) break missingId;
            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) break missingId;
            id = R.id.header_add_to_garage_cta;
            // The three header buttons are ImageButtons; a view of another type under any of these
            // ids throws ClassCastException at the assignment.
            ImageButton headerAddToGarageCta = ViewBindings.findChildViewById(rootView, id);
            if (headerAddToGarageCta == null) break missingId;
            id = R.id.header_back_cta;
            ImageButton headerBackCta = ViewBindings.findChildViewById(rootView, id);
            if (headerBackCta == null) break missingId;
            id = R.id.header_label;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) break missingId;
            id = R.id.header_logo;
            TextView headerLogo = ViewBindings.findChildViewById(rootView, id);
            if (headerLogo == null) break missingId;
            id = R.id.header_sort_cta;
            ImageButton headerSortCta = ViewBindings.findChildViewById(rootView, id);
            if (headerSortCta == null) break missingId;
            // Argument order matters: three ImageButtons and two TextViews share types, so a swap
            // would compile and bind the wrong header views.
            return new ActivityMainBinding(
                    (LinearLayout) rootView,
                    bottomNavigation,
                    fragmentContainer,
                    headerAddToGarageCta,
                    headerBackCta,
                    headerLabel,
                    headerLogo,
                    headerSortCta);
        }
        // Example: if bottom_navigation and fragment_container are found but
        // header_add_to_garage_cta is absent, the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
