/*
 * Sorts a Vector of groups by an integer key and writes the sorted order back into the Vector
 * given to the constructor; subclasses change only getKey. Here the key is the first IGroupAble's
 * orderIndex, parsed as an integer.
 */
package com.milatec.pf.reportcy.summary.service.reportbusiness;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * 分组列的各组(每组是同一运行列上的 IGroupAble 的 Vector) 按第一个分组列的排序序号(orderIndex)
 * 重新排列; 没有序号的排在最后. sort 改变构造时传入的 Vector.
 */
public class SortIGroupAbleVector extends Vector {
	private static final long serialVersionUID = 1L;

	private final Vector groups;

	public SortIGroupAbleVector(Vector groups) {
		// The copy held by this Vector is what gets sorted. The caller's Vector is cleared and
		// refilled only inside sort.
		super(groups);
		this.groups = groups;
	}

	public void sort() {
		Collections.sort(this, new Comparator() {
			public int compare(Object o1, Object o2) {
				int k1 = getKey(o1);
				int k2 = getKey(o2);
				// Compares the keys directly instead of subtracting them, so Integer.MAX_VALUE
				// keys cannot overflow. The sort is stable, so groups with equal keys keep their
				// order.
				return k1 < k2 ? -1 : (k1 == k2 ? 0 : 1);
			}
		});
		groups.clear();
		groups.addAll(this);
	}

	/**
	 * 一组的排序键.
	 */
	protected int getKey(Object group) {
		IGroupAble first = getFirst(group);
		// A group with no first element sorts last. So does one whose orderIndex does not parse,
		// because Integer.MAX_VALUE is given as the parse default.
		return first == null ? Integer.MAX_VALUE : StringEx.parseInt(first.getOrderIndex(), Integer.MAX_VALUE);
	}

	static IGroupAble getFirst(Object group) {
		// A group is either a List whose first element is an IGroupAble, or a single IGroupAble;
		// anything else has no first element.
		if (group instanceof List && !((List) group).isEmpty() && ((List) group).get(0) instanceof IGroupAble) {
			return (IGroupAble) ((List) group).get(0);
		}
		return group instanceof IGroupAble ? (IGroupAble) group : null;
	}
}
