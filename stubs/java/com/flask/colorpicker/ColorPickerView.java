/* A small working replacement for the ColorPicker library (com.flask.colorpicker), which is not served: the wheel types the app names. */
package com.flask.colorpicker;

/**
 * A plain class in this stub, whereas the library's ColorPickerView is a View.
 */
public class ColorPickerView {
    /** The replacement draws every type as one row of swatches. */
    public enum WHEEL_TYPE { FLOWER }
}
