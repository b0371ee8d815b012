/*
 * Control that holds a value, can be made read-only and notifies listeners of changes.
 */
package com.milatec.pf.control;

/**
 * 数据输入控件接口：有一个值，值改变时通知监听者
 */
public interface DataField extends Control {

    Object getValue();

    void setValue(Object value);

    void setEditable(boolean editable);

    void addValueChangeListener(ValueChangeListener listener);
}
