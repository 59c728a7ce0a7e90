/*
 * Checks when ReminderManager shows a placement's ad and what it reports, and the dialogs
 * NoticeDialog builds. A listener registered before each test records every callback into heard as
 * text. A shown ad therefore appears as a "shown" then "dismissed" pair, and any other outcome
 * appears as its detail message. Ad settings come either from saveSettings or from Base64 JSON
 * stored under "ads_settings" in the "ads_counters" preferences.
 */
package com.dalneno.smartcontrolos11.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Ad reminders and notice dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Built through setup, so the activity is created, started and resumed before the ads code or
     * dialogs use it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void listen() {
        // Each test registers this listener, so callbacks land in this instance's heard list.
        ReminderManager.setListener(new ReminderListener() {
            public void onNoticeDetail(String placement, String detail) {
                heard.add(detail);
            }

            public void onNotice(String placement) {
                heard.add("shown " + placement);
            }

            public void onDismiss(String placement) {
                heard.add("dismissed " + placement);
            }
        });
    }

    /** The calls, counted from 1, at which checkAndShow showed the placement's ad. */
    private List<Integer> shownAt(String placement, int calls) {
        // A call counts only if heard is exactly the shown/dismissed pair; heard is cleared on
        // each call, so afterwards it holds just the last call's messages.
        List<Integer> shown = new ArrayList<>();
        for (int call = 1; call <= calls; call++) {
            heard.clear();
            ReminderManager.checkAndShow(placement, activity);
            if (heard.equals(Arrays.asList("shown " + placement, "dismissed " + placement)))
                shown.add(call);
        }
        return shown;
    }

    @Test
    public void savedPlacementIsShownAtItsStartCountAndThenEveryInterval() {
        // With start count 3 and interval 2, eight calls show at the 3rd, 5th and 7th, and the 8th
        // leaves only its not-due detail.
        ReminderManager.saveSettings(activity, "home", "app-1", "unit-1", 3, 2, 0, 0, 0, 1);
        assertEquals(Arrays.asList(3, 5, 7), shownAt("home", 8));
        assertEquals(Arrays.asList("not due yet: home"), heard);
    }

    @Test
    public void placementWithoutAUnitIdGetsTheNoAdUnitMessage() {
        // With nothing saved for "menu", no call shows and the detail names the missing unit.
        assertEquals(Arrays.asList(), shownAt("menu", 1));
        assertEquals(Arrays.asList("no ad unit for menu"), heard);
    }

    @Test
    public void storedSettingsAreReadFromBase64InPrefsAndBadOnesAreReported() {
        String settings = "{\"placements\":{\"intro\":{\"start_count\":2,\"interval\":5,\"unit_id\":\"u-9\"}}}";
        // Settings are stored as Base64 without line breaks; start 2 and interval 5 give shows at
        // calls 2 and 7 of seven.
        activity.getSharedPreferences("ads_counters", 0).edit()
                .putString("ads_settings", Base64.encodeToString(settings.getBytes(), Base64.NO_WRAP)).commit();
        assertEquals(Arrays.asList(2, 7), shownAt("intro", 7));

        // A value that cannot be decoded must be reported as the first message instead of showing
        // an ad.
        activity.getSharedPreferences("ads_counters", 0).edit().putString("ads_settings", "not base64!").commit();
        shownAt("intro", 1);
        assertEquals("stored settings are unreadable", heard.get(0));
    }

    @Test
    public void noticeShowsItsDialogWithItsTitleMessageAndButton() {
        new NoticeDialog(activity, 3).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission needed", shadowOf(dialog).getTitle().toString());
        // The dialog's message must equal what a second NoticeDialog of the same type builds.
        assertEquals(new NoticeDialog(activity, 3).getMessage(), shadowOf(dialog).getMessage().toString());
        assertEquals("Allow", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void eachNoticeTypeHasItsOwnMessageAndOnlySomeSetTheNoticeFlag() {
        HashSet<String> messages = new HashSet<>();
        for (int type : new int[]{2, 4, 6, 61, 62, 7}) {
            // The flag is reset before each type, so each assertion sees only that type's effect.
            DbPaths.noticeFlag = false;
            messages.add(new NoticeDialog(activity, type).getMessage());
            assertFalse(DbPaths.noticeFlag);
        }
        for (int type : new int[]{3, 5, 63}) {
            DbPaths.noticeFlag = false;
            messages.add(new NoticeDialog(activity, type).getMessage());
            assertTrue(DbPaths.noticeFlag);
        }
        // Nine types must give nine distinct messages; the set would shrink if any two matched.
        assertEquals(9, messages.size());
    }
}
