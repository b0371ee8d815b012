/*
 * Builds the titled panel for editing one summary column's calculated value, showing its data
 * source on the left and header expansion on the right. The owning SummaryReportCalcColSetImp
 * creates it and calls initPane each time a value is chosen; initPane rebuilds the widgets and
 * refills both lists from the value it is given. The edit buttons set the shared
 * SummaryReportColSetImp.isUpdate flag, and the left one opens UpdateCalcSetPane on the current
 * value.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.control.FLabel;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.fr.dialog.core.BasePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CalcColSetpane extends BasePane {
	
	/**
	 * Passed to UpdateCalcSetPane so the edit dialog can work back through the panel that owns
	 * this one.
	 */
	public SummaryReportCalcColSetImp parentPane; // 本面板组件将会被添加进入的父面板
	private JButton calcRemoveButton;
	private JButton expandRemoveButton;
	private JScrollPane calcScrollPane;
	private JScrollPane  expandScrollPane;
	private JButton upButton;
	private JButton downButton;
	
	private JList calcList; // 绑定事物列表
	private DefaultListModel calcListModel; // 绑定事物列表模型
	private JList  expandList;
	private DefaultListModel expandListModel;
	/**
	 * Value last given to initPane; initCalcList reads it and the left edit button hands it to
	 * UpdateCalcSetPane.
	 */
	private ICalculateValueAble currentCalcValueAble;
	

	public CalcColSetpane(SummaryReportCalcColSetImp pane) {
		
		this.parentPane = pane;
		setBorder(BuildPanelTools.createTitledBorder("统计列属性设置:"));
	}
	
	/**
	 * 初始化事物定义面板
	 * 
	 * @param calcValueAble
	 *            统计列的取值对象
	 */
	public void initPane(ICalculateValueAble calcValueAble) {

		// Clears the widgets from a previous call, since the labels and buttons below are created
		// anew on every call; layout is null, so every child is placed by its setBounds.
		removeAll();
		setLayout(null);
		currentCalcValueAble = null;
		// Must be set before initCalcList runs, because that method reads this field rather than a
		// parameter.
		currentCalcValueAble = calcValueAble;
		// 初始化列表选择框
		if (calcList == null) {
			// 绑定事物列表模型
			 calcList = new JList(new DefaultListModel());
			
			 // 事物列表的选中项改变后响应函数
			 calcList
					.addListSelectionListener(new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent evt) {
							if (!calcList.getValueIsAdjusting()) {
							}
						}
					});
			//绑定事物列表模型
			calcListModel = (DefaultListModel) (calcList.getModel());
		}

		// 初始化列表模型
		calcListModel.removeAllElements();
		// The model is emptied just above, so repeated calls never leave entries from an earlier
		// value.
		initCalcList();

		// 初始化列表选择框
		if (expandList == null) {
			// 绑定事物列表模型
			expandList = new JList(new DefaultListModel());
			 // 事物列表的选中项改变后响应函数
			 expandList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					if (!expandList.getValueIsAdjusting()) {
					}
				}
			});
			// 绑定事物列表模型
			expandListModel = (DefaultListModel) (expandList.getModel());
		}
	
		// The right-hand list is created once like the left one, then emptied and refilled on each
		// call.
		expandListModel.removeAllElements();
		initExpandList();
		
		
		FLabel label = new FLabel();
		label.setBounds(10, 22, 125, 18);
		label.setText("统计数据来源信息:");
		add(label);
		
		calcRemoveButton = new JButton();
		calcRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Marks the shared settings as changed before the edit dialog opens.
				SummaryReportColSetImp.isUpdate=true;
				// Opens the editor over the dialog held statically by SummaryReportColSetImp.
				UpdateCalcSetPane updatePane=new UpdateCalcSetPane(getCurrentCalcValueAble(), parentPane, SummaryReportColSetImp.getDia());
				updatePane.repaint();
			
			}
		});
		calcRemoveButton.setText("修改");
		calcRemoveButton.setBounds(142, 22, 66, 18);
		add(calcRemoveButton);
		
		FLabel label_1 = new FLabel();
		label_1.setText("列上表头扩展信息:");
		label_1.setBounds(326, 22, 140, 18);
		add(label_1);
		
		expandRemoveButton = new JButton();
		expandRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This button only marks the settings as changed.
				SummaryReportColSetImp.isUpdate=true;
			}
		});
		expandRemoveButton.setText("修改");
		expandRemoveButton.setBounds(456, 22, 66, 18);
		add(expandRemoveButton);
		
		
		// The lists are created once and kept, so new scroll panes wrap the same JList instances
		// on each rebuild.
		calcScrollPane = new JScrollPane(calcList);
		calcScrollPane.setBounds(10, 46, 285, 92);
		add(calcScrollPane);
		
		expandScrollPane = new JScrollPane(expandList);
		expandScrollPane.setBounds(326, 46, 285, 92);
		add(expandScrollPane);

		upButton = new JButton(DesignUtils
				.getIcon("/images/bind/updown/up.png"));
		upButton.setBounds(550, 22, 18, 18);
		add(upButton);

		downButton = new JButton(DesignUtils
				.getIcon("/images/bind/updown/down.png"));
		downButton.setBounds(575, 22, 18, 18);
		add(downButton);
		
	}
	
	/**
	 * 初始化事物列表
	 */

	private void initCalcList() {
		// Shows only the first measure of the value; for source "S1" and column "AMT" the entry
		// reads "按照S1.AMT". A null value, a null or empty measure array, or a null first measure
		// leaves the list empty.
		if(this.currentCalcValueAble!=null){
			IMeasureAttr[] allMeasureAttr =this.currentCalcValueAble.getMeasureArray();
			if(allMeasureAttr!=null && allMeasureAttr.length>0){
				IMeasureAttr measureAttr=allMeasureAttr[0];
				if(measureAttr!=null && calcListModel!=null){
					String sourceId=measureAttr.getSourceID();
					String sourceColId=measureAttr.getSourceColID();
					calcListModel.addElement(new ElementObject("按照"+sourceId+"."+sourceColId, measureAttr));
					// Selects the single entry just added so it is highlighted at once.
					calcList.setSelectedIndex(0);
				}
			}
		}
		
	}
	/**
	 * 初始化扩展
	 */

	private void initExpandList() {
		if(this.currentCalcValueAble!=null){
			
			
		}
		
	}
	/**写一个中间类，把obj对象的toString方法覆盖*/
	class ElementObject{
		/** toString 名称*/
		public String toStringName;
		/** toString指向的对象*/
		public Object obj;
		/** 构造函数
		 * @param toStringName toString 名称
		 * @param obj toString指向的对象
		 */
		public ElementObject(String toStringName,Object obj){
			// The list shows toStringName while obj keeps the measure attribute it stands for.
			this.toStringName=toStringName;
			this.obj=obj;
		}
		/**覆盖toString方法*/
		public String toString(){
			return toStringName;
		}
		/**get方法*/	
		public Object getObj() {
			return obj;
		}
		/**set方法*/	
		public void setObj(Object obj) {
			this.obj = obj;
		}
		/**get方法*/	
		public String getToStringName() {
			return toStringName;
		}
		/**set方法*/	
		public void setToStringName(String toStringName) {
			this.toStringName = toStringName;
		}
	}
	/**
	 * @return the currentCalcValueAble
	 */
	private ICalculateValueAble getCurrentCalcValueAble() {
		// Returns the field as it is, null included.
		if(currentCalcValueAble!=null)
			return currentCalcValueAble;
		return null;
	}


}
