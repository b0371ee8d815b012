/*
 * Builds a business panel frame. A non-floating toolbar sits beside a client area, and the client
 * area's center holds a black-bordered list area, with an optional titled query area at the top.
 * Only the client area is added to this panel, so callers place the toolbar themselves through
 * getToolBar(). Subclasses fill getListArea() and getQueryArea() and add buttons through
 * addToolButton. A toolbar button shows or hides the query area. The IParam string is only stored
 * and returned, and initize and close do nothing here.
 */
package com.milatec.pf.report.systemmanager.glquery.core.base;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * 
 * <p>
 * Title:JcyCoreBasePanel
 * </p>
 * 
 * <p>
 * Description:类JcyCoreBasePanel的功能说明: 业务面板框架 包括查询面板框架和面板中需要的增删改查等按钮
 * </p>
 */

public class JcyCoreBasePanel extends JcyBasePanel implements IParam {

	private JPanel clientArea;

	private JPanel listArea;

	private JPanel queryArea;

	private JToolBar toolBar;

	private JButton btnHide; // 显示/隐藏查询区的控制按钮

	private String param;

	public JcyCoreBasePanel() {
		this(true);
	}

	/**
	 * With queryAreaVisible false, neither the hide button nor the query area is created, so
	 * btnHide and queryArea stay null.
	 */
	public JcyCoreBasePanel(boolean queryAreaVisible) {

		this.toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);

		clientArea = new JPanel();
		clientArea.setLayout(new BorderLayout());

		listArea = new JPanel();
		listArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		listArea.setLayout(new BorderLayout());
		clientArea.add(listArea, BorderLayout.CENTER);

		if (queryAreaVisible) {
			btnHide = new JButton("隐藏查询区",Resource.getImage("exit.gif"));
			btnHide.setBorder(FCoolButtonMouseListener.DEFAULT_BORDER);
			btnHide.addMouseListener(FCoolButtonMouseListener.getInstance());
			btnHide.setRequestFocusEnabled(false);
			btnHide.setContentAreaFilled(false);
			btnHide.setText("隐藏查询区");
	        btnHide.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent evt) {
	                btnHideActionPerformed(evt);
	            }
	        });
	        toolBar.add(btnHide);
	        
			queryArea = new JPanel();
			queryArea.setBorder(BorderFactory.createTitledBorder("查询区"));
			queryArea.setLayout(new BorderLayout());
			// These bounds are replaced once clientArea's BorderLayout lays out the panel, and the
			// area's height then comes from its preferred size.
			queryArea.setBounds(0, 0, 200, 2);
			clientArea.add(queryArea, BorderLayout.NORTH);

		}

		this.setLayout(new BorderLayout());
		this.add(clientArea, BorderLayout.CENTER);
	}

	
	/**
	 * Only the button created when queryAreaVisible is true calls this. The label names what the
	 * next click does: a hidden area shows "显示查询区".
	 */
	protected void btnHideActionPerformed(ActionEvent evt) {
		if(queryArea.isVisible()) {
			queryArea.setVisible(false);
			btnHide.setText("显示查询区");
		}else {
			queryArea.setVisible(true);
			btnHide.setText("隐藏查询区");
		}
	}

	/**
	 * Each button is fixed at 65x50 pixels with no margin and its text under the icon, so toolbar
	 * buttons line up evenly. It adds through getToolBar(), so overriding that method changes
	 * where buttons land.
	 */
	public void addToolButton(JButton button) {
		button.setPreferredSize(new Dimension(65, 50));
		button.setMinimumSize(new Dimension(65, 50));
		button.setMaximumSize(new Dimension(65, 50));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		this.getToolBar().add(button);
	}

	public void addSeparator() {
	}

	public JPanel getListArea(){
		return listArea;
	}
	
	/**
	 * Null when the panel was built with queryAreaVisible false.
	 */
	public JPanel getQueryArea(){
		return queryArea;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	public void setParam(String parm) {
		this.param = parm;
	}

	public String getParam() {
		return param;
	}
	public void initize(){
		
	}
	public void close(){
		
	}
}
