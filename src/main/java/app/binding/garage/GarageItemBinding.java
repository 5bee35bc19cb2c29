package app.binding.garage;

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

/** Hand-written equivalent of the view binding AGP generates for view_garage_vehicle_item.xml. */
public final class GarageItemBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final MaterialButton removeGarageVehicleCta;
    @NonNull public final TextView textGarageInventory;
    @NonNull public final TextView textGarageVehicleMakeModel;
    @NonNull public final TextView textGarageVehicleYear;

    private GarageItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton removeGarageVehicleCta,
            @NonNull TextView textGarageInventory,
            @NonNull TextView textGarageVehicleMakeModel,
            @NonNull TextView textGarageVehicleYear) {
        this.rootView = rootView;
        this.removeGarageVehicleCta = removeGarageVehicleCta;
        this.textGarageInventory = textGarageInventory;
        this.textGarageVehicleMakeModel = textGarageVehicleMakeModel;
        this.textGarageVehicleYear = textGarageVehicleYear;
    }

    @Override @NonNull public ConstraintLayout getRoot() { return rootView; }

    @NonNull public static GarageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static GarageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_garage_vehicle_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static GarageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.remove_garage_vehicle_cta;
            MaterialButton removeGarageVehicleCta = ViewBindings.findChildViewById(rootView, id);
            if (removeGarageVehicleCta == null) break missingId;
            id = R.id.text_garage_inventory;
            TextView textGarageInventory = ViewBindings.findChildViewById(rootView, id);
            if (textGarageInventory == null) break missingId;
            id = R.id.text_garage_vehicle_make_model;
            TextView textGarageVehicleMakeModel = ViewBindings.findChildViewById(rootView, id);
            if (textGarageVehicleMakeModel == null) break missingId;
            id = R.id.text_garage_vehicle_year;
            TextView textGarageVehicleYear = ViewBindings.findChildViewById(rootView, id);
            if (textGarageVehicleYear == null) break missingId;
            return new GarageItemBinding(
                    (ConstraintLayout) rootView,
                    removeGarageVehicleCta,
                    textGarageInventory,
                    textGarageVehicleMakeModel,
                    textGarageVehicleYear);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
