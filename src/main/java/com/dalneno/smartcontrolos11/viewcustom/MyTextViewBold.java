/*
 * TextView that applies a bold font from the app's assets in every constructor, so the font is
 * used whether the view is built in code or inflated from XML.
 */
package com.dalneno.smartcontrolos11.viewcustom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewBold extends TextView {
    public MyTextViewBold(Context context) {
        super(context);
        setType(context);
    }

    public MyTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setType(context);    }
    private void setType(Context context)
    {
        // A new Typeface is created from the asset for each view constructed; if the asset file is
        // missing, createFromAsset throws.
        Typeface typeface=Typeface.createFromAsset(context.getAssets(),"fonts/bold-font.ttf");
        this.setTypeface(typeface);
    }
}
