/*
 * Declares an empty class with no fields or methods.
 */
package com.milatec.pf.reportcy.design.actions.format;

public class CellWriteAttrAction {
}
