/*
 * Holds shared names: the preferences file, its keys, and the boolean intent extras, several of
 * which ServiceLock.onStartCommand checks in a fixed order to choose an action.
 */
package com.privonex.fakescreen.constant;

public class Constant {

    /**
     * ServiceLock opens this file with MODE_PRIVATE and reads KEY_ENABLE and KEY_DRAG_APP from it.
     */
    public static final String PREFERENCES = "preferences";

    public static final String KEY_ENABLE = "enable";
    public static final String KEY_TV_SLIDE = "tv_slide";
    public static final String KEY_WALLPAPER = "wallpaper";
    public static final String KEY_HIDE_APP = "key_hide_app";
    /**
     * ServiceLock reads this key with the default string "null", which selects the default slot
     * list.
     */
    public static final String KEY_DRAG_APP = "key_drag_app";

    public static final String ACTION_ADD_VIEW = "add_view";
    public static final String ACTION_REMOVE_VIEW = "remove_view";
    public static final String ACTION_PICK_IMAGE_RESULT = "pick_image_result";
    public static final String ACTION_HIDE_APP_RESULT = "hide_app_result";
    public static final String ACTION_SET_WALLPAPER = "set_wallpaper";
    public static final String ACTION_SET_RATE = "set_rate";
    public static final String ACTION_CHANGE_APP = "action_change_app";
    public static final String ACTION_ARRANGE_APP = "action_arrange_app";

    public static final String ACTION_DELETE = "action_delete";

    public static final int SELECT_BACKGROUND = 1;
}
