package com.alrarix.utils;

import com.alrarix.enums.FamilyPlanMemberStatus;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.GroupInfoResponse.Member;
import com.alrarix.models.ProductsReq;
import com.alrarix.upsell.model.vo.ProductUpsell;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.List;

/** The family plan's texts, price and the rules of its group's list. */
public class FamilyPlanUtils {

    private static final int FAMILY_PLAN = 64;
    private static final String PRICE_KEY = "family_plan_price";
    private static final String PERIODICITY_KEY = "family_plan_periodicity";

    private static String apa(String key, String defaultValue) {
        return ApaManager.getInstance().getMetadata().getString(key, defaultValue);
    }

    /** The configuration's text for a refusal of the server (by its status), or "" when it has none. */
    public static String getErrorMessage(int code) {
        return apa("family_plan_error_" + code, "");
    }

    /** The text for a refused invite (by the server's reason) naming the mail, or "" when it has none. */
    public static String getInviteErrorMessage(String reason, String mail) {
        return String.format(apa("family_plan_invite_" + reason, ""), mail);
    }

    /** The pattern of the status label, with the group's free places as its number. */
    public static String getPlanStatusLabel(int freeSpaces) {
        return apa("family_plan_free_spaces", "%d");
    }

    /** The family plan's price and period as the products list gives them, kept for the ticker. */
    public static void saveFamilyPlanPriceCache(ProductsReq products) {
        for (ProductUpsell product : products.getProducts()) {
            if (product.getId() == FAMILY_PLAN) {
                MemCacheHelper.getInstance().addMemCache(PRICE_KEY, product.getSymbol() + product.getPrice());
                MemCacheHelper.getInstance().addMemCache(PERIODICITY_KEY, apa("plan" + FAMILY_PLAN + "_periodicity", ""));
            }
        }
    }

    public static String getFamilyPlanPrice() {
        return MemCacheHelper.getInstance().getMemCache(PRICE_KEY);
    }

    public static String getFamilyPlanPeriodicity() {
        return MemCacheHelper.getInstance().getMemCache(PERIODICITY_KEY);
    }

    /** A free place of the group. */
    public static Member getInvitePlaceHolder() {
        return new Member(null, null, null, FamilyPlanMemberStatus.PLACE_HOLDER.name());
    }

    /** The tablet list's first place, where the plan is offered. */
    public static Member getUpSellerPlaceHolder() {
        return getInvitePlaceHolder();
    }

    /** The user as the owner of the group the plan would give. */
    public static Member getFakeAdminPlaceHolder(User user) {
        return new Member(user.getUserId(), user.getName(), user.getEmail(), FamilyPlanMemberStatus.ADMIN.name());
    }

    public static FamilyPlanMemberStatus getRoleFromMember(Member member) {
        return FamilyPlanMemberStatus.valueOf(member.getRole());
    }

    public static boolean isUserLogged(Member member, User user) {
        return member.getUser() != null && member.getUser().equals(user.getUserId());
    }

    public static String getUserNameOrMail(Member member) {
        return Util.isNotEmpty(member.getName()) ? member.getName() : member.getEmail();
    }

    /** The owner's name or mail, or "" when the list has no owner. */
    public static String getAdminMemberNameOrEmail(List<Member> members) {
        for (Member member : members) {
            if (getRoleFromMember(member) == FamilyPlanMemberStatus.ADMIN) return getUserNameOrMail(member);
        }
        return "";
    }

    /** The position of the first free place, or limit when there is none before it. */
    public static int getFirstInvitePlaceHolderPosition(List<Member> members, int limit) {
        for (int i = 0; i < members.size() && i < limit; i++) {
            if (getRoleFromMember(members.get(i)) == FamilyPlanMemberStatus.PLACE_HOLDER) return i;
        }
        return limit;
    }
}
