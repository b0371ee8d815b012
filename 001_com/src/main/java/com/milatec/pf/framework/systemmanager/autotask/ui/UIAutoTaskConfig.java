/*
 * Builds a panel, from an XML layout, that lists auto-task monitor rows and lets the user pause,
 * resume, run by hand, refresh or open help for the selected row. The layout's buttons and the
 * table get a RefMouseAdapter bound to this panel, and mouseClicked dispatches on the clicked
 * control's getId value. A right-click popup, built from the same buttons, sends each item's name
 * through actionPerformed to myAction. Both routes read autotask_id, autotask_name and task_status
 * from the table's current row, call UISysAutoTaskOperation, show the outcome in a MessageBox and
 * reload the table from getAllSysAutoTaskMonitor. The handlers use the field table, which only
 * jbInit assigns, so jbInit must have succeeded first.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.service.Log;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class UIAutoTaskConfig extends FPanel implements ActionListener {

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Single service wrapper created with the panel; its constructor looks up the auto-task
	 * service bean from the Spring configuration, so building this panel needs that bean.
	 */
	private UISysAutoTaskOperation saop = new UISysAutoTaskOperation();

	private FTree sysAutoTaskTree = null;

	/**
	 * Assigned only through setTable; refreshTree, getTable and setMainViewModuleTableData work on
	 * this table, not on the table filled by jbInit.
	 */
	private FTable table_autotask = null;

	/** 自定义界面的根面板 */
	private FPanel sysTaskConfigPanel = null;

	/** 自动任务表格 */
	private FTable table = null;

	/** 右键弹出菜单 */
	private JPopupMenu menu = null;

	/**
	 * 构造函数
	 * 
	 */
	public UIAutoTaskConfig() {
		try {
			// jbInit catches its own exceptions, so a layout failure leaves the panel without its
			// table rather than failing construction.
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * 创建自定义控件
	 * 
	 * @throws Exception
	 *             e
	 */
	public void jbInit() throws Exception {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/autotask/ui/UIAutoTaskConfig.xml",
					true);
			sysTaskConfigPanel = (FPanel) factory.createControl();
			this.setLayout(new BorderLayout());
			this.add(sysTaskConfigPanel, BorderLayout.CENTER);

			// The id "taskconfig_table" is the same one mouseClicked checks to open the popup menu
			// on a right-click.
			table = (FTable) sysTaskConfigPanel
					.getSubControl("taskconfig_table");
			// getAllSysAutoTaskMonitor shows a MessageBox and returns null when the load fails, so
			// the table can receive null here.
			table.setData(saop.getAllSysAutoTaskMonitor());
			table.addMouseListener(new RefMouseAdapter(this));

			// The same button list serves twice: each FButton gets the mouse listener, then the
			// list is turned into popup menu items.
			List list = UITools.getControlType(sysTaskConfigPanel, "button");
			// 为界面上的按钮添加鼠标监听
			for (int i = 0; list != null && i < list.size(); i++) {
				// An exact class-name match, so a subclass of FButton gets no listener.
				if (list.get(i).getClass().getName().equalsIgnoreCase(
						"com.milatec.pf.control.FButton")) {
					((FButton) list.get(i))
							.addMouseListener(new RefMouseAdapter(this));
				}
			}
			// The loop below expects each menu component to be a JMenuItem named after its button;
			// items with other names keep their text and get no action listener.
			menu = com.milatec.pf.control.UITools
					.createPopupMenuFromButton(list);

			// 根据声明的那些按钮设置弹出菜单项
			for (int i = 0; i < menu.getComponentCount(); i++) {
				if ("btn_pause".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("挂起(P)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('P');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_resume".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("恢复(C)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('C');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_log".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("日志(L)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('L');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_execute".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("手工执行(W)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('W');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_refresh"
						.equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("刷新(R)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('R');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				} else if ("btn_help".equals(menu.getComponent(i).getName())) {
					((JMenuItem) menu.getComponent(i)).setText("帮助(H)");
					((JMenuItem) menu.getComponent(i)).setMnemonic('H');
					((JMenuItem) menu.getComponent(i)).addActionListener(this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * Only left and right clicks read the id; any other mouse button leaves id as "", which
	 * matches no branch below. If the source has no public getId method, the error is logged and
	 * nothing happens.
	 */
	public void mouseClicked(MouseEvent e) {

		String id = "";

		if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3) // 左键或右键
		{
			try {
				// 获取控件ID
				Method m = e.getSource().getClass()
						.getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		// Pause refuses status "1" and "3"; any other status, e.g. "2", calls excuteTask with
		// jobStatus 2 and then refresh.
		if (id.equalsIgnoreCase("btn_pause")) { // 挂起按钮

			String msg = "";

			// 获取选中的任务
			if (this.table.getCurrentRow() == null) {
				msg = "请选择要挂起的自动任务!";
			} else {
				XMLData seletedData = table.getCurrentRow();

				String taskId = (String) seletedData.get("autotask_id");
				String taskName = (String) seletedData.get("autotask_name");
				String taskStatus = (String) seletedData.get("task_status");

				try {
					// //////////////////////////////////////////////////
					// 如果状态=1,还没开启则不必挂起
					// 如果状态=3,已经挂起则不必再挂起
					// ////////////////////////////////////////////////
					if (taskStatus.equals("1")) {
						msg = "自动任务[" + taskName + "]尚未启动！";
					} else if (taskStatus.equals("3")) {
						msg = "自动任务[" + taskName + "]已经挂起！";
					} else {
						saop.excuteTask(Long.parseLong(taskId), 2);

						// 重新获取自动任务，刷新表格
						this.refresh();

						msg = "自动任务[" + taskName + "]挂起成功！";
					}
				} catch (Exception taskExc) {
					// Also reached when task_status is missing (equals on null) or autotask_id is
					// not a number (Long.parseLong), since both throw inside the try.
					msg = "自动任务[" + taskName + "]挂起失败！";
				}
			}

			// A box is shown for every outcome, including when no row is selected.
			MessageBox msgbox = new MessageBox(msg, 2, 1);
			msgbox.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_resume")) {

			String msg = "";

			if (this.table.getCurrentRow() == null) {
				msg = "请选择要恢复的自动任务!";
			} else {
				XMLData seletedData = table.getCurrentRow();

				// 获得选中的任务ID 和状态
				String taskId = (String) seletedData.get("autotask_id");
				String taskName = (String) seletedData.get("autotask_name");
				String taskStatus = (String) seletedData.get("task_status");

				try {
					// //////////////////////////////////////////////////
					// 如果状态=1,还没开启
					// 如果状态=2,正在运行了
					// ////////////////////////////////////////////////
					if (taskStatus.equals("1")) {
						msg = "自动任务[" + taskName + "]尚未启动！";
					} else if (taskStatus.equals("2")) {
						msg = "自动任务[" + taskName + "]正在运行！";
					} else { // 如果是其他情况才恢复

						saop.excuteTask(Long.parseLong(taskId), 3);

						msg = "自动任务[" + taskName + "]恢复成功！";
					}
				} catch (Exception taskExc) {
					msg = "自动任务[" + taskName + "]恢复失败！";
				}

				// Runs after success, refusal or failure alike, but only when a row was selected.
				table.setData(saop.getAllSysAutoTaskMonitor()); // 刷新表格
			}

			MessageBox msgbox = new MessageBox(msg, 2, 1);
			msgbox.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_log")) { // 日志按钮不做处理
		} else if (id.equalsIgnoreCase("btn_execute")) { // 手工执行任务

			String msg = "";

			if (this.table.getCurrentRow() == null) {
				msg = "请选择要手工执行的自动任务!";
			} else {
				XMLData seletedData = table.getCurrentRow();

				// 获得选中的任务ID
				String taskId = (String) seletedData.get("autotask_id");
				String taskName = (String) seletedData.get("autotask_name");

				try {

					// 返回1代表参数设置不能手动执行。 返回2代表没有找到该任务。

					int rtn = saop.excuteTaskByHand(Long.parseLong(taskId));
					// excuteByHandMessage maps 1 and 2 to refusals, and any other code, 0
					// included, to success.
					msg = excuteByHandMessage(rtn, taskName);
				} catch (Exception taskExc) {
					Log.error(taskExc.getMessage());
					msg = "自动任务[" + taskName + "]手动执行失败！";
				}
			}

			MessageBox msgbox = new MessageBox(msg, 2, 1);
			msgbox.setVisible(true);

			// Reloads the table even when no row was selected.
			this.refresh(); // 刷新表格
		} else if (id.equalsIgnoreCase("btn_refresh")) { // 刷新按钮
			this.refresh();
		} else if (id.equalsIgnoreCase("btn_help")) {
			saop
					.help("com/milatec/pf/framework/systemmanager/autotask/ui/help_jiankong.htm");
		}

		// A separate check rather than part of the chain above, because the table's id never
		// equals a button id.
		if (id.equalsIgnoreCase("taskconfig_table")) {

			if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON3) {
				// Only a single right-click opens the menu; e.getX and e.getY are relative to the
				// table, while the menu is placed relative to this panel with 50 added to y.
				menu.show(this, e.getX(), e.getY() + 50);
			}
		}
	}

	/**
	 * 判断是否添加任务编号存在
	 * 
	 * @param newAutoTaskCode
	 *            String
	 * @return boolean
	 */
	protected boolean isAutoTaskCodeExist(String newAutoTaskCode) {
		HashMap m = null;

		// Linear scan over the tree data; each row must be a HashMap holding a non-null
		// autotask_code, since equals is called on that value. For example, rows with codes "A01"
		// and "A02" and an argument of "A02" return true on the second row.
		for (int i = 0; i < sysAutoTaskTree.getData().size(); i++) {
			m = (HashMap) sysAutoTaskTree.getData().get(i);
			String autoTaskCode = (String) m.get("autotask_code");
			if (autoTaskCode.equals(newAutoTaskCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 刷新自动任务表格数据
	 */
	protected void refreshTree() {

		// Reloads table_autotask, so setTable must have been called first.
		table_autotask.setData(saop.getAllSysAutoTaskMonitor());
	}

	/**
	 * getTable
	 * 
	 * @return FTable
	 */
	public FTable getTable() {
		return table_autotask;
	}

	/**
	 * setTable
	 * 
	 * @param table_autotask
	 *            FTable
	 */
	public void setTable(FTable table_autotask) {
		this.table_autotask = table_autotask;
	}

	/**
	 * 更新table数据
	 * 
	 * @param modules
	 *            List
	 */
	protected void setMainViewModuleTableData(List modules) {
		table_autotask.setData(modules);
	}

	public void initize() {
	}

	public void actionPerformed(ActionEvent e) {
		// The item name is the button name jbInit matched on, such as "btn_pause", so myAction can
		// use the same ids as mouseClicked.
		String id = ((JMenuItem) e.getSource()).getName();
		
		myAction(id);
	}
	
	/**
	 * Message for excuteTaskByHand's return code. Only 1 and 2 are treated as refusals. Any other
	 * return value, including 0, is reported as success.
	 */
	private String excuteByHandMessage(int rtn, String taskName) {
		switch (rtn) {
		case 1:
			return "自动任务[" + taskName + "]设有参数，不能手动执行！";
		case 2:
			return "自动任务[" + taskName + "]没有找到，手动执行失败！";
		default:
			return "自动任务[" + taskName + "]手动执行成功！";
		}
	}

	/**
	 * This is the menu route for the button actions. Unlike mouseClicked, resume also refuses
	 * status 4. Execute treats return codes 1 and 2 as refusals, as mouseClicked does.
	 */
	public void myAction(String id) {
		// Unlike mouseClicked, execute here neither logs the exception nor reloads the table
		// afterwards, and there is no branch for opening the popup menu.
		if (id.equalsIgnoreCase("btn_pause")) { // 挂起按钮

			String msg = "";

			// 获取选中的任务
			if (this.table.getCurrentRow() == null) {
				msg = "请选择要挂起的自动任务!";
			} else {
				XMLData seletedData = table.getCurrentRow();

				String taskId = (String) seletedData.get("autotask_id");
				String taskName = (String) seletedData.get("autotask_name");
				String taskStatus = (String) seletedData.get("task_status");

				try {
					// //////////////////////////////////////////////////
					// 如果状态=1,还没开启则不必挂起
					// 如果状态=3,已经挂起则不必再挂起
					// ////////////////////////////////////////////////
					if (taskStatus.equals("1")) {
						msg = "自动任务[" + taskName + "]尚未启动！";
					} else if (taskStatus.equals("3")) {
						msg = "自动任务[" + taskName + "]已经挂起！";
					} else {
						saop.excuteTask(Long.parseLong(taskId), 2);

						// 重新获取自动任务，刷新表格
						this.refresh();

						msg = "自动任务[" + taskName + "]挂起成功！";
					}
				} catch (Exception taskExc) {
					msg = "自动任务[" + taskName + "]挂起失败！";
				}
			}

			MessageBox msgbox = new MessageBox(msg, 2, 1);
			msgbox.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_resume")) {
			String msg = "";

			if (this.table.getCurrentRow() == null) {
				msg = "请选择要恢复的自动任务!";
			} else {
				XMLData seletedData = table.getCurrentRow();

				// 获得选中的任务ID 和状态
				String taskId = (String) seletedData.get("autotask_id");
				String taskName = (String) seletedData.get("autotask_name");
				String taskStatus = (String) seletedData.get("task_status");

				try {
					// //////////////////////////////////////////////////
					// 如果状态=1,还没开启
					// 如果状态=2,正在运行了
					// 如果状态=4,正在执行了
					// ////////////////////////////////////////////////
					if (taskStatus.equals("1")) {
						msg = "自动任务[" + taskName + "]尚未启动！";
					} else if (taskStatus.equals("2")) {
						msg = "自动任务[" + taskName + "]正在运行！";
					} else if (taskStatus.equals("4")) {
						msg = "自动任务[" + taskName + "]正在执行！";
					} else {
						// After a resume succeeds the table is loaded twice: once by refresh and
						// again by the setData call after the try.
						saop.excuteTask(Long.parseLong(taskId), 3);

						// 重新获取自动任务，刷新表格
						this.refresh();

						msg = "自动任务[" + taskName + "]恢复成功！";
					}
				} catch (Exception taskExc) {
					msg = "自动任务[" + taskName + "]恢复失败！";
				}

				table.setData(saop.getAllSysAutoTaskMonitor()); // 刷新表格
			}

			MessageBox msgbox = new MessageBox(msg, 2, 1);
			msgbox.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_log")) { // 日志按钮不做处理
		} else if (id.equalsIgnoreCase("btn_execute")) { // 手工执行
			String msg = "";

			if (this.table.getCurrentRow() == null) {
				msg = "请选择要手工执行的自动任务!";
			} else {
				XMLData seletedData = table.getCurrentRow();

				// 获得选中的任务ID
				String taskId = (String) seletedData.get("autotask_id");
				String taskName = (String) seletedData.get("autotask_name");

				try {
					int rtn = saop.excuteTaskByHand(Long.parseLong(taskId));
					msg = excuteByHandMessage(rtn, taskName);
				} catch (Exception taskExc) {
					msg = "自动任务[" + taskName + "]手动执行失败！";
				}
			}

			MessageBox msgbox = new MessageBox(msg, 2, 1);
			msgbox.setVisible(true);
		} else if (id.equalsIgnoreCase("btn_refresh")) { // 刷新按钮
			this.refresh();
		} else if (id.equalsIgnoreCase("btn_help")) {
			saop
					.help("com/milatec/pf/framework/systemmanager/autotask/ui/help_jiankong.htm");
		}
	}

	/**
	 * Exceptions from setData are only printed; a failed load has already been reported by
	 * getAllSysAutoTaskMonitor, which then returns null.
	 */
	public void refresh() {
		try {
			table.setData(saop.getAllSysAutoTaskMonitor());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
