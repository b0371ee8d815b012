/*
 * Declares two callbacks, each receiving one untyped object from the caller.
 */
package com.milatec.pf.control;

public interface IResetNavBar {
    public void resetNavBar(Object obj);
    
    public void resetNavBarChange(Object obj);
}
