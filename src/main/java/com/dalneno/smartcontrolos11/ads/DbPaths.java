package com.dalneno.smartcontrolos11.ads;

/**
 * The flag is static, so it is shared by the whole process and starts false again after a restart.
 */
public class DbPaths {
    // set once a notice that must be remembered was shown
    public static boolean noticeFlag = false;
}
