/*
 * Mutable wrapper around one boolean, false by default, so nodes holding the same instance share
 * one selection state.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.util.publicclass;

import java.io.Serializable;

public class SelectOptionClass implements Serializable {
    private boolean isSelect = false;

    public SelectOptionClass() {
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean id) {
        this.isSelect = id;
    }

}
