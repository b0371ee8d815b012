package com.milatec.pf.reportcy.common.ifun;

/**
 * !!!!!写代码 不要这样!!!!!<br>
 * 删除规则时需要重设属性
 */
public interface IResetToDefaultValue {

    /*** 使用 缺省值进行相关设置*/
    public void resetToDefaultValue();

    /**
     * Resets from the given default instead of the built-in one.
     */
    public void resetToDefaultValueFromDefaultValue(Object defaultValue);
}
