/*
 * Maps the vehicle_fragment layout onto typed view fields. inflate builds the view tree, bind
 * finds each required child by id beneath the root and passes them all, with the root, to the
 * private constructor, and getRoot returns that root. The root has to be a ScrollView because bind
 * casts it. If any child is absent, bind throws NullPointerException naming that id, so a finished
 * instance never holds a null view, and its fields never change after construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for vehicle_fragment.xml. */
public final class VehicleFragmentBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;
    @NonNull public final ImageView clickImage;
    @NonNull public final TextView color;
    @NonNull public final TextView datePlaced;
    @NonNull public final TextView heading;
    @NonNull public final MaterialButton locationCta;
    @NonNull public final TextView locationLabel;
    @NonNull public final TextView row;
    @NonNull public final TextView tvDescription;
    @NonNull public final ViewPager2 vehicleImagePager;
    @NonNull public final TextView vin;

    private VehicleFragmentBinding(
            @NonNull ScrollView rootView,
            @NonNull ImageView clickImage,
            @NonNull TextView color,
            @NonNull TextView datePlaced,
            @NonNull TextView heading,
            @NonNull MaterialButton locationCta,
            @NonNull TextView locationLabel,
            @NonNull TextView row,
            @NonNull TextView tvDescription,
            @NonNull ViewPager2 vehicleImagePager,
            @NonNull TextView vin) {
        this.rootView = rootView;
        this.clickImage = clickImage;
        this.color = color;
        this.datePlaced = datePlaced;
        this.heading = heading;
        this.locationCta = locationCta;
        this.locationLabel = locationLabel;
        this.row = row;
        this.tvDescription = tvDescription;
        this.vehicleImagePager = vehicleImagePager;
        this.vin = vin;
    }

    @Override @NonNull public ScrollView getRoot() { return rootView; }

    /**
     * Inflates with no parent and no attaching, so the layout's root gets no layout params from a
     * container; use the three-argument form when a parent is known.
     */
    @NonNull public static VehicleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static VehicleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes inflate return the layout's own root rather than the
        // parent, which is the view bind needs, so attaching is done by hand. With attachToParent
        // true the parent must be non-null.
        View root = inflater.inflate(R.layout.vehicle_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static VehicleFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its lookup, so a break leaves id naming the first child not found
        // in this order; only a full pass reaches the return.
        missingId: {
            id = R.id.click_image;
            // findChildViewById searches beneath rootView, so an id carried by the root itself is
            // not matched.
            ImageView clickImage = ViewBindings.findChildViewById(rootView, id);
            if (clickImage == null) break missingId;
            id = R.id.color;
            TextView color = ViewBindings.findChildViewById(rootView, id);
            if (color == null) break missingId;
            id = R.id.date_placed;
            TextView datePlaced = ViewBindings.findChildViewById(rootView, id);
            if (datePlaced == null) break missingId;
            id = R.id.heading;
            TextView heading = ViewBindings.findChildViewById(rootView, id);
            if (heading == null) break missingId;
            id = R.id.location_cta;
            MaterialButton locationCta = ViewBindings.findChildViewById(rootView, id);
            if (locationCta == null) break missingId;
            id = R.id.location_label;
            TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
            if (locationLabel == null) break missingId;
            id = R.id.row;
            TextView row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) break missingId;
            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) break missingId;
            id = R.id.vehicle_image_pager;
            ViewPager2 vehicleImagePager = ViewBindings.findChildViewById(rootView, id);
            if (vehicleImagePager == null) break missingId;
            id = R.id.vin;
            TextView vin = ViewBindings.findChildViewById(rootView, id);
            if (vin == null) break missingId;
            // The cast happens only after every child was found; a root of another type throws
            // ClassCastException here.
            return new VehicleFragmentBinding(
                    (ScrollView) rootView,
                    clickImage,
                    color,
                    datePlaced,
                    heading,
                    locationCta,
                    locationLabel,
                    row,
                    tvDescription,
                    vehicleImagePager,
                    vin);
        }
        // getResourceName gives the id in package:type/entry form, so the message names the
        // missing view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
