/*
 * Holds only an empty main method, so running it does nothing.
 */
package com.milatec.pf.reportcy.summary;

public class TestFineReport {
    public static void main(String[] args) {
    }

}
