/*
 * Drives the family plan home screen, relaying between a view and a model inherited from the base
 * presenter. Loading runs as a chain: configureViewContent clears the family plan cache and
 * requests the profile, onGetProfileSucceed picks the profile detail or the offer lookup, and
 * onGetProfileDetailSucceed picks the members request, the offer lookup or a retry that restarts
 * the chain. Invites, cancellations, dependent removals, name edits and group exit each have a
 * request method that shows loading and calls the model, plus Succeed and Failed handlers that
 * hide loading and either update the view or offer a retry of the same request. Member lists are
 * padded with invite placeholders up to PLAN_MEMBERS_LIMIT, and on the first members load they are
 * also reordered by role.
 */
package com.alrarix.presenter;

import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.interfaces.mvp.FamilyPlanHomeMVP;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.exceptions.PlanFamiliarException;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.mvp.models.FamilyPlanHomeModel;
import com.alrarix.utils.FamilyPlanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class FamilyPlanHomePresenter extends FamilyPlanBasePresenter<FamilyPlanHomeMVP.Model, FamilyPlanHomeMVP.View>
        implements FamilyPlanHomeMVP.Presenter {
    /**
     * Keys looked up in the metadata from apaManager to get the texts shown in toasts and dialogs.
     */
    private static final String EMPTY_MAIL_TYPED_KEY = "required_field";
    private static final String INVALID_MAIL_TYPED_KEY = "EMAIL_NOT_VALID";
    private static final String FORBIDDEN_TYPED_NAME_KEY = "alert_perfil_no_name";
    private static final String INVITE_SUCCEED_CONFIRMATION_KEY = "family_plan_home_invite_sent_confirmation";
    private static final String INVITE_CANCELLED_CONFIRMATION_KEY = "family_plan_home_invite_cancelled_confirmation";
    private static final String ITUNES_ERROR_ALERT_APA_KEY = "family_plan_buy_plan_itunes_error_alert";

    public FamilyPlanHomePresenter(FamilyPlanHomeMVP.View view) {
        super(view);
    }

    @Override
    public void configureViewContent() {
        model.sendScreenName();
        model.removeComesUpsell();
        configureToolBar();
        view.showLoading();
        // The cache is cleared before the profile request so the chain that follows starts without
        // cached family plan data.
        model.clearFamilyPlanCache();
        model.getProfile();
    }

    @Override
    public void onGetProfileSucceed() {

        if (model.hasModifySubscription()) {
            view.upgradeSubscriptionEvent();
            model.removeComesUpsell();
        }

        // Subscribers go on to the profile detail; everyone else goes straight to the family plan
        // offer lookup.
        if (model.doesUserHaveSubscription()) {
            model.getProfileDetail();
        } else {
            model.lookUpForFamilyPlanOffer();
        }
    }

    @Override
    public void onGetProfileFailed() {
        view.hideLoadingImmediately();

        // Retry shows loading again and repeats only the profile request; the second action leaves
        // the activity.
        view.showRetryDialog(() -> {
            view.showLoading();
            model.getProfile();
        }, view::callActivityBack);
    }

    @Override
    public void onGetProfileDetailSucceed() {
        // Four cases: group id and owner without group subscription gives a retry, group id
        // otherwise loads members, no group id and owner gives a retry, no group id and not owner
        // looks up the offer.
        if (model.doesGroupIdExist()) {
            if (model.isOwner() && !model.hasGroupSubscription()) {
                view.hideLoadingImmediately();
                // This retry clears the cache and restarts the whole chain from getProfile, not
                // just the detail request.
                view.showRetryDialog(() -> {
                    view.showLoading();
                    model.clearFamilyPlanCache();
                    model.getProfile();
                }, view::callActivityBack);
            } else {
                model.requestFamilyPlanMembers();
            }
        } else {
            if (model.isOwner()) {
                view.hideLoadingImmediately();
                view.showRetryDialog(() -> {
                    view.showLoading();
                    model.clearFamilyPlanCache();
                    model.getProfile();
                }, view::callActivityBack);
            } else {
                model.lookUpForFamilyPlanOffer();
            }
        }
    }

    @Override
    public boolean comesFromUpsell() {
        return model.comesFromUpsell();
    }

    @Override
    public void onInvalidMemberError(String errorMessage) {
        view.hideLoadingImmediately();
        // The email inputs are cleared only from the dialog's accept callback, not when the dialog
        // opens.
        view.showAcceptDialogMessage(errorMessage, dialogInterface -> view.clearEmailViews());
    }

    @Override
    public void onGetProfileDetailFailed() {
        view.hideLoadingImmediately();

        // Unlike the retries in onGetProfileDetailSucceed, this one repeats only the detail
        // request and keeps the cache.
        view.showRetryDialog(() -> {
            view.showLoading();
            model.getProfileDetail();
        }, view::callActivityBack);
    }

    /**
     * Builds the list for a user with no group: the logged user first, then invite placeholders up
     * to the limit, plus an up-seller entry on tablets.
     */
    private void setEmptyGroupContent(boolean isTablet, GroupInfoResponse.Member loggedUser) {
        //Fake data for admin free spaces left
        if(model.isFamilyPlanPurchaseEnabled()){
            // The label format is chosen for FAKE_ADMIN_FREE_SPACES and then filled with that same
            // count; when purchase is disabled and no waiting period applies, the label is left
            // unchanged.
            view.setPlanStatusLabel(String.format(FamilyPlanUtils.getPlanStatusLabel(FAKE_ADMIN_FREE_SPACES), FAKE_ADMIN_FREE_SPACES));
        } else if(model.isFamilyPlanInWaitingProcess()) {
            view.setPlanStatusLabel(apaManager.getMetadata().getString("family_plan_waiting_period"));
        }

        List<GroupInfoResponse.Member> members = new ArrayList<>();
        members.add(loggedUser);

        fillMembersList(members);

        if (isTablet) {
            // The up-seller placeholder is inserted at index 0 after padding, so the tablet list
            // holds one entry beyond the padded length and the logged user moves to index 1.
            members.add(0, FamilyPlanUtils.getUpSellerPlaceHolder());
            view.loadTabletMembersList(members, model.isPortraitOrientation(), model.isFamilyPlanPurchaseEnabled());
        } else {
            view.showHomeTicker(FamilyPlanUtils.getFamilyPlanPrice(), FamilyPlanUtils.getFamilyPlanPeriodicity(), model.isFamilyPlanPurchaseEnabled());
            view.loadMembersList(members);
        }

        if(model.hasToShowDialogProvision()){
            view.showDialogSubscription();
        }
    }

    @Override
    public void doInviteFromMembersList(String typedEmail) {

        // Order of checks: no subscription leads to the upseller, an empty email gives the
        // required-field toast, an invalid one the invalid-mail toast, and only a valid one opens
        // the confirmation dialog.
        if(model.doesUserHaveSubscription()) {
            if (Util.isNotEmpty(typedEmail)) {
                if (Util.isValidMail(typedEmail)) {
                    view.showConfirmInviteDialog(typedEmail);
                } else {
                    view.openToast(apaManager.getMetadata().getString(INVALID_MAIL_TYPED_KEY));
                }
            } else {
                view.openToast(apaManager.getMetadata().getString(EMPTY_MAIL_TYPED_KEY));
            }
        } else {
            shouldShowFPUpSeller();
        }
    }

    @Override
    public void onMembersListSuccess(List<GroupInfoResponse.Member> members, boolean isTablet) {
        view.hideLoadingImmediately();

        if (model.isUserHaveFamilyPlan() || model.isLoggedUserAdmin()) {
            // Free spaces are taken from the size before filterMembersList pads the list, so only
            // entries returned for the group count; for example, with a limit of 5 and 3 entries
            // the label gets 2.
            setPlanStatusLabel(PLAN_MEMBERS_LIMIT - members.size());
        }
        else {
            view.setPlanStatusLabelVisible(false);
        }
        view.showViewHeader();
        // The list is reordered and padded in place, so the view receives the filtered list.
        filterMembersList(members);
        fillMembersListView(members, isTablet);
    }

    @Override
    public void executeActionsBySelection(GroupInfoResponse.Member itemSelected, boolean isTablet, List<GroupInfoResponse.Member> membersList) {
        if(model.doesUserHaveSubscription()) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<Member> type so Gson serializes each element as
            // a Member.
            Type type = new TypeToken<List<GroupInfoResponse.Member>>() {
            }.getType();

            // The logged user's own entry opens its view on phone and tablet alike; on phones
            // other entries lead only to the upseller, and only when hasToShowUpsell holds.
            if (model.isUserLogged(itemSelected)) {
                view.showLoggedMemberView(GsonInstrumentation.toJson(gson, membersList, type), GsonInstrumentation.toJson(gson, itemSelected, GroupInfoResponse.Member.class));
            } else if (isTablet) {
                if (FamilyPlanUtils.getRoleFromMember(itemSelected).equals(FamilyPlanMemberStatus.PLACE_HOLDER)) {
                    view.showInviteMemberView(GsonInstrumentation.toJson(gson, membersList, type));
                } else {
                    // An InviteMember is serialized with its own class so its extra fields reach
                    // the detail view; with Member.class Gson would write only the Member fields.
                    view.showMemberDetailView(GsonInstrumentation.toJson(gson, membersList, type), GsonInstrumentation.toJson(gson, itemSelected, itemSelected instanceof GroupInfoResponse.InviteMember ? GroupInfoResponse.InviteMember.class : GroupInfoResponse.Member.class));
                }
            } else if (hasToShowUpsell(itemSelected)) {
                shouldShowFPUpSeller();
            }
        } else {
            shouldShowFPUpSeller();
        }
    }

    @Override
    public void shouldShowFPUpSeller() {
        // Users with a subscription get the iTunes alert or the Amco message first; other
        // subscribers and users without subscriptions see an offer only when purchase is enabled,
        // otherwise nothing is shown.
        if(model.doesProfileResponseHasSubscriptions()){
            if(model.doesUserHaveITunesSubscription()) {
                view.showAcceptDialogMessage(apaManager.getMetadata().getString(ITUNES_ERROR_ALERT_APA_KEY), null);
            } else {
                if(model.doesUserHaveAmcoSubscription()){
                    view.showMessageAmcoSubscription();
                } else {
                    //CUSTOMER HAS ANOTHER SUBSCRIPTION ACTIVE, DISPLAY OFFER
                    if (model.isFamilyPlanPurchaseEnabled()) {
                        view.showFPUpSellerWithSubscription();
                    }
                }
            }
        } else {
            //CUSTOMER DOESN'T HAVE A SUBSCRIPTION, DISPLAY BUY PLAN
            if(model.isFamilyPlanPurchaseEnabled()) {
                view.showFPUpSeller();
            }
        }
    }

    @Override
    public void doActionsForDependentOrPendingMember(SelectedMember item) {
        // Dependents get the removal dialog; any other role falls through to the cancel-invite
        // dialog.
        if (FamilyPlanUtils.getRoleFromMember(item.getSelectedMember()).equals(FamilyPlanMemberStatus.DEPENDENT))
            view.showRemoveDependentDialog(item);
        else
            view.showCancelInviteDialog(item);
    }

    @Override
    public void doUnregisteredFPUserActions(GroupInfoResponse.Member member) {
        view.hideLoadingImmediately();
        // The given member is treated as the logged user and becomes the only real entry of the
        // empty group list.
        setEmptyGroupContent(model.isTabletDevice(), member);
    }

    @Override
    public void onLeaveGroupSucceed(List<GroupInfoResponse.Member> members) {
        // The toast names the group admin, taken from the members list as a name or an email.
        String messageParam = FamilyPlanUtils.getAdminMemberNameOrEmail(members);

        String confirmationMessage = String.format(apaManager.getMetadata().getString("family_plan_member_leave"), messageParam);
        view.openToast(confirmationMessage);

        view.hideLoadingImmediately();
        view.doLeavingGroupConfirmation();
    }

    @Override
    public void onLeaveGroupFailed(Throwable throwable) {
        view.hideLoadingImmediately();
        // Retry calls requestGroupExit, which shows loading itself; null means no second action is
        // offered.
        view.showRetryDialog(this::requestGroupExit, null);
    }

    @Override
    public void onRequestFamilyPlanOffersFailed() {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.lookUpForFamilyPlanOffer();
        }, view::callActivityBack);
    }

    @Override
    public void requestGroupExit() {
        view.showLoading();
        model.requestLeaveGroup();
    }

    @Override
    public void configTicker() {
        if(model.isUserHaveFamilyPlan()){
            view.hideTicker();
        } else {
            view.showHomeTicker(FamilyPlanUtils.getFamilyPlanPrice(), FamilyPlanUtils.getFamilyPlanPeriodicity(), model.isFamilyPlanPurchaseEnabled());
        }
    }

    @Override
    public void showRetryGroupInfoRequest(FamilyPlanHomeModel.GetGroupMembersCallback<List<GroupInfoResponse.Member>> callback) {
        view.hideLoadingImmediately();

        // This retry calls the model directly, without showing loading again.
        view.showRetryDialog(() -> model.getGroupMembersAfterUpdate(callback), view::callActivityBack);
    }

    @Override
    public void updateMemberName(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> membersList) {
        // An unchanged name returns before validation, so no request is sent and no message is
        // shown.
        if (memberNameUpdate.getPreviousName().equals(memberNameUpdate.getEditedName()))
            return;
        if (Util.isValidPersonName(memberNameUpdate.getEditedName())) {
            view.showLoading();
            // Loading is shown only for a valid changed name; an invalid one only produces the
            // forbidden-name toast.
            model.updateMemberName(memberNameUpdate, membersList);
        } else view.openToast(apaManager.getMetadata().getString(FORBIDDEN_TYPED_NAME_KEY));
    }

    @Override
    public void editMemberNameFailed(Throwable e, MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> results) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> {
            view.showLoading();
            model.updateMemberName(memberNameUpdate, results);
        }, null);
    }

    @Override
    public void editMemberNameSucceed(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> results) {
        view.hideLoadingImmediately();
        // The member position from the update indexes directly into results, which is changed in
        // place before the view is refreshed with it.
        results.get(memberNameUpdate.getMemberPosition()).setName(memberNameUpdate.getEditedName());
        view.updateMembersListView(results, model.isFamilyPlanPurchaseEnabled());
    }

    @Override
    public void sendInviteRequest(String typedMail) {
        view.showLoading();
        model.inviteUser(typedMail);
    }

    @Override
    public void inviteUserFailed(Throwable throwable, String typedMail) {
        view.hideLoadingImmediately();

        // Only a PlanFamiliarException whose message maps to a non-empty text gets the error
        // dialog and cleared inputs; any other failure offers a retry that shows loading again.
        if (throwable instanceof PlanFamiliarException) {

            String errorMessage = FamilyPlanUtils.getInviteErrorMessage(throwable.getMessage(), typedMail);
            if (Util.isNotEmpty(errorMessage)) {
                view.showAcceptDialogMessage(errorMessage, null);
                view.clearEmailViews();
            } else {
                view.showRetryDialog(() -> sendInviteRequest(typedMail), null);
            }
        } else
            view.showRetryDialog(() -> sendInviteRequest(typedMail), null);
    }

    @Override
    public void inviteUserSucceed(String typedMail, List<GroupInfoResponse.Member> membersList) {

        view.hideLoadingImmediately();

        // Placeholders are added only below the limit, so a full list is passed on unchanged.
        if (membersList.size() < PLAN_MEMBERS_LIMIT) {
            fillMembersList(membersList);
        }

        // The free count is the limit minus the index reported for the first invite placeholder;
        // with a limit of 5 and the first placeholder at index 3 the label gets 2.
        setPlanStatusLabel(PLAN_MEMBERS_LIMIT - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(membersList, PLAN_MEMBERS_LIMIT));
        view.updateMembersListView(membersList, model.isFamilyPlanPurchaseEnabled());
        String confirmationMessage = String.format(apaManager.getMetadata().getString(INVITE_SUCCEED_CONFIRMATION_KEY), typedMail);
        view.openToast(confirmationMessage);
    }

    @Override
    public void cancelInvitation(SelectedMember selectedMember) {
        view.showLoading();
        model.cancelInvite(selectedMember);
    }

    @Override
    public void cancelInviteFailed(Throwable throwable, SelectedMember selectedMember) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> cancelInvitation(selectedMember), null);
    }

    @Override
    public void cancelInviteSucceed(SelectedMember selectedMember, List<GroupInfoResponse.Member> membersList) {
        view.hideLoadingImmediately();
        // Same refresh as after an invite: pad below the limit, recompute free spaces, then update
        // the list and confirm with a toast.
        if (membersList.size() < PLAN_MEMBERS_LIMIT)
            fillMembersList(membersList);

        setPlanStatusLabel(PLAN_MEMBERS_LIMIT - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(membersList, PLAN_MEMBERS_LIMIT));
        view.updateMembersListView(membersList, model.isFamilyPlanPurchaseEnabled());

        String confirmationMessage = apaManager.getMetadata().getString(INVITE_CANCELLED_CONFIRMATION_KEY);
        // The toast names the cancelled invitee by name or, failing that, by email.
        view.openToast(String.format(confirmationMessage, FamilyPlanUtils.getUserNameOrMail(selectedMember.getSelectedMember())));
    }

    @Override
    public void removeDependent(SelectedMember selectedMember) {
        view.showLoading();
        model.removeDependent(selectedMember);
    }

    @Override
    public void removeDependentFailed(Throwable throwable, SelectedMember selectedMember) {
        view.hideLoadingImmediately();
        view.showRetryDialog(() -> removeDependent(selectedMember), null);
    }

    @Override
    public void removeDependentSucceed(SelectedMember selectedMember, List<GroupInfoResponse.Member> membersList) {
        view.hideLoadingImmediately();
        // Padding and the label are updated before the toast, and the list view is refreshed last.
        if (membersList.size() < PLAN_MEMBERS_LIMIT)
            fillMembersList(membersList);

        setPlanStatusLabel(PLAN_MEMBERS_LIMIT - FamilyPlanUtils.getFirstInvitePlaceHolderPosition(membersList, PLAN_MEMBERS_LIMIT));
        String confirmationMessage = String.format(apaManager.getMetadata().getString("family_plan_member_deletion"), FamilyPlanUtils.getUserNameOrMail(selectedMember.getSelectedMember()));
        view.openToast(confirmationMessage);
        view.updateMembersListView(membersList, model.isFamilyPlanPurchaseEnabled());
    }

    private void fillMembersList(List<GroupInfoResponse.Member> members) {
        // Appends invite placeholders until the size reaches PLAN_MEMBERS_LIMIT; with a limit of 5
        // and 2 entries, indices 2 to 4 add three placeholders, and a list already at or above the
        // limit is left unchanged.
        for (int index = members.size(); index < PLAN_MEMBERS_LIMIT; index++) {
            members.add(FamilyPlanUtils.getInvitePlaceHolder());
        }
    }

    private void fillMembersListView(List<GroupInfoResponse.Member> members, boolean isTablet) {
        if (isTablet)
            view.loadTabletMembersList(members, model.isPortraitOrientation(), model.isFamilyPlanPurchaseEnabled());
        else
            view.loadMembersList(members);
    }

    /**
     * A single entry is only padded; otherwise entries are split by role and the list is rebuilt
     * in place in a fixed order.
     */
    private void filterMembersList(List<GroupInfoResponse.Member> members) {
        GroupInfoResponse.Member admin = null;
        GroupInfoResponse.Member loggedUser = null;

        if (members.size() == 1) {
            fillMembersList(members);
        } else {
            List<GroupInfoResponse.Member> otherMembers = new ArrayList<>();
            List<GroupInfoResponse.Member> pendingMembers = new ArrayList<>();
            List<GroupInfoResponse.Member> rejectedMembers = new ArrayList<>();

            for (GroupInfoResponse.Member member : members) {
                if (model.isUserLogged(member)) {
                    // A logged user who is admin is kept as both admin and loggedUser, which later
                    // selects the admin ordering.
                    if (FamilyPlanUtils.getRoleFromMember(member).equals(FamilyPlanMemberStatus.ADMIN))
                        admin = member;
                    loggedUser = member;
                } else {
                    // Roles other than these four are dropped from the rebuilt list.
                    switch (FamilyPlanUtils.getRoleFromMember(member)) {
                        case ADMIN:
                            admin = member;
                            break;
                        case DEPENDENT:
                            otherMembers.add(member);
                            break;
                        case PENDING:
                            pendingMembers.add(member);
                            break;
                        case EXPELLED:
                            rejectedMembers.add(member);
                            break;
                    }
                }
            }

            members.clear();

            // When the logged user is the admin the order is admin, dependents, pending, expelled;
            // otherwise it is the logged user, the admin, dependents and expelled, with pending
            // entries left out.
            if (admin != null && admin.equals(loggedUser)) {
                members.add(admin);
                members.addAll(otherMembers);
                members.addAll(pendingMembers);
                members.addAll(rejectedMembers);
            } else {
                members.add(loggedUser);
                members.add(admin);
                members.addAll(otherMembers);
                members.addAll(rejectedMembers);
            }

            // Placeholders are added only in the admin ordering, so only the admin sees free
            // invite slots.
            if (admin != null && admin.equals(loggedUser) && members.size() < PLAN_MEMBERS_LIMIT)
                fillMembersList(members);
        }
    }

    private boolean hasToShowUpsell(GroupInfoResponse.Member itemSelected) {
        // True for any role other than admin, dependent or expelled, such as a pending invite or a
        // placeholder.
        return !(FamilyPlanUtils.getRoleFromMember(itemSelected).equals(FamilyPlanMemberStatus.ADMIN) ||
                FamilyPlanUtils.getRoleFromMember(itemSelected).equals(FamilyPlanMemberStatus.DEPENDENT) ||
                FamilyPlanUtils.getRoleFromMember(itemSelected).equals(FamilyPlanMemberStatus.EXPELLED));
    }
}
