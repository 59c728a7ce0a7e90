/*
 * TextView that applies a light font from the app's assets in every constructor, so both
 * code-built and XML-inflated instances use it.
 */
package com.dalneno.smartcontrolos11.viewcustom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewNormal extends TextView {

    public MyTextViewNormal(Context context) {
        super(context);
        setType(context);
    }

    public MyTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public MyTextViewNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setType(context);
    }

    private void setType(Context context)
    {
        // The font file is loaded again for every instance, because each constructor calls this
        // method.
        Typeface typeface=Typeface.createFromAsset(context.getAssets(),"fonts/SanFranciscoDisplay-Light.otf");
        this.setTypeface(typeface);
    }
}
