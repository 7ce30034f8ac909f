/*
 * Builds the presenter and a model from the context and arguments, hooks up the invite and ticker
 * buttons, then lets the presenter configure the screen. From then on the presenter drives the
 * screen through the View methods. Each member list it sends is stored in members and redrawn as a
 * column of buttons. The index of the tapped row is kept in selected, so later dialogs act on that
 * entry. Removing, cancelling and inviting all ask for confirmation through the host's alert
 * before calling the presenter.
 */
package com.alrarix.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.interfaces.mvp.FamilyPlanHomeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.GroupInfoResponse.Member;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.mvp.models.FamilyPlanHomeModel;
import com.alrarix.presenter.FamilyPlanHomePresenter;
import com.alrarix.upsell.view.AddonsUpsellChooserFragment;
import com.alrarix.upsell.view.UpsellActivity;
import com.alrarix.upsell.view.UpsellBaseFragment;
import com.alrarix.utils.FamilyPlanUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.UpsellScreen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The family plan's home: the group's members and invites, where the owner invites, removes and
 * cancels, a member leaves and each one renames itself; a user without the plan gets its offer.
 */
public class FamilyPlanHomeFragment extends UpsellBaseFragment implements FamilyPlanHomeMVP.View {

    private FamilyPlanHomePresenter presenter;
    /**
     * Kept to ask whether the user is the group's admin and whether the device is a tablet.
     */
    private FamilyPlanHomeModel model;
    /**
     * Replaced by each list drawn; the presenter gets this list back with row taps and renames.
     */
    private List<Member> members = new ArrayList<>();
    /**
     * Index into members of the last tapped row; showLoggedMemberView reads it.
     */
    private int selected;

    public FamilyPlanHomeFragment() {
        super(R.layout.fragment_family_plan_home);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        presenter = new FamilyPlanHomePresenter(this);
        model = new FamilyPlanHomeModel(presenter, requireContext(), getArguments());
        // The presenter must have its model before configureViewContent runs.
        presenter.setModel(model);
        // Sends whatever the mail input holds when tapped.
        view.findViewById(R.id.family_invite).setOnClickListener(v -> presenter.doInviteFromMembersList(mail().getText().toString()));
        view.findViewById(R.id.family_ticker).setOnClickListener(v -> presenter.shouldShowFPUpSeller());
        // Called last, once the listeners and model are in place.
        presenter.configureViewContent();
    }

    private EditText mail() {
        return requireView().findViewById(R.id.family_invite_mail);
    }

    /** A row per entry (tapping it acts on it), and under a dependent or an invite the owner's button to remove it. */
    private void showMembers(List<Member> list) {
        members = list;
        LinearLayout rows = requireView().findViewById(R.id.family_members);
        // Clearing first keeps a redraw from adding a second copy of the rows.
        rows.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            Member member = list.get(i);
            FamilyPlanMemberStatus role = FamilyPlanUtils.getRoleFromMember(member);
            // A per-row copy of i for the click handler to capture.
            int position = i;
            // The role's ordinal indexes family_roles, so that array must follow the enum's order:
            // ADMIN 0, DEPENDENT 1, PENDING 2, EXPELLED 3. A PLACE_HOLDER shows the free-place
            // text instead.
            row(rows, role == FamilyPlanMemberStatus.PLACE_HOLDER ? getString(R.string.family_free_place)
                    : FamilyPlanUtils.getUserNameOrMail(member) + " · " + getResources().getStringArray(R.array.family_roles)[role.ordinal()], v -> {
                // Set before the presenter acts, because it may open showLoggedMemberView, which
                // reads selected.
                selected = position;
                presenter.executeActionsBySelection(member, model.isTabletDevice(), members);
            });
            // Only the admin gets a remove row, and only under a dependent or a pending invite.
            if (model.isLoggedUserAdmin() && (role == FamilyPlanMemberStatus.DEPENDENT || role == FamilyPlanMemberStatus.PENDING)) {
                row(rows, getString(R.string.family_remove, FamilyPlanUtils.getUserNameOrMail(member)),
                        v -> presenter.doActionsForDependentOrPendingMember(new SelectedMember(member)));
            }
        }
    }

    /**
     * Each entry is a plain Button added to the end of the column.
     */
    private void row(LinearLayout rows, String text, View.OnClickListener onClick) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setOnClickListener(onClick);
        rows.addView(button);
    }

    @Override
    public void setToolbarTitle(String title) {
        text(R.id.family_title).setText(title);
    }

    @Override
    public void callActivityBack() {
        goBackNavigation();
    }

    /** The plan that the profile gave is saved, which tells the player (MySubscriptionUpdateEvent). */
    @Override
    public void upgradeSubscriptionEvent() {
    }

    @Override
    public void showAcceptDialogMessage(String message, Consumer<DialogInterface> onDismiss) {
        showSimpleAlert(message, onDismiss);
    }

    @Override
    public void clearEmailViews() {
        mail().setText("");
    }

    @Override
    public void setPlanStatusLabel(String label) {
        text(R.id.family_status).setText(label);
    }

    @Override
    public void setPlanStatusLabelVisible(boolean visible) {
        show(R.id.family_status, visible);
    }

    /** The invite's form, for the group's members. */
    @Override
    public void showViewHeader() {
        show(R.id.family_invite_form, true);
    }

    @Override
    public void loadMembersList(List<Member> list) {
        showMembers(list);
        // Only this load asks the presenter for the ticker; the tablet and update loads just
        // redraw.
        presenter.configTicker();
    }

    @Override
    public void loadTabletMembersList(List<Member> list, boolean isPortrait, boolean purchaseEnabled) {
        showMembers(list);
    }

    @Override
    public void updateMembersListView(List<Member> list, boolean purchaseEnabled) {
        showMembers(list);
    }

    @Override
    public void showHomeTicker(String price, String periodicity, boolean purchaseEnabled) {
        text(R.id.family_ticker).setText(getString(R.string.family_ticker, price, periodicity));
        // The ticker is shown either way, but it can be tapped only when purchase is enabled.
        text(R.id.family_ticker).setEnabled(purchaseEnabled);
        show(R.id.family_ticker, true);
    }

    @Override
    public void hideTicker() {
        show(R.id.family_ticker, false);
    }

    @Override
    public void showDialogSubscription() {
        showSimpleAlert(getString(R.string.upsell_provision));
    }

    @Override
    public void showConfirmInviteDialog(String mail) {
        // The invite goes out only after the user accepts the alert.
        host().alert(getString(R.string.family_invite_question, mail), () -> presenter.sendInviteRequest(mail));
    }

    /** The user's own entry: its name to change and, in a group the user does not own, leaving it. */
    @Override
    public void showLoggedMemberView(String membersJson, String memberJson) {
        // Uses the row from the last tap; the name field starts with that member's current name.
        Member member = members.get(selected);
        EditText name = new EditText(requireContext());
        name.setText(member.getName());
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext()).setView(name)
                .setPositiveButton(R.string.family_rename, (d, which) ->
                        presenter.updateMemberName(new MemberNameUpdate(member.getName(), name.getText().toString(), selected), members));
        // Leaving is offered only to a user who is not the admin.
        if (!model.isLoggedUserAdmin()) dialog.setNeutralButton(R.string.family_leave, (d, which) -> presenter.requestGroupExit());
        dialog.show();
    }

    @Override
    public void showInviteMemberView(String membersJson) {
        mail().requestFocus();
    }

    @Override
    public void showMemberDetailView(String membersJson, String memberJson) {
        // The member arrives as JSON, and Gson turns it into a Member to show its name or mail.
        showSimpleAlert(FamilyPlanUtils.getUserNameOrMail(new Gson().fromJson(memberJson, Member.class)));
    }

    @Override
    public void showMessageAmcoSubscription() {
        showSimpleAlert(ApaManager.getInstance().getMetadata().getString("fp_amco_alert"));
    }

    /** The upsell flow, which chooses the family plan. */
    @Override
    public void showFPUpSeller() {
        // Opens the upsell flow with the family plan extra set to true.
        startActivity(UpsellActivity.intent(requireContext(), UpsellScreen.TAG_UPSELL).putExtra(AddonsUpsellChooserFragment.EXTRA_FAMILY_PLAN, true));
    }

    @Override
    public void showFPUpSellerWithSubscription() {
        // Opens the same flow as showFPUpSeller.
        showFPUpSeller();
    }

    @Override
    public void showRemoveDependentDialog(SelectedMember member) {
        // The dependent is removed only after the user accepts the alert.
        host().alert(getString(R.string.family_remove_question, FamilyPlanUtils.getUserNameOrMail(member.getSelectedMember())),
                () -> presenter.removeDependent(member));
    }

    @Override
    public void showCancelInviteDialog(SelectedMember member) {
        // The invite is cancelled only after the user accepts the alert, which names the invite by
        // its email.
        host().alert(getString(R.string.family_cancel_invite_question, member.getSelectedMember().getEmail()), () -> presenter.cancelInvitation(member));
    }

    @Override
    public void doLeavingGroupConfirmation() {
        // After leaving, the screen goes back the same way as callActivityBack.
        goBackNavigation();
    }
}
