package com.alrarix.enums;

/** The role of an entry of the family group's list. */
public enum FamilyPlanMemberStatus {
    ADMIN, DEPENDENT, PENDING, EXPELLED, PLACE_HOLDER
}
