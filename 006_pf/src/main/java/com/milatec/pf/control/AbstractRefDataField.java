/*
 * Data field backed by a RefModel that subclasses supply; setRefModel here does nothing.
 */
package com.milatec.pf.control;

/**
 * 有参照模型（值与显示名称的对照）的数据输入控件
 */
public abstract class AbstractRefDataField extends AbstractDataField {
    private static final long serialVersionUID = 1L;

    public abstract RefModel getRefModel();

    public void setRefModel(RefModel refModel) {
    }
}
