package com.alrarix.profile_menu.presenter;

/** The profile menu's entries. */
public class ProfileMenuPresenter {

    /** The memory-cache entry set while the plan and add-ons chooser opens from the menu; the chooser drops it once loaded. */
    public static final String KEY_PLAN_MUSICS_ADDONS = "plan_musics_addons";
}
