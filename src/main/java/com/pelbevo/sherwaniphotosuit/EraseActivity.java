package com.pelbevo.sherwaniphotosuit;
/* SKELETON: to be replaced */
public class EraseActivity extends ParentActivity {
    @Override public void initUI() { }
    @Override public void initClickEvents() { }
}
