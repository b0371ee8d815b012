/*
 * Declares an empty public class with no fields or methods.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

public class Test {
}
