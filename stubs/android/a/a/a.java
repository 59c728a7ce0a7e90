// Stand-in for the outside popup-list library's item: one row of the list (id, title, title colour, icon).
package android.a.a;

import android.graphics.drawable.Drawable;

public class a {
    final int id;
    final String title;
    final String colour;
    final Drawable icon;

    public a(int id, String title, String colour, Drawable icon) {
        this.id = id;
        this.title = title;
        this.colour = colour;
        this.icon = icon;
    }
}
