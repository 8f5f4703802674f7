package com.galteria.shangjiawaimai.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A two-state switch, on or off.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
