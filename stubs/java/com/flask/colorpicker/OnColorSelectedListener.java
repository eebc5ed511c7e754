/* A small working replacement for the ColorPicker library (com.flask.colorpicker), which is not served: called when a swatch is tapped. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
