/*
 * Empty class that declares no members and no superclass.
 */
package com.milatec.pf.reportcy.design.actions.insert.flot;

public class ChartFloatAction {
}
