/*
 * Declares three forms of the next ID: a long, a String for a given String argument and plain
 * text. It is also XML-serializable through IXMLAble.
 */
package com.milatec.pf.reportcy.common.ifun.id;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;

public abstract interface IDGenerator extends IXMLAble {
    public abstract long getNextId();

    public abstract String getNextId(String paramString);

    public abstract String getNextIdTxt();
}
