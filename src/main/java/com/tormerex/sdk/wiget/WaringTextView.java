package com.tormerex.sdk.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tormerex.sdk.R;

/**
 * The warning message beside the floating icon. Its mode tells on which screen edge the icon
 * sits, and the text keeps clear of the icon on that side.
 */
public class WaringTextView extends TextView {

    public WaringTextView(Context context) {
        super(context);
    }

    public WaringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Mode 1 (icon at the left edge) pads the left side by the icon's size, mode 2 (icon at the
     * right edge) the right side; both keep a quarter of it on the other sides.
     */
    public void setMode(int mode) {
        int icon = getResources().getDimensionPixelSize(R.dimen.soha_40dp);
        int gap = icon / 4;
        if (mode == 2) {
            setPadding(gap, gap, icon, gap);
        } else {
            setPadding(icon, gap, gap, gap);
        }
    }
}
