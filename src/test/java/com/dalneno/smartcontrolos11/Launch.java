/*
 * Boots the app with two songs, swipes the panel up and prints the added windows and the panel
 * state. For each page the pager holds it prints every TextView that has an id, by resource entry
 * name, with its text. It asserts nothing; the printed output is the result.
 */
package com.dalneno.smartcontrolos11;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric as its host: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Host.Songs.install();
        Host.Songs.add("Morning Light", "The Example Band", 185_000);
        Host.Songs.add("Evening Road", "Another Artist", 242_000);
        ControlOverlayView overlay = Host.boot();
        Host.swipeUp(overlay);
        System.out.println("Windows added: " + Host.windows());
        System.out.println("Panel: " + overlay.slidingLayout.getPanelState());
        ViewGroup pager = (ViewGroup) overlay.findViewById(R.id.view_pager);
        // Only pages the pager has created as children are printed.
        for (int page = 0; page < pager.getChildCount(); page++) {
            System.out.println("Page " + (page + 1) + ":");
            print(pager.getChildAt(page));
        }
    }

    private static void print(View view) {
        // TextViews without an id are skipped; any other ViewGroup is searched depth-first.
        if (view instanceof TextView && view.getId() != View.NO_ID)
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
