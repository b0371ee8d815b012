/*
 * Declares a class with no fields or methods of its own.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.table;

public class NeuFocusManager
{
}
