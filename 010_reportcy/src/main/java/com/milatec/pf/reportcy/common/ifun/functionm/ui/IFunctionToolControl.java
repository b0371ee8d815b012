/*
 * Extends the tool control contract with two actions, adding a template and adding a derivative
 * function. Each action may throw any Exception.
 */
package com.milatec.pf.reportcy.common.ifun.functionm.ui;

import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;

public abstract interface IFunctionToolControl extends IToolControl {
    public abstract void doAddTemplate()
            throws Exception;

    public abstract void doAddDerivativeFunction()
            throws Exception;
}
