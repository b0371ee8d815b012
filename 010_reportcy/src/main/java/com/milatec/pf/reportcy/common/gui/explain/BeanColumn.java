/*
 * Describes one table column as a value class, a field name, a width and an optional header text,
 * which SQLExplainPlanModel reads by column index.
 */
package com.milatec.pf.reportcy.common.gui.explain;

import com.milatec.pf.reportcy.common.util.StringEx;

class BeanColumn {
	public String displayName;

	public Class clazz;

	public String name;

	public int width;

	public BeanColumn(Class clazz, String name, int width) {
		this.clazz = clazz;
		this.name = name;
		this.width = width;
	}

	public BeanColumn(Class clazz, String name, int width, String displayName) {
		this.clazz = clazz;
		this.name = name;
		this.width = width;
		this.displayName = displayName;
	}

	public BeanColumn(String name, int width) {
		// A column built without a class gets StringEx as its class.
		clazz = StringEx.class;
		this.name = name;
		this.width = width;
	}

	public String getDisplayName() {
		// A null or empty header falls back to the field name, so the BYTES column shows BYTES
		// while the CARDINALITY column shows ROWS.
		if (StringEx.isEmpty(displayName)) {
			return name;
		}
		return displayName;
	}
}
