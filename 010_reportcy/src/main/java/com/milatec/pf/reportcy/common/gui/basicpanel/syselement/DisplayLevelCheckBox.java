/*
 * Builds a Swing panel with one checkbox per level, from 1 up to the element's maximum level, and
 * keeps every box in a map keyed by its level number as a string. The constructor builds the boxes
 * and then checks those listed in the element's total levels. `update` writes the checked levels
 * back as a sorted int array. Selecting, enabling and reading all go through that one map, so it
 * must be filled before any of them has an effect.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.GeneralText;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.ifun.ui.IStateTransmitter;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.SysElementColumnBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DisplayLevelCheckBox implements IPluginPanel, IStateTransmitter {
	private JPanel panelRoot = null; // 顶部的panel
	/**
	 * Holds level strings such as "1" to "5" mapped to their JCheckBox; it is replaced with a new
	 * map whenever the level panel is rebuilt.
	 */
	private Map allCheckBoxMap = null; // 所有的选择框

	/**
	 * Demo with max level 5 and total levels 1, 2 and 5, so five boxes are shown and boxes 1, 2
	 * and 5 start checked.
	 */
	public static void main(String[] args) {
		SysElementColumnBean sysElement = new SysElementColumnBean();
		sysElement.setCode("BS");
		sysElement.setMaxLevel(5);
		sysElement.setTotalLevels(new int[] { 1, 2,5 });
		sysElement.setDisplayMode(1);
		DisplayLevelCheckBox applet = new DisplayLevelCheckBox(sysElement);
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			// Enabling window events here means the call to `setTitle` below lets
			// `processWindowEvent` see the closing event and exit the JVM.
			public synchronized void setTitle(String title) {
				super.setTitle(title);
				enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the frame: on a 1920-wide screen the x position is (1920 - 500) / 2 = 710.
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	public DisplayLevelCheckBox(IFZSysElement sysElement) {
		// Must run after `initComponents`, because `populate` does nothing while the map is still
		// null.
		initComponents(sysElement);
		populate(sysElement);
	}

	protected void initComponents(IFZSysElement sysElement) {
		panelRoot = new JPanel(new BorderLayout());
		// 初始化搭建 UI
		panelRoot.add(getCheckBoxLevelPanel((sysElement == null ? 0 : sysElement
				.getMaxLevel())), BorderLayout.NORTH);

	}

	private JPanel getCheckBoxLevelPanel(int maxLevel) {
		allCheckBoxMap = new HashMap();
		int column = 0;
		JPanel tmp = new JPanel(new GridBagLayout());
		for (int levelIndex = 1; levelIndex <= maxLevel; levelIndex++) {
			JPanel tmpCheckBox = null;
			tmpCheckBox = generalOneLineIndexCheckPanel(levelIndex,
					allCheckBoxMap);
			// Each level gets the next row index, 0, 1, 2 and so on.
			tmp.add(tmpCheckBox, BuildPanelTools.gbcRowAdded(column++));

		}

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(tmp, BorderLayout.NORTH);
		return panel;
	}

	private JPanel generalOneLineIndexCheckPanel(int levelIndex, Map allCheckBoxMap) {
		String level = levelIndex + "";
		JCheckBox box = new JCheckBox(GeneralText.generalLevel_XJ(levelIndex));
		// The level string is also stored on the box itself; `getSelectedLevelIndex` reads this
		// property rather than the map key.
		box.putClientProperty("KEY_CLIENT_OBJ", level);
		String text = StringEx.appendAFewCharacter(levelIndex, " ").toString();
		allCheckBoxMap.put(level, box);
		// The width argument grows by 15 per level, so level 3 passes 45.
		return BuildPanelTools.makeLabelPair(text, box, levelIndex * 15);

	}

	private JPanel generalBottomOneLineIndexCheckPanel(int levelIndex, Map allCheckBoxMap) {

		String level = levelIndex + "";
		String emptyFewChar = StringEx.appendAFewCharacter(levelIndex, " ").toString();
		int lebelWidth = levelIndex * 15;
		JPanel panelXJ = null;

		int column = 0;

		JPanel tmp = new JPanel(new GridBagLayout());
		JCheckBox box = new JCheckBox(GeneralText.generalBottom_Detail());
		box.putClientProperty("KEY_CLIENT_OBJ",level);
		// The key carries the "DETIAL" suffix, so `populate`, which looks up plain level strings,
		// never checks this box. Its client property still holds the bare level, so when checked
		// it reports that level number.
		allCheckBoxMap.put(level + "DETIAL", box);
		panelXJ = BuildPanelTools.makeLabelPair(emptyFewChar, box, lebelWidth);

		tmp.add(panelXJ, BuildPanelTools.gbcRowAdded(column++));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(tmp, BorderLayout.NORTH);
		return panel;

	}

	/**
	 * 读取UI数据给实体
	 */
	public void update(IFZSysElement sysElementColumnBean) {
		if (null == sysElementColumnBean) {
			return;
		}

		// Replaces the element's total levels entirely; if no box is checked it gets an empty
		// array.
		int[] totalLevels = getSelectedLevelIndex();
		sysElementColumnBean.setTotalLevels(totalLevels);
	}

	/**
	 * 显示实体数据到UI
	 */
	public void populate(IFZSysElement sysElementColumnBean) {
		if (sysElementColumnBean == null) {
			return;
		}
		int[] levels = sysElementColumnBean.getTotalLevels();
		if (allCheckBoxMap != null) {
			// Clears every box first, so levels missing from the element end up unchecked. Listed
			// levels that have no box, such as one above the max level, are skipped.
			setSelectAll(false);
			if (levels != null) {
				for (int i = 0; i < levels.length; i++) {
					String key = "" +
							levels[i];
					JCheckBox box = (JCheckBox) allCheckBoxMap.get(key);

					if (box != null) {
						box.setSelected(true);

					}
				}
			}
		}
	}

	public int[] getSelectedLevelIndex() {
		if (allCheckBoxMap != null) {
			List list = new LinkedList();
			// HashMap iteration order is arbitrary, which is why the result is sorted before
			// returning.
			for (Iterator it = allCheckBoxMap.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				JCheckBox box = (JCheckBox) allCheckBoxMap.get(key);
				if (box != null && box.isSelected() == true) {
					String level = (String) BuildPanelTools.getPropertyValue("KEY_CLIENT_OBJ", box, String.class );
					list.add(level);
				}
			}
			int[] levelIndex = new int[list.size()];
			for (int i = 0; i < levelIndex.length; i++) {
				// A level string that does not parse becomes -1. For example, if boxes "5" and "1"
				// are checked, the result is [1, 5].
				levelIndex[i] = StringEx.parseInt(StringEx.sNull(list.get(i)),-1);
			}
			Arrays.sort(levelIndex);
			return levelIndex;
		}
		// Null is returned only when no panel has been built yet.
		return null;
	}

	public void setSelectAll(boolean select) {
		if (allCheckBoxMap != null) {
			for (Iterator it = allCheckBoxMap.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				JCheckBox box = (JCheckBox) allCheckBoxMap.get(key);
				if(box!=null){
					box.setSelected(select);
				}
			}
		}
	}

	public JComponent getPluginComponent() {
		return panelRoot;
	}

	/**
	 * 设置所有的子项是否可以被选择
	 * 
	 * @param enable
	 *            (true:表示可以被选择 false:不可以被选择)
	 */
	public void setChildrenEnabled(boolean enable) {
		// Only the enabled state changes here; the current selections are kept.
		if (allCheckBoxMap != null) {
			for (Iterator it = allCheckBoxMap.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				JCheckBox box = (JCheckBox) allCheckBoxMap.get(key);
				if (box != null) {
					box.setEnabled(enable);
				}
			}
		}
	}
}
