/*
 * Extends the com.fr write Note with getting and setting objects by name, plus a check for
 * emptiness.
 */
package com.milatec.pf.reportcy.common.ifun.column;

import com.fr.report.write.Note;

public abstract interface IFZReportAreaNote extends Note {
    public abstract Object getObjectValue(String paramString);

    public abstract void setObjcetValue(String paramString, Object paramObject);

    public abstract boolean isEmpty();
}
