/*
 * Serializable bean for one function category, an id and a display name; toString yields the name
 * so the bean can be put straight into a combo box.
 */
package com.milatec.pf.reportcy.object;

import java.io.Serializable;

/**
 * 函数分类(子系统): 编号及名称; 在下拉框中显示名称.
 */
public class FunctionTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String classFatify;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassFatify() {
		return classFatify;
	}

	public void setClassFatify(String classFatify) {
		this.classFatify = classFatify;
	}

	/**
	 * A null name renders as an empty item rather than the text null.
	 */
	public String toString() {
		return classFatify == null ? "" : classFatify;
	}
}
