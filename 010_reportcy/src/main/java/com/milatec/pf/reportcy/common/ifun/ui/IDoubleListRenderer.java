/*
 * Combines a Swing list cell renderer over Object with the IEquals contract.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import com.milatec.pf.reportcy.common.ifun.IEquals;

import javax.swing.ListCellRenderer;

public interface IDoubleListRenderer extends ListCellRenderer<Object>,
    IEquals
{
}
