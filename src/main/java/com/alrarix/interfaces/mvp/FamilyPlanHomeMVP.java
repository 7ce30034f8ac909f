/*
 * Contracts of the family plan home, split into many small steps. The model's request methods,
 * such as profile, offers, members, invites, cancellations, removals, leaving and renaming, return
 * void, and most take no callback. The presenter declares Succeed and Failed methods for most of
 * these; for example, inviteUser has inviteUserSucceed and inviteUserFailed. The model also
 * answers many boolean questions about the user, the group and the device, which a presenter can
 * use to choose among the view's screens, from the members list and its tablet variant to the
 * up-sell views and the ticker.
 */
package com.alrarix.interfaces.mvp;

import android.content.DialogInterface;

import com.alrarix.models.GroupInfoResponse.Member;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.mvp.models.FamilyPlanHomeModel;

import java.util.List;
import java.util.function.Consumer;

/** The family plan's home: the group's members and invites for a user with the plan, its offer for one without. */
public interface FamilyPlanHomeMVP {

    interface Presenter {
        void configureViewContent();

        void onGetProfileSucceed();

        void onGetProfileFailed();

        void onGetProfileDetailSucceed();

        void onGetProfileDetailFailed();

        void onGetGroupInfoFailed(Throwable throwable);

        void onRequestFamilyPlanOffersFailed();

        boolean comesFromUpsell();

        void onInvalidMemberError(String errorMessage);

        void doInviteFromMembersList(String typedEmail);

        /**
         * isTablet arrives as a parameter here. The view offers loadMembersList and
         * loadTabletMembersList, and the tablet variant also takes the orientation and whether
         * purchase is enabled, values the model exposes.
         */
        void onMembersListSuccess(List<Member> members, boolean isTablet);

        void executeActionsBySelection(Member itemSelected, boolean isTablet, List<Member> membersList);

        void shouldShowFPUpSeller();

        void doActionsForDependentOrPendingMember(SelectedMember item);

        void doUnregisteredFPUserActions(Member member);

        void onLeaveGroupSucceed(List<Member> members);

        void onLeaveGroupFailed(Throwable throwable);

        void requestGroupExit();

        void configTicker();

        /**
         * Takes the same callback type as the model's getGroupMembersAfterUpdate.
         */
        void showRetryGroupInfoRequest(FamilyPlanHomeModel.GetGroupMembersCallback<List<Member>> callback);

        void updateMemberName(MemberNameUpdate memberNameUpdate, List<Member> membersList);

        /**
         * Failure methods receive the Throwable together with the input that was being applied,
         * here the name update and the members list.
         */
        void editMemberNameFailed(Throwable e, MemberNameUpdate memberNameUpdate, List<Member> results);

        void editMemberNameSucceed(MemberNameUpdate memberNameUpdate, List<Member> results);

        void sendInviteRequest(String typedMail);

        void inviteUserFailed(Throwable throwable, String typedMail);

        void inviteUserSucceed(String typedMail, List<Member> membersList);

        void cancelInvitation(SelectedMember selectedMember);

        void cancelInviteFailed(Throwable throwable, SelectedMember selectedMember);

        void cancelInviteSucceed(SelectedMember selectedMember, List<Member> membersList);

        void removeDependent(SelectedMember selectedMember);

        void removeDependentFailed(Throwable throwable, SelectedMember selectedMember);

        /**
         * Success methods for invite, cancel and remove receive a members list alongside their
         * input.
         */
        void removeDependentSucceed(SelectedMember selectedMember, List<Member> membersList);
    }

    interface View {
        void setToolbarTitle(String title);

        void showLoading();

        void hideLoadingImmediately();

        void showRetryDialog(Runnable retry, Runnable cancel);

        void callActivityBack();

        void upgradeSubscriptionEvent();

        void openToast(String message);

        /**
         * The Consumer receives android.content.DialogInterface, the platform dialog, not the
         * app's com.alrarix.interfaces.DialogInterface.
         */
        void showAcceptDialogMessage(String message, Consumer<DialogInterface> onDismiss);

        void clearEmailViews();

        void setPlanStatusLabel(String label);

        void setPlanStatusLabelVisible(boolean visible);

        void showViewHeader();

        void loadMembersList(List<Member> members);

        void loadTabletMembersList(List<Member> members, boolean isPortrait, boolean purchaseEnabled);

        void updateMembersListView(List<Member> members, boolean purchaseEnabled);

        void showHomeTicker(String price, String periodicity, boolean purchaseEnabled);

        void hideTicker();

        void showDialogSubscription();

        void showConfirmInviteDialog(String mail);

        /**
         * Member data reaches these screens as JSON strings: the whole members list and, for the
         * logged and detail views, the single member.
         */
        void showLoggedMemberView(String membersJson, String memberJson);

        void showInviteMemberView(String membersJson);

        void showMemberDetailView(String membersJson, String memberJson);

        void showMessageAmcoSubscription();

        void showFPUpSeller();

        void showFPUpSellerWithSubscription();

        void showRemoveDependentDialog(SelectedMember member);

        void showCancelInviteDialog(SelectedMember member);

        void doLeavingGroupConfirmation();
    }

    interface Model {
        void sendScreenName();

        boolean comesFromUpsell();

        void removeComesUpsell();

        void clearFamilyPlanCache();

        void getProfile();

        void getProfileDetail();

        void lookUpForFamilyPlanOffer();

        void requestFamilyPlanMembers();

        /**
         * The only model request here that takes a callback, typed by FamilyPlanHomeModel's
         * GetGroupMembersCallback.
         */
        void getGroupMembersAfterUpdate(FamilyPlanHomeModel.GetGroupMembersCallback<List<Member>> callback);

        void inviteUser(String mailToInvite);

        void cancelInvite(SelectedMember selectedMember);

        void removeDependent(SelectedMember selectedMember);

        void requestLeaveGroup();

        void updateMemberName(MemberNameUpdate memberNameUpdate, List<Member> membersList);

        boolean hasModifySubscription();

        boolean doesUserHaveSubscription();

        boolean doesProfileResponseHasSubscriptions();

        boolean doesUserHaveITunesSubscription();

        boolean doesUserHaveAmcoSubscription();

        boolean doesGroupIdExist();

        boolean isOwner();

        boolean hasGroupSubscription();

        boolean isLoggedUserAdmin();

        boolean isUserLogged(Member member);

        boolean isUserHaveFamilyPlan();

        boolean isFamilyPlanPurchaseEnabled();

        boolean isFamilyPlanInWaitingProcess();

        boolean isFamilyPlanBlocked();

        boolean hasToShowDialogProvision();

        boolean isPortraitOrientation();

        boolean isTabletDevice();
    }
}
