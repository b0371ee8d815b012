/*
 * Bean for one element value record with five String properties: id, code, name, parent id and
 * leaf flag. Each has a getter and a setter named after its field, and these names are what the
 * property-based filling and reading rely on.
 */
package com.milatec.pf.control.dto;

import com.milatec.pf.util.DTO;

/**
 * 要素值记录（参照数据）：字典查询按属性名填入各字段，参照模型按属性名读取
 */
public class FAssistObjectDTO extends DTO {

    private static final long serialVersionUID = 1L;

    private String chr_id;

    private String chr_code;

    private String chr_name;

    private String parent_id;

    /**
     * The leaf flag is kept as a String, not a boolean.
     */
    private String is_leaf;

    public String getChr_id() {
        return chr_id;
    }

    public void setChr_id(String chr_id) {
        this.chr_id = chr_id;
    }

    public String getChr_code() {
        return chr_code;
    }

    public void setChr_code(String chr_code) {
        this.chr_code = chr_code;
    }

    public String getChr_name() {
        return chr_name;
    }

    public void setChr_name(String chr_name) {
        this.chr_name = chr_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(String is_leaf) {
        this.is_leaf = is_leaf;
    }
}
