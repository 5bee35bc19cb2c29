/*
 * Turns a click into one of six actions chosen by an int kind fixed at construction, casting
 * target and argument to the types that kind expects. Kind 0 pushes a vehicle location screen onto
 * the back stack, kind 1 opens the phone dialer, kinds 2 to 4 pass the clicked item to a listener
 * held by an adapter, and any other kind unwraps a list item for a generic adapter listener. All
 * three fields are final, so one instance always performs the same action, and a mismatched target
 * or argument fails only on click, with a ClassCastException.
 */
package app.fitment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.GarageVehicleAdapter;
import app.adapter.ListAdapter;
import app.adapter.ListAdapter.DisplayableItem;
import app.garage.GarageVehicle;
import app.garage.StoreLocation;
import app.locations.StoreLocationItemAdapter;
import app.locations.StoreLocationFragment;
import app.locations.VehicleLocationFragment;
import app.locations.YardLocationFilterDialogItemAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.sylelix.pullnsave.R;

/**
 * Same dispatch scheme as DispatchingClickListener, with the constructor order target, kind,
 * argument. Kind 0 takes a VehicleFitmentFragment and a LatLng. Kinds 2 and 3 take two different adapters
 * with a StoreLocation. Kind 4 takes a GarageVehicleAdapter and a GarageVehicle.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; any value outside 0 to 4 falls to the list adapter
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionClickListener(
      Object tar,
      int k,
      Object arg) {
        kind = k;
        target = tar;
        argument = arg;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                VehicleFitmentFragment fragment = (VehicleFitmentFragment)this.target;
                LatLng vehicleLocation = (LatLng)this.argument;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                androidx.fragment.app.FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
                // Open the vehicle location screen with slide animations.
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The four animations are enter, exit, pop enter and pop exit, so pressing back
                // slides the screens the opposite way; they must be set before replace to apply to
                // it.
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                Fragment vehicleFragment = new VehicleLocationFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("vehicle_location", vehicleLocation);
                vehicleFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, vehicleFragment);
                // With the transaction on the back stack, back restores the replaced fragment
                // instead of leaving the activity.
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            // Kind 1 reverses the roles: the target is the StoreLocation and the argument is the
            // fragment whose startActivity is used. ACTION_DIAL only fills the dialer with the
            // tel: number built from getPrimPhone; the user still places the call.
            case 1: {
                StoreLocation storeLocation = (StoreLocation)this.target;
                StoreLocationFragment f = (StoreLocationFragment)this.argument;
                f.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", storeLocation.getPrimPhone(), null)));
                break;
            }
            case 2:
            {
                    StoreLocationItemAdapter ad = (StoreLocationItemAdapter)this.target;
                    StoreLocation s = (StoreLocation)this.argument;
                    ad.listener.onStoreClick(s);
                    break;
            }
            case 3:
            {
                YardLocationFilterDialogItemAdapter adapter = (YardLocationFilterDialogItemAdapter)this.target;
                StoreLocation storeLocation = (StoreLocation)this.argument;
                adapter.listener.onItemClick(storeLocation);
                break;
            }
            case 4:
            {
                GarageVehicleAdapter adapter = (GarageVehicleAdapter)this.target;
                GarageVehicle vehicle = (GarageVehicle)this.argument;
                // Kind 4 opens the vehicle's yard list (onDetailsClick), while kind 2 of
                // DispatchingClickListener removes it (onRemoveClick) on the same adapter type.
                adapter.listener.onDetailsClick(vehicle);
                break;
            }
            default:
            {
                ListAdapter adapter = (ListAdapter)this.target;
                DisplayableItem item = (DisplayableItem)this.argument;
                // The listener receives the object wrapped by the DisplayableItem, not the
                // DisplayableItem itself.
                adapter.getListener().onItemClick(item.getItem());
                break;
            }
        }

    }
}
