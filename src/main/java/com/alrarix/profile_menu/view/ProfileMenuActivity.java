/*
 * Builds the profile menu: the plan entry sets a memory-cache flag and opens UpsellActivity, while
 * the family-plan and pin-code entries open it on their own screens. E-mail editing runs through
 * EditEmailViewModel: each edit in the dialog feeds onEmailChange, isValid enables the dialog's
 * save button, and getResult shows either the new address or an error dialog. The view models come
 * from the factory the application's component builds. The activity registers itself with
 * MyApplication on create and clears that entry on destroy only while it is still this one.
 */
package com.alrarix.profile_menu.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alrarix.profile_menu.presenter.ProfileMenuPresenter;
import com.alrarix.upsell.view.UpsellActivity;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.application.DaggerMyApplication_HiltComponents_SingletonC;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.UpsellScreen;
import com.draralor.imk.model.User;
import com.fenrofen.entity.common.Status;
import com.fenrofen.presentation.editdata.EditEmailViewModel;
import com.fenrofen.presentation.mydata.MyDataViewModel;

/**
 * The profile menu: the account's e-mail and one entry a line (edit the e-mail, my data, plan and add-ons).
 */
public class ProfileMenuActivity extends AppCompatActivity {

    /**
     * Shared by the observers set in onCreate and by each e-mail dialog.
     */
    private EditEmailViewModel editEmail;
    /**
     * Positive button of the latest e-mail dialog; null before the first one, which the validity
     * observer checks.
     */
    private Button saveEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set; onDestroy undoes it.
        MyApplication.setProfileMenuActivity(this);
        setContentView(R.layout.activity_profile_menu);
        findViewById(R.id.profile_menu_plan_addons).setOnClickListener(v -> {
            // Only this entry sets the flag; the family-plan and pin-code entries open the same
            // activity without it.
            MemCacheHelper.getInstance().addMemCache(ProfileMenuPresenter.KEY_PLAN_MUSICS_ADDONS, true);
            startActivity(UpsellActivity.intent(this, UpsellScreen.TAG_UPSELL));
        });
        findViewById(R.id.profile_menu_family_plan).setOnClickListener(v -> startActivity(UpsellActivity.intent(this, UpsellActivity.SCREEN_FAMILY_PLAN)));
        findViewById(R.id.profile_menu_pincode).setOnClickListener(v -> startActivity(UpsellActivity.intent(this, UpsellActivity.SCREEN_PINCODE)));
        // The provider uses the factory this activity overrides below, and its view models outlive
        // configuration changes of this activity.
        ViewModelProvider viewModels = new ViewModelProvider(this);
        editEmail = viewModels.get(EditEmailViewModel.class);
        MyDataViewModel myData = viewModels.get(MyDataViewModel.class);

        TextView email = findViewById(R.id.profile_email);
        // The address starts from the saved user and is replaced by each successful save.
        email.setText(User.loadSharedPreference(this).getEmail());
        TextView editEntry = findViewById(R.id.profile_edit_email);
        editEntry.setText(editEmail.getHeading());
        editEntry.setOnClickListener(v -> showEditEmail());
        // Bound to this activity's lifecycle; every value enables or disables the button of the
        // last dialog, if one was opened.
        editEmail.isValid().observe(this, valid -> {
            if (saveEmail != null) saveEmail.setEnabled(valid);
        });
        editEmail.getResult().observe(this, result -> {
            if (result instanceof Status.Success) {
                // A success is taken to carry the saved address as a String.
                email.setText(((Status.Success<String>) result).getData());
            } else if (result instanceof Status.Error) {
                // An error shows its message with an OK button; any other status changes nothing.
                new AlertDialog.Builder(this).setMessage(((Status.Error) result).getMessage()).setPositiveButton(android.R.string.ok, null).show();
            }
        });

        TextView myDataEntry = findViewById(R.id.profile_my_data);
        myDataEntry.setText(myData.getTitle());
        // rows() is read at each tap, so every opening lists the current values; the items have no
        // click listener.
        myDataEntry.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(myData.getTitle())
                .setItems(myData.rows().toArray(new String[0]), null).setPositiveButton(android.R.string.ok, null).show());
    }

    /** A field for the new e-mail; saving is possible once it is well formed. */
    private void showEditEmail() {
        // A fresh field for each opening, so no earlier text carries over.
        EditText input = new EditText(this);
        input.setHint(editEmail.getHint());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text goes to the view model after every change; validity comes back
                // through the isValid observer.
                editEmail.onEmailChange(s.toString());
            }
        });
        // Save reads the text at the moment of the tap; the outcome arrives later through the
        // getResult observer.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(editEmail.getHeading()).setView(input)
                .setPositiveButton(editEmail.getButton(), (d, which) -> editEmail.save(input.getText().toString())).show();
        // The dialog's buttons exist only once show has run, so the button is fetched afterwards.
        saveEmail = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Feeding the empty field's text makes the validity observer set this new button's state
        // before any typing.
        editEmail.onEmailChange("");
    }

    /** The view models come from the application's component. */
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is handed to the component, which returns the factory used for this
        // activity's view models.
        return DaggerMyApplication_HiltComponents_SingletonC.of(this).viewModelFactory(super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onDestroy() {
        // If another instance registered itself meanwhile, its entry is kept.
        if (MyApplication.getProfileMenuActivity() == this) {
            MyApplication.setProfileMenuActivity(null);
        }
        super.onDestroy();
    }
}
