/*
 * Lets a control be configured from a UI id, an XML string or a file.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.ControlException;

public interface IConfigable {

    public void setUIId(String uiid) throws ControlException;

    public void setXml(String xml) throws ControlException;

    public void setFile(String file) throws ControlException;
}
