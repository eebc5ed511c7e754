/* A small working replacement for the ColorPicker library (com.flask.colorpicker), which is not served: the positive button's listener. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
