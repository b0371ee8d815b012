/*
 * Validates a passed-in object and reports failure by throwing ReportCheckValidException.
 */
package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;

public interface ICheckObject {
    void checkValid(Object object) throws ReportCheckValidException;
}
