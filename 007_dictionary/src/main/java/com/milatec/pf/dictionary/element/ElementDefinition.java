package com.milatec.pf.dictionary.element;

/**
 * 要素定义的标记接口，具体的要素定义（如科目编码 CodeCombinationDefinition）扩展它并给出各自的字段名常量.
 */
public interface ElementDefinition {
}
