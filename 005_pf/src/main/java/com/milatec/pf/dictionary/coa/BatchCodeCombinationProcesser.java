/*
 * Callback for batch code-combination generation, with items indexed 0 to size()-1. Each item
 * supplies its element container and COA, states whether fuzzy matching applies, and receives its
 * generated CodeCombination.
 */
package com.milatec.pf.dictionary.coa;

/**
 * 
 * 批量生成CodeCombination的处理者。
 * 
 */

public interface BatchCodeCombinationProcesser
{

    public int size();

    public Object getElementContainer(int i);

    public FCoaDTO getCoa(int i);

    public void setCodeCombination(int i, CodeCombination code);

    public void updateCodeCombinationId(CodeCombination accelist,CodeCombination fbook);

    public boolean needFuzzyMatch(int i);
}
