package com.marcoscg.dialogsheet;
import android.content.Context;
import android.view.View;
/* SKELETON: to be replaced */
public class DialogSheet {
    public DialogSheet(Context context) { }
    public DialogSheet setView(int layoutRes) { return this; }
    public void show() { }
    public View getInflatedView() { return null; }
    public void dismiss() { }
}
