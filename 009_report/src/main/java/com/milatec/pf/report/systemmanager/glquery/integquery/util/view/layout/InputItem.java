/*
 * Holds one form field's label, its input mode constant, the tree model it picks from, and the
 * item chosen so far.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

class InputItem {

    public String label;
    public int inputMode = -1;
    public EnumModel model = null;
    public EnumItem selItem = null;

    public InputItem(String label, int inputMode, EnumModel model) {
        this.label = label;
        this.inputMode = inputMode;
        this.model = model;
    }
}
