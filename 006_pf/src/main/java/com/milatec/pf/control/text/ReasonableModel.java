package com.milatec.pf.control.text;

/**
 *
 * <p>Title: 对输入框的输入进行处理的模型</p>
 *
 * <p>Description: 对输入框的输入进行处理的模型</p>
 */
public interface ReasonableModel {
    /**
     * 判断输入的值是否正确
     *
     * @param str String
     * @return boolean
     */
    public boolean isReasonableModelValue(String str);
}
