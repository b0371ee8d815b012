/*
 * Carries one element value as three strings: the element code, the value's id and the value's
 * code. DictionaryBO.findEleValueByCode fills it and stores the element code in upper case.
 */
package com.milatec.pf.dictionary.dto;

import com.milatec.pf.util.DTO;

/**
 * 一个要素值：要素编码及要素值的ID和编码.
 */
public class FElementDTO extends DTO {

    private static final long serialVersionUID = 1L;

    // 要素编码，如 EN
    private String ele_code;

    // 要素值ID
    private String chr_id;

    // 要素值编码
    private String chr_code;

    public String getEle_code() {
        return ele_code;
    }

    public void setEle_code(String ele_code) {
        this.ele_code = ele_code;
    }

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
}
