/*
 * Shows a modal dialog that switches the main window between a Windows look ("system_view" "0")
 * and a skinned IE look ("1") whose color theme comes from the ThemeManager theme packs. buildUI
 * sets up the radio buttons and color combo from the current view and Global.system_style. OK runs
 * setLocalStyle, which clears the UI defaults, applies the chosen look and stores it in the client
 * context, Global.system_style and local memory. btnOKActionPerformed then refreshes the main
 * frame, and the isDirectTransferStyle flag set by setLocalStyle picks between a full rebuild and
 * an in-place re-skin. updateComponentTreeUI walks component trees recursively, with special
 * handling for the custom controls.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.CheckBoxTreeCellRenderer;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDoubleTimeChooser;
import com.milatec.pf.control.FDropDownButton;
import com.milatec.pf.control.FImageChooser;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.calendar.DateChooser;
import com.milatec.pf.control.table.FBaseTableHeaderRenderer;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.framework.LocalMemory;
import com.milatec.pf.framework.LoginInfoMemoryBean;
import com.milatec.pf.framework.MainApplication;
import com.milatec.pf.framework.OnlineApplication;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.l2fprod.gui.plaf.skin.ThemeManager;
import com.l2fprod.gui.plaf.skin.ThemePack;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 风格选择界面
 * 
 */
public class StyleSelectPanel extends JDialog {

	protected static final long serialVersionUID = 1L;

	protected JButton btnOK;

	protected JButton btnCancel;

	protected JPanel mainPanel;

	protected ButtonGroup groupPane;

	protected JRadioButton windows;

	protected JRadioButton ie;

	protected JPanel stylePanel;

	// 之前与当前都是IE风格的时候，不需要重新生成菜单栏和状态栏，只将当前界面的自定义样式进行更换
	protected boolean isDirectTransferStyle = false;

	/**
	 * Holds the getCname values of the theme packs, not their internal names; setLocalStyle maps
	 * the selected entry back to getName before loading the pack.
	 */
	protected JComboBox colorBox;

	/**
	 * Label for colorBox; the two are always shown and hidden together.
	 */
	protected JLabel title;

	/**
	 * 构造方法
	 */
	public StyleSelectPanel() {
		// Modal and owned by the main frame, so the main window is blocked while the dialog is
		// open.
		super(Global.mainFrame, "风格切换", true);
		initGUI();
	}

	/**
	 * 初始化界面信息
	 */
	public void initGUI() {
		// Must be created before buildUI, which positions this label and whose radio listeners
		// toggle it.
		this.title = new JLabel();
		this.title.setText("色调：");

		this.btnOK = new JButton("确定(O)");
		this.btnOK.setMnemonic('O');
		// Enter on the focused OK button calls doClick, which fires the same action listener as a
		// mouse click.
		btnOK.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
				}
			}
		});
		// Hand cursor while hovering; restored to the default on exit.
		this.btnOK.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = ((JButton) e.getSource());

				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = ((JButton) e.getSource());

				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		this.btnCancel = new JButton("取消(C)");
		this.btnCancel.setMnemonic('C');
		this.btnCancel.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				JButton b = ((JButton) e.getSource());

				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = ((JButton) e.getSource());

				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		this.btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOKActionPerformed(e);
			}
		});
		this.btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});

		// buildUI sets bounds on btnOK and btnCancel and adds them, so both buttons have to exist
		// before this call.
		this.buildUI();
		this.getContentPane().add(this.mainPanel);

		this.setTitle("风格选择");
		// setCentered reads getSize, which buildUI set to 420x270, so centering has to follow
		// buildUI.
		this.setCentered();
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// The dialog is modal, so this call and therefore the constructor block until the dialog
		// is disposed.
		this.setVisible(true);
	}

	/**
	 * 生成界面信息
	 */
	protected void buildUI() {
		// On a repeated call the panel is reused with its children cleared, while the combo, radio
		// buttons, group and style panel are created anew.
		if (this.mainPanel == null)
			this.mainPanel = new JPanel();
		else
			this.mainPanel.removeAll();

		// Null layout: every child placed on mainPanel needs explicit setBounds.
		this.mainPanel.setLayout(null);

		this.stylePanel = new JPanel();
		this.groupPane = new ButtonGroup();

		this.setSize(420, 270);

		colorBox = new JComboBox();
		String currentStyle = "";
		try {
			// Each pack's display name is added, and the pack whose internal name equals
			// Global.system_style is selected; with no match the combo keeps its first item, and
			// an exception leaves it partly filled.
			ThemePack[] themePacks = ThemeManager.getSupportedThemePack();
			for (int i = 0; i < themePacks.length; i++) {
				currentStyle = themePacks[i].getCname();
				colorBox.addItem(currentStyle);
				if (themePacks[i].getName().equals(Global.system_style)) {
					colorBox.setSelectedItem(currentStyle);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// equals is called on this value directly, so "system_view" must be set before the dialog
		// opens; a value other than "0" or "1" leaves both radio buttons unselected.
		String currentView = (String) Global.clientContext.getAttribute("system_view");

		title.setBounds(50, 100, 100, 20);
		colorBox.setBounds(100, 100, 150, 20);

		windows = new JRadioButton("Windows风格");
		ie = new JRadioButton("Internet Explorer风格");
		// 如果选中的是Windows风格
		if (currentView.equals("0")) {
			windows.setSelected(true);
			title.setVisible(false);
			colorBox.setVisible(false);
		} else if (currentView.equals("1")) {
			ie.setSelected(true);
		}

		// Each listener only handles its own button becoming selected; the ButtonGroup deselects
		// the other, so the pair keeps the color controls in step.
		windows.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (windows.isSelected()) {
					title.setVisible(false);
					colorBox.setVisible(false);
				}
			}
		});

		ie.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (ie.isSelected()) {
					title.setVisible(true);
					colorBox.setVisible(true);
				}
			}
		});

		// The group makes the two styles mutually exclusive.
		this.groupPane.add(windows);
		this.groupPane.add(ie);

		this.stylePanel.add(windows);
		this.stylePanel.add(ie);

		this.stylePanel.setBounds(50, 30, 403, 50);
		this.stylePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 1, 1));

		// 按钮
		this.btnOK.setBounds(210, 200, 80, 22);
		this.btnCancel.setBounds(305, 200, 80, 22);

		this.mainPanel.add(stylePanel);
		this.mainPanel.add(title);
		this.mainPanel.add(colorBox);

		// Divides the style options from the buttons.
		JSeparator separator = new JSeparator();
		separator.setBounds(25, 180, 360, 2);
		this.mainPanel.add(separator);

		this.mainPanel.add(this.btnOK);
		this.mainPanel.add(this.btnCancel);
	}

	/**
	 * 设置面板的显示位置
	 */
	public void setCentered() {
		// The size is clamped to the screen and then centered; for example, a 1920x1080 screen and
		// a 420x270 dialog give the location (750, 405).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

	/**
	 * 设置当前选择的风格样式
	 */
	protected void setLocalStyle() {
		// 先清空一次UI默认值
		UIManager.getDefaults().clear();
		// Together these clears drop the previous theme's defaults before either branch below
		// installs the new look.
		UIManager.getLookAndFeel().getDefaults().clear();
		UIManager.getLookAndFeelDefaults().clear();
		// 获取当前选择的色系效果
		String currentStyle = colorBox.getSelectedItem().toString();
		// Reset on every call, so choosing Windows always leaves the flag false.
		isDirectTransferStyle = false;
		// 获取之前选择的风格样式
		String preStyle = (String) Global.clientContext.getAttribute("system_view");
		// preStyle must be read before this branch overwrites "system_view"; the flag marks a
		// switch from skinned to skinned.
		if (windows.isSelected()) {
			Global.clientContext.setAttribute("system_view", "0");
			MainApplication.initWindowsLookAndFeel();
		} else {
			// 上次窗口风格是否为皮肤风格，如果为皮肤风格标识为可直接转换
			if (preStyle.equals("1")) {
				isDirectTransferStyle = true;
			}
			try {
				// Maps the display name back to the internal name and loads that pack; if none
				// matches, the display name itself is stored into Global.system_style.
				ThemePack[] themePacks = ThemeManager.getSupportedThemePack();
				for (int i = 0; i < themePacks.length; i++) {
					if (currentStyle.equals(themePacks[i].getCname())) {
						currentStyle = themePacks[i].getName();
						ThemeManager.loadTheme(themePacks[i]);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Skinned view: SplitPaneUI is pointed at the skin's split pane UI, and the file
			// chooser defaults are refreshed after the theme is loaded.
			Global.clientContext.setAttribute("system_view", "1");
			Global.system_style = currentStyle;
			UIManager.put("SplitPaneUI", "com.l2fprod.gui.plaf.skin.SkinSplitPaneUI");
			MainApplication.updateFileChooserDefaults();
		}

		// 获取本地缓存的登录信息并保存风格设置
		LoginInfoMemoryBean memoryBean = (LoginInfoMemoryBean) LocalMemory
				.loadFromLocalMemory(com.milatec.pf.framework.LoginInfoMemoryBean.class);
		// Writes both values into the locally cached login bean and saves it.
		memoryBean.setSystemview((String) Global.clientContext.getAttribute("system_view"));
		memoryBean.setSystemstyle(Global.system_style);
		LocalMemory.saveToLocalMemory(memoryBean);
	}

	/**
	 * 确定按钮选中
	 * 
	 * @param e
	 *            事件源
	 */
	protected void btnOKActionPerformed(ActionEvent e) {
		// 设置风格样式
		this.setLocalStyle();

		// The dialog is disposed before the frame is refreshed; every step below depends on the
		// values setLocalStyle just stored.
		this.dispose();
		FFrame frame = (FFrame) Global.mainFrame;
		if (frame != null) {
			// 如果选择的是Windows风格
			if (!"1".equals(Global.clientContext.getAttribute("system_view"))) {
				// Any view other than "1" gets the Windows icon and opaque panels, while the
				// skinned view makes them transparent.
				frame.setIconImage(ImageTool.getImage("images/logo.gif"));
				if (frame.getFrameTabPane() != null)
					frame.getFrameTabPane().setOpaque(true);
				frame.getFramePanel().setOpaque(true);
			} else // 如果选择的是IE风格
			{
				frame.setIconImage(ImageTool.getImage("images/ie_logo.png"));
				if (frame.getFrameTabPane() != null)
					frame.getFrameTabPane().setOpaque(false);
				frame.getFramePanel().setOpaque(false);
			}
			// 修改背景透明
			if (frame.getLblBG() != null) {
				frame.getLblBG().setOpaque(false);
			}

			// Without a direct switch only the tab pane is walked, since the content pane is
			// rebuilt below; with a direct switch the whole frame is walked because nothing is
			// rebuilt.
			if (!isDirectTransferStyle) {
				if (frame.getFrameTabPane() != null)
					this.updateComponentTreeUI(frame.getFrameTabPane());
			} else {
				updateComponentTreeUI(frame);
			}

			// Only in the skinned view do the navigation items' menu trees get the icon renderer
			// below and have their button style reapplied.
			if ("1".equals(Global.clientContext.getAttribute("system_view")) && frame.getJNavigate() != null) {
				Vector itemList = frame.getJNavigate().getItemlist();
				Iterator it = itemList.iterator();
				while (it.hasNext()) {
					FNavItem item = ((FNavItem) it.next());
					item.getMenuTree().setCellRenderer(new TreeCellRenderer(this));
					item.setMenuButtonStyle();
				}

			}

			// 登录框替换
			Object loginDialog = ((OnlineApplication) frame.getApplication()).getUserSelecter();
			if (loginDialog != null) {
				SwingUtilities.updateComponentTreeUI((Component) loginDialog);

			}

			Object roleDialog = ((OnlineApplication) frame.getApplication()).getRoleSelecter();
			if (roleDialog != null) {
				SwingUtilities.updateComponentTreeUI((Component) roleDialog);

			}

			Object booksetDialog = ((OnlineApplication) frame.getApplication()).getBookSetSelect();
			if (booksetDialog != null) {
				SwingUtilities.updateComponentTreeUI((Component) booksetDialog);
			}

			// A full rebuild clears the content pane and runs initGUI again; a direct switch only
			// removes the status bar and recreates it through setStatusBar.
			if (!isDirectTransferStyle) {
				// 为重新制定边框，先删除所有的组件
				frame.getContentPane().removeAll();
				try {
					// 重新初始化，刷新布局
					frame.initGUI();
					// 刷新
					frame.getContentPane().validate();
				} catch (SessionInValidException e1) {
					// At this point the content pane has already been emptied, so the error is
					// reported to the user.
					e1.printStackTrace();
					JOptionPane.showMessageDialog(frame, "界面重建失败：" + e1.getMessage(), "风格切换", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				// 删除状态栏，然后重新设置状态栏
				frame.getStatusPanel().remove(frame.getJPanelStatusBar());
				frame.getContentPane().remove(frame.getStatusPanel());
				frame.setStatusBar();
			}
		}
	}

	/**
	 * 取消按钮被选中
	 * 
	 * @param e
	 *            事件源
	 */
	protected void btnCancelActionPerformed(ActionEvent e) {
		// Leaves the style and the stored settings untouched.
		this.dispose();
	}

	/**
	 * 更新所有的风格
	 * 
	 * @param c
	 */
	private void updateComponentTreeUI(Component c) {
		// Null children are skipped, so callers may pass getters that return null.
		if (c == null) {
			return;
		}
		// FTree is excluded from updateUI; its renderer is replaced below instead.
		if (c instanceof JComponent) {
			if (!(c instanceof FTree)) {
				((JComponent) c).updateUI();
			}
		}

		Component[] children = null;
		if (c instanceof FTree) {
			// Check-box trees get a fresh CheckBoxTreeCellRenderer; other trees keep their
			// renderer, which is cast to DefaultTreeCellRenderer, and take the new selection
			// background.
			if (((FTree) c).getIsCheck()) {
				((FTree) c).setCellRenderer(new CheckBoxTreeCellRenderer());
			} else {
				DefaultTreeCellRenderer temp = ((DefaultTreeCellRenderer) ((FTree) c).getCellRenderer());
				temp.setBackgroundSelectionColor(UIManager.getColor(("Tree.selectionBackground")));
				((FTree) c).setCellRenderer(temp);
			}
		} else if (c instanceof FToolBar) {
			// Buttons on a toolbar are skipped, and the early return also skips the toolbar's own
			// revalidate and repaint.
			children = ((FToolBar) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				if (!(children[i] instanceof FButton || children[i] instanceof FDropDownButton || (children[i] instanceof JButton))) {
					updateComponentTreeUI(children[i]);
				}
			}
			return;
		} else if (c instanceof FBaseTableHeaderRenderer) {
			// Header renderers are left untouched.
			return;
		} else if (c instanceof JMenu) {
			// Menu items sit in the popup, so getMenuComponents is used instead of getComponents.
			children = ((JMenu) c).getMenuComponents();
		} else if (c instanceof FImageChooser) {
			((FImageChooser) c).getBtnTree().updateUI();
			// The image chooser's button is updated, and its tree dialog's content pane is walked
			// only if the tree exists.
			if (null != (((FImageChooser) c).getImageTree()))
				this.updateComponentTreeUI(((FImageChooser) c).getImageTree().getContentPane());
			return;
		} else if (c instanceof FTreeAssistInput) {
			((FTreeAssistInput) c).getBtnInput().updateUI();
			// The assist dialog is reached through its root pane, which is outside the input's own
			// child list.
			this.updateComponentTreeUI(((FTreeAssistInput) c).getAssistDialog().getRootPane());
			return;
		} else if (c instanceof FTimeChooser) {
			((FTimeChooser) c).getBtnTime().updateUI();
			// Only the trigger button and the date chooser's parts are refreshed; the early return
			// skips the generic child walk.
			this.updateTimeChooser(((FTimeChooser) c).getDateChooser());
			return;
		} else if (c instanceof FDoubleTimeChooser) {
			((FDoubleTimeChooser) c).getBtnTime().updateUI();
			((FDoubleTimeChooser) c).getEndBtnTime().updateUI();
			// Both the start and end choosers are refreshed.
			this.updateTimeChooser(((FDoubleTimeChooser) c).getDateChooser());
			this.updateTimeChooser(((FDoubleTimeChooser) c).getEndDateChooser());
			return;
		} else if (c instanceof Container) {
			children = ((Container) c).getComponents();
		}

		// Children are walked before the component itself is invalidated, validated and repainted.
		if (children != null)
			for (int i = 0; i < children.length; i++) {
				updateComponentTreeUI(children[i]);
			}
		c.invalidate();
		c.validate();
		c.repaint();
	}

	/**
	 * 更新日期选择控件的风格
	 * 
	 * @param dataChooser
	 *            日期选择控件
	 */
	public void updateTimeChooser(DateChooser dataChooser) {
		// Only the month and year spinner buttons and the config line's button and blank are
		// refreshed, not the whole chooser tree; dataChooser must be non-null.
		dataChooser.getConfigLine().getMonthBox().getBt_DOWN().updateUI();
		dataChooser.getConfigLine().getMonthBox().getBt_UP().updateUI();
		dataChooser.getConfigLine().getYearBox().getBt_DOWN().updateUI();
		dataChooser.getConfigLine().getYearBox().getBt_UP().updateUI();

		dataChooser.getConfigLine().getBt().updateUI();
		dataChooser.getConfigLine().getBlank().updateUI();

	}

	/**
	 * @description: 左侧模块树渲染方式方法
	 */
	static class TreeCellRenderer extends javax.swing.tree.DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

		private final StyleSelectPanel styleSelectPanel;

		public TreeCellRenderer(StyleSelectPanel styleSelectPanel) {
			this.styleSelectPanel = styleSelectPanel;
		}

		/**
		 * The three icons are reset on every call before super builds the cell, so they always
		 * follow the current resources.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.setOpenIcon(Resource.getImage("father-node.gif"));
			super.setClosedIcon(Resource.getImage("father-node1.gif"));
			super.setLeafIcon(Resource.getImage("menu-son-node.png"));

			Component component = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			FTree ftree = (FTree) tree;
			// The tree is cast to FTree; leaf rows are painted blue only when the tree has
			// isLeafSetColor set.
			if (leaf && ftree.isLeafSetColor()) {
				component.setForeground(new Color(0, 0, 255));
			}
			return component;
		}
	}
}
