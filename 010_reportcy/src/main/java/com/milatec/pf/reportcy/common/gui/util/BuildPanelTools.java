/*
 * Static helpers for building Swing panels: placing and sizing windows, borders, GridBag
 * constraints, label and field pairs, grids of toggle buttons, combo box selection by key, and
 * tree lookups and expansion. Buttons built here carry their business object as the client
 * property "KEY_CLIENT_OBJ", which the radio-button helpers read back by key. Combo and tree
 * searches accept an IEquals that decides matches and fall back to equals when it is null. The
 * class holds no mutable state; only the double-click listener remembers bounds.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.gui.listener.SizeListener;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.IResetToDefaultValue;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 构建界面的工具: 窗口居中与大小, 边框, GridBag 约束, 标签对, 单选按钮组, 下拉框, 树节点.
 * <p>
 * 按钮上的业务对象以 putClientProperty(key, value) 保存, 例如 "KEY_CLIENT_OBJ".
 */
public class BuildPanelTools {

	/** GridBag 组件之间的间距 */
	public static final Insets BOUND = new Insets(2, 2, 2, 2);

	/** 细线边框 */
	public static final Border BorderLine = BorderFactory.createLineBorder(Color.GRAY);

	/**
	 * The private constructor means the class is used only through its static methods.
	 */
	private BuildPanelTools() {
	}

	// ---------------------------------------------------------------- 窗口

	/**
	 * 组件所在的窗口; 组件本身是窗口时返回它自己.
	 */
	public static Window getWindowAncestor(Component comp) {
		if (comp == null) {
			return null;
		}
		if (comp instanceof Window) {
			return (Window) comp;
		}
		// SwingUtilities walks up the parents; a component that is not yet in a window gives null.
		return SwingUtilities.getWindowAncestor(comp);
	}

	/**
	 * 窗口在屏幕可用区域内居中.
	 */
	public static void center(Window window) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		Dimension size = window.getSize();
		// Clamping to the screen keeps an oversized window's corner on screen. For example, an
		// area of 1920x1040 at 0,0 and a window of 800x600 give 560,220, while a window 2000 wide
		// gets x 0.
		int width = Math.min(size.width, screen.width);
		int height = Math.min(size.height, screen.height);
		window.setLocation(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2);
	}

	/**
	 * 窗口在其所有者上居中, 没有可见的所有者时在屏幕上居中.
	 */
	public static void setWindowCenter(Window window) {
		Window owner = window.getOwner();
		// An owner that exists but is hidden would place the window relative to an invisible
		// frame, so the screen is used instead.
		if (owner != null && owner.isShowing()) {
			window.setLocationRelativeTo(owner);
		} else {
			center(window);
		}
	}

	/**
	 * 设置窗口的显示大小为屏幕可用区域的四分之三, 并居中.
	 */
	public static void displayComponentSize(Window window) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// For example, an available area of 1920x1040 gives a window of 1440x780, placed at
		// 240,130.
		window.setSize(screen.width * 3 / 4, screen.height * 3 / 4);
		center(window);
	}

	/**
	 * 最大化窗口.
	 */
	public static void maximize(JFrame frame) {
		// OR leaves the other state bits, such as iconified, as they were.
		frame.setExtendedState(frame.getExtendedState() | Frame.MAXIMIZED_BOTH);
	}

	/**
	 * 双击窗口在最大(屏幕可用区域)与原来大小之间切换.
	 */
	public static void addMouseListenerForMaxWindow(final Window window) {
		MouseAdapter adapter = new MouseAdapter() {
			private Rectangle normalBounds;

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				if (window instanceof Frame) {
					Frame frame = (Frame) window;
					// XOR flips the maximized bits, so a second double-click undoes the first.
					frame.setExtendedState(frame.getExtendedState() ^ Frame.MAXIMIZED_BOTH);
					return;
				}
				Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
				// The current bounds are saved whenever the window is not already at screen
				// bounds, so a resize made after maximizing becomes the new normal size.
				if (normalBounds == null || !window.getBounds().equals(screen)) {
					normalBounds = window.getBounds();
					window.setBounds(screen);
				} else {
					window.setBounds(normalBounds);
				}
				// Lays out the children again for the new bounds.
				window.validate();
			}
		};
		window.addMouseListener(adapter);
	}

	/**
	 * 组件大小改变时调用 listener.updateComponentSize(); 所加的 ComponentListener 存入 listener,
	 * 以便 removeComponentListener 移除.
	 */
	public static void addComponentListener(Object comp, final SizeListener listener) {
		// Non-components and a null listener are ignored silently.
		if (!(comp instanceof Component) || listener == null) {
			return;
		}
		ComponentListener componentListener = new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				listener.updateComponentSize();
			}
		};
		// The SizeListener keeps the ComponentListener so that removeComponentListener can detach
		// exactly that one; the calls must pair, add then remove.
		listener.setComponentListener(componentListener);
		((Component) comp).addComponentListener(componentListener);
	}

	public static void removeComponentListener(Object comp, SizeListener listener) {
		if (!(comp instanceof Component) || listener == null) {
			return;
		}
		((Component) comp).removeComponentListener(listener.getComponentListener());
		// Cleared so the SizeListener holds no reference to the detached listener.
		listener.setComponentListener(null);
	}

	// ---------------------------------------------------------------- 边框与布局

	public static Border createTitledBorder(String title) {
		return BorderFactory.createTitledBorder(title);
	}

	/**
	 * 细线加标题的边框.
	 */
	public static Border createLineBorder(String title) {
		return BorderFactory.createTitledBorder(BorderLine, title);
	}

	/**
	 * 放在第 row 行的 GridBag 约束: 横向填满.
	 */
	public static GridBagConstraints gbcRowAdded(int row) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		// A weight of 1 with horizontal fill lets each row stretch to the panel width.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = BOUND;
		return gbc;
	}

	/**
	 * 放在第 column 列的 GridBag 约束: 各列等宽.
	 */
	public static GridBagConstraints gbcColumnAdded(int column) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = column;
		gbc.gridy = 0;
		// Equal weights share extra width evenly, so the columns of one row grow by the same
		// amount.
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = BOUND;
		return gbc;
	}

	public static JPanel makeLabelPair(String label, JComponent comp) {
		// A width of -1 leaves the label at its natural width.
		return makeLabelPair(new JLabel(label), comp, -1);
	}

	public static JPanel makeLabelPair(String label, JComponent comp, int labelWidth) {
		return makeLabelPair(new JLabel(label), comp, labelWidth);
	}

	/**
	 * 左边标签, 右边组件的面板; labelWidth 大于 0 时固定标签宽度. comp 可以为 null.
	 */
	public static JPanel makeLabelPair(JComponent label, JComponent comp, int labelWidth) {
		JPanel panel = new JPanel(new BorderLayout(4, 0));
		if (labelWidth > 0) {
			// Only the width is fixed; the height stays the label's natural height, so pairs built
			// with the same labelWidth line up in a column.
			label.setPreferredSize(new Dimension(labelWidth, label.getPreferredSize().height));
		}
		panel.add(label, BorderLayout.WEST);
		if (comp != null) {
			panel.add(comp, BorderLayout.CENTER);
		}
		return panel;
	}

	/**
	 * 随机着色用的浅色表.
	 */
	public static Color[] getColor() {
		// A new array is built on every call, so callers may change it freely.
		return new Color[] { new Color(255, 204, 204), new Color(255, 255, 153), new Color(204, 255, 204),
				new Color(204, 255, 255), new Color(204, 204, 255), new Color(255, 204, 255),
				new Color(255, 229, 204), new Color(229, 255, 204), new Color(204, 229, 255),
				new Color(229, 204, 255) };
	}

	// ---------------------------------------------------------------- 按钮

	/**
	 * 按钮的客户属性 key, 不是 type 类型时返回 null.
	 */
	public static Object getPropertyValue(String key, JComponent button, Class type) {
		Object value = button.getClientProperty(key);
		// A null type skips the check; a missing property is null, which also fails isInstance.
		return type == null || type.isInstance(value) ? value : null;
	}

	public static Object getPropertyValue(String key, JComponent button) {
		return button.getClientProperty(key);
	}

	/**
	 * 按钮组中选中按钮的客户属性 key, 没有选中时返回 null.
	 */
	public static Object getSelectedRadioButtonPropertyValue(String key, ButtonGroup group) {
		for (Enumeration en = group.getElements(); en.hasMoreElements();) {
			AbstractButton button = (AbstractButton) en.nextElement();
			// The first selected button in group order wins; with none selected, the result is
			// null.
			if (button.isSelected()) {
				return button.getClientProperty(key);
			}
		}
		return null;
	}

	/**
	 * 选中按钮组中客户属性 key 等于 value 的按钮.
	 */
	public static void setSelectRadioButtonByPropertyValue(String key, Object value, ButtonGroup group) {
		for (Enumeration en = group.getElements(); en.hasMoreElements();) {
			AbstractButton button = (AbstractButton) en.nextElement();
			Object obj = button.getClientProperty(key);
			// A null-safe comparison; when no button matches, the selection stays unchanged.
			if (obj == null ? value == null : obj.equals(value)) {
				button.setSelected(true);
				return;
			}
		}
	}

	/**
	 * 为 values 的每一项建一个与 prototype 同类的按钮(文字为该项, 客户属性 KEY_CLIENT_OBJ 为该项),
	 * 每行 everyRowCount 个. 按钮加入 group (可为 null) 和 buttonList (可为 null);
	 * selectedIndexes 中的序号被选中.
	 */
	public static JComponent gerenalSameTypePanel(ButtonGroup group, List buttonList, Object[] values,
			int everyRowCount, JToggleButton prototype, int[] selectedIndexes) {
		// A count of zero or less is treated as one button per row.
		if (everyRowCount <= 0) {
			everyRowCount = 1;
		}
		JPanel panelNor = new JPanel();
		panelNor.setLayout(new javax.swing.BoxLayout(panelNor, javax.swing.BoxLayout.Y_AXIS));
		if (values == null || values.length == 0) {
			return panelNor;
		}
		JPanel panelTmp = null;
		int column = 0;
		for (int index = 0; index < values.length; index++) {
			// Example: with 5 values and 3 per row, indexes 0 to 2 fill row one, and indexes 3 and
			// 4 fill row two at columns 0 and 1.
			column = index % everyRowCount;
			if (column == 0) {
				panelTmp = new JPanel(new GridBagLayout());
				panelNor.add(panelTmp);
			}
			JToggleButton button;
			try {
				// The prototype's class needs a public no-argument constructor; otherwise the
				// error is logged and a plain JToggleButton is used.
				button = (JToggleButton) prototype.getClass().newInstance();
			} catch (Exception e) {
				Log.logger.error("", e);
				button = new JToggleButton();
			}
			// The text is StringEx.sNull of the value, while the value itself is kept as the
			// client property.
			button.setText(StringEx.sNull(values[index]));
			button.putClientProperty("KEY_CLIENT_OBJ", values[index]);
			button.setSelected(contains(selectedIndexes, index));
			if (group != null) {
				group.add(button);
			}
			if (buttonList != null) {
				buttonList.add(button);
			}
			panelTmp.add(button, gbcColumnAdded(column));
		}
		// 最后一行补空, 使各行的列对齐
		for (int i = column + 1; i < everyRowCount; i++) {
			// In the 5-value, 3-per-row example, column ends at 1, so one empty label fills column
			// 2.
			panelTmp.add(new JLabel(), gbcColumnAdded(i));
		}
		return panelNor;
	}

	private static boolean contains(int[] array, int value) {
		if (array != null) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == value) {
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- 下拉框

	public static ComboBoxModel createComboBoxModel(Object[] data) {
		// A null array gives an empty model rather than an exception.
		return new DefaultComboBoxModel(data == null ? new Object[0] : data);
	}

	public static ComboBoxModel createComboBoxModel(List data) {
		return createComboBoxModel(data == null ? null : data.toArray());
	}

	public static ComboBoxModel getComboBoxModel(JComboBox box) {
		return box.getModel();
	}

	/**
	 * 下拉框选中项经 equals.getKey 得到的主键; 没有选中时为 null.
	 */
	public static Object getCmbBoxSelectedByEqu(JComboBox box, IEquals equals) {
		Object selected = box.getSelectedItem();
		if (selected == null) {
			return null;
		}
		// Without an IEquals, the selected item itself is returned as the key.
		return equals == null ? selected : equals.getKey(selected);
	}

	public static void setCmbBoxSelectedValueByKey(Object key, JComboBox box, IEquals equals) {
		setCmbBoxSelectedValueByKey(key, box.getModel(), equals, false);
	}

	public static void setCmbBoxSelectedValueByKey(Object key, JComboBox box, IEquals equals,
			boolean isSelectKeyWhenNotFound) {
		setCmbBoxSelectedValueByKey(key, box.getModel(), equals, isSelectKeyWhenNotFound);
	}

	public static void setCmbBoxSelectedValueByKey(Object key, ComboBoxModel model, IEquals equals) {
		setCmbBoxSelectedValueByKey(key, model, equals, false);
	}

	/**
	 * 选中 model 中与 key 相等(按 equals.isEquals)的第一项; 没有时, isSelectKeyWhenNotFound 为真则
	 * 直接以 key 为选中值(可编辑的下拉框显示它), 否则选中不变.
	 */
	public static void setCmbBoxSelectedValueByKey(Object key, ComboBoxModel model, IEquals equals,
			boolean isSelectKeyWhenNotFound) {
		if (model == null) {
			return;
		}
		for (int i = 0; i < model.getSize(); i++) {
			Object item = model.getElementAt(i);
			// isEquals receives the key first and the item second; without an IEquals, a plain
			// null-safe equals is used.
			boolean same = equals == null ? (item == null ? key == null : item.equals(key))
					: equals.isEquals(key, item);
			if (same) {
				// Only the first match is selected, and the search stops there.
				model.setSelectedItem(item);
				return;
			}
		}
		if (isSelectKeyWhenNotFound) {
			// key becomes the model's selection even though no list item equals it.
			model.setSelectedItem(key);
		}
	}

	// ---------------------------------------------------------------- 树

	public static ExpandMutableTreeNode makeTreeNode(Object userObject, boolean isExpanded) {
		ExpandMutableTreeNode node = new ExpandMutableTreeNode(userObject);
		// expandTreeNode(Object) reads this flag later to decide whether to open the node.
		node.setExpanded(isExpanded);
		return node;
	}

	/**
	 * 在 root 之下(含 root)找用户对象与 userObject 相等(按 equals.isEquals)的第一个节点.
	 */
	public static DefaultMutableTreeNode getTreeNodeByObject(DefaultMutableTreeNode root, Object userObject,
			IEquals equals) {
		if (root == null) {
			return null;
		}
		// The search is breadth-first, so the shallowest match wins and root itself is checked
		// first.
		for (Enumeration en = root.breadthFirstEnumeration(); en.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
			Object obj = node.getUserObject();
			boolean same = equals == null ? (obj == null ? userObject == null : obj.equals(userObject))
					: equals.isEquals(userObject, obj);
			if (same) {
				return node;
			}
		}
		return null;
	}

	/**
	 * 选中并显示节点, 返回其路径; 节点为 null 时返回 null.
	 */
	public static TreePath setSelectionNode(JTree tree, ExpandMutableTreeNode node) {
		if (node == null) {
			return null;
		}
		// The path runs from the node's root, so the node must belong to the tree's model for the
		// selection to show.
		TreePath path = new TreePath(node.getPath());
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
		return path;
	}

	public static void expandTreeNode(JTree tree, TreePath path) {
		tree.expandPath(path);
		tree.scrollPathToVisible(path);
	}

	/**
	 * 按节点记下的展开状态(ExpandMutableTreeNode.isExpanded)展开树; 其他节点都展开.
	 */
	public static void expandTreeNode(Object treeObject) {
		if (!(treeObject instanceof JTree)) {
			return;
		}
		JTree tree = (JTree) treeObject;
		Object root = tree.getModel().getRoot();
		if (root instanceof TreeNode) {
			expandTreeNode(tree, (TreeNode) root);
		}
	}

	private static void expandTreeNode(JTree tree, TreeNode node) {
		// A node marked collapsed is left closed and none of its descendants is visited, so the
		// whole branch stays shut.
		if (node instanceof ExpandMutableTreeNode && !((ExpandMutableTreeNode) node).isExpanded()) {
			return;
		}
		if (node instanceof DefaultMutableTreeNode) {
			// Only a DefaultMutableTreeNode can produce a path here; other TreeNode types are not
			// expanded, but their children are still visited.
			tree.expandPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			expandTreeNode(tree, node.getChildAt(i));
		}
	}

	/**
	 * 展开(或收起)树的全部节点.
	 */
	public static void expandAll(JTree tree, boolean isExpand) {
		if (isExpand) {
			// getRowCount is read on each pass, so rows revealed by an expansion are expanded too,
			// and every level opens in one call.
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
		} else {
			// Going from the last row upward keeps the rows not yet visited at their indexes while
			// the rows below them collapse.
			for (int row = tree.getRowCount() - 1; row > 0; row--) {
				tree.collapseRow(row);
			}
		}
	}

	/**
	 * 树的全部叶节点, 自左至右.
	 */
	public static List getTreeNodeByLeaf(JTree tree) {
		List list = new ArrayList();
		Object root = tree.getModel().getRoot();
		if (root instanceof DefaultMutableTreeNode) {
			// depthFirstEnumeration is postorder, which still yields the leaves from left to
			// right.
			for (Enumeration en = ((DefaultMutableTreeNode) root).depthFirstEnumeration(); en.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
				// The root is excluded even when it has no children, so an empty tree gives an
				// empty list.
				if (node.isLeaf() && node != root) {
					list.add(node);
				}
			}
		}
		return list;
	}

	/**
	 * 深度为 level (根为 0) 的节点, 自左至右. isOnlyExpandNode 为真时只取 ExpandMutableTreeNode;
	 * isResetToDefaultValue 为真时先把节点的用户对象(IResetToDefaultValue)恢复默认值.
	 */
	public static List getTreeNodeByLevel(JTree tree, int level, boolean isOnlyExpandNode,
			boolean isResetToDefaultValue) {
		List list = new ArrayList();
		Object root = tree.getModel().getRoot();
		if (!(root instanceof DefaultMutableTreeNode)) {
			return list;
		}
		for (Enumeration en = ((DefaultMutableTreeNode) root).breadthFirstEnumeration(); en.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
			// Every node is enumerated, and nodes at other depths are skipped rather than pruned.
			if (node.getLevel() != level || (isOnlyExpandNode && !(node instanceof ExpandMutableTreeNode))) {
				continue;
			}
			// The reset changes the user objects of the returned nodes only.
			if (isResetToDefaultValue && node.getUserObject() instanceof IResetToDefaultValue) {
				((IResetToDefaultValue) node.getUserObject()).resetToDefaultValue();
			}
			list.add(node);
		}
		return list;
	}
}
