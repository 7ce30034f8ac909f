package com.alrarix.presenter;

/** The information of a plan change. */
public class NewPlanInfoPresenter {

    /** The memory-cache entry of a plan change in progress; an applied upgrade drops it. */
    public static final String KEY_MODIFY_PLAN = "modify_plan";
}
