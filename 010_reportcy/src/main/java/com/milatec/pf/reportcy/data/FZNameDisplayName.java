/*
 * A dataset column name with no display name, plus a settable column position that starts at -1.
 */
package com.milatec.pf.reportcy.data;

import com.fr.base.core.NameDisplayName;

/**
 * 数据集的列: 列名, 显示名及列的序号.
 */
public class FZNameDisplayName extends NameDisplayName {

	/** 列在数据集中的序号, -1 表示未知 */
	private int index = -1;

	public FZNameDisplayName(String name) {
		super(name, null);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
