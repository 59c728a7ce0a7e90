package com.dalneno.smartcontrolos11.ads;

// the keys of the stored reminder settings, by the setting they name
class ConfigKeys {
    /**
     * Each constant is an index into KEYS, so the two orders must stay in step.
     */
    static final int PLACEMENTS = 0, START_COUNT = 1, INTERVAL = 2, PLACEMENT_NAME = 3, COUNTER_PREFIX = 4;

    private static final String[] KEYS = {"placements", "start_count", "interval", "placement", "count_"};

    static String resolve(int key) {
        // Any other int throws ArrayIndexOutOfBoundsException.
        return KEYS[key];
    }
}
