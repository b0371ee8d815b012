/*
 * Minimal contract every control meets: an id and a link to its parent control.
 */
package com.milatec.pf.control;

/**
 * 控件接口：每个控件有一个ID和一个父控件
 */
public interface Control {

    String getId();

    void setId(String id);

    Control getParentControl();

    void setParentControl(Control parent);
}
