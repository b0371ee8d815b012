/*
 * Shows two trees side by side with add and remove arrow buttons between them. The left tree lists
 * public data sources from its own DefaultDataSourceManagerImpl, and the right tree uses the data
 * source and enum managers of the report query source. Each tree has a toolbar of new, edit and
 * delete actions bound to the current query source. populate takes that source's managers, and
 * refresh clears the root component and calls initComponents again, so the whole layout is rebuilt
 * around the new managers rather than updated in place.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.fr.dialog.core.LeftCenterRightLayout;
import com.fr.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * <p>
 * Title: SelectPublicDataSourcePanel
 * </p>
 * <p>
 * Description: 选择公共数据源面板
 * </p>
 * 
 */
public class SelectPublicDataSourcePanel extends BasePane{
	/*
	 * 左树公用数据源Tree
	 */
	private MyTree leftPublicTree;
	/*
	 * 左树公用数据域MananagerImp.
	 */
	private IDataSourceManager leftPublicIDataSourceManager;
	/*
	 * 左树数据字典MananagerImp.
	 */
	private IEnumSourceManager leftPublicIEnumSourceManager;
	/*
	 * 右树已选数据源Tree
	 */
	private MyTree rightSelfTree;
	/*
	 * 右树已选数据域MananagerImp.
	 */
	private IDataSourceManager rightSelfIDataSourceManager;
	/*
	 * 右树数据字典MananagerImp.
	 */
	private IEnumSourceManager rightSelfIEnumSourceManager;
	
	/** IReportQuerySource */
	private IReportQuerySource iReportQuerySource;
	
	/**
	 * <p>
	 *左树、右树Tool的标签前的标题
	 * </p>
	 */
	private JLabel labelRightTreeTitle = null;
	private JLabel labelLeftTreeTitle = null;
	/**
	 * <p>
	 * add button
	 * </p>
	 */
	private JButton addButton;

	/**
	 * <p>
	 * removeButton
	 * </p>
	 */
	private JButton removeButton;
	/**
	 * <p>
	 * 新建数据源
	 * </p>
	 */
	private NewDataSourceAction newDataSourceAction;
	/**
	 * <p>
	 * 删除数据源
	 * </p>
	 */
	private DeleteDataSourceAction deleteDataSourceAction;
	private EditDataSourceAction editDataSourceAction;

	private JPanel defaultPane;

	public SelectPublicDataSourcePanel() {
		super();
		initComponents();
	}
	
	/**
	 * 初始化组件
	 * 
	 * @return 无返回值
	 */
	public void initComponents() {

		super.initComponents();
		defaultPane = createCenterPane();
		defaultPane.setLayout(new LeftCenterRightLayout());

		
		JPanel leftPane = new JPanel();
		defaultPane.add(leftPane, "LEFT");
		leftPane.setLayout(new BorderLayout(0, 4));

		// Created only when null, so rebuilds through refresh reuse the same public manager.
		if (leftPublicIDataSourceManager == null) {
			leftPublicIDataSourceManager = new DefaultDataSourceManagerImpl();
		}
		
		// 左边的树--公共数据源
		leftPublicTree = new MyTree(
				leftPublicIDataSourceManager, leftPublicIEnumSourceManager, true);
		labelLeftTreeTitle = new JLabel("公共数据源");
		JPanel leftTopPanel = new JPanel();
		leftTopPanel.setLayout(new GridLayout(2, 1));
		leftTopPanel.add(labelLeftTreeTitle);
		// makeToolBar reads iReportQuerySource, so before the first populate these actions are
		// built with a null source.
		leftTopPanel.add(makeToolBar());

		leftPane.add(leftTopPanel, BorderLayout.NORTH);
		JScrollPane conditionScrollPane = new JScrollPane(leftPublicTree);
		leftPane.add(conditionScrollPane, BorderLayout.CENTER);
		conditionScrollPane.setPreferredSize(new Dimension(200, 220));
		leftPublicTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2) {
				}
			}
		});

		
		// 中间的按钮
		JPanel lrCenterButtonPane = new JPanel();
		defaultPane.add(lrCenterButtonPane, "CENTER");
		lrCenterButtonPane.setLayout(new VerticalFlowLayout(
				1, 8, 5));

		// Both arrow buttons are 28 by 28 pixels, with a 50-pixel vertical strut between them.
		Dimension buttonSize = new Dimension(28, 28);

		addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
		lrCenterButtonPane.add(addButton);
		addButton.setAlignmentX(0.5f);
		addButton.setPreferredSize(buttonSize);
		addButton.setToolTipText(DesignInter.getLocText("Add"));

		lrCenterButtonPane.add(Box.createVerticalStrut(50));

		removeButton = new JButton(DesignUtils.getIcon("/images/bind/updown/left.png"));
		lrCenterButtonPane.add(removeButton);
		removeButton.setAlignmentX(0.5f);
		removeButton.setPreferredSize(buttonSize);
		removeButton.setToolTipText(DesignInter.getLocText("Remove"));


		// 右边的树
		JPanel rightPane = new JPanel();
		defaultPane.add(rightPane, "RIGHT");
		rightPane.setLayout(new BorderLayout(0, 4));
		
		JPanel rightNorthPane = new JPanel();
		rightPane.add(rightNorthPane,BorderLayout.NORTH);
		rightNorthPane.setLayout(new BorderLayout());
		labelRightTreeTitle = new JLabel("已选择报表数据源");
		rightNorthPane.add(labelRightTreeTitle,BorderLayout.WEST);
		
		// Created only when null, so a rebuild keeps the managers that populate assigned just
		// before.
		if(rightSelfIDataSourceManager == null){
			rightSelfIDataSourceManager = new DefaultDataSourceManagerImpl();
		}
		rightSelfTree = new MyTree(rightSelfIDataSourceManager, rightSelfIEnumSourceManager, true);
		JScrollPane selectedConditionScrollPane = new JScrollPane(rightSelfTree);
		JPanel rightTopPanel = new JPanel();
		rightTopPanel.setLayout(new GridLayout(2, 1));		
		rightTopPanel.add(labelRightTreeTitle);
		// This second makeToolBar call overwrites the action fields, so after a build they refer
		// to the right tree's toolbar actions.
		rightTopPanel.add(makeToolBar());
		rightPane.add(rightTopPanel, BorderLayout.NORTH);
		rightPane.add(selectedConditionScrollPane, BorderLayout.CENTER);
		selectedConditionScrollPane.setPreferredSize(new Dimension(200, 220));
		rightSelfTree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2) {
				}
			}
		});
		
	}
	
	/**
	 * The first call must pass an IReportQuerySource, because the source is dereferenced
	 * unconditionally. Any other object works only when a source was kept from an earlier call.
	 */
	public void populate(Object object) {
		if (object instanceof IReportQuerySource) {
			iReportQuerySource = (IReportQuerySource) object;
		}
		rightSelfIDataSourceManager = iReportQuerySource.getDataSourceManager();
		rightSelfIEnumSourceManager = iReportQuerySource.getEnumSourceManager();
		refresh();
	}
	
	/**
	 * 刷新整个面板
	 */
	private void refresh() {
		// 以新的数据源重新建树的Model
		getPluginComponent().removeAll();
		// Rebuilds both trees and toolbars from the current manager fields, so the right-tree
		// managers set by populate take effect only through this call.
		initComponents();
	}


	@Override
	public void update(Object object) {
		
	}
	
	/**
	 * <p>
	 * 生成工具条
	 * </p>
	 * 
	 * @return JToolBar 生成的工具条
	 */
	private JToolBar makeToolBar() {
		
		JToolBar toolBar = new JToolBar();

		// The caller then adds the returned toolbar to its own panel, and Swing keeps a component
		// in only one parent, so it ends up there.
		panelRoot.add(toolBar, BorderLayout.NORTH);

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// Each call makes fresh actions around the source held at that moment.
		newDataSourceAction = new NewDataSourceAction(panelRoot, iReportQuerySource);
		deleteDataSourceAction = new DeleteDataSourceAction(iReportQuerySource);
		editDataSourceAction = new EditDataSourceAction(panelRoot, iReportQuerySource);
		
		toolBar.addSeparator(new Dimension(6, 20));

		toolBar.add(newDataSourceAction.getToolBarComponent());
		toolBar.add(editDataSourceAction.getToolBarComponent());
		toolBar.add(deleteDataSourceAction.getToolBarComponent());

		return toolBar;
	
	}
	public static void main(String[] args) {
  	   
	}
}
