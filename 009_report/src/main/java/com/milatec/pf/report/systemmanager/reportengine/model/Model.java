/*
 * Serializable base that holds an action string, set only by the one-argument constructor, and an
 * invoke-method name; the no-argument constructor leaves both null.
 */
package com.milatec.pf.report.systemmanager.reportengine.model;

import java.io.Serializable;

public class Model implements Serializable {

    private static final long serialVersionUID = 8042051734205703428L;

    private String invokeMethod;

    public String actionObject;

    public Model() {
    }

    /** Creates a new instance of Model */
    public Model(String action) {
        actionObject = action;
    }

    public String getInvokeMethod() {
        return invokeMethod;
    }

    public void setInvokeMethod(String invokeMethod) {
        this.invokeMethod = invokeMethod;
    }

}
