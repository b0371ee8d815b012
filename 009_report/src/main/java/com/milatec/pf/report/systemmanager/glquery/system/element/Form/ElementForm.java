/*
 * Carries one element row from ElementAction's query: code, display code, display name, leaf flag
 * and level.
 */
package com.milatec.pf.report.systemmanager.glquery.system.element.Form;

import java.io.Serializable;

public class ElementForm implements Serializable {
    private String chr_code = "";
    private String disp_code = "";
    /**
     * Stays -1 until setis_leaf is called; the two codes start as empty strings, while disp_name
     * starts null and level_num starts at 0.
     */
    private int is_leaf = -1;
    /**
     * Public, so callers can set it without going through the setter.
     */
    public String disp_name;
    public int level_num;

    public ElementForm() {
    }

    public void setis_leaf(int value) {
        this.is_leaf = value;
    }

    public int getis_leaf() {
        return this.is_leaf;
    }

    public void setlevel_num(int value) {
        this.level_num = value;
    }

    public int getlevel_num() {
        return this.level_num;
    }

    public void setchr_code(String value) {
        this.chr_code = value;
    }

    public String getchr_code() {
        return this.chr_code;
    }

    public void setdisp_code(String value) {
        this.disp_code = value;
    }

    public String getdisp_code() {
        return this.disp_code;
    }

    public void setdisp_name(String value) {
        this.disp_name = value;
    }

    public String getdisp_name() {
        return this.disp_name;
    }
}
