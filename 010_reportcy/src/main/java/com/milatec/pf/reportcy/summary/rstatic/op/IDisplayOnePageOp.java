/*
 * Declares no members of its own; it only extends ICore.
 */
package com.milatec.pf.reportcy.summary.rstatic.op;

import com.milatec.pf.reportcy.common.ifun.operator.ICore;

public interface IDisplayOnePageOp extends ICore {
}
