/*
 * A named authority entry that also extends IXMLAble.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

public interface IAuthorityAble extends IXMLAble {
    public String getName();

    public void setName(String name);
}
