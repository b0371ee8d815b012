/*
 * Contract for controls that hold child controls and can list them.
 */
package com.milatec.pf.control;

import java.util.List;

/**
 * 复合控件接口：可以容纳子控件的控件
 */
public interface Compound {

    void addControl(Control control);

    /**
     * 获得全部子控件
     */
    List getSubControls();
}
