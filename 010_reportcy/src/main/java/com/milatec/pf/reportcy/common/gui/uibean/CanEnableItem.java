/*
 * Wraps any object with a display label and an enabled flag; constructors without a label take the
 * object's StringEx.sNull text, and constructors without a flag start enabled.
 */
package com.milatec.pf.reportcy.common.gui.uibean;

import com.milatec.pf.reportcy.common.ifun.ICanEnable;
import com.milatec.pf.reportcy.common.util.StringEx;

public class CanEnableItem implements ICanEnable {

	private Object object;

	private boolean isEnabled;

	private String displayName;

	public CanEnableItem(String displayName, Object obj, boolean isEnable) {
		this.object = obj;
		this.isEnabled = isEnable;
		this.displayName = displayName;
	}

	public CanEnableItem(Object obj, boolean isEnable) {
		this(StringEx.sNull(obj), obj, isEnable);
	}

	public CanEnableItem(String displayName, Object obj) {
		this(displayName, obj, true);
	}

	public CanEnableItem(Object obj) {
		this(StringEx.sNull(obj), obj, true);
	}

	public boolean isEnabled() {
		return this.isEnabled;
	}

	public void setEnabled(boolean isEnable) {
		this.isEnabled = isEnable;
	}

	/**
	 * A null label, possible through the three-argument constructor or setDisplayName, falls back
	 * to the wrapped object's StringEx.sNull text.
	 */
	public String toString() {
		return displayName == null ? StringEx.sNull(object) : displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object obj) {
		this.object = obj;
	}

}
