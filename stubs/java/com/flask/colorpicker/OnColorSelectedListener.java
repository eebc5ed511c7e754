package com.flask.colorpicker;
/* SKELETON: to be replaced */
public interface OnColorSelectedListener { void onColorSelected(int selectedColor); }
