/*
 * Empty abstract base for RefModel implementations; subclasses provide every method.
 */
package com.milatec.pf.control;

/**
 * 辅助录入（参照）数据模型的基类
 */
public abstract class AssistRefModel implements RefModel {

    public AssistRefModel() {
    }
}
