/*
 * Backs the family plan home screen: each request method builds a request task, attaches success
 * and failure lambdas that report to the presenter, and runs it with executeTask. getProfile fills
 * currentUserSubscription and isPreviewBefore, and several boolean queries below read those
 * fields, so they reflect the server only after a profile response has arrived. Remove dependent,
 * invite and cancel invite each chain a second group info request through
 * getGroupMembersAfterUpdate, so the presenter gets the refreshed member list. If that second
 * request fails, they pass the same callback to the presenter so it can retry. Other state lives
 * in the stored logged user and in the MemCacheHelper singleton.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alrarix.fragments.FamilyPlanHomeFragment;
import com.alrarix.interfaces.mvp.FamilyPlanHomeMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.CreateInviteTask;
import com.alrarix.managers.request.tasks.DeleteInviteTask;
import com.alrarix.managers.request.tasks.EditProfileTask;
import com.alrarix.managers.request.tasks.GroupInfoTask;
import com.alrarix.managers.request.tasks.LeaveTask;
import com.alrarix.managers.request.tasks.ProductsTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.managers.request.tasks.RemoveDependentTask;
import com.alrarix.managers.request.tasks.UserMeTask;
import com.alrarix.models.GroupInfoResponse;
import com.alrarix.models.on_fragment_event_response.MemberNameUpdate;
import com.alrarix.models.on_fragment_event_response.SelectedMember;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.FamilyPlanUtils;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserMeUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Subscriptions;
import com.draralor.imk.model.User;
import com.draralor.imk.model.UserMe;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.List;

public class FamilyPlanHomeModel extends FamilyPlanBaseModel<FamilyPlanHomeMVP.Presenter> implements FamilyPlanHomeMVP.Model {
    /**
     * Memory cache keys. saveProfileDetails writes the purchase key and doesUserHaveSubscription
     * reads it, while clearFamilyPlanCache deletes both keys.
     */
    private static final String PURCHASE_ID_CACHE_KEY = "purchaseIdKey";
    private static final String SOCIAL_GROUP_ID_CACHE_KEY = "socialGroupIdKey";

    /**
     * Starts as an empty list, so requestLeaveGroup can hand it to the presenter before any
     * members are loaded. Only requestFamilyPlanMembers replaces it.
     */
    private List<GroupInfoResponse.Member> groupMembers = Collections.emptyList();
    /**
     * Captured before the profile request runs, so hasModifySubscription can compare the new
     * subscription's preview flag against it.
     */
    private boolean isPreviewBefore;
    private Bundle bundle;
    /**
     * Set only when the profile response yields a filtered subscription. A later response that
     * yields none keeps the previous value.
     */
    private Subscriptions currentUserSubscription;

    public FamilyPlanHomeModel(FamilyPlanHomeMVP.Presenter presenter, Context context, Bundle arguments) {
        super(presenter, context);
        this.bundle = arguments;
    }

    @Override
    public void getProfile() {
        isPreviewBefore = MySubscription.isPreview(context);
        final UserMeTask<UserMe> userMeTask = new UserMeTask<>(context);
        userMeTask.setOnRequestSuccess(responseUserMe -> {
            // The whole subscription object from the response is saved, whether or not a single
            // subscription passes the filter below.
            responseUserMe.getMySubscription().saveSharedPreference(context);
            Subscriptions userSubscription = UserMeUtil.filterSubscription(responseUserMe);
            if (userSubscription != null) {
                currentUserSubscription = userSubscription;
            }
            // Called even when the filter returns null, so the presenter's success callback still
            // fires.
            saveProfileDetails(userSubscription);
        });
        userMeTask.setOnRequestFailed(throwable -> presenter.onGetProfileFailed());
        executeTask(userMeTask);
    }

    private void saveProfileDetails(Subscriptions userSubscription) {
        // Only a subscription whose product id equals 64 records the purchase id and group data.
        // Any other product, or a missing subscription or product, goes straight to the presenter
        // callback.
        if (userSubscription != null && userSubscription.getProduct() != null && userSubscription.getProduct().getId() == 64) {
            MemCacheHelper.getInstance().addMemCache(PURCHASE_ID_CACHE_KEY, userSubscription.getId());
            if (userSubscription.getGroup() != null) {
                // Copies the group id and manager flag into the stored user, which
                // isLoggedUserAdmin reads later.
                User loggedUser = User.loadSharedPreference(context);
                loggedUser.setGroupId(userSubscription.getGroup().getId());
                loggedUser.setManagerGroup(userSubscription.getGroup().isManager());
                loggedUser.saveSharedPreference(context);
            }
        }
        presenter.onGetProfileSucceed();
    }

    @Override
    public void lookUpForFamilyPlanOffer() {
        final ProductsTask productsTask = new ProductsTask(context);
        productsTask.setOnRequestSuccess(products -> {
            FamilyPlanUtils.saveFamilyPlanPriceCache(products);
            // Once the price cache is filled, the presenter receives a placeholder built from the
            // stored user.
            presenter.doUnregisteredFPUserActions(FamilyPlanUtils.getFakeAdminPlaceHolder(User.loadSharedPreference(context)));
        });
        productsTask.setOnRequestFailed(throwable -> presenter.onRequestFamilyPlanOffersFailed());
        executeTask(productsTask);
    }

    @Override
    public boolean isLoggedUserAdmin() {
        User loggedUser = User.loadSharedPreference(context);
        return loggedUser.isManagerGroup();
    }

    @Override
    public void removeDependent(final SelectedMember selectedMember) {
        // On success the member list is fetched again from the server rather than edited locally.
        RemoveDependentTask removeDependentTask = new RemoveDependentTask(context, selectedMember.getSelectedMember().getUser(), getGroupId());
        removeDependentTask.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
                    @Override
                    public void executeSuccessActions(List<GroupInfoResponse.Member> membersAfterUpdate) {
                        presenter.removeDependentSucceed(selectedMember, membersAfterUpdate);
                    }

                    @Override
                    public void executeFailActions(Throwable throwableGroupInfoRequest) {
                        // Passing this callback lets the presenter rerun the group info request
                        // with the same success path.
                        presenter.showRetryGroupInfoRequest(this);
                    }
                });
            }
        });
        removeDependentTask.setOnRequestFailed(throwable -> presenter.removeDependentFailed(throwable, selectedMember));
        executeTask(removeDependentTask);
    }

    @Override
    public boolean doesUserHaveSubscription() {
        // True when a non-empty purchase id is cached under the purchase key. In this class only
        // saveProfileDetails writes that key.
        return Util.isNotEmpty(MemCacheHelper.getInstance().getMemCache(PURCHASE_ID_CACHE_KEY));
    }

    @Override
    public void requestLeaveGroup() {
        LeaveTask task = new LeaveTask(context, getGroupId());
        task.setOnRequestSuccess(aBoolean -> {
            // After leaving, the cached subscription data is cleared, an empty MySubscription
            // replaces the stored one, and the stored user's group id is blanked.
            MySubscriptionController.clearSubscriptionCache(context);
            new MySubscription().saveSharedPreference(context);
            User loggedUser = User.loadSharedPreference(context);
            loggedUser.setGroupId("");
            loggedUser.saveSharedPreference(context);
            // Reports the last list loaded by requestFamilyPlanMembers, or the empty list if no
            // list was loaded.
            presenter.onLeaveGroupSucceed(groupMembers);
        });
        task.setOnRequestFailed(presenter::onLeaveGroupFailed);
        executeTask(task);
    }

    @Override
    public boolean comesFromUpsell() {
        // The flag is keyed by the fragment's simple class name and reads false when absent.
        // removeComesUpsell deletes it.
        return MemCacheHelper.getInstance().getMemCache(FamilyPlanHomeFragment.class.getSimpleName(), false);
    }

    @Override
    public boolean isUserLogged(GroupInfoResponse.Member currentMember) {
        return FamilyPlanUtils.isUserLogged(currentMember, User.loadSharedPreference(context));
    }

    @Override
    public void removeComesUpsell() {
        MemCacheHelper.getInstance().deleteFromCache(FamilyPlanHomeFragment.class.getSimpleName());
    }

    @Override
    public boolean isUserHaveFamilyPlan() {
        return MySubscription.getInstance(context).doesUserHaveFamilyPLan();
    }

    @Override
    public void requestFamilyPlanMembers() {
        getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
            @Override
            public void executeSuccessActions(List<GroupInfoResponse.Member> membersAfterUpdate) {
                // Stored so that requestLeaveGroup can report the current members later.
                groupMembers = membersAfterUpdate;
                presenter.onMembersListSuccess(membersAfterUpdate, isTabletDevice());
            }

            @Override
            public void executeFailActions(Throwable throwable) {
                presenter.onGetGroupInfoFailed(throwable);
            }
        });
    }

    @Override
    public void getGroupMembersAfterUpdate(GetGroupMembersCallback<List<GroupInfoResponse.Member>> callback) {
        // Shared by the member list request and by the group actions. The callback receives only
        // the members part of the response.
        GroupInfoTask groupInfoTask = new GroupInfoTask(context, getGroupId());
        groupInfoTask.setOnRequestSuccess(groupInfoResponse -> callback.executeSuccessActions(groupInfoResponse.getMembers()));
        groupInfoTask.setOnRequestFailed(callback::executeFailActions);
        executeTask(groupInfoTask);
    }

    @Override
    public void inviteUser(final String mailToInvite) {
        CreateInviteTask createInviteTask = new CreateInviteTask(context, mailToInvite, getGroupId());
        createInviteTask.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
                    @Override
                    public void executeSuccessActions(List<GroupInfoResponse.Member> membersAfterUpdate) {
                        presenter.inviteUserSucceed(mailToInvite, membersAfterUpdate);
                    }

                    @Override
                    public void executeFailActions(Throwable throwableGroupInfoRequest) {
                        presenter.showRetryGroupInfoRequest(this);
                    }
                });
            }
        });
        createInviteTask.setOnRequestFailed(throwable -> presenter.inviteUserFailed(throwable, mailToInvite));
        executeTask(createInviteTask);
    }

    @Override
    public boolean isFamilyPlanPurchaseEnabled() {
        // Purchase is allowed only when the plan is not blocked, not in its validation period and
        // not in provision.
        return !isFamilyPlanBlocked() &&
                !isFamilyPlanInWaitingProcess() &&
                !isProvision();
    }

    private boolean isProvision() {
        // Java binds && tighter than ||, so this is true when the loaded subscription's payment
        // type id is 6 or when MySubscription reports provision. A null subscription or payment
        // falls through to the second check.
        return currentUserSubscription != null &&
                currentUserSubscription.getPayment() != null &&
                currentUserSubscription.getPayment().getIdPaymentType() == 6 ||
                MySubscription.getInstance(context).isProvision();
    }

    @Override
    public boolean isFamilyPlanInWaitingProcess() {
        return MySubscription.getInstance(context).isFamilyPlanInValidationPeriod();
    }

    @Override
    public boolean isFamilyPlanBlocked() {
        return MySubscription.getInstance(context).isFamilyPlanBlocked();
    }

    @Override
    public void clearFamilyPlanCache() {
        MemCacheHelper memCacheHelper = MemCacheHelper.getInstance();
        memCacheHelper.deleteFromCache(PURCHASE_ID_CACHE_KEY);
        memCacheHelper.deleteFromCache(SOCIAL_GROUP_ID_CACHE_KEY);
        MySubscriptionController.clearSubscriptionCache(context);
    }

    @Override
    public boolean isPortraitOrientation() {
        // Reads the current configuration on each call, so the result follows the device's present
        // orientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void sendScreenName() {
        FirebaseEngagement.sendScreen(context, "family_list");
    }

    @Override
    public void getProfileDetail() {
        ProfileDetailTask profileDetailTask = new ProfileDetailTask(context);
        profileDetailTask.setOnRequestSuccess(user -> {
            user.saveSharedPreference(context);
            presenter.onGetProfileDetailSucceed();
        });
        profileDetailTask.setOnRequestFailed(throwable -> presenter.onGetProfileDetailFailed());
        // Clears the request manager's cache for this task before executing it.
        RequestMusicManager.getInstance().clearCache(profileDetailTask);
        executeTask(profileDetailTask);
    }

    @Override
    public boolean doesUserHaveAmcoSubscription() {
        // Compares the loaded subscription's payment type id with a fixed value (-5 here, 10 in
        // the next method). Returns false when no subscription or payment was loaded.
        return currentUserSubscription != null && currentUserSubscription.getPayment() != null &&
                currentUserSubscription.getPayment().getIdPaymentType() == -5;
    }

    @Override
    public boolean doesUserHaveITunesSubscription() {
        return currentUserSubscription != null && currentUserSubscription.getPayment() != null &&
                currentUserSubscription.getPayment().getIdPaymentType() == 10;
    }

    @Override
    public boolean hasGroupSubscription() {
        // Needs a non-empty group id. isOwner reads the manager flag from the same group object,
        // while isLoggedUserAdmin reads the stored user instead.
        return currentUserSubscription != null && currentUserSubscription.getGroup() != null &&
                !Util.isEmpty(currentUserSubscription.getGroup().getId());
    }

    @Override
    public boolean isOwner() {
        return currentUserSubscription != null && currentUserSubscription.getGroup() != null &&
                currentUserSubscription.getGroup().isManager();
    }

    @Override
    public boolean hasModifySubscription() {
        // With no subscription loaded the user has none now, so it counts as a change only if the
        // user was not in preview before. Otherwise the flags are compared. For example, preview
        // before true and now false returns true.
        if (currentUserSubscription == null) {
            return !isPreviewBefore;
        } else {
            return (currentUserSubscription.getPreview() != isPreviewBefore);
        }
    }

    @Override
    public boolean doesGroupIdExist() {
        return Util.isNotEmpty(getGroupId());
    }

    @Override
    public boolean doesProfileResponseHasSubscriptions() {
        // True after any profile response yielded a filtered subscription. This class never resets
        // the field to null.
        return currentUserSubscription != null;
    }

    @Override
    public void cancelInvite(final SelectedMember selectedMember) {

        // The selected member is cast to InviteMember, so this must be called only for invited
        // entries. Any other member type throws ClassCastException.
        DeleteInviteTask task = new DeleteInviteTask(context,
                ((GroupInfoResponse.InviteMember) selectedMember.getSelectedMember()).getInviteOrUserId(),
                getGroupId(),
                ((GroupInfoResponse.InviteMember) selectedMember.getSelectedMember()).isUserRegistered());

        task.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                getGroupMembersAfterUpdate(new GetGroupMembersCallback<List<GroupInfoResponse.Member>>() {
                    @Override
                    public void executeSuccessActions(List<GroupInfoResponse.Member> membersAfterUpdate) {
                        presenter.cancelInviteSucceed(selectedMember, membersAfterUpdate);
                    }

                    @Override
                    public void executeFailActions(Throwable throwableGroupInfoRequest) {
                        presenter.showRetryGroupInfoRequest(this);
                    }
                });
            }
        });
        task.setOnRequestFailed(throwable -> presenter.cancelInviteFailed(throwable, selectedMember));
        executeTask(task);
    }

    @Override
    public void updateMemberName(MemberNameUpdate memberNameUpdate, List<GroupInfoResponse.Member> membersList) {
        EditProfileTask task = new EditProfileTask(context);
        // Only the edited name is sent. On success it is stored locally and the second name is
        // stored as empty.
        task.setName(memberNameUpdate.getEditedName());
        task.setOnRequestSuccess(aBoolean -> {
            User.saveName(context, memberNameUpdate.getEditedName());
            User.saveSecName(context, "");
            // Passes back the caller's list unchanged. No group info refresh happens on this path.
            presenter.editMemberNameSucceed(memberNameUpdate, membersList);
        });
        task.setOnRequestFailed(throwable -> presenter.editMemberNameFailed(throwable, memberNameUpdate, membersList));
        executeTask(task);
    }

    @Override
    public boolean hasToShowDialogProvision() {
        // With no arguments there is no provision dialog. Otherwise the DIALOG_PROVISION flag is
        // read, defaulting to false.
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("DIALOG_PROVISION", false);
    }

    @Override
    public boolean isTabletDevice() {
        return MyApplication.isTablet();
    }

    /**
     * Two-outcome callback for the group info request. The implementations above pass themselves
     * to showRetryGroupInfoRequest when the request fails.
     */
    public interface GetGroupMembersCallback<T> {
        void executeSuccessActions(T membersAfterUpdate);

        void executeFailActions(Throwable throwableGroupInfoRequest);
    }
}
