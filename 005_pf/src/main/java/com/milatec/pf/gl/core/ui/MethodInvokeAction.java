/*
 * Menu or button action that calls a named method on the current module panel by reflection,
 * taking the method name from the action's "method" parameter.
 */
package com.milatec.pf.gl.core.ui;

import com.milatec.pf.framework.systemmanager.CommonAction;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

public class MethodInvokeAction extends CommonAction {

    protected static final String METHOD_KEY = "method";

    public void actionPerformed(ActionEvent e) {

        String methodName = (String) getParameter(METHOD_KEY);
        Object invoker = getModulePanel();
        Method method = null;

        try {
            // Only public no-argument methods are found, including inherited ones; any lookup or
            // invocation failure, including an exception thrown by the target method, is rethrown
            // as an unchecked RuntimeException.
            method = invoker.getClass().getMethod(methodName, null);
            method.invoke(invoker, null);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

}
