/*
 * A modal Swing dialog that asks the user to create user data, back up data or restore data, and
 * on Next closes itself and opens the dialog for that choice. select() builds the components
 * through initGUI and then shows the dialog as modal. The radioSelected field holds the current
 * choice code, and radioSelected() sets the three radio buttons to match it. The buttons are not
 * in a ButtonGroup, so this method is the only thing that keeps just one of them selected. Cancel
 * and closing the window both end the whole JVM.
 */
package com.milatec.pf.offline.client.view;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;

public class UIChoiceView extends JDialog{
	private static Logger log=Logger.getLogger(UIChoiceView.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Choice code: 0 (the default) and 1 mean create, 2 means backup and 3 means restore. Other
	 * values leave the radio buttons as they are.
	 */
	private int radioSelected;
	Frame frame;
	JButton btnBack;
	JButton btnNext;
	JButton btnCancel;
	JPanel mainPanel;
	JLabel labelBack,descBack;
	JLabel labelRevert,descRevert;
	JLabel labelCreate,descCreate;
	JLabel leftIco;
	JRadioButton radioBack,radioRevert,radioCreate;
	BeanFactory factory = null;
	public UIChoiceView() {
		// The dialog is owned by whatever frame Global.mainFrame holds when it is constructed.
		super(Global.mainFrame);
	}

	private void initGUI() throws Exception {
		initLookAndFeel();
		// Replaces the Windows look and feel set just above with the system one. Any exception
		// here leaves initGUI and is printed by select().
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// The size must be set before setCentered(), which reads getSize() to place the dialog.
		setSize(480, 360);
		radioBack=new JRadioButton();
		radioRevert=new JRadioButton();
		radioCreate=new JRadioButton();
		btnNext=new JButton("下一步");
		btnBack=new JButton("上一步");
		btnCancel=new JButton("退出");
		labelBack=new JLabel("用户数据备份");
		labelRevert=new JLabel("用户数据恢复");
		labelCreate=new JLabel("创建用户数据");
		descCreate=new JLabel();
		descBack=new JLabel();
		descRevert=new JLabel();
		leftIco=new JLabel();
		//创建用户数据
		radioCreate.setBounds(170, 30, 30, 30);
		labelCreate.setBounds(210,30,100, 30);
		descCreate.setBounds(200,45,250,50);
		// Images load from the class's own package. If loading fails here, initGUI stops, and
		// select() still shows the dialog with only the parts built so far.
		descCreate.setIcon(new ImageIcon(getClass().getResource("dir.png")));
		descCreate.setText("<html>根据用户名密码创建用户数据</html>");
		//备份
		radioBack.setBounds(170, 95, 30, 30);
		labelBack.setBounds(210,95,100, 30);
		descBack.setBounds(200,120,250,50);
		descBack.setIcon(new ImageIcon(getClass().getResource("cdrom.png")));
		descBack.setText("<html>将数据备份到某一目录，以备将来进行数据恢复</html>");
		//恢复
		radioRevert.setBounds(170, 170, 30, 30);
		labelRevert.setBounds(210,170,100, 30);
		descRevert.setBounds(200,195,250,50);
		descRevert.setIcon(new ImageIcon(getClass().getResource("Boot.png")));
		descRevert.setText("<html>将当前的数据恢复到以前所做的备份节点</html>");
		
		btnBack.setBounds(180, 280, 70, 22);
		btnNext.setBounds(270, 280, 70, 22);
		btnCancel.setBounds(360,280,70,22);
		leftIco.setBounds(20,20,130,260);
		leftIco.setIcon(new ImageIcon(getClass().getResource("netcaIntro.jpg")));
		
		
		
		// The default JDialog content pane is a JPanel, which makes this cast hold. The null
		// layout lets the setBounds calls above take effect.
		mainPanel=(JPanel)getContentPane();
		mainPanel.setBorder(null);
		mainPanel.setLayout(null);
		mainPanel.add(radioBack);
		mainPanel.add(labelBack);
		mainPanel.add(radioRevert);
		mainPanel.add(labelRevert);
		mainPanel.add(radioCreate);
		mainPanel.add(labelCreate);
		mainPanel.add(leftIco);		
		mainPanel.add(btnBack);
		mainPanel.add(btnNext);
		mainPanel.add(btnCancel);
		mainPanel.add(descCreate);
		mainPanel.add(descBack);
		mainPanel.add(descRevert);
		
		// Back is disabled because this dialog is the first step.
		btnBack.setEnabled(false);
		setTitle("系统工具");
		setCentered();
		// Applies the initial choice code, which select(int) may have set, so one radio is
		// selected before the dialog appears.
		radioSelected();
		// The window listener added below still exits the JVM on closing, so closing does more
		// than dispose.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// SessionInValidException from the next step is caught, logged and reported to the user.
		btnNext.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				try {
					btnNextActionPerformed(e);
				} catch (SessionInValidException e1) {
					log.error(e1.getMessage(), e1);
					JOptionPane.showMessageDialog(Global.mainFrame, e1.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
				
			}
			
		});
		// Exceptions from the radio handlers are dropped here, because each handler already
		// catches and prints its own.
		radioBack.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				try {
					radioBackActionPerformed(e);
				} catch (Exception e1) {
				}
				
			}
			
		});
		radioRevert.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				try {
					radioRevertActionPerformed(e);
				} catch (Exception e1) {
				}
				
			}
			
		});
		radioCreate.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				try {
					radioCreateUserActionPerformed(e);
				} catch (Exception e1) {
				}
				
			}
			
		});
		
		btnCancel.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
				
			}
			
		});
		
		addWindowListener(new WindowAdapter(){

			@Override
			public void windowClosing(WindowEvent e) {
				// Clicking the title-bar close button ends the whole program, not just this
				// dialog.
				System.exit(0);
			}
			
		});
		
		setResizable(false);
	}

	protected void btnCancelActionPerformed(ActionEvent e) {
		dispose();
		// dispose() runs first so the dialog is released before the JVM exits.
		System.exit(0);
	}

	/**
	 * 标识为用户备份
	 */
	protected void radioBackActionPerformed(ActionEvent e) {
		// A JRadioButton outside a ButtonGroup toggles off when it is clicked again. Setting code
		// 2 and resyncing selects it again and clears the other two.
		try {
			radioSelected=2;
			radioSelected();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}

	/**
	 * 标识为用户恢复
	 */
	protected void radioRevertActionPerformed(ActionEvent e) {
		// Same pattern as backup, with code 3.
		try {
			radioSelected=3;
			radioSelected();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 标识为创建用户
	 */
	protected void radioCreateUserActionPerformed(ActionEvent e) {
		// Same pattern, with code 1.
		try {
			radioSelected=1;
			radioSelected();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	private void radioSelected(){
		switch(radioSelected){
		// Code 0 behaves like 1, so create is preselected before any click.
		case 0:
			radioCreate.setSelected(true);
			radioBack.setSelected(false);
			radioRevert.setSelected(false);
			break;
		case 1:
			radioCreate.setSelected(true);
			radioBack.setSelected(false);
			radioRevert.setSelected(false);
			break;
		case 2:
			radioCreate.setSelected(false);
			radioBack.setSelected(true);
			radioRevert.setSelected(false);
			break;
		case 3:
			radioCreate.setSelected(false);
			radioBack.setSelected(false);
			radioRevert.setSelected(true);
			break;
		}
	}
	
	protected void btnNextActionPerformed(ActionEvent e) throws SessionInValidException {
		// The checks run in order: create, then backup, then restore. If no radio is selected,
		// nothing happens and the dialog stays open. Each branch disposes this dialog before it
		// builds and shows the next one.
		if(radioCreate.isSelected()){
			dispose();
			UICreateUser createUi=new UICreateUser();
			createUi.select();
		}else if(radioBack.isSelected()){
			dispose();
			UIUserBackup backUI=new UIUserBackup();
			backUI.select();
		}else if(radioRevert.isSelected()){
			dispose();
			UIUserRevert revertUI=new UIUserRevert();
			revertUI.select();
		}
	}
	
	/**
	 * For example, a 480x360 dialog on a 1920x1080 screen goes to (720, 360). A dialog larger than
	 * the screen is clamped to the screen size first, so the result is never negative.
	 */
	public void setCentered() {
		// 让对话框相对于桌面居中
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}

		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	/**
	 * Sets the code before initGUI runs, so select(3) opens with restore preselected.
	 */
	public void select(int radio) {
		radioSelected=radio;
		select();
	}
	
	public void select() {
		try {
			// Failures are only printed, and the dialog is still shown.
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Modal is set before setVisible(true), so that call blocks until the dialog is disposed.
		setModal(true);			
		toFront();
		setVisible(true);
	}
	
	/**
	 * Installs the Windows look and feel and sets one plain 12-point font across the listed
	 * component keys. If the look and feel cannot be set, the exception skips every font put.
	 */
	private static void initLookAndFeel() {
		try {
			// 使用windows样式
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			int uiFontSize = 12;
			java.awt.Font nbDialogPlain = new java.awt.Font("宋体", Font.PLAIN,
					uiFontSize);
			// Despite its name, this is plain size 12 like the other font. Only the title keys use
			// this FontUIResource copy.
			FontUIResource nbDialogBold = new FontUIResource(
					"宋体", Font.PLAIN, 12);
			UIManager.put("Button.font", nbDialogPlain);
			UIManager.put("ToggleButton.font", nbDialogPlain);
			UIManager.put("RadioButton.font", nbDialogPlain);
			UIManager.put("CheckBox.font", nbDialogPlain);

			UIManager.put("ColorChooser.font", nbDialogPlain);
			UIManager.put("ComboBox.font", nbDialogPlain);
			UIManager.put("Label.font", nbDialogPlain);
			UIManager.put("List.font", nbDialogPlain);
			UIManager.put("MenuBar.font", nbDialogPlain);
			UIManager.put("MenuItem.font", nbDialogPlain);
			UIManager.put("MenuItem.acceleratorFont", nbDialogPlain);
			UIManager.put("RadioButtonMenuItem.font", nbDialogPlain);
			UIManager.put("CheckBoxMenuItem.font", nbDialogPlain);
			UIManager.put("Menu.font", nbDialogPlain);
			UIManager.put("PopupMenu.font", nbDialogPlain);
			UIManager.put("OptionPane.font", nbDialogPlain);
			UIManager.put("Panel.font", nbDialogPlain);
			UIManager.put("ProgressBar.font", nbDialogPlain);
			UIManager.put("ScrollPane.font", nbDialogPlain);
			UIManager.put("Viewport.font", nbDialogPlain);
			UIManager.put("TabbedPane.font", nbDialogPlain);
			UIManager.put("Table.font", nbDialogPlain);
			UIManager.put("TableHeader.font", nbDialogPlain);
			UIManager.put("TextField.font", nbDialogPlain);
			UIManager.put("PasswordField.font", nbDialogPlain);
			UIManager.put("TextArea.font", nbDialogPlain);
			UIManager.put("TextPane.font", nbDialogPlain);
			UIManager.put("EditorPane.font", nbDialogPlain);
			UIManager.put("TitledBorder.font", nbDialogPlain);
			UIManager.put("ToolBar.font", nbDialogPlain);
			UIManager.put("ToolTip.font", nbDialogPlain);
			UIManager.put("Tree.font", nbDialogPlain);
			UIManager.put("InternalFrame.titleFont", nbDialogBold);

			UIManager.put("windowTitleFont", nbDialogBold);
			UIManager.put("controlFont", nbDialogPlain);
			UIManager.put("OptionPane.messageFont", nbDialogPlain);
			UIManager.put("OptionPane.buttonFont", nbDialogPlain);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		// Running the dialog on its own still makes Global.mainFrame its owner, whatever that
		// field holds at this point.
		UIChoiceView view=new UIChoiceView();
		try {
			view.select();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
