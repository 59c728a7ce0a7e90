// Stand-in for the outside notice library's dialog: shows an AlertDialog with the notice's title, message and button.
package com.google.b;

import android.app.AlertDialog;
import android.content.Context;

public class b_2 {
    // the tag names the notice and the icon is its picture in the library; this stand-in shows neither
    public static void a(Context context, String tag, String title, String message, String icon, String button) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .show();
    }
}
