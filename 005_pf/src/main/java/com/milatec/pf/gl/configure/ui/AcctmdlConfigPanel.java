/*
 * Swing panel for viewing and editing one voucher type's bookkeeping template. The top row holds
 * two text fields for code and name. Below them are a five-column table of account-model rows, add
 * and delete buttons, and a rule display panel. Construction calls init, which builds every
 * sub-panel through lazy getters and then loads data with setData; getData rebuilds a fresh
 * BusVouType from the fields and the table's row list. Whether a non-null type was given at
 * construction decides whether cell editors are attached and whether the buttons show, and
 * selecting a row loads its rule id into the rule panel.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.IBusVouTypeService;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.rule.systemmanager.ui.UIRuleDisplayPanel;
import com.milatec.pf.util.BeanFactoryUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AcctmdlConfigPanel extends FPanel {

	private GTable accountTable;
	
	private FTextField busVouTypeCode;
	private FTextField busVouTypeName;
	
	private FPanel topPanel; //第一行
	private FPanel tailPanel; //第二行
	
	private FPanel acctmdlPanel; //第二行第一列
	
	private FLabel acctmdlLbl;
	private JScrollPane scrollPane;
	
	/**
	 * The type given to init; initVariable and getAccountTable read it to decide on buttons and
	 * editors, so it must be stored before either runs.
	 */
	private com.milatec.pf.gl.configure.BusVouType busVouType;
	
	private IBusVouTypeService busVouTypeService;
	
	private FButton addRowBtn;
	private FButton subRowBtn;
	
	private FPanel operateBtnPanel;
	
	private FPanel acctmdlTopPanel;
	
	/**
	 * Id copied from the last non-null type passed to setData and written back by getData; it
	 * stays 0 if no type was ever loaded.
	 */
	private long busVouTypeId;
	
	private JPanel acctmdlShowPanel;
	
	//规则面板
	private UIRuleDisplayPanel rulePanel = null;
	//规则面板的容器
	private FPanel ruleOperPanel = null;
	
	/**
	 * Pairs of field key and column title for GTable; the row order fixes column indices 0 to 4
	 * used by addTableCellEditor and addTableCellRenderer, so reordering here means updating both.
	 */
	private static final String headInfo[][] = new String[][]{
			{"busVouAccount", "科目名称"},
			{"entry_side", "借贷方"},
			{"is_primary_source", "是否主来源"},
			{"is_primary_target", "是否主去向"},
			{"ctrl_level","控制级别"}};
	
	/**
	 * Returns null until createService has run, since only that method fills the field.
	 */
	public IBusVouTypeService getBusVouTypeService() {
		return busVouTypeService;
	};
	
	public AcctmdlConfigPanel(com.milatec.pf.gl.configure.BusVouType busVouType) {
		init(busVouType);
	}
	
	public AcctmdlConfigPanel() {
		init(null);
	}
	
	/**
	 * Order matters: busVouType is stored first because the lazily built table and buttons consult
	 * it, and setData runs last because it writes into the table that initVariable creates.
	 */
	public void init(com.milatec.pf.gl.configure.BusVouType busVouType) {
		this.busVouType = busVouType;
		initVariable();
		setData(busVouType);
	}
	
	/**
	 * Adding the tail panel builds the whole chain down to the scroll pane and the table, so the
	 * table exists before setData runs.
	 */
	private void initVariable() {
		this.setLayout(new BorderLayout());
		this.add(getTopPanel(), BorderLayout.NORTH);
		this.add(getTailPanel(), BorderLayout.CENTER);
		// Without a type the buttons stay hidden, matching the table having no editors in that
		// case.
		if(busVouType == null) {
			getAddRowBtn().setVisible(false);
			getSubRowBtn().setVisible(false);
		}else{
			getAddRowBtn().setVisible(true);
			getSubRowBtn().setVisible(true);
		}
	}
	
	private FTextField getBusVouTypeCode() {
		if(busVouTypeCode == null) {
			busVouTypeCode = new FTextField();
			busVouTypeCode.setTitle("记账模板编码");
			busVouTypeCode.setPreferredSize(new Dimension(240, 20));
		}
		return busVouTypeCode;
	}
	
	private FTextField getBusVouTypeName() {
		if(busVouTypeName == null) {
			busVouTypeName = new FTextField();
			busVouTypeName.setTitle("记账模板名称");
			busVouTypeName.setPreferredSize(new Dimension(240, 20));
		}
		return busVouTypeName;
	}
	
	private FLabel getAcctmdlLbl() {
		if(acctmdlLbl==null) {
			acctmdlLbl = new FLabel();
			acctmdlLbl.setText("  科目列表");
			acctmdlLbl.setPreferredSize(new Dimension(240, 30));
		}
		return acctmdlLbl;
	}
	
	private FPanel getOperateBtnPanel() {
		if(operateBtnPanel==null) {
			operateBtnPanel = new FPanel();
			operateBtnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			operateBtnPanel.add(getAddRowBtn());
			operateBtnPanel.add(getSubRowBtn());
		}
		return operateBtnPanel;
	}
	
	private JPanel getAcctmdlShowPanel() {
		if(acctmdlShowPanel==null) {
			acctmdlShowPanel = new JPanel();
			acctmdlShowPanel.setLayout(new BorderLayout());
			acctmdlShowPanel.add(getScrollPane());
		}
		return acctmdlShowPanel;
	}
	
	private FPanel getAcctmdlTopPanel() {
		if(acctmdlTopPanel==null) {
			acctmdlTopPanel = new FPanel();
			acctmdlTopPanel.setLayout(new BorderLayout());
			acctmdlTopPanel.add(getAcctmdlLbl(), BorderLayout.WEST);
			acctmdlTopPanel.add(getOperateBtnPanel(), BorderLayout.EAST);
		}
		return acctmdlTopPanel;
	}
	
	private FPanel getRuleOperPanel(){
		if(ruleOperPanel==null) {
			ruleOperPanel = new FPanel();
			ruleOperPanel.setLayout(new BorderLayout());	
			ruleOperPanel.add(getRulePanel(), BorderLayout.CENTER);
		}
		return ruleOperPanel;
	}
	
	private FPanel getTailPanel() {
		if(tailPanel == null) {
			tailPanel = new FPanel();
			tailPanel.setLayout(new BorderLayout());
			tailPanel.add(getAcctmdlPanel(), BorderLayout.CENTER);
		}
		return tailPanel;
	}
	
	/**
	 * Built once and cached; the table's selection listener reuses this same instance to show each
	 * selected row's rule.
	 */
	public UIRuleDisplayPanel getRulePanel(){
		if (this.rulePanel == null){
			this.rulePanel = new UIRuleDisplayPanel("0","0");			
			this.rulePanel.setPreferredSize(new Dimension(UiUtil.getScreenDivWidth(0.50), 200));
		}
		return this.rulePanel;
	}
	
	private FPanel getTopPanel() {
		if(topPanel == null) {
			topPanel = new FPanel();
			topPanel.add(getBusVouTypeCode());
			topPanel.add(getBusVouTypeName());
		}
		return topPanel;
	}
	
	private FPanel getAcctmdlPanel() {
		if(acctmdlPanel == null) {
			acctmdlPanel = new FPanel();
			acctmdlPanel.setPreferredSize(new Dimension(UiUtil.getScreenDivWidth(0.5), UiUtil.getScreenDivHeight(0.7)));
			acctmdlPanel.setLayout(new BorderLayout());
			acctmdlPanel.add(getAcctmdlTopPanel(), BorderLayout.NORTH);
			acctmdlPanel.add(getAcctmdlShowPanel(), BorderLayout.CENTER);
			acctmdlPanel.add(getRuleOperPanel(), BorderLayout.SOUTH);
		}
		return acctmdlPanel;
	}
	
	private FButton getSubRowBtn() {
		if(subRowBtn == null) {
			subRowBtn = new FButton();
			subRowBtn.setText("删除");
			subRowBtn.setPreferredSize(new Dimension(70, 30));
			subRowBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Returns early when there is no selection list; otherwise each selected row
					// object is removed from the list returned by getData, matched through
					// List.remove, and the table is revalidated.
					List tempData = getAccountTable().getSelectedData();
					if(tempData == null){
						return;
					}
					List data = getAccountTable().getData();
					for(int i = 0;i<tempData.size();i++) {
						data.remove(tempData.get(i));
					}
					getAccountTable().revalidate();
				}
				
			});
		}
		return subRowBtn;
	}
	
	private FButton getAddRowBtn() {
		if(addRowBtn == null) {
			addRowBtn = new FButton();
			addRowBtn.setText("添加");
			addRowBtn.setPreferredSize(new Dimension(70, 30));
			addRowBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Appends a blank BusVouAcctmdl to the table's data list so a new empty row
					// appears for editing.
					List tempData = getAccountTable().getData();
					if(tempData == null) {
						tempData = new ArrayList();
					}
					tempData.add(new BusVouAcctmdl());
					getAccountTable().revalidate();
				}
				
			});
			
		}
		return addRowBtn;
	}
	
	private JScrollPane getScrollPane() {
		if(scrollPane == null) {
			scrollPane = new JScrollPane(getAccountTable());
			try {
				// addRowNumberColumn declares a checked exception; any failure is rethrown
				// unchecked so building the panel fails at once.
				getAccountTable().addRowNumberColumn();
			} catch (Exception e1) {
				throw new RuntimeException(e1);
			}
			scrollPane.setWheelScrollingEnabled(true);
			scrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
			// The viewport background matches the table so empty space below the last row looks
			// like part of the table.
			scrollPane.getViewport().setBackground(getAccountTable().getBackground());
			getAccountTable().updateUI();
		}
		return scrollPane;
	}
	
	private GTable getAccountTable() {
		if(accountTable == null) {
			// Editors are attached only when a type was given at construction, while renderers are
			// always attached, so a panel made with the no-arg constructor shows rows without
			// these editors.
			accountTable = new GTable(headInfo);
			if(busVouType != null) {
				addTableCellEditor();
			}
			addTableCellRenderer();
			accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);//取消table自动进行宽度调整
			accountTable.getTableHeader().setBackground(Color.WHITE);
			
			//设置当选中一行时就显示相应的规则内容。
			accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
				/** 上一次选择的对象，防止重复刷新 */
				Object lastSelectedObj = null;
				
				// Compares by identity with the last handled row, so repeated selection events for
				// the same row do not reload the rule; for example, selecting row A twice loads
				// A's rule once. A row with an empty rule id leaves the rule panel showing
				// whatever it last loaded.
				public void valueChanged(ListSelectionEvent e){
					Object currentSelectedObj = accountTable.getSingleSelectedData();
					if(currentSelectedObj != null && currentSelectedObj != lastSelectedObj){
						lastSelectedObj = currentSelectedObj;
						BusVouAcctmdl busVouAcctmdl = (BusVouAcctmdl)currentSelectedObj;
						if(!StringUtil.isEmpty(busVouAcctmdl.getRule_id())){
							String ruleId = busVouAcctmdl.getRule_id();
							getRulePanel().setRuleDto(ruleId);
							
						}						
					}
				}
			});
		}
		return accountTable;
	}
	
	private void addTableCellEditor() {
		// Column indices follow headInfo: account, entry side, primary source, primary target,
		// control level; both primary-flag columns use the same yes/no editor type.
		accountTable.setCellEditor( -1, 0, new AccountEditor());
		accountTable.setCellEditor( -1, 1, new EntrySideEditor());
		accountTable.setCellEditor( -1, 2, new IsPrimaryEditor());
		accountTable.setCellEditor( -1, 3, new IsPrimaryEditor());
		accountTable.setCellEditor( -1, 4, new CtrlTypeEditor());
	}
	
	private void addTableCellRenderer() {
		accountTable.addCellRenderer( new AccountRenderer(), -1, 0);
		accountTable.addCellRenderer( new EntrySideRenderer(), -1, 1);
		accountTable.addCellRenderer( new IsPrimaryRenderer(), -1, 2);
		accountTable.addCellRenderer( new IsPrimaryRenderer(), -1, 3);
		accountTable.addCellRenderer( new CtrlLevelRenderer(), -1, 4);
	}
	
	/**
	 * A null type is ignored, leaving fields and table unchanged. Rows are copied into a new list,
	 * so a null or empty acctmdl list gives an empty table. It uses the accountTable field
	 * directly, so init must have built the table first.
	 */
	public void setData(com.milatec.pf.gl.configure.BusVouType busVouType) {
		if(busVouType!=null) {
			this.busVouTypeId = busVouType.getVou_type_id();
			this.getBusVouTypeCode().setValue(busVouType.getVou_type_code());
			this.getBusVouTypeName().setValue(busVouType.getVou_type_name());
			List accList = new ArrayList();
			if(busVouType.getBusVouAcctmdl()!=null && !busVouType.getBusVouAcctmdl().isEmpty()) {
				accList.addAll(busVouType.getBusVouAcctmdl());
			}
			accountTable.setData(accList);
		}
	}
	
	/**
	 * Returns a new object on each call; the acctmdl list is whatever the table's getData returns,
	 * and the id is the one from the last setData.
	 */
	public com.milatec.pf.gl.configure.BusVouType getData() {
		com.milatec.pf.gl.configure.BusVouType newBusVouType = new com.milatec.pf.gl.configure.BusVouType();
		newBusVouType.setVou_type_id(busVouTypeId);
		newBusVouType.setVou_type_code((String)getBusVouTypeCode().getValue());
		newBusVouType.setVou_type_name((String)getBusVouTypeName().getValue());
		newBusVouType.setBusVouAcctmdl(accountTable.getData());
		return newBusVouType;
	}
	
	/**
	 * Returns only the first of the selected rows, or null when nothing is selected.
	 */
	public BusVouAcctmdl getSelectData(){
		if(accountTable.getSelectedData().size() == 0){
			return null;
		}
		return (BusVouAcctmdl)accountTable.getSelectedData().get(0);
	}
	
	/**
	 * Clears the fields and the table but leaves busVouTypeId untouched, so a later getData still
	 * carries the previous id.
	 */
	public void reset(){
		getBusVouTypeCode().setValue("");
		getBusVouTypeName().setValue("");
		getAccountTable().setData(new ArrayList());
	}
	
	/**
	 * Only the code and name fields change; table editing is not affected.
	 */
	public void setEditable(boolean isEditable){
		getBusVouTypeCode().setEditable(isEditable);
		getBusVouTypeName().setEditable(isEditable);
	}
	
	/**
	 * Looks up the service bean in the Spring bean factory built from the voucher.xml classpath
	 * resource, then caches it for later calls and for getBusVouTypeService.
	 */
	public IBusVouTypeService createService(){
		if(busVouTypeService == null){
			busVouTypeService = (IBusVouTypeService)BeanFactoryUtil.
				getSpringBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml").getBean("sys.busVouTypeService");
		}
		return busVouTypeService;
	}
	
	/**
	 * Combo editor for the entry side column; the stored value is the combo index, 0 for credit
	 * (贷方) and 1 for debit (借方).
	 */
	class EntrySideEditor extends AbstractCellEditor implements TableCellEditor{
		private static final long serialVersionUID = -6472115018744910913L;
		private final Object[] items = { "贷方", "借方" };
		
		private JComboBox box = new JComboBox(items);
		
		/**
		 * Stopping editing as soon as an item is selected commits the choice with one click
		 * instead of waiting for focus to leave.
		 */
		private ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireEditingStopped();
				}
			}
		};
	
		public EntrySideEditor() {
			// renderer to horizontally center prompt
			JLabel label = (JLabel) box.getRenderer();
			label.setHorizontalAlignment(JLabel.CENTER);
			// listener for changes in combo selection
			box.addItemListener(itemListener);
		}
		/**
		 * The cell value is parsed as an index, so 0 selects credit and null falls back to index
		 * 1, debit; an index past the item list makes setSelectedIndex throw
		 * IllegalArgumentException.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			box.setSelectedIndex(1);
			if (value != null){
				box.setSelectedIndex(Integer.parseInt(value.toString()));
			}else{
				box.setSelectedIndex(1);
			}
			return box;
		}
	
		/**
		 * Returns the chosen index as an Integer, the same encoding the renderer and this editor's
		 * own parse expect.
		 */
		public Object getCellEditorValue() {
			return new Integer(box.getSelectedIndex());
		}
	
	}
	
	/**
	 * Same pattern for the control level: index 0 is no control, 1 warning control and 2 strict
	 * control; a null cell opens on 1.
	 */
	class CtrlTypeEditor extends AbstractCellEditor implements TableCellEditor{
		private static final long serialVersionUID = -6472115018744910913L;
		private final Object[] items = { "不控制", "警告控制", "严格控制" };
		
		private JComboBox box = new JComboBox(items);
		
		private ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireEditingStopped();
				}
			}
		};
	
		public CtrlTypeEditor() {
			JLabel label = (JLabel) box.getRenderer();
			label.setHorizontalAlignment(JLabel.CENTER);
			box.addItemListener(itemListener);
		}
		/**
		 * For example, a stored value of 2 selects strict control, and getCellEditorValue then
		 * returns 2.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			box.setSelectedIndex(1);
			if (value != null){
				box.setSelectedIndex(Integer.parseInt(value.toString()));
			}else{
				box.setSelectedIndex(1);
			}
			return box;
		}
	
		public Object getCellEditorValue() {
			return new Integer(box.getSelectedIndex());
		}
	
	}
	
	/**
	 * Yes/no editor shared by both primary-flag columns: index 0 means no and 1 means yes, and a
	 * null cell opens on yes.
	 */
	class IsPrimaryEditor extends AbstractCellEditor implements TableCellEditor{
		private static final long serialVersionUID = -6472115018744910913L;
		private final Object[] items = { "否", "是" };
		
		private JComboBox box = new JComboBox(items);
		
		private ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireEditingStopped();
				}
			}
		};
	
		public IsPrimaryEditor() {
			JLabel label = (JLabel) box.getRenderer();
			label.setHorizontalAlignment(JLabel.CENTER);
			box.addItemListener(itemListener);
		}
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			box.setSelectedIndex(1);
			if (value != null){
				box.setSelectedIndex(Integer.parseInt(value.toString()));
			}else{
				box.setSelectedIndex(1);
			}
			return box;
		}
	
		public Object getCellEditorValue() {
			return new Integer(box.getSelectedIndex());
		}
	
	}
	
	/**
	 * Shows the stored entry side index as text: 0 renders as credit, 1 as debit, and any other
	 * number as an empty cell because getContent returns null. The value goes through toString and
	 * parseInt, so it must be numeric.
	 */
	public class EntrySideRenderer extends DefaultTableCellRenderer implements TableCellRenderer{

		private static final long serialVersionUID = 1748837220472535177L;

		public EntrySideRenderer()
		{
			super();
			this.setHorizontalAlignment(JLabel.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			return super.getTableCellRendererComponent(table,getContent(Integer.parseInt(value.toString())), isSelected,  hasFocus,  row,  column);
		}

		private String getContent(int index){
			switch(index)
			{
			case 0:
				return "贷方";
			case 1:
				return "借方";
			default:
				return null;
			}
		}
	}
}
