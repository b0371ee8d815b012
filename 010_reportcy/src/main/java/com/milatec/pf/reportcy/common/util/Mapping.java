/*
 * Pairs a target name with an FZRelation; both fields are set only by the constructor.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.gui.uibean.FZRelation;

/**
 * 表示一个映射关系
 */
class Mapping {
    String targetName;
    FZRelation fzRelation;

    public Mapping(String targetName, FZRelation relation) {
        this.targetName = targetName;
        this.fzRelation = relation;
    }
}
