/*
 * A two-sided split container that takes at most two child controls: the first added goes to the
 * left side and the second to the right. An FTree is wrapped in a scroll pane first, and each
 * child is also kept in the subControls list that getSubControls and getSubControl read. Beside
 * Swing's own state it keeps a set of plain layout values (widths, mouse positions, divider
 * location, components) that are only stored and returned here. getInsets and the four inset
 * setters share one optional Insets object, which, once created, is returned in place of the
 * look-and-feel insets.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.util.SubControlFinder;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * <p>
 * Title:FSplitPane
 * </p>
 * <p>
 * Description: 二级容器，边界面板，左右两边可各放一个子组件，树组件会放入scroll panel
 * </p>
 */
public class FSplitPane extends JSplitPane implements Control, Compound {
	private static final long serialVersionUID = 1000L;

	private JScrollPane leftScrollPane; // scroll panel放在边界面板的左边区域

	private JScrollPane rightScrollPane; // scroll panel放在边界面板的右边区域

	private String id; // 组件id

	private Control parent; // 组件的父组件

	/**
	 * Holds the controls themselves, not the scroll panes that wrap an FTree, in the order they
	 * were added; its size decides which side the next control goes to.
	 */
	private List subControls = new ArrayList(); // 子节点控件

	private int leftWidth = 0;

	private int splitWidth = 0;

	private int outTimeOfLeft = 0;

	private boolean leftShow = false;

	private int leftMouseX = 0;

	private int rightMouseX = 0;

	private int leftSpan = 0;

	/**
	 * Only stored by its setter; JSplitPane's own divider location is a separate value and is not
	 * moved by it.
	 */
	private int deviderLocation = 0;

	private java.awt.Component leftComp;

	private java.awt.Component rightComp = null;

	private boolean borderVisible = true;

	/**
	 * Null until setInsets or one of the per-side inset setters runs; while it is null, getInsets
	 * falls back to the superclass insets.
	 */
	private Insets myInsets = null;

	/**
	 * 是否显示按住分隔条一键展开和收缩的按钮
	 */
	public void setOneTouchExpandable(boolean newValue) {
		super.setOneTouchExpandable(newValue);
	}

	/**
	 * 获取组件id
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * 设置组件id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 获取父组件
	 */
	public Control getParentControl() {
		return parent;
	}

	/**
	 * 设置父组件
	 */
	public void setParentControl(Control parent) {
		this.parent = parent;
	}

	/**
	 * 添加子组件（不做任何处理）
	 * 
	 * @param control
	 *            组件
	 * @param contraint
	 *            约束
	 */
	public void addControl(Control control, Object contraint) {

	}

	/**
	 * 添加子节点组件，第一个放在左边，第二个放在右边
	 * 
	 * @param control
	 *            子组件
	 */
	public void addControl(Control control) {
		// A control that is not a JComponent is ignored without error. So is any third or later
		// control, because a list of size two matches neither branch below.
		if (control instanceof JComponent) {
			List subControls = this.getSubControls();
			// The null test stands for an empty list, because getSubControls returns null instead
			// of an empty list.
			if (subControls == null) { // 还没有子组件，放在左边
				if (control instanceof FTree) {
					// The split pane holds the scroll pane, while the list and the scroll pane
					// field refer to the tree inside it.
					this.leftScrollPane = new JScrollPane(
							(java.awt.Component) control);
					super.add(leftScrollPane, JSplitPane.LEFT);
					this.subControls.add(control);
				} else {
					super.add((JComponent) control, JSplitPane.LEFT);
					this.subControls.add(control);
					((JComponent) control).getBorder();
				}
			} else if (subControls.size() == 1) { // 已有一个子组件，放在右边
				if (control instanceof FTree) {
					this.rightScrollPane = new JScrollPane(
							(java.awt.Component) control);
					super.add(this.rightScrollPane, JSplitPane.RIGHT);
					this.subControls.add(control);
				} else {
					super.add((JComponent) control, JSplitPane.RIGHT);
					this.subControls.add(control);
				}
			}
		}
	}

	/**
	 * 根据组件id获取子节点组件
	 * 
	 * @param id
	 *            组件id
	 */
	public Control getSubControl(String id) {
		return SubControlFinder.getSubControlBySerialId(this, id);
	}

	/**
	 * 获取list中存放的子节点组件
	 * 
	 * @return 存放的组件，没有时返回null
	 */
	public List getSubControls() {
		// The non-empty case hands back the live field, so callers that add to it or remove from
		// it change which side addControl picks next.
		if (subControls.isEmpty()) {
			return null;
		} else {
			return subControls;
		}
	}

	public int getDeviderLocation() {
		return deviderLocation;
	}

	public void setDeviderLocation(int deviderLocation) {
		this.deviderLocation = deviderLocation;
	}

	/**
	 * 获取左边分隔线的x位置
	 * 
	 * @return 分隔线的x位置
	 */
	public int getLeftMouseX() {
		return leftMouseX;
	}

	/**
	 * 设置左边分隔线的x位置
	 * 
	 * @param leftMouseX
	 *            分隔线的x位置
	 */
	public void setLeftMouseX(int leftMouseX) {
		this.leftMouseX = leftMouseX;
	}

	/**
	 * 获取左边是否显示
	 * 
	 * @return true 可见，false 不可见
	 */
	public boolean isLeftShow() {
		return leftShow;
	}

	/**
	 * 设置左边是否显示
	 * 
	 * @param leftShow
	 *            true 可见，false 不可见
	 */
	public void setLeftShow(boolean leftShow) {
		this.leftShow = leftShow;
	}

	public int getLeftSpan() {
		return leftSpan;
	}

	public void setLeftSpan(int leftSpan) {
		this.leftSpan = leftSpan;
	}

	public int getLeftWidth() {
		return leftWidth;
	}

	public void setLeftWidth(int leftWidth) {
		this.leftWidth = leftWidth;
	}

	public int getOutTimeOfLeft() {
		return outTimeOfLeft;
	}

	public void setOutTimeOfLeft(int outTimeOfLeft) {
		this.outTimeOfLeft = outTimeOfLeft;
	}

	public int getRightMouseX() {
		return rightMouseX;
	}

	public void setRightMouseX(int rightMouseX) {
		this.rightMouseX = rightMouseX;
	}

	public int getSplitWidth() {
		return splitWidth;
	}

	public void setSplitWidth(int splitWidth) {
		this.splitWidth = splitWidth;
	}

	public java.awt.Component getLeftComp() {
		return leftComp;
	}

	public void setLeftComp(java.awt.Component leftComp) {
		this.leftComp = leftComp;
	}

	public java.awt.Component getRightComp() {
		return rightComp;
	}

	public void setRightComp(java.awt.Component rightComp) {
		this.rightComp = rightComp;
	}
	
	public boolean isBorderVisible() {
		return borderVisible;
	}

	public void setBorderVisible(boolean borderVisible) {
		// The look-and-feel default border is read from UIManager, since FSplitPaneUI clears the
		// border of every split pane it is installed on, including a new JSplitPane.
		this.borderVisible = borderVisible;
		if (!borderVisible) {
			setBorder(null);
		} else
			setBorder(UIManager.getBorder("SplitPane.border")); // 使用默认的边界效果
	}
     
	public Insets getInsets() {
		if (myInsets != null) {
			// The stored object itself is returned, so changing its fields through this result
			// alters the pane's insets directly.
			return myInsets;
		}
		return super.getInsets();
	}

	public void setInsets(Insets myInsets) {
		// Passing null drops the custom insets, and getInsets returns to the superclass value.
		this.myInsets = myInsets;
	}

	public void setTopInset(int topInset) {
		if (myInsets == null) {
			// The Insets start from zeros, not from the current insets: with look-and-feel insets
			// of (2, 2, 2, 2), setTopInset(5) leaves getInsets at (5, 0, 0, 0).
			myInsets = new Insets(topInset, 0, 0, 0);
		} else {
			myInsets.top = topInset;
		}
	}

	public int getTopInset() {
		// Reads through getInsets, so before any inset setter has run this reports the superclass
		// value.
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
