/*
 * Callback that receives a ValueChangeEvent when a watched value changes.
 */
package com.milatec.pf.control;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {

    public void valueChanged(ValueChangeEvent event);

}
