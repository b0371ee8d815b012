/*
 * Holds a list of import and export entries that starts empty; the setter swaps in the caller's
 * list, and the raw List has no element type.
 */
package com.milatec.pf.framework.systemmanager.expandimp;

import java.util.ArrayList;
import java.util.List;

public class ExportAndImportFactory {

    List impAndExpList=new ArrayList();

    public ExportAndImportFactory() {

    }

    public List getImpAndExpList() {
        return impAndExpList;
    }

    public void setImpAndExpList(List impAndExpList) {
        this.impAndExpList = impAndExpList;
    }
}
