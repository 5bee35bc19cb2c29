package app.binding.vehicle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for view_vehicle_item.xml. */
public final class VehicleItemBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final TextView datePlaced;
    @NonNull public final TextView distance;
    @NonNull public final ImageView image;
    @NonNull public final TextView title;

    private VehicleItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView datePlaced,
            @NonNull TextView distance,
            @NonNull ImageView image,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.datePlaced = datePlaced;
        this.distance = distance;
        this.image = image;
        this.title = title;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_vehicle_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static VehicleItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.date_placed;
            TextView datePlaced = ViewBindings.findChildViewById(rootView, id);
            if (datePlaced == null) break missingId;
            id = R.id.distance;
            TextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) break missingId;
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingId;
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;
            return new VehicleItemBinding(
                    (ConstraintLayout) rootView,
                    datePlaced,
                    distance,
                    image,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
