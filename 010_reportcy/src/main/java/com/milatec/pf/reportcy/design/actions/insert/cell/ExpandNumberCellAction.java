/*
 * Empty class that declares no members and no superclass.
 */
package com.milatec.pf.reportcy.design.actions.insert.cell;

public class ExpandNumberCellAction {}
