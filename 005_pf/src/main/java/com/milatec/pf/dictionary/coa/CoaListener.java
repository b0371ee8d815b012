/*
 * Single-method callback interface; coaUpdate takes no arguments and returns nothing.
 */
package com.milatec.pf.dictionary.coa;

public interface CoaListener {
    void coaUpdate();
}
