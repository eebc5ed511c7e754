package com.flask.colorpicker;
/* SKELETON: to be replaced */
public class ColorPickerView {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }
}
