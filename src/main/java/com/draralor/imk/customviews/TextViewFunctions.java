package com.draralor.imk.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** The app's typefaces, by style ("bold" or "regular"), from the device's sans-serif families. */
public class TextViewFunctions {

    public static void setAmxTypeface(Context context, TextView textView, String style) {
        textView.setTypeface(Typeface.create("sans-serif-condensed", "bold".equals(style) ? Typeface.BOLD : Typeface.NORMAL));
    }

    public static void setRobotoTypeface(Context context, TextView textView, String style) {
        textView.setTypeface(Typeface.create("sans-serif", "bold".equals(style) ? Typeface.BOLD : Typeface.NORMAL));
    }
}
