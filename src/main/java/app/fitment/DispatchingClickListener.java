/*
 * Dispatches a click to one of four actions by an int kind, with the argument typed as Parcelable,
 * so every argument, the StoreLocation, GarageVehicle and Vehicle included, must be Parcelable
 * when the listener is built. Kind 0 pushes the store details screen onto the back stack, kind 1
 * shows the store's address in a map app, kind 2 asks the garage adapter's listener to remove a
 * vehicle, and any other kind reports a vehicle click to the VehicleItemAdapter's listener.
 */
package app.fitment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.adapter.GarageVehicleAdapter;
import app.adapter.VehicleItemAdapter;
import app.garage.GarageVehicle;
import app.garage.StoreLocation;
import app.garage.Vehicle;
import app.locations.StoreLocationFragment;

import com.sylelix.pullnsave.R;

public final class DispatchingClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Parcelable argument;

    /**
     * General constructor; the argument comes before kind here, the reverse of
     * ActionClickListener's order.
     */
    public DispatchingClickListener(Object tar, Parcelable arg, int k) {
        kind = k;
        target = tar;
        argument = arg;
    }

    /**
     * Shortcut for kind 1: the fragment becomes the target and the store the argument, matching
     * the casts in case 1 of onClick.
     */
    public DispatchingClickListener(StoreLocation storeLocation, StoreLocationFragment storeLocationFragment) {
        kind = 1;
        target = storeLocationFragment;
        argument = storeLocation;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 takes a VehicleFitmentFragment and a StoreLocation. Kind 1 takes a StoreLocationFragment
        // and a StoreLocation. Kind 2 takes a GarageVehicleAdapter and a GarageVehicle. Every
        // other value takes a VehicleItemAdapter and a Vehicle.
        switch(this.kind) {
            case 0: {
                VehicleFitmentFragment f = (VehicleFitmentFragment)this.target;
                StoreLocation sl = (StoreLocation)this.argument;
                androidx.fragment.app.FragmentManager fragmentManager = f.requireActivity().getSupportFragmentManager();
                // Open the store details screen with slide animations.
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                Fragment storeFragment = new StoreLocationFragment();
                Bundle bundle = new Bundle();
                // The store reaches the new fragment under the key store_location in its arguments
                // Bundle.
                bundle.putParcelable("store_location", sl);
                storeFragment.setArguments(bundle);
                transaction.replace(R.id.fragment_container, storeFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            }
            case 1: {
                StoreLocationFragment sf = (StoreLocationFragment)this.target;
                StoreLocation loc = (StoreLocation)this.argument;

                // Joins street, city, state and zip with single spaces, so parts A, B, C and D
                // give "A B C D"; a null part is printed as the word null.
                String address = String.format(
                    "%s %s %s %s",
                    loc.getAddr1(), loc.getCity(), loc.getState(), loc.getZip()
                );

                // A geo: URI with 0,0 coordinates and a q query asks the map app to search for the
                // text; Uri.encode escapes spaces and reserved characters so the whole address
                // stays one query value.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Setting the package limits the intent to that one app; if it isn't installed,
                // startActivity throws ActivityNotFoundException.
                mapIntent.setPackage("com.google.android.apps.maps");
                sf.startActivity(mapIntent);
                break;
            }
            case 2:
            {
                GarageVehicleAdapter adapter = (GarageVehicleAdapter)this.target;
                GarageVehicle vehicle = (GarageVehicle)this.argument;
                adapter.listener.onRemoveClick(vehicle);
                break;
            }
            default:{
                VehicleItemAdapter adapter = (VehicleItemAdapter)this.target;
                Vehicle v = (Vehicle)this.argument;
                adapter.getListener().onVehicleClick(v);
                break;
            }
        }
    }
}
