package com.alrarix.upsell.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** An input of the plan picker, valid once its value is accepted (the view marks it selected). */
public class UpsellInput extends AppCompatEditText {

    public UpsellInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isValid() {
        return isSelected();
    }
}
