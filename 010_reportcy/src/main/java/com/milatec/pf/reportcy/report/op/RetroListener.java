/*
 * Callback contract: implementers receive a RetroEvent through retroPerformed.
 */
package com.milatec.pf.reportcy.report.op;

public interface RetroListener {

    void retroPerformed(RetroEvent event);
}
