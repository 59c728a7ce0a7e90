/*
 * Decides, on each checkAndShow call, whether to show an interstitial for a placement, and shows
 * it when it is due. Configuration comes first from a Base64-encoded JSON blob in one preferences
 * file, and otherwise from per-placement values that saveSettings writes, which buildStateJson and
 * buildDefaultJson turn into the same JSON shape. Each call increments a per-placement counter,
 * and isDue checks it against the placement's start count and interval. The listener set through
 * setListener is shared with InterstitialAdManager, and every key and message comes from the
 * string table that the static initializer builds.
 */
package com.dalneno.smartcontrolos11.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dalneno.smartcontrolos11.OverlayHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReminderManager {
    public static ArrayList<Object> pending;
    /**
     * Set to true by checkAndShow when the scanned config contains the strings[11] entry, and
     * never reset afterwards.
     */
    static boolean foundSettings;
    static boolean loaded;
    public static int launchCount;
    /**
     * Table of 44 entries filled by the static initializer; every preference file name, JSON key
     * and listener message in this class is read from it by index.
     */
    private static final String[] strings;
    /**
     * Set only through setListener and checked for null before every callback, so calls made
     * before a listener is set stay silent.
     */
    private static ReminderListener nLis;

    /**
     * Returns null when the strings[17] preferences hold no app id, and otherwise returns the flat
     * app id, unit id and two counts (defaulting to 1) with a nested strings[42] → strings[11]
     * object holding the four offset and status ints (defaulting to 0); a JSONException also
     * leaves it null.
     */
    private static JSONObject buildDefaultJson(Context context) {
        String defaultAppId = strings[43];

        SharedPreferences defaultPreferences = context.getSharedPreferences(strings[17], Context.MODE_PRIVATE);
        JSONObject buildDefault = null;
        if (!defaultPreferences.getString(defaultAppId, "").equalsIgnoreCase("")) {
            String defaultAppIdValue = defaultPreferences.getString(defaultAppId, "");
            String defaultUnitId = strings[37];
            String defaultUnitIdValue = defaultPreferences.getString(defaultUnitId, "");

            String defaultActionMaxCount = strings[10];
            int defaultActionMaxCountValue = defaultPreferences.getInt(defaultActionMaxCount, 1);

            String defaultActionMaxCountTack = strings[35];
            int defaultActionMaxCountTackValue = defaultPreferences.getInt(defaultActionMaxCountTack, 1);

            String defaultOffsetTime = strings[21];
            int defaultOffsetTimeValue = defaultPreferences.getInt(defaultOffsetTime, 0);

            String defaultOffsetTod = strings[8];
            int defaultOffsetTodValue = defaultPreferences.getInt(defaultOffsetTod, 0);

            String defaultOffsetTow = strings[36];
            int defaultOffsetTowValue = defaultPreferences.getInt(defaultOffsetTow, 0);

            String defaultStatus = strings[28];
            int defaultStatusValue = defaultPreferences.getInt(defaultStatus, 0);
            try {
                buildDefault = new JSONObject().put(defaultAppId, defaultAppIdValue)
                        .put(defaultUnitId, defaultUnitIdValue)
                        .put(defaultActionMaxCount, defaultActionMaxCountValue)
                        .put(defaultActionMaxCountTack, defaultActionMaxCountTackValue)
                        .put(strings[42],
                                new JSONObject().put(strings[11],
                                        new JSONObject().put(defaultOffsetTow, defaultOffsetTowValue)
                                                .put(defaultStatus, defaultStatusValue)
                                                .put(defaultOffsetTime, defaultOffsetTimeValue)
                                                .put(defaultOffsetTod, defaultOffsetTodValue)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return buildDefault;
    }

    /**
     * Prefers the strings[18]+placement file that saveSettings writes, and falls back to the
     * strings[38] file when that one has no app id, then wraps the values as {placement: {...}} so
     * checkAndShow can scan it like the stored blob.
     */
    private static JSONObject buildStateJson(String placement, Context context) {
        String defaultAppId = strings[43];
        SharedPreferences sharedPreferences;
        if (!context.getSharedPreferences(strings[18] + placement, Context.MODE_PRIVATE).getString(defaultAppId, "").equalsIgnoreCase("")) {
            sharedPreferences = context.getSharedPreferences(strings[18] + placement, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(strings[38], Context.MODE_PRIVATE);
        }
        String string = sharedPreferences.getString(defaultAppId, "");
        String defaultUnitId = strings[37];
        String defaultUnitIdValue = sharedPreferences.getString(defaultUnitId, "");
        String defaultActionMaxCount = strings[10];
        int defaultActionMaxCountValue = sharedPreferences.getInt(defaultActionMaxCount, 1);
        String defaultActionMaxCountTack = strings[35];
        int defaultActionMaxCountTackValue = sharedPreferences.getInt(defaultActionMaxCountTack, 1);
        String defaultOffsetTime = strings[21];
        int defaultOffsetTimeValue = sharedPreferences.getInt(defaultOffsetTime, 0);
        String defaultOffsetTod = strings[8];
        int defaultOffsetTodValue = sharedPreferences.getInt(defaultOffsetTod, 0);
        String defaultOffsetTow = strings[36];
        int defaultOffsetTowValue = sharedPreferences.getInt(defaultOffsetTow, 0);
        String defaultStatus = strings[28];
        int defaultStatusValue = sharedPreferences.getInt(defaultStatus, 0);

        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(placement, new JSONObject().put(defaultAppId, string)
                    .put(defaultUnitId, defaultUnitIdValue)
                    .put(defaultActionMaxCount, defaultActionMaxCountValue)
                    .put(defaultActionMaxCountTack, defaultActionMaxCountTackValue)
                    .put(strings[42],
                            new JSONObject().put(strings[11],
                                    new JSONObject().put(defaultOffsetTow, defaultOffsetTowValue)
                                            .put(defaultStatus, defaultStatusValue)
                                            .put(defaultOffsetTime, defaultOffsetTimeValue)
                                            .put(defaultOffsetTod, defaultOffsetTodValue)
                            )));
            // buildDefaultJson repeats this same check, so it returns non-null here, and
            // checkAndShow later picks this strings[11] entry up as the default config.
            if (!context.getSharedPreferences(strings[17], Context.MODE_PRIVATE).getString(defaultAppId, "").equalsIgnoreCase("")) {
                jSONObject.put(strings[11], buildDefaultJson(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * The parameters map to keys as follows: startCount to strings[10], interval to strings[35],
     * offToh to strings[21], offTohDay to strings[8] and offTohWeek to strings[36]. Each value is
     * committed in its own synchronous write rather than in one editor.
     */
    public static void saveSettings(Context context, String placement, String appId, String unitId, int startCount, int interval, int offToh, int offTohDay, int offTohWeek, int status) {
        SharedPreferences preferences = context.getSharedPreferences(strings[18] + placement, Context.MODE_PRIVATE);

        preferences.edit().putString(strings[43], appId).commit();
        preferences.edit().putString(strings[37], unitId).commit();
        preferences.edit().putInt(strings[10], startCount).commit();
        preferences.edit().putInt(strings[35], interval).commit();
        preferences.edit().putInt(strings[21], offToh).commit();
        preferences.edit().putInt(strings[8], offTohDay).commit();
        preferences.edit().putInt(strings[36], offTohWeek).commit();
        preferences.edit().putInt(strings[28], status).commit();
    }

    public static void setListener(ReminderListener listener) {
        nLis = listener;
        // Forwards the same listener to InterstitialAdManager so that ad events and these
        // diagnostics reach one receiver.
        InterstitialAdManager.setSettings(nLis);
    }

    public static void checkAndShow(String placement, Activity activity) {
        JSONObject jSONObject;
        OverlayHelper.logDebug(strings[41] + placement);
        SharedPreferences sharedPreferences = activity.getSharedPreferences(strings[3], Context.MODE_PRIVATE);
        try {
            String encodedSettings = sharedPreferences.getString(strings[24], "");
            // Any decode error or JSON parse error falls to the catch below, which nulls the
            // config, reports strings[5] and leads to the preference-based fallback.
            String settingsJson = new String(Base64.decode(encodedSettings.getBytes(), Base64.CRLF));
            if (JsonHelper.isValidJson(settingsJson)) {
                JSONObject stored = new JSONObject(settingsJson);
                String settingsKey = ConfigKeys.resolve(ConfigKeys.PLACEMENTS);
                if (stored.has(settingsKey)) {
                    // A non-object value here throws ClassCastException, which the same catch
                    // handles.
                    jSONObject = (JSONObject) stored.get(ConfigKeys.resolve(ConfigKeys.PLACEMENTS));
                } else {
                    jSONObject = null;
                }
            } else {
                jSONObject = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jSONObject = null;
            if (nLis != null) {
                nLis.onNoticeDetail(placement, strings[5]);
            }
        }
        if (jSONObject == null) {
            // Reached when the blob is empty, invalid, lacks the placements key or failed to
            // parse.
            jSONObject = buildStateJson(placement, activity);

            OverlayHelper.logDebug(jSONObject.toString());
        }
        boolean updated = false;
        JSONObject defaultConfig = null;
        int startCount = 0;
        int interval = 0;
        JSONObject currentConfig = null;// config of the requested placement
        try {
            // Scans every key, and only JSONObject values count. The strings[11] key becomes
            // defaultConfig, and the key matching placement case-insensitively supplies the start
            // count, the interval (with 1 as the fallback) and the config to show; if several keys
            // match, the last one scanned wins.
            Iterator<String> iter = jSONObject.keys();

            while (iter.hasNext()) {
                String curPlacementKey = iter.next();
                if (jSONObject.get(curPlacementKey) instanceof JSONObject) {
                    JSONObject currentStatus = (JSONObject) jSONObject.get(curPlacementKey);
                    if (curPlacementKey.equalsIgnoreCase(strings[11])) {
                        foundSettings = true;
                    }
                    if (!curPlacementKey.equalsIgnoreCase(placement)) {
                        if (curPlacementKey.equalsIgnoreCase(strings[11])) {
                            defaultConfig = currentStatus;
                        }
                        continue;
                    }
                    startCount = JsonHelper.optInt(currentStatus, ConfigKeys.resolve(ConfigKeys.START_COUNT), 1);
                    interval = JsonHelper.optInt(currentStatus, ConfigKeys.resolve(ConfigKeys.INTERVAL), 1);
                    currentConfig = currentStatus;
                    // Writes the placement name into the in-memory config so InterstitialAdManager
                    // can read it; this change is not persisted.
                    currentStatus.put(ConfigKeys.resolve(ConfigKeys.PLACEMENT_NAME), curPlacementKey);
                    updated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (nLis != null) {
                nLis.onNoticeDetail(placement, strings[25]);
            }
        }
        // With no match, startCount and interval stay 0, so isDue below returns false and only the
        // strings[14] message follows.
        if (!updated && nLis != null) {
            nLis.onNoticeDetail(placement, strings[6] + placement + strings[19]);
        }
        String counterKey = ConfigKeys.resolve(ConfigKeys.COUNTER_PREFIX) + placement;
        int savedCount = sharedPreferences.getInt(counterKey, 0);
        // The counter is incremented before isDue runs, so the first call for a placement is
        // checked with a count of 1, and it keeps counting even when nothing is shown.
        savedCount++;
        sharedPreferences.edit().putInt(counterKey, savedCount).commit();
        if (isDue(placement, startCount, interval, activity)) {
            InterstitialAdManager adl = new InterstitialAdManager(currentConfig, activity, nLis);
            adl.setConfig(defaultConfig);
            adl.setPlacement(placement);
            // An ad is shown only when the built manager reports both a unit id and a network;
            // otherwise the listener gets strings[39] with the placement.
            if (!TextUtils.isEmpty(adl.getUnitId()) && !TextUtils.isEmpty(adl.getNetwork())) {
                adl.setEnabled(false);
                adl.showAd(activity);
                return;
            } else if (nLis != null) {
                nLis.onNoticeDetail(adl.getPlacement(), strings[39] + adl.getPlacement());
                return;
            } else {
                return;
            }
        } else if (nLis != null) {
            nLis.onNoticeDetail(placement, strings[14] + placement);
            return;
        } else {
            return;
        }
    }

    /**
     * Reads the counter that checkAndShow just stored and returns false whenever startCount or
     * interval is 0. For example, with startCount 3 and interval 2, counts 1 and 2 give false, 3
     * gives true, 4 gives false because (4-3)%2 is 1, and 5 and 7 give true.
     */
    private static boolean isDue(String placement, int startCount, int interval, Context context) {
        if (startCount != 0 && interval != 0) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(strings[3], Context.MODE_PRIVATE);
            int savedCount = sharedPreferences.getInt(ConfigKeys.resolve(ConfigKeys.COUNTER_PREFIX) + placement, 0);
            // The savedCount == startCount test only makes the first showing explicit, because the
            // modulo is also 0 at that count.
            if (savedCount >= startCount && (savedCount == startCount || (savedCount - startCount) % interval == 0)) {
                return true;
            }
        }

        return false;
    }

    static {
        // decodes the XOR-obfuscated string table; each segment's length is stored in the char before it
        String[] strs = new String[44];
        // Packed table in two pieces, where each segment is a run of chars followed by one char
        // whose value is the length of the next segment. The first segment of this piece is 27
        // chars long.
        String str = "\034~\002,}_m }\027,f\023\016.w\020~{\032C&}\007;{\014\000\000\014.w\020\001j\020[!g\006,z\000\036<g\014,l\033\016<v\027*`\021I<3\002,l_[!a\006?m\036L#v\012?\177\002=l\022K!gC\000\012 u\005-l\013q+r\032\000\013<g\002,} M f\015*\007+v\005?|\023Z\000\000\015!|\027~m\012Koj\006*3_\000\000\013.w\020\001m\032H.f\017*\016.w\020\001y\023O,v\016;g\013q\020o{\002-)\021Ao`\006*}\026@(`\000\013 u\005-l\013q'|\026,\000\000";
        int strLength = "\034~\002,}_m }\027,f\023\016.w\020~{\032C&}\007;{\014\000\000\014.w\020\001j\020[!g\006,z\000\036<g\014,l\033\016<v\027*`\021I<3\002,l_[!a\006?m\036L#v\012?\177\002=l\022K!gC\000\012 u\005-l\013q+r\032\000\013<g\002,} M f\015*\007+v\005?|\023Z\000\000\015!|\027~m\012Koj\006*3_\000\000\013.w\020\001m\032H.f\017*\016.w\020\001y\023O,v\016;g\013q\020o{\002-)\021Ao`\006*}\026@(`\000\013 u\005-l\013q'|\026,\000\000".length();
        int strsCounter = 0;
        char chary = 27;
        boolean secondPart = false;

        int i = -1;
        while (true) {
            int start = i + 1;
            // substring throws if a length char points past the end of the piece, so each length
            // must fit the remaining text.
            char[] arr = str.substring(start, start + chary).toCharArray();
            for (int t = 0; arr.length > t; ++t) {
                char ch;
                // The key cycles through seven fixed values by position within the segment, and it
                // restarts at the first value for each segment because t starts again at 0.
                switch (t % 7) {
                    case 0:
                        ch = 79;
                        break;
                    case 1:
                        ch = 19;
                        break;
                    case 2:
                        ch = 99;
                        break;
                    case 3:
                        ch = 94;
                        break;
                    case 4:
                        ch = 9;
                        break;
                    case 5:
                        ch = 127;
                        break;
                    default:
                        ch = 46;
                        break;
                }
                // XOR with the same key turns each char back into its plain form.
                arr[t] = (char) (ch ^ arr[t]);
            }
            strs[strsCounter++] = new String(arr).intern();
            i = start + chary;
            // i now indexes the length char that follows the segment just read, and when it runs
            // past the end the loop either switches to the second piece or stops.
            if (i < strLength) {
                chary = str.charAt(i);
            } else if (!secondPart) {
                str = ".w\020\001z\032Z;z\0159z\035<g\014,l\033\016<v\027*`\021I<3\002,l_C.\177\0051{\022K+\000\000\006<g\002*|\014\000\000\000\000\000\000\010&}\027;{\011O#\013 u\005-l\013q8v\0065\007:}\012*V\026J\012.w\020\001n\023A-r\017\017!|C?m_[!z\027~o\020\134o\000\016,{\006=b>@+@\0131~E\016\007 u\005-l\013]\006.c\023\001`\033";
                strLength = ".w\020\001z\032Z;z\0159z\035<g\014,l\033\016<v\027*`\021I<3\002,l_C.\177\0051{\022K+\000\000\006<g\002*|\014\000\000\000\000\000\000\010&}\027;{\011O#\013 u\005-l\013q8v\0065\007:}\012*V\026J\012.w\020\001n\023A-r\017\017!|C?m_[!z\027~o\020\134o\000\016,{\006=b>@+@\0131~E\016\007 u\005-l\013]\006.c\023\001`\033".length();
                // The second piece starts with a segment 12 chars long, and i is reset so that
                // start becomes 0.
                chary = 12;
                i = -1;
                secondPart = true;
            } else {
                break;
            }
        }
        // Both pieces together must yield exactly 44 segments, because one more would overflow
        // strs and fewer would leave null entries.
        strings = strs;

        // pending is only initialised to an empty list here.
        pending = new ArrayList<Object>();
        foundSettings = false;
        loaded = false;
    }
}
