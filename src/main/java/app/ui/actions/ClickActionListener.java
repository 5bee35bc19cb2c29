/*
 * Routes a view click to one of several screen actions chosen by an integer code fixed at
 * construction. The actions are reporting a dialog result to its host, resetting navigation to a
 * make picker, removing the yard filter dialog, submitting login, sending a loyalty code, and
 * validating and submitting registration. Each branch casts the stored target and reads what it
 * needs from that fragment's binding or view model. In the login, loyalty and registration
 * branches a state is written to the view model's LiveData before the call that starts work, so
 * observers see the new state first.
 */
package app.ui.actions;

import android.util.Patterns;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.sylelix.pullnsave.R;


import databinding.LoginBinding;
import com.sylelix.pullnsave.databinding.FragmentLoyaltyBinding;
import com.sylelix.pullnsave.databinding.FragmentRegistrationBinding;

import dialog.CustomDialogFragment;

import util.FragmentNavigationHelper;

import app.fitment.FitmentMakeFragment;
import app.fitment.FitmentVehicleListFragment;

import kotlin.jvm.internal.Intrinsics;

import app.locations.YardLocationFilterDialogFragment;

import login.LoginFragment;
import login.LoginViewModel;

import app.loyalty.LoyaltyFragment;
import app.loyalty.LoyaltyViewModel;


import ui.registration.RegistrationFragment;
import ui.registration.RegistrationViewModel;

import kotlin.text.StringsKt;

import app.ui.vehicles.VehicleMakeFragment;

import java.util.regex.Pattern;


// Click listener shared by several screens; action selects the handler that runs for target.
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Read only in onClick. Values other than 1 through 6 all take the registration branch.
     */
    public final int action;
    /**
     * Held for the listener's lifetime, so the fragment stays reachable as long as a view keeps
     * this listener.
     */
    public final Object target;

    /**
     * target must have the type its action expects: 1 any (does nothing), 2 CustomDialogFragment, 3
     * FitmentVehicleListFragment, 4 YardLocationFilterDialogFragment, 5 LoginFragment, 6
     * LoyaltyFragment. Any other value expects a RegistrationFragment. A mismatch throws
     * ClassCastException when the view is clicked.
     */
    public ClickActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override 
    public final void onClick(View view) {
        CustomDialogFragment.Listener listener = null;
        // Starts true and is cleared only in case 6, when the stripped number is not ten digits
        // long.
        boolean validLength = true;
        switch (this.action) {
            case 1:
                // Action 1 ignores the click and never touches target.
                return;
            case 2:
                CustomDialogFragment customDialogFragment = (CustomDialogFragment) this.target;
                FragmentActivity hostActivity = customDialogFragment.requireActivity();
                // onResult runs only when the host activity implements Listener. Otherwise the
                // click has no effect.
                if (hostActivity instanceof CustomDialogFragment.Listener) {
                    listener = (CustomDialogFragment.Listener) hostActivity;
                }
                if (listener != null) {
                    listener.onResult(customDialogFragment, customDialogFragment.requestCode);
                    return;
                }
                return;
            case 3:
                FitmentVehicleListFragment fitmentVehicleListFragment = (FitmentVehicleListFragment) this.target;
                FragmentActivity activity = fitmentVehicleListFragment.requireActivity();
                Fragment fragment;
                // fitmentFlow true selects FitmentMakeFragment. False selects VehicleMakeFragment.
                if (fitmentVehicleListFragment.getFitmentFlow()) {
                    fragment = new FitmentMakeFragment();
                } else {
                    fragment = new VehicleMakeFragment();
                }
                // Pops every back stack entry, because a null name with the inclusive flag matches
                // all of them. The replace below is not added to the back stack, so Back will not
                // return to this list.
                activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
                return;
            case 4:
                YardLocationFilterDialogFragment yardLocationFilterDialogFragment = (YardLocationFilterDialogFragment) this.target;
                FragmentManager fragmentManager = yardLocationFilterDialogFragment.requireActivity().getSupportFragmentManager();
                // Only a fragment added under exactly this tag is found, and the lookup uses the
                // activity's manager, not the dialog's own child manager.
                Fragment dialogFragment = fragmentManager.findFragmentByTag("YARD_LOCATION_FILTER_DIALOG_FRAGMENT");
                // When findFragmentByTag returns null, no transaction is built and the click has no
                // effect.
                if (dialogFragment != null) {
                    FragmentTransaction removal = fragmentManager.beginTransaction();
                    removal.remove(dialogFragment);
                    // commit schedules the removal to run later instead of performing it
                    // immediately.
                    removal.commit();
                    return;
                }
                return;
            case 5:
                LoginFragment loginFragment = (LoginFragment) this.target;
                // The keyboard is hidden before anything else, so it closes even if the binding
                // check below throws.
                FragmentNavigationHelper.hideKeyboard(loginFragment);
                LoginBinding loginBinding = loginFragment.binding;
                // A null binding stops the click here with NullPointerException before any field
                // is read.
                Intrinsics.checkNotNull(loginBinding);
                // Email and password go to login as typed, with no trimming or format check in
                // this branch.
                String loginEmail = loginBinding.textInputEmail.getText().toString();
                String loginPassword = loginBinding.textInputPassword.getText().toString();
                LoginViewModel loginViewModel = loginFragment.loginViewModel.getValue();
                // Loading is handed to the state before the login call, so the loader shows while it runs.
                loginViewModel.getState().setValue(LoginViewModel.LoginState.Loading.INSTANCE);
                loginViewModel.login(loginEmail, loginPassword);
                return;
            case 6:
                LoyaltyFragment loyaltyFragment = (LoyaltyFragment) this.target;
                LoyaltyViewModel loyaltyViewModel = loyaltyFragment.getLoyaltyViewModel();
                FragmentLoyaltyBinding loyaltyBinding = loyaltyFragment.binding;
                Intrinsics.checkNotNull(loyaltyBinding);
                String phoneNumber = loyaltyBinding.cellNumberInput.getText().toString();
                // Every non-digit character is stripped. An input like "(123) 456-7890" becomes
                // "1234567890", ten digits, and passes. "+1 123 456 7890" keeps the leading 1, has
                // eleven digits, and fails.
                Pattern pattern = Pattern.compile("[^0-9]");
                String digits = pattern.matcher(phoneNumber).replaceAll("");
                if (digits.length() != 10) {
                    validLength = false;
                }
                MutableLiveData<LoyaltyViewModel.UiState> connectionState = loyaltyViewModel.connectionState;
                // Only a 10-digit result launches sendCodeTask, and it receives the stripped
                // digits. Any other length sets SendingState and launches nothing.
                if (!validLength) {
                    connectionState.setValue(LoyaltyViewModel.UiState.SendingState.INSTANCE);
                } else {
                    // CheckingState is set before sendCode, so an observer sees it before sending
                    // begins.
                    connectionState.setValue(LoyaltyViewModel.UiState.CheckingState.INSTANCE);
                    loyaltyViewModel.sendCode(digits);
                }
                // Focus moves to the code field in both outcomes, even when no code was sent.
                loyaltyBinding.codeInput.requestFocus();
                return;
            default:
                RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                FragmentNavigationHelper.hideKeyboard(registrationFragment);
                FragmentRegistrationBinding registrationBinding = registrationFragment.binding;
                Intrinsics.checkNotNull(registrationBinding);
                String email = registrationBinding.textInputEmail.getText().toString();
                String firstName = registrationBinding.textInputFirstName.getText().toString();
                String lastName = registrationBinding.textInputLastName.getText().toString();
                String password = registrationBinding.textInputPassword.getText().toString();
                String passwordVerify = registrationBinding.textInputPasswordVerify.getText().toString();
                RegistrationViewModel registrationViewModel = registrationFragment.viewModel.getValue();
                // The checks run in this order and the first failure sets its error code: 1 for an
                // email that fails the pattern after trimming, 2 for a blank first or last name, 3
                // for a blank password or confirmation, 4 for a mismatch.
                if (!Patterns.EMAIL_ADDRESS.matcher(StringsKt.trim(email).toString()).matches()) {
                    registrationViewModel.state.setValue(new RegistrationViewModel.RegistrationState.RegistrationError(1));
                } else if (!(StringsKt.trim(firstName).toString().length() == 0) && !(StringsKt.trim(lastName).toString().length() == 0)) {
                    if (!(StringsKt.trim(password).toString().length() == 0) && !(StringsKt.trim(passwordVerify).toString().length() == 0)) {
                        // The comparison uses trimmed text, but registerUser receives the
                        // untrimmed email, names and password. So "abc " matches "abc" and is sent
                        // with its trailing space.
                        if (!Intrinsics.areEqual(StringsKt.trim(password).toString(), StringsKt.trim(passwordVerify).toString())) {
                            registrationViewModel.state.setValue(new RegistrationViewModel.RegistrationState.RegistrationError(4));
                        } else {
                            // Idle is set before registerUser, so an earlier error state is
                            // replaced when a valid form is submitted.
                            registrationViewModel.state.setValue(RegistrationViewModel.RegistrationState.Idle.INSTANCE);
                            // The arguments go in the order email, password, first name, last
                            // name, which differs from the order the fields were read.
                            registrationViewModel.registerUser(email, password, firstName, lastName);
                        }
                    } else {
                        registrationViewModel.state.setValue(new RegistrationViewModel.RegistrationState.RegistrationError(3));
                    }
                } else {
                    registrationViewModel.state.setValue(new RegistrationViewModel.RegistrationState.RegistrationError(2));
                }
                return;
        }
    }
}
