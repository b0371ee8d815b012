/*
 * Self-validation hook that reports failure by throwing ReportCheckValidException.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;

public interface ICheck {
    void checkValid() throws ReportCheckValidException;
}
