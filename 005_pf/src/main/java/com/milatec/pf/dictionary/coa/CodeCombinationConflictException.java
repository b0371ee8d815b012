/*
 * Checked exception that carries conflicting code combinations. The list stays null unless it is
 * passed in or addConflict creates an ArrayList, so getConflictCodeCombinations may return null.
 */
package com.milatec.pf.dictionary.coa;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加科目编码异常
 */
public class CodeCombinationConflictException extends Exception {
    private List conflictList = null;

    public CodeCombinationConflictException() {
        super();
    }

    public CodeCombinationConflictException(List conflictList) {
        super();
        this.conflictList = conflictList;
    }

    public List getConflictCodeCombinations() {
        return conflictList;
    }

    public void addConflict(CodeCombination conflict) {
        if (this.conflictList == null)
            this.conflictList = new ArrayList();
        this.conflictList.add(conflict);
    }
}
