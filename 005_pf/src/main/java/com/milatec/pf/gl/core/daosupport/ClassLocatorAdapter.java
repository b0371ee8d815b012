/*
 * ClassLocator that returns null from each method and 0 as the field index, so a subclass
 * overrides only what it needs.
 */
package com.milatec.pf.gl.core.daosupport;

public class ClassLocatorAdapter implements ClassLocator {

    public String getFieldName() {
        return null;
    }

    public int getFieldIndex() {
        return 0;
    }

    public Class mappingClass(Object fieldValue) {
        return null;
    }

    public Object[] fieldValues() {
        return null;
    }

}
