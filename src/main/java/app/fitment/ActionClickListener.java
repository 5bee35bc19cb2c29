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
import app.locations.StoreLocationAdapter;
import app.locations.StoreLocationFragment;
import app.locations.VehicleLocationFragment;
import app.locations.YardLocationFilterDialogItemAdapter;

import com.google.android.gms.maps.model.LatLng;
import com.sylelix.pullnsave.R;

import r8.i_2;

/**
 * Same dispatch scheme as DispatchingClickListener, with the constructor order target, kind,
 * argument. Kind 0 takes a HostFragment and a LatLng. Kinds 2 and 3 take two different adapters
 * with a StoreLocation. Kind 4 takes a GarageVehicleAdapter and a GarageVehicle.
 */
public final class ActionClickListener implements View.OnClickListener {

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
                HostFragment f2 = (HostFragment)this.target;
                LatLng vehicleLocation = (LatLng)this.argument;
                i_2.f(f2, "this$0");
                androidx.fragment.app.x_2 fragmentManager = f2.U().q();
                i_2.e(fragmentManager, "mainActivity.supportFragmentManager");
                // Open the vehicle location screen with slide animations.
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.f(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                int unset = VehicleLocationFragment.UNSET;
                i_2.f(vehicleLocation, "vehicleLocation");
                Fragment vehicleFragment = new VehicleLocationFragment();
                Bundle bundle = new Bundle();
                // The new fragment gets the coordinates only through the "vehicle_location"
                // argument.
                bundle.putParcelable("vehicle_location", vehicleLocation);
                vehicleFragment.Z(bundle);
                transaction.e(R.id.fragment_container, vehicleFragment);
                transaction.c();
                transaction.h();
                break;
            }
            case 1: {
                // Unlike the other kinds, target is the store and argument is the fragment.
                StoreLocation loc8 = ((StoreLocation)this.target);
                StoreLocationFragment f = (StoreLocationFragment)this.argument;
                int unset = StoreLocationFragment.UNSET;
                i_2.f(loc8, "$storeLocation");
                i_2.f(f, "this$0");
                // DIAL opens the dialer with the number filled in but does not place the call. A
                // null phone makes Uri.fromParts throw NullPointerException.
                f.a0(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", loc8.phone, null)));
                break;
            }
            case 2:
            {
                    StoreLocationAdapter ad = (StoreLocationAdapter)this.target;
                    StoreLocation s = (StoreLocation)this.argument;
                    i_2.f(ad, "this$0");
                    i_2.f(s, "$storeLocation");
                    ad.listener.onStoreLocationClick(s);
                    break;
            }
            case 3:
            {
                YardLocationFilterDialogItemAdapter adapter = (YardLocationFilterDialogItemAdapter)this.target;
                StoreLocation storeLocation = (StoreLocation)this.argument;
                i_2.f(adapter, "this$0");
                i_2.f(storeLocation, "$storeLocation");
                adapter.listener.onStoreLocationClick(storeLocation);
                break;
            }
            case 4:
            {
                GarageVehicleAdapter adapter = (GarageVehicleAdapter)this.target;
                GarageVehicle vehicle = (GarageVehicle)this.argument;
                i_2.f(adapter, "this$0");
                i_2.f(vehicle, "$garageVehicle");
                // Kind 4 calls getVehicle, while kind 2 of DispatchingClickListener calls
                // editVehicle on the same adapter type.
                adapter.listener.getVehicle(vehicle);
                break;
            }
            // Covers every kind other than 0 to 4. Only item.value reaches the listener.
            default:
            {
                ListAdapter adapter = (ListAdapter)this.target;
                DisplayableItem item = (DisplayableItem)this.argument;
                i_2.f(adapter, "this$0");
                i_2.f(item, "$item");
                adapter.listener.onItemClick(item.value);
                break;
            }
        }

    }
}
