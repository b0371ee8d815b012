/*
 * Shows a report's enumeration types in a list on the left and the selected one, read-only, on the
 * right, with toolbar actions to add, edit and remove entries. initComponents must run before
 * populate or any action, since they all use the list model and attribute panel it creates;
 * setReportPane supplies the pane they read from. populate walks from the pane to its report, its
 * parameter bean and its runtime enumeration bean, then refills the list. Each action changes the
 * list model through a modal dialog and then calls updateToReport, which rebuilds the report's
 * enumeration map from the list and writes it back, so the list model is the state both directions
 * share.
 */
package com.milatec.pf.reportcy.report.ui.enumerate;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanel;
import com.milatec.pf.reportcy.common.util.ReportParameterTools;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.EnumerateTypeBean;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EnumerateSettingImpl extends JPanel implements IPluginPanel {
    private static final long serialVersionUID = 2189825594471256840L;

    /**
	 * 报表Pane.
	 */
	private ReportPane reportPane;

	/**
	 * 枚举类型列表.
	 */
	private JList jListEnumerate;

	/**
	 * 枚举数据模式.
	 */
	private DefaultListModel modelListEnumerate;

	/**
	 * 编辑Action.
	 */
	private EditAction editAction;

	/**
	 * 新增Action.
	 */
	private NewAction newAction;

	/**
	 * 删除Action.
	 */
	private RemoveAction removeAction;

	/**
	 * 枚举属性图板.
	 */
	private EnumerateAttributePanel enumerateAttributePanel;

	public JComponent getPluginComponent() {
		return this;
	}

	/**
	 * The selection listener, the three actions and the read-only attribute panel are all built
	 * here. The report parameter list is fetched now from the current pane, so setReportPane has
	 * to be called first for it to reflect a real report.
	 */
	public void initComponents() {
		modelListEnumerate = new DefaultListModel();
		jListEnumerate = new JList(modelListEnumerate);
		jListEnumerate.setCellRenderer(new EnumerateListCellRenderer());
		jListEnumerate.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				// Acts only once the selection has settled. An empty selection leaves the right
				// panel showing the previously selected bean rather than clearing it.
				if (!evt.getValueIsAdjusting()) {
					JList list = (JList) evt.getSource();
					Object obj = list.getSelectedValue();
					if (null != obj && obj instanceof EnumerateTypeBean) {
						EnumerateTypeBean enumerateTypeBean = (EnumerateTypeBean) obj;
						fill(enumerateTypeBean);
					}

				}
			}
		});

		// The actions must exist before getToolBar runs, because it reads these fields to build
		// its buttons.
		editAction = new EditAction();
		newAction = new NewAction();
		removeAction = new RemoveAction();
		setLayout(new BorderLayout());

		JToolBar toolBar = getToolBar();
		JPanel panelLeft = new JPanel();
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(toolBar, BorderLayout.NORTH);
		JScrollPane scp = new JScrollPane(jListEnumerate);
		// The 150-pixel minimum width keeps the list from collapsing when the right side takes
		// space.
		scp.setMinimumSize(new Dimension(150, 10));
		panelLeft.add(scp, BorderLayout.CENTER);
		add(panelLeft, BorderLayout.WEST);

		JPanel panelRight = new JPanel();
		panelRight.setLayout(new BorderLayout());

		enumerateAttributePanel = new EnumerateAttributePanel(0);
		// The define button, the source SQL mouse listener and editing are all switched off, so
		// this panel only displays. Changes go through the dialog instead.
		enumerateAttributePanel.setDefineButtonVisiable(false);
		enumerateAttributePanel.setSourceSqlMouseListenerEnable(false);
		enumerateAttributePanel.setEditable(false);
		enumerateAttributePanel.setReportParameterList(getReportParameterList());
		JPanel panelTmp = new JPanel();
		// An empty 6-pixel strip that spaces the attribute panel down from the top edge.
		panelTmp.setPreferredSize(new Dimension(6, 20));
		panelRight.add(panelTmp, BorderLayout.NORTH);
		panelRight.add(GUICoreUtils.createBorderPane(enumerateAttributePanel,
				BorderLayout.NORTH), BorderLayout.CENTER);
		add(panelRight, BorderLayout.CENTER);
	}

	/**
	 * 获取工具条.
	 * <p>
	 */
	private JToolBar getToolBar() {
		JToolBar toolBar = new JToolBar();
		// 平面工具栏
		toolBar.setFloatable(false);
		// 鼠标悬停时平面工具栏
		toolBar.setRollover(true);
		// 布局
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		toolBar.add(newAction.getToolBarComponent());
		toolBar.add(editAction.getToolBarComponent());
		toolBar.add(removeAction.getToolBarComponent());

		return toolBar;
	}

	/**
	 * 设置报表Pane.
	 */
	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	public void populate() {
		this.populate(reportPane);
	}

	/**
	 * The pane is stored even when null, so a later updateToReport quietly does nothing. Each
	 * overload below returns silently when its own input is null.
	 */
	private void populate(ReportPane reportPane) {
		this.reportPane = reportPane;

		if (reportPane == null) {
			return;
		}
		Report report = reportPane.getReport();
		this.populate(report);
	}

	private void populate(Report report) {
		if (report == null) {
			return;
		}
		ReportParameterBean reportParameterBean = ReportTools
				.getReportParameterBean(report);
		this.populate(reportParameterBean);
	}

	private void populate(ReportParameterBean reportParameterBean) {
		if (reportParameterBean == null) {
			return;
		}
		EnumerateTypeRuntimeBean enumerateTypeRuntimeBean = ReportTools
				.getEnumerateTypeRuntimeBean(reportParameterBean);
		this.populate(enumerateTypeRuntimeBean);
	}

	private void populate(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean) {
        Map enumerateMap = enumerateTypeRuntimeBean.getEnumerateTypeMap();
        // Clearing first means repeated populate calls rebuild the list instead of appending
        // duplicates. A null map leaves the list empty.
        modelListEnumerate.removeAllElements();
    	if (enumerateMap != null) {
			addEnumerate(enumerateMap);  
		}  
	}

	/**
	 * 填充枚举属性的值.
	 * 
	 * @param bean
	 *            EnumerateTypeBean
	 */
	public void fill(EnumerateTypeBean bean) {
		if (null == bean) {
			return;
		}
		enumerateAttributePanel.populate(bean);
	}

	/**
	 * 将枚举类型添加到JList列表中.
	 * 
	 * @param enumerateMap
	 *            Map
	 */
	private void addEnumerate(Map enumerateMap) {
		if (enumerateMap == null) {
			return;
		}

		// Entries appear in the map's key iteration order, and only EnumerateTypeBean values are
		// taken. Names are compared case-insensitively, so if the map holds both "Sex" and "SEX",
		// only the first one iterated is listed.
		Iterator enumerateIterator = enumerateMap.keySet().iterator();
		while (enumerateIterator.hasNext()) {
			Object keyObject = enumerateIterator.next();
			Object valueObject = enumerateMap.get(keyObject);

			if (valueObject instanceof EnumerateTypeBean) {
				EnumerateTypeBean enumerateTypeBean = (EnumerateTypeBean) valueObject;
				String name = enumerateTypeBean.getName();
				boolean isExist = isExistInReport(name, modelListEnumerate);
				if (!isExist) {
					modelListEnumerate.addElement(enumerateTypeBean);
				}
			}

		}

	}

	/**
	 * 判断枚举类型名字是否在列表中.
	 * 
	 * @param name
	 *            EnumerateTypeBean 名称之一
	 * @param listModel
	 *            ListModel
	 * @return boolean 在列表中存在,返回 <CODE>true</CODE>,否则返回
	 *         <CODE>false</CODE>
	 */
	private boolean isExistInReport(String name, ListModel listModel) {
		// Linear scan of the model. A null name returns false, so every bean with a null name gets
		// added.
		boolean exist = false;
		if (null == name || null == listModel) {
			return false;
		}
		int size = listModel.getSize();
		for (int i = 0; i < size; i++) {
			Object obj = listModel.getElementAt(i);
			if (obj instanceof EnumerateTypeBean) {
				EnumerateTypeBean enumerateBean = (EnumerateTypeBean) obj;
				String listName = enumerateBean.getName();
				if (name.equalsIgnoreCase(listName)) {
					exist = true;
					break;
				}
			}

		}
		return exist;
	}

	/**
	 * Creates an empty bean, edits it in the dialog, and on OK appends it, selects it and writes
	 * the list back to the report.
	 */
	class NewAction extends UpdateAction {
		private static final long serialVersionUID = 3576830088417543085L;

		NewAction() {
			this.setName("新建");
			this.setSmallIcon(DesignUtils.getIcon("/images/control/add.png"));
		}

		public void actionPerformed(ActionEvent e) {
			EnumerateTypeBean enumerateTypeBean = new EnumerateTypeBean();
			EnumerateDialog dialog = shwoDialog(enumerateTypeBean, "新增参数");
			// Passes no filter, so the dialog receives every name currently in the list.
			String[] existEnumerNames = getEnumNames(null);
			dialog.setExistEnumerNames(existEnumerNames);

			dialog.show();
			int returnValue = dialog.getReturnValue();
			// Any return value other than OK leaves both the new bean and the list untouched; only
			// OK goes on to copy the dialog data and write back.
			if (returnValue != JOptionPane.OK_OPTION) {
				return;
			}
			dialog.updateDataToBean(enumerateTypeBean);

			modelListEnumerate.addElement(enumerateTypeBean);
			boolean shouldScroll = true;
			// Selecting the new bean fires the list's selection listener, which fills the right
			// panel. Passing true also scrolls the bean into view.
			jListEnumerate.setSelectedValue(enumerateTypeBean, shouldScroll);
			
			updateToReport();
		}
	}

	class EditAction extends UpdateAction {
		private static final long serialVersionUID = -717210665862039322L;

		public EditAction() {
			this.setName("修改");
			this.setSmallIcon(DesignUtils.getIcon("/images/bind/rename.png"));
		}

		/**
		 * Edits the selected bean object in place. With several rows selected, only the lowest
		 * selected index is edited.
		 */
		public void actionPerformed(ActionEvent e) {
			int sel = jListEnumerate.getSelectedIndex();
			if (sel < 0) {
				String message = "请选择要修改的记录。";
				MessageBox.showMessageDialog(message);
				return;
			}
			Object selObj = jListEnumerate.getSelectedValue();
			if (selObj instanceof EnumerateTypeBean) {
				EnumerateTypeBean enumeratebean = (EnumerateTypeBean) selObj;

				EnumerateDialog dialog = shwoDialog(enumeratebean, "修改枚举对象");
				// The bean's own name is filtered out of the names handed to the dialog. For
				// example, editing B in a list of A, B, C passes A and C, so keeping the name
				// unchanged is not treated as already in use.
				String[] existEnumerNames = getEnumNames(enumeratebean
						.getName());
				dialog.setExistEnumerNames(existEnumerNames);

				dialog.show();
				int returnValue = dialog.getReturnValue();
				if (returnValue != JOptionPane.OK_OPTION) {
					return;
				}
				dialog.updateDataToBean(enumeratebean);
				fill(enumeratebean);
				// The model still holds the same object, so it fires no change event. The repaint
				// makes the list show a renamed entry.
				jListEnumerate.repaint();
				
				updateToReport(); 
			}
		}
	}

	class RemoveAction extends UpdateAction {
		private static final long serialVersionUID = 1L;

		RemoveAction() {
			this.setName("删除");
			this.setSmallIcon(DesignUtils.getIcon("/images/control/remove.png"));
		}

		public void actionPerformed(ActionEvent e) {
			int sel = jListEnumerate.getSelectedIndex();
			if (sel < 0) {
				String message = "请选择要删除的记录。";
				MessageBox.showMessageDialog(message);
				return;
			}
			int[] sels = jListEnumerate.getSelectedIndices();
			// Drives the confirmation text. With three rows selected it reads "这3条"; with one it
			// reads "这条" with no number.
			final int count = sels.length > 1 ? sels.length : 1;
			if (sels.length > 0) {
				Object[] selObj = jListEnumerate.getSelectedValues();
				for (int i = 0; i < selObj.length; i++) {
					// Any selected item that is an IParameter with getCsly() equal to 0 aborts the
					// whole removal before the confirmation appears, even if other selected items
					// could be removed.
					if (selObj[i] instanceof IParameter) {
						IParameter parameterBean = (IParameter) selObj[i];
						if (parameterBean.getCsly() == 0) {
							String message = "对不起," + parameterBean.getChName()
									+ "(" + parameterBean.getName() + ")"
									+ "这个参数是通过sql生成的,请通过修改数据源sql的方式来删除.";
							MessageBox.showMessageDialog(message,
									EnumerateSettingImpl.this);
							return;
						}
					}
				}
				String message = "您确实要删除这"
						+ (count == 1 ? "" : count + "") + "条参数吗？";
				int i = MessageBox.showConfirmDialogYES_NO_OPTION(message);
				if (JOptionPane.YES_OPTION == i) {
					// Removing from the highest index down keeps the remaining indices valid. With
					// rows 1 and 3 selected, row 3 goes first; going upward would remove 1 and
					// then the item that was originally at 4.
					for (int index = sels.length - 1; index >= 0; index--) {
						modelListEnumerate.removeElementAt(sels[index]);
					}
				}
				// fill returns at once for null, so the right panel keeps its last content. This
				// call and the write-back below run whatever answer the user gave.
				fill(null);
				
				updateToReport();
			}
		}
	}
	
	/**
	 * Writes the list back only when both a pane and a designer frame exist, otherwise it returns
	 * without changing anything. The report manager node is refreshed before the new enumeration
	 * map is stored, and afterwards the report is flagged as changed.
	 */
	public void updateToReport() {
		if(reportPane == null) {
			return;
		}
		ReportParameterBean reportGlobalsParameterBean = ReportTools
				.getReportParameterBean(reportPane.getReport());
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		if (designerFrame != null) {
			designerFrame.getReportManager().refreshNode(
					reportGlobalsParameterBean);
		}

		updateToParameter(reportGlobalsParameterBean);

		ReportTools.updateReportDataChange(reportPane, true);
	}
	
	public void updateToParameter(ReportParameterBean reportGlobalsParameterBean) {
		if(reportGlobalsParameterBean == null) {
			return;
		}
		// A fresh runtime bean replaces the whole set each time, so removed entries vanish from
		// the report. Keys are the bean names: equal names keep the later list entry, while names
		// differing only in case are both kept.
		EnumerateTypeRuntimeBean enumerateTypeRuntimeBean = new EnumerateTypeRuntimeBean();
		int size = modelListEnumerate.getSize();
        for(int index = 0;index < size;index++){
        	Object obj = modelListEnumerate.getElementAt(index);
        	if (obj instanceof EnumerateTypeBean) {
        		EnumerateTypeBean enumerateTypeBean = (EnumerateTypeBean) obj;
				String name = enumerateTypeBean.getName();
				enumerateTypeRuntimeBean.getEnumerateTypeMap().put(name,
						enumerateTypeBean);
			}
        }
		reportGlobalsParameterBean
				.setEnumerateTypeRuntimeBean(enumerateTypeRuntimeBean);
	}

	private EnumerateDialog shwoDialog(EnumerateTypeBean enumerateTypeBean,
			final String title) {
		// The dialog is owned by the designer frame and is filled from the bean before its title
		// is set.
		JFrame frame = DesignerContext.getFrame();
		EnumerateDialog enumerateDialog = new EnumerateDialog(this, frame);
		enumerateDialog.populate(enumerateTypeBean);
		enumerateDialog.setTitle(title);
		return enumerateDialog;
	}

	/**
	 * Modal editor wrapping an attribute panel built with 1. It keeps the settings panel only to
	 * fetch the report parameter list, and because it is modal, show() in the actions blocks until
	 * it closes.
	 */
	static class EnumerateDialog extends BaseDialog {

		private static final long serialVersionUID = 1L;

		private EnumerateAttributePanel attributePanel;
		private final EnumerateSettingImpl enumerateSetting;

		public EnumerateDialog(EnumerateSettingImpl enumerateSetting,
				Frame frame) {
			super(frame);
			this.enumerateSetting = enumerateSetting;
			attributePanel = null;
			initComponents();
		}

		protected void initComponents() {
			super.initComponents();
			attributePanel = new EnumerateAttributePanel(1);
			attributePanel.setReportParameterList(enumerateSetting
					.getReportParameterList());
			JPanel mainPanel = (JPanel) getContentPane();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(attributePanel, BorderLayout.CENTER);
			mainPanel.add(super.createControlButtonPane(),
					BorderLayout.SOUTH);

			super.setModal(true);
			// Fixed 500 by 260 size, not resizable, centered.
			this.setSize(500, 260);
			this.setResizable(false);
			BuildPanelTools.center(this);
		}

		protected void doCancel() {
			super.doCancel();
		}

		public void updateDataToBean(EnumerateTypeBean enumerateTypeBean) {
			attributePanel.updateDataToBean(enumerateTypeBean);
		}

		public void populate(EnumerateTypeBean enumerateTypeBean) {
			attributePanel.populate(enumerateTypeBean);
		}

		/**
		 * Base OK handling runs only when the attribute panel's check passes; otherwise the dialog
		 * stays open and the caller never sees OK.
		 */
		protected void doOK() {
			if (!attributePanel.check()) {
				return;
			}
			super.doOK();
		}

		public void setExistEnumerNames(String[] existEnumerNames) {
			attributePanel.setExistEnumerNames(existEnumerNames);
		}
	}

	/**
	 * Every model element is cast to EnumerateTypeBean. Names are matched case-sensitively against
	 * the filter after StringEx.sNull, so list A, B, C with filter "B" gives [A, C].
	 */
	public String[] getEnumNames(String filterName) {
		String tmpFilterName = StringEx.sNull(filterName);
		Enumeration enu = modelListEnumerate.elements();
		List list = new ArrayList();
		while (enu.hasMoreElements()) {
			EnumerateTypeBean element = (EnumerateTypeBean) enu.nextElement();
			String columnName = element.getName();
			if (!tmpFilterName.equals(columnName)) {
				list.add(columnName);
			}
		}
		String[] names = new String[list.size()];
		list.toArray(names);
		return names;
	}
	
	private List getReportParameterList() {
		// With no pane set, a null report is passed on to ReportParameterTools.
		return ReportParameterTools.getReportParameterList(reportPane == null ? null : reportPane.getReport());
	}

}
