/*
 * A tabbed container whose addControl variants each add a control as a Swing tab and record it in
 * the subControls list that getSubControls and getSubControl read. An optional Insets object,
 * built up by setInsets or the per-side setters, is returned by getInsets in place of the
 * look-and-feel value.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.util.SubControlFinder;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public class FTabbedPane extends JTabbedPane implements Control, Compound {
	private static final long serialVersionUID = 1467997656649115812L;

	private String id;

	private Control parent;

	private List subControls = new ArrayList();

	private Insets myInsets = null;
    
	public FTabbedPane() {
		super();
	}

	public FTabbedPane(String id) {
		super();
		// Only this constructor sets the id; the others leave it null until setId is called.
		this.id = id;
	}

	public FTabbedPane(int tabPlacement) {
		super(tabPlacement);
	}

	public FTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public Control getParentControl() {
		return parent;
	}

	public void setParentControl(Control parent) {
		this.parent = parent;
	}

	public void addControl(Control control) {
		// Other control types are ignored without error; an FTitledPanel becomes a tab titled by
		// its own getTitle.
		if (control instanceof FTitledPanel) {
			super.add(((FTitledPanel) control).getTitle(),
					(java.awt.Component) control);
			subControls.add(control);
		}
	}

	public void addControl(String title, Control control) {
		// Unlike the single-argument form, this one accepts any control; one that is not an AWT
		// Component fails the cast before it reaches the list.
		super.add(title, (java.awt.Component) control);
		subControls.add(control);
	}

	public void addControl(Control control, Object contraint) {
		super.add((java.awt.Component) control, contraint);
		subControls.add(control);
	}

	public List getSubControls() {
		// Null means no control has been added through addControl; otherwise the live list is
		// returned.
		if (subControls.isEmpty()) {
			return null;
		} else {
			return subControls;
		}
	}

	public Control getSubControl(String id) {
		return SubControlFinder.getSubControlBySerialId(this, id);
	}

	public Insets getInsets() {
		if (myInsets != null) {
			return myInsets;
		}
		return super.getInsets();
	}

	public void setInsets(Insets myInsets) {
		this.myInsets = myInsets;
	}

	public void setTopInset(int topInset) {
		// Sides that are not set start at zero rather than at the current insets.
		if (myInsets == null) {
			myInsets = new Insets(topInset, 0, 0, 0);
		} else {
			myInsets.top = topInset;
		}
	}

	public int getTopInset() {
		return getInsets().top;
	}

	public void setLeftInset(int leftInset) {
		if (myInsets == null) {
			myInsets = new Insets(0, leftInset, 0, 0);
		} else {
			myInsets.left = leftInset;
		}
	}

	public int getLeftInset() {
		return getInsets().left;
	}

	public void setBottomInset(int bottomInset) {
		if (myInsets == null) {
			myInsets = new Insets(0, 0, bottomInset, 0);
		} else {
			myInsets.bottom = bottomInset;
		}
	}

	public int getBottomInset() {
		return getInsets().bottom;
	}

	public void setRightInset(int rightInset) {
		if (myInsets == null) {
			myInsets = new Insets(0, 0, 0, rightInset);
		} else {
			myInsets.right = rightInset;
		}
	}

	public int getRightInset() {
		return getInsets().right;
	}
}
