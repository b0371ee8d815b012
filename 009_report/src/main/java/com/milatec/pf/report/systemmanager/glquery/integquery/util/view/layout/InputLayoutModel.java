/*
 * Collects form items in insertion order, each with a mode constant that InputLayout uses to
 * choose its editor. getInputItems returns the live Vector itself, not a copy.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.view.layout;

import java.util.Vector;

public class InputLayoutModel {
    public static int IM_Tree = 0;
    public static int IM_DropList = 1;
    public static int IM_DropDown = 2;
    public static int IM_Edit = 3;
    public static int IM_Time = 4;

    Vector inputItems = new Vector();

    public InputLayoutModel() {
    }

    public void add(String label, int inputMode,EnumModel model) {
        inputItems.add(new InputItem(label, inputMode,model));
    }

    public Vector getInputItems(){
        return inputItems;
    }
}
