/*
 * Shared string constants, used as "MyPref" preference keys and as broadcast action names.
 */
package com.dalneno.smartcontrolos11.Broadcasts;

public class PrefKeys {

    /**
     * The fields are not final, so any code can reassign them. PanelStateReceiver matches the
     * literal action strings rather than these fields, so the two must stay in step.
     */
    public static String REPEAT_KEY = "KEY_REPEAT",
            MUSIC_KEY = "KEY_MUSIC",
            COLLAPSE_ACTION = "ACTION_COLLLAPERD",
            RESTART_KEY = "key-restart",
            ENABLE_KEY = "key_enable",
            ENABLE_KEY_2 = "KEY_ENABLE_2",
            PAUSE_KEY = "key pause",
            CAMERA_FLASH_KEY="CameraVsFlash",
            TOUCH_ON_ACTION = "view_touch0_ON",
            TOUCH_OFF_ACTION = "view_touch0_OFF",
            SLIDE_UP_KEY = "Control_slide_up";

}
