/*
 * Declares a callback that computes a numeric value for one column of a Swing table model.
 */
package com.milatec.pf.control.table;

import javax.swing.table.TableModel;

public interface ISumRowCount {
    Number partSumRowCount(TableModel model, int colIndex);
}
