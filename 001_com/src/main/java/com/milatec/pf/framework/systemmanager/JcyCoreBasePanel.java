/*
 * Provides a base panel that keeps a toolbar, a bordered list area and an optional titled query
 * area above that list area, all inside a BorderLayout client area. Subclasses fill the areas
 * returned by getListArea and getQueryArea, and add uniformly sized buttons through addToolButton.
 * When the query area is enabled, a toolbar button toggles its visibility and swaps its own
 * caption between hide and show.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class JcyCoreBasePanel extends JcyBasePanel implements IParam {
	private static final long serialVersionUID = 1L;

	private JPanel clientArea;

	private JPanel listArea;

	private JPanel queryArea;

	/**
	 * Non-floating toolbar that holds the hide button and every button passed to addToolButton. It
	 * is not added to this panel here and is exposed only through getToolBar.
	 */
	private JToolBar toolBar = new JToolBar();

	JButton btnHide;

	private String param;

	/**
	 * This is the default constructor
	 */
	public JcyCoreBasePanel() {
		// By default the query area and its hide button are created.
		this(true);
	}

	/**
	 * With queryAreaVisible false, neither btnHide nor queryArea is created, so both stay null and
	 * getQueryArea returns null.
	 */
	public JcyCoreBasePanel(boolean queryAreaVisible) {
		super();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);

		// client area
		clientArea = new JPanel();
		clientArea.setLayout(new BorderLayout());

		// list area
		listArea = new JPanel();
		listArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		listArea.setLayout(new BorderLayout());
		clientArea.add(listArea, BorderLayout.CENTER);

		if (queryAreaVisible) {
			// hide query area button
			btnHide = new JButton("隐藏查询区", Resource.getImage("exit.gif"));
			btnHide.setBorder(FCoolButtonMouseListener.DEFAULT_BORDER);
			btnHide.addMouseListener(FCoolButtonMouseListener.getInstance());
			btnHide.setRequestFocusEnabled(false);
			btnHide.setContentAreaFilled(false);
			btnHide.setText("隐藏查询区");
			// Clicks are routed through btnHideActionPerformed so subclasses can override the
			// toggle.
			btnHide.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					btnHideActionPerformed(evt);
				}
			});
			btnHide.addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent e) {
					btnHide.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent e) {
					btnHide.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			});
			toolBar.add(btnHide);

			// query area
			queryArea = new JPanel();
			queryArea.setBorder(BorderFactory.createTitledBorder("查询区"));
			queryArea.setLayout(new BorderLayout());
			queryArea.setBounds(0, 0, 200, 2);

			clientArea.add(queryArea, BorderLayout.NORTH);
		}

		// contain
		this.setLayout(new BorderLayout());
		add(clientArea, BorderLayout.CENTER);
	}

	/**
	 * Toggles the query area and sets the caption to the action the next click will perform. It
	 * relies on queryArea and btnHide existing, which holds only when the panel was constructed
	 * with queryAreaVisible true.
	 */
	protected void btnHideActionPerformed(ActionEvent evt) {
		if (queryArea.isVisible()) {
			queryArea.setVisible(false);
			btnHide.setText("显示查询区");
		} else {
			queryArea.setVisible(true);
			btnHide.setText("隐藏查询区");
		}
	}

	/**
	 * Fixes each button at 65x50 with no margin and its text under the icon, so toolbar buttons
	 * line up as equal tiles.
	 */
	public void addToolButton(JButton button) {
		button.setPreferredSize(new Dimension(65, 50));
		button.setMinimumSize(new Dimension(65, 50));
		button.setMaximumSize(new Dimension(65, 50));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		getToolBar().add(button);
	}
	
	
	public void addSeparator(){
		
	}

	public void initize() {
	}

	public void close() {
	}

	public JPanel getListArea() {
		return this.listArea;
	}

	public JPanel getQueryArea() {
		return this.queryArea;
	}

	public JToolBar getToolBar() {
		return this.toolBar;
	}

	public void setParam(String parm) {
		this.param = parm;
	}

	public String getParam() {
		return this.param;
	}
}
