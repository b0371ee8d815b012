/*
 * Orders groups by the runtime column of each group's first IGroupAble, from left to right, and
 * puts groups without one last. sort writes this order back into the Vector given to the
 * constructor.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;

import java.util.Vector;

/**
 * 分组列的各组按所在的运行列从左到右重新排列. sort 改变构造时传入的 Vector.
 */
public class SortColIGroupAbleVector extends SortIGroupAbleVector {
	private static final long serialVersionUID = 1L;

	public SortColIGroupAbleVector(Vector groups) {
		super(groups);
	}

	protected int getKey(Object group) {
		IGroupAble first = getFirst(group);
		return first == null ? Integer.MAX_VALUE : first.getRuntimeColumn();
	}
}
