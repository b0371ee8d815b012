/*
 * Adds no members to IFZReportAreaNote; both note base classes shown implement it.
 */
package com.milatec.pf.reportcy.data.note;

import com.milatec.pf.reportcy.common.ifun.column.IFZReportAreaNote;

public interface IFZNote extends IFZReportAreaNote {

}
