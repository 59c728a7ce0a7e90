// Stand-in for the outside popup-list library's list: a PopupWindow with one row per added item,
// shown under its anchor; a pick tells the item listener and closes, closing tells the dismiss listener.
package android.a.a;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

public class d {
    private final Context context;
    private final PopupWindow popup;
    private final LinearLayout rows;
    private f itemListener;

    // the style and animation numbers of the library have no meaning in this stand-in
    public d(Context context, int style) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        popup = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void c(int animation) {
    }

    public void a(f listener) {
        itemListener = listener;
    }

    public void a(final g listener) {
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.a();
            }
        });
    }

    public void a(final a item) {
        final int position = rows.getChildCount();
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(Color.parseColor(item.colour));
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null)
                    itemListener.a(d.this, position, item.id);
                popup.dismiss();
            }
        });
        rows.addView(row);
    }

    public void b(View anchor) {
        popup.showAsDropDown(anchor);
    }
}
