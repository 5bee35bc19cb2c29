package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylelix.pullnsave.R;

/** Hand-written equivalent of the view binding AGP generates for yard_location_item.xml. */
public final class YardLocationItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView textStoreDistance;
    @NonNull public final TextView textStoreName;
    @NonNull public final CheckBox yardCheckbox;

    private YardLocationItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView textStoreDistance,
            @NonNull TextView textStoreName,
            @NonNull CheckBox yardCheckbox) {
        this.rootView = rootView;
        this.textStoreDistance = textStoreDistance;
        this.textStoreName = textStoreName;
        this.yardCheckbox = yardCheckbox;
    }

    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    @NonNull public static YardLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull public static YardLocationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.yard_location_item, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull public static YardLocationItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_store_distance;
            TextView textStoreDistance = ViewBindings.findChildViewById(rootView, id);
            if (textStoreDistance == null) break missingId;
            id = R.id.text_store_name;
            TextView textStoreName = ViewBindings.findChildViewById(rootView, id);
            if (textStoreName == null) break missingId;
            id = R.id.yard_checkbox;
            CheckBox yardCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (yardCheckbox == null) break missingId;
            return new YardLocationItemBinding(
                    (LinearLayout) rootView,
                    textStoreDistance,
                    textStoreName,
                    yardCheckbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
