/*
 * Forwards an AWT action event by reflection to a named public method on another object, so that
 * object can handle the event without implementing ActionListener. The method name comes from the
 * constructor, and "click" is used when no name is given.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

class RefAdapter implements ActionListener {
    private Object adapter = null;
    /**
     * Kept as the handler name when the constructor gets no name or an empty one.
     */
    private String funcName = "click";

    public RefAdapter(Object adapter) {
        this.adapter = adapter;
    }

    public RefAdapter(Object adaptee, String methodName) {
        adapter = adaptee;
        if (methodName != null && !methodName.equalsIgnoreCase("")) {
            funcName = methodName;
        }
    }

    /**
     * Finds a public method named funcName that takes one ActionEvent on the adapter's class and
     * invokes it with the event. Every failure is logged and swallowed, so the event dispatch
     * carries on.
     */
    public void actionPerformed(ActionEvent e) {
        Class[] param = new Class[1];
        try {
            param[0] = Class.forName("java.awt.event.ActionEvent");
        } catch (ClassNotFoundException ex) {
            Log.error("error in handling ActionEvent of" +
                adapter.getClass().getName() +
                ",please confirm classpath is right.");
            return;
        }

        try {
            Method m = adapter.getClass().getMethod(funcName, param);

            Object[] args = new Object[1];
            args[0] = e;
            m.invoke(adapter, args);
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
            Log.error("has no method '" +
                funcName +
                "' in Class " +
                adapter.getClass().getName() + ",please provide it.");
            return;
        } catch (Exception ex){
            Log.error("error in invoking method '" +
                      funcName +
                      "' of Class" +
                      adapter.getClass().getName() + ",please check again!");
            ex.printStackTrace();
        }
    }

}
