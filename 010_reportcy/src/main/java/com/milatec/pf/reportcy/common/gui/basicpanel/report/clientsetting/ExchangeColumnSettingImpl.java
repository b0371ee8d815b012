/*
 * A report-setting tab that shows a ColumnLevelTree in a scroll pane, with up and down buttons
 * that reorder the selected nodes through upNodes and downNodes. populate passes its data straight
 * to the tree. update narrows a ReportPane, Report or Object[] to a Report, and the tree then
 * redraws from it. The constructor only creates blank parts; initComponents must run to lay them
 * out and attach the listeners. The tab has no icon or tip, and isDisplay returns false.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting;

import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportSettingTab;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ExchangeColumnSettingImpl implements IReportSettingTab{

	
	private static final String TITLE = "列顺序设置";

	private static final long serialVersionUID = 7505404072687817013L;
	
	
	private ColumnLevelTree upDownTree = null;
	private JButton upButton;
	private JButton downButton;
	
	private JPanel panel = null;
	
	/**
	 * Buttons start with no icon or listener; initComponents supplies both.
	 */
	public ExchangeColumnSettingImpl() {
		panel = new JPanel();
		upDownTree = new ColumnLevelTree();
		upButton = new JButton();
		downButton = new JButton();
	}
	
	public Icon getTabIcon() {
		return null;
	}

	public String getTabTip() {
		return null;
	}

	public String getTabTitle() {
		return TITLE;
	}

	public boolean isDisplay() {
		return false;
	}

	public void initComponents() {
		// getPluginComponent expands every node before the tree is wrapped in the scroll pane.
		javax.swing.JScrollPane jscrollPane = new javax.swing.JScrollPane(upDownTree.getPluginComponent());
		javax.swing.Box box = Box.createHorizontalBox();
		javax.swing.Box buttonBox = Box.createVerticalBox();
		box.add(buttonBox);
		box.add(Box.createHorizontalStrut(10));
		panel.setLayout(new BorderLayout(10, 0));
		panel.add(jscrollPane, BorderLayout.CENTER);
		panel.add(box, BorderLayout.EAST);
		panel.setBorder(new EmptyBorder(10, 5, 5, 5));
		// Setting both preferred and maximum size keeps each button at 25x25 inside the BoxLayout.
		// The glue above and below centres the pair vertically, with a 30-pixel gap between them.
		Dimension updownDimension = new Dimension(25, 25);

		upButton.setIcon(DesignUtils.getIcon("/images/bind/updown/up.png"));
		upButton.setAlignmentX(0.5F);
		upButton.setPreferredSize(updownDimension);
		upButton.setMaximumSize(updownDimension);
		upButton.setToolTipText(DesignInter.getLocText("Move_Up"));
		upButton.addActionListener(upActionListener);

		downButton.setIcon(DesignUtils.getIcon("/images/bind/updown/down.png"));
		downButton.setAlignmentX(0.5F);
		downButton.setPreferredSize(updownDimension);
		downButton.setMaximumSize(updownDimension);
		downButton.setToolTipText(DesignInter.getLocText("Move_Down"));
		downButton.addActionListener(downActionListener);

		buttonBox.add(Box.createVerticalGlue());
		buttonBox.add(upButton);
		buttonBox.add(Box.createVerticalStrut(30));
		buttonBox.add(downButton);
		buttonBox.add(Box.createVerticalGlue());
	}

	public void populate(Object objectData) {
		upDownTree.populate(objectData);
	}

	/**
	 * A null argument throws; any unrecognised type is ignored. For an Object[], element 0 must
	 * cast to ReportPane even though only element 1 is passed on.
	 */
	public void update(Object toUpdate) {
		if ( toUpdate == null ) {
			throw new IllegalArgumentException("进行更新的对象不允许为null.");
		}
		ReportPane reportPane = null;
		Report report = null;
		
		if ( toUpdate instanceof ReportPane ) {
			reportPane = (ReportPane) toUpdate;
			update(reportPane);
		}else if ( toUpdate instanceof Report ) {
			report = (Report) toUpdate;
			update(report);
		}else if ( toUpdate instanceof Object[] ) {
			Object[] objectArray = (Object[]) toUpdate;
			reportPane = (ReportPane) objectArray[0];
			report = (Report) objectArray[1];
			update(report);
		}
	}

	/**
	 * With no GroupReport overload here, both branches reach update(Report); a null report from
	 * the pane matches neither branch and is ignored.
	 */
	public void update(ReportPane reportPane) {
		if ( reportPane == null ) {
			throw new IllegalArgumentException("进行更新的对象不允许为null.");
		}
		
    	Report report = reportPane.getReport();

    	if ( report instanceof GroupReport ) {
    		update((GroupReport) report);
    	}else if ( report instanceof Report ) {
    		update(report);
    	}
	}
	
	public void update(Report groupReport){
		upDownTree.update(groupReport);
	}

	public JComponent getPluginComponent() {
		return panel;
	}

	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time
	 * initComponents attaches them.
	 */
	private ActionListener upActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			upDownTree.upNodes();
		}
	};
	
	private ActionListener downActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			upDownTree.downNodes();
		}
	};

	public ColumnLevelTree getUpDownTree() {
		return upDownTree;
	}

	public void setUpDownTree(ColumnLevelTree upDownTree) {
		this.upDownTree = upDownTree;
	}
	
	/**
	 * After release, populate, update and both button actions would dereference a null tree, so
	 * release must be the last call.
	 */
	public void release(){
		upDownTree = null;
	}
}
