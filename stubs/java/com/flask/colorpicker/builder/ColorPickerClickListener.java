package com.flask.colorpicker.builder;
import android.content.DialogInterface;
/* SKELETON: to be replaced */
public interface ColorPickerClickListener { void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors); }
