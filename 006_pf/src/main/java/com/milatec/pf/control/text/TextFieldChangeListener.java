/*
 * Callback through which each registered listener receives every TextFieldChangeEvent a model
 * fires.
 */
package com.milatec.pf.control.text;

import java.util.EventListener;

/**
 *
 * <p>Title: 输入框的值改变监听</p>
 *
 * <p>Description: 输入框的值改变监听</p>
 */
public interface TextFieldChangeListener extends EventListener {
    public void textFieldChanged(TextFieldChangeEvent tfce);
}
