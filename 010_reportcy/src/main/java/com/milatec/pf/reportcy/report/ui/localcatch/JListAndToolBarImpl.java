/*
 * Shows a JList of items with a toolbar of new, edit, remove, move-up and move-down buttons on the
 * left side of panelRoot. The new, edit and remove actions are built around the IToolControl, and
 * list selection changes are forwarded to it as well; the move actions work on the list and the
 * ReportPane. Toolbar flags, title, toolControl and reportPane are read when initComponents builds
 * the toolbar, so they must be set before it. Items are added and removed through the list's
 * DefaultListModel, and getLocalCatchBeanArrays reads them back.
 */
package com.milatec.pf.reportcy.report.ui.localcatch;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.functionm.ui.listener.EditAction;
import com.milatec.pf.reportcy.functionm.ui.listener.JListUpDownButtonListener;
import com.milatec.pf.reportcy.functionm.ui.listener.NewAction;
import com.milatec.pf.reportcy.functionm.ui.listener.RemoveAction;
import com.milatec.pf.reportcy.object.LocalCatchBean;
import com.fr.cell.ReportPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JListAndToolBarImpl extends BasePane {

	private static final long serialVersionUID = -808811067196598126L;

	/**
	 * Receives list selection events and backs the new, edit and remove actions; when null,
	 * selections are not forwarded.
	 */
	private IToolControl toolControl;
	/**
	 * 操作动作 ：编辑，新增，删除，上移，下移
	 */
	private EditAction editAction;
	private NewAction newAction;
	private RemoveAction removeAction;
	private JListUpDownButtonListener moveUpAction;
	private JListUpDownButtonListener moveDownAction;
	/**
	 * 数据表
	 */
	private JList jlist = null;
	/**
	 * 报表面板
	 */
	private ReportPane reportPane;
	/**
	 * 控制信息
	 */
	private boolean isShowNewBar = true;
	private boolean isShowEditBar = true;
	private boolean isShowDelBar = true;
	private boolean isShowUpBar = true;
	private boolean isShowDownBar = true;

	/**
	 * 得到工具栏
	 */
	private JToolBar getToolBar() {

		// Each call creates new action objects and replaces these fields, so the fields hold the
		// actions of the most recent toolbar; the move listeners get the list that getJlist
		// returns at this moment.
		moveUpAction = new JListUpDownButtonListener(true, getJlist(),
				reportPane);
		moveDownAction = new JListUpDownButtonListener(false, getJlist(),
				reportPane);
		IToolControl itoolControl = getToolControl();

		editAction = new EditAction(itoolControl);
		newAction = new NewAction(itoolControl);
		removeAction = new RemoveAction(itoolControl);

		final JToolBar toolBar = new JToolBar();

		toolBar.setFloatable(false); // 不可拖动
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Each flag is checked only here, so changing one after initComponents does not add or
		// remove a button.
		if (isShowNewBar()) {
			toolBar.add(newAction.getToolBarComponent());// 增加"新增"按钮
		}
		if (isShowEditBar()) {
			toolBar.add(editAction.getToolBarComponent());// 增加"编辑"按钮
		}
		if (isShowDelBar()) {
			toolBar.add(removeAction.getToolBarComponent());// 增加"删除"按钮
		}
		if (isShowUpBar()) {
			toolBar.add(moveUpAction.getToolBarComponent());// 增加"上移"按钮
		}
		if (isShowDownBar()) {
			toolBar.add(moveDownAction.getToolBarComponent());// 增加"下移"按钮
		}

		return toolBar;
	}

	/**
	 * 向列表中添加对象
	 * 
	 * @param object
	 *            要添加的对象
	 */
	public void addObjectToList(Object object) {

		ListModel model = getJlist().getModel();
		// Only a DefaultListModel can be changed here; with another model installed through
		// setJlist the object is silently not added.
		if (model instanceof DefaultListModel) {
			DefaultListModel defaultModel = (DefaultListModel) model;
			defaultModel.addElement(object);
		}
	}

	public int getListSize() {

		ListModel model = getJlist().getModel();
		return model.getSize();
	}

	public void removeByIndex(int index) {

		ListModel model = getJlist().getModel();
		if (model instanceof DefaultListModel) {
			DefaultListModel defaultModel = (DefaultListModel) model;
			// An index outside 0..size-1 makes DefaultListModel throw
			// ArrayIndexOutOfBoundsException.
			defaultModel.removeElementAt(index);
		}
	}

	public void doListSelection(ListSelectionEvent evt) {
		IToolControl itoolControl = getToolControl();
		if (itoolControl != null) {
			itoolControl.doListSelection(evt);
		}
	}

	public void initComponents() {
		super.initComponents();
		this.panelRoot.setBorder(BuildPanelTools.createLineBorder(getTitle()));
		JToolBar toolBar = getToolBar();
		JPanel panelLeft = new JPanel(new BorderLayout());
		// In the WEST region BorderLayout uses the preferred width of 200 and stretches the height
		// to fill.
		panelLeft.setPreferredSize(new Dimension(200, 100));
		panelLeft.add(toolBar, BorderLayout.NORTH);
		panelLeft.add(this.getJlist(), BorderLayout.CENTER);
		this.panelRoot.add(panelLeft, BorderLayout.WEST);
	}

	/**
	 * 标题信息
	 */
	private String title = "";

	public JList getJlist() {
		// The list is created once on first request with an empty DefaultListModel, so all list
		// methods share it unless setJlist swaps it; a list supplied that way gets no selection
		// forwarding.
		if (jlist == null) {
			jlist = new JList(new DefaultListModel());
			jlist.setCellRenderer(new ParameterListCellRenderer());
			jlist.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					doListSelection(evt);
				}

			});
		}
		return jlist;
	}

	public void setJlist(JList jlist) {
		this.jlist = jlist;
	}

	public ReportPane getReportPane() {
		return reportPane;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	public IToolControl getToolControl() {
		return toolControl;
	}

	public void setToolControl(IToolControl toolControl) {
		this.toolControl = toolControl;
	}

	/**
	 * Stand-alone demo that shows the panel with default flags, an empty title and no IToolControl
	 * in a centred frame.
	 */
	public static void main(String[] args) {
		JListAndToolBarImpl applet = new JListAndToolBarImpl();
		applet.initComponents();
		JFrame frame = new JFrame() {

			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e) {
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING) {
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title) {
				super.setTitle(title);
				// Enables window events so processWindowEvent sees WINDOW_CLOSING; main calls
				// setTitle right after construction, so this runs before the frame is shown.
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};
		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(),
				BorderLayout.NORTH);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame: on a 1920x1080 screen the 500x546 frame lands at (710, 267).
		frame.setLocation((d.width - frame.getSize().width) / 2,
				(d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	public boolean isShowDelBar() {
		return isShowDelBar;
	}

	public void setShowDelBar(boolean isShowDelBar) {
		this.isShowDelBar = isShowDelBar;
	}

	public boolean isShowDownBar() {
		return isShowDownBar;
	}

	public void setShowDownBar(boolean isShowDownBar) {
		this.isShowDownBar = isShowDownBar;
	}

	public boolean isShowEditBar() {
		return isShowEditBar;
	}

	public void setShowEditBar(boolean isShowEditBar) {
		this.isShowEditBar = isShowEditBar;
	}

	public boolean isShowNewBar() {
		return isShowNewBar;
	}

	public void setShowNewBar(boolean isShowNewBar) {
		this.isShowNewBar = isShowNewBar;
	}

	public boolean isShowUpBar() {
		return isShowUpBar;
	}

	public void setShowUpBar(boolean isShowUpBar) {
		this.isShowUpBar = isShowUpBar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public LocalCatchBean[] getLocalCatchBeanArrays() {
		LocalCatchBean[] array = null;
		ListModel model = this.getJlist().getModel();

		int size = model.getSize();
		// Slots whose element is not a LocalCatchBean stay null, so the array length always equals
		// the list size; a list of a bean, a string and a bean gives [bean, null, bean].
		array = new LocalCatchBean[size];
		Object obj = null;
		for (int i = 0; i < size; i++) {
			obj = model.getElementAt(i);
			if (obj instanceof LocalCatchBean) {
				array[i] = (LocalCatchBean) obj;
			}
		}
		return array;
	}
}
