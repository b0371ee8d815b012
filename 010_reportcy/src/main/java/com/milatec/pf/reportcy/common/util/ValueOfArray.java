/*
 * Pairs one int with an int array; the constructor and setter store the array reference as given,
 * and the getter returns that same reference, so a change made to the array through any holder is
 * seen by all of them.
 */
package com.milatec.pf.reportcy.common.util;

/**
 * 
 * 卓越三期报表系统 引用文件.
 * com.milatec.pf.reportcy
 * common.util
 * ValueOfArray.java
 * 功能:保存一个值及其对应的索引数组
 * 
 */
public class ValueOfArray {
	private int firstValue = 0;
	private int[] indexArray;

	public ValueOfArray(int index,int[] indexArray) {
		firstValue = index;
		this.indexArray = indexArray;
	}

	public int getFirstValue() {
		return firstValue;
	}
	public int[] getIndexArray() {
		return indexArray;
	}
	public void setFirstValue(int index) {
		this.firstValue = index;
	}
	public void setIndexArray(int[] indexArray) {
		this.indexArray = indexArray;
	}
	
}
