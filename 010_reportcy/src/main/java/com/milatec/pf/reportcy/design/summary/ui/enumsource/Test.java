/*
 * Empty class whose main method does nothing when run.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

public class Test {
    public Test() {
    }

    public static void main(String[] args) {

    }
}
