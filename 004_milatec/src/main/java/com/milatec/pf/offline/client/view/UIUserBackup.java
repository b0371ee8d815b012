/*
 * Shows a Swing dialog that copies the local database file at Global.localDbFile to a path the
 * user picks, as one step of a wizard. select() builds the window through initGUI and then shows
 * it modally. The "..." button fills the path field from a file chooser. "下一步" copies the file
 * and, on success, replaces itself with "完成". "上一步" disposes the dialog and opens UIChoiceView.
 * Cancel, "完成" and closing the window all end the JVM.
 */
package com.milatec.pf.offline.client.view;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.offline.common.util.FileUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.sessionmanager.SessionInValidException;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;

/**
 * 数据备份
 */
public class UIUserBackup extends JDialog {
	private static Logger log = Logger.getLogger(UIUserBackup.class);
	private static final long serialVersionUID = 1L;
	/**
	 * btnNext and btnOK are placed at the same bounds, and only one of them is visible at a time.
	 */
	JButton btnNext, btnCancel, btnSelect, btnBack, btnOK;
	JPanel mainPanel;
	JLabel leftIco, descLabel, selectLabel;
	JTextField textFilePath;
	BeanFactory factory = null;

	/**
	 * The dialog's owner is Global.mainFrame. No components are built here; initGUI builds them
	 * when select() runs.
	 */
	public UIUserBackup() {
		super(Global.mainFrame);
	}

	private void initGUI() throws Exception {
		// The look and feel and the UIManager font defaults are set before any component is
		// created, so the new components pick them up.
		initLookAndFeel();
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		setSize(480, 360);

		// An existing text field is kept, so a path it already holds survives. Every other
		// component is created fresh on each call.
		if (textFilePath == null) {
			textFilePath = new JTextField();
		}

		descLabel = new JLabel();
		selectLabel = new JLabel();
		leftIco = new JLabel();
		btnBack = new JButton("上一步");
		btnNext = new JButton("下一步");
		btnOK = new JButton("完成");
		btnCancel = new JButton("退出");
		btnSelect = new JButton("...");

		// All coordinates are absolute because the content pane uses a null layout below.
		leftIco.setBounds(20, 20, 130, 260);
		leftIco.setIcon(new ImageIcon(getClass().getResource("netcaDirDone.gif")));
		selectLabel.setBounds(170, 50, 250, 22);
		selectLabel.setText("请选择备份文件要放置的路径：");
		textFilePath.setBounds(180, 80, 210, 22);
		btnSelect.setBounds(400, 80, 30, 24);
		btnBack.setBounds(180, 280, 70, 22);
		btnNext.setBounds(260, 280, 70, 22);
		btnCancel.setBounds(360, 280, 70, 22);
		// btnOK starts hidden on btnNext's spot. btnNextActionPerformed swaps the two buttons
		// after a successful copy.
		btnOK.setBounds(260, 280, 70, 22);
		btnOK.setVisible(false);
		descLabel.setBounds(160, 120, 280, 100);
		descLabel.setText("<html>&nbsp;&nbsp;&nbsp;&nbsp;数据备份是系统高可用的最后一道防线，其目的是为了系统数据崩溃时能够快速的恢复数据。<br>" + "&nbsp;&nbsp;&nbsp;&nbsp;出于保护数据安全的目的，我们经常需要对系统进行适当的备份。" + "</html>");
		mainPanel = (JPanel) getContentPane();
		mainPanel.setBorder(null);
		mainPanel.setLayout(null);
		mainPanel.add(leftIco);
		mainPanel.add(descLabel);
		mainPanel.add(textFilePath);
		mainPanel.add(btnSelect);
		mainPanel.add(selectLabel);
		mainPanel.add(btnNext);
		mainPanel.add(btnBack);
		mainPanel.add(btnOK);
		mainPanel.add(btnCancel);

		btnNext.setEnabled(true);

		setTitle("数据备份");
		// setCentered reads getSize(), so it must run after setSize(480, 360) above.
		setCentered();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// A SessionInValidException thrown by the handler is swallowed with no message
					// to the user.
					btnNextActionPerformed(e);
				} catch (SessionInValidException e1) {
				}
			}
		});
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnBackActionPerformed(e);
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		// "完成" reuses the cancel handler, so finishing also disposes the dialog and exits the JVM.
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		// Closing from the title bar ends the whole process, not only this dialog, despite
		// DISPOSE_ON_CLOSE.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		btnSelect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSelectActionPerformed(e);
			}
		});
		setResizable(false);
	}

	protected void btnCancelActionPerformed(ActionEvent e) {
		this.dispose();
		System.exit(0);
	}

	protected void btnBackActionPerformed(ActionEvent e) {
		try {
			this.dispose();
			// Goes back to the choice view, passing 2 to its select method.
			UIChoiceView conf = new UIChoiceView();
			conf.select(2);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	protected void btnSelectActionPerformed(ActionEvent e) {
		try {
			// A cancelled chooser returns "", which overwrites any path the user typed.
			textFilePath.setText(onAddFiles());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The target is whatever text is in the field; nothing checks it before use. If the source
	 * database file is missing, the method warns and returns with the "下一步" button still showing.
	 */
	protected void btnNextActionPerformed(ActionEvent e) throws SessionInValidException {

		// 取得备份后的文件路径
		String toPath = textFilePath.getText();
		File toFile = new File(toPath);

		PropertiesFile config = new PropertiesFile("config.properties", false);
		// 取得数据库的文件路径
		String fromPath = Global.localDbFile;

		File formFile = new File(fromPath);

		// 判断源文件是否存在
		if (!formFile.exists()) {
			MessageBox.msgBox(this, "要备份源文件不存在", 1);
			return;
		}

		// 复制文件
		try {
			// Any existing target is deleted and recreated empty before copying, and delete's
			// result is ignored. createNewFile throws an IOException if the parent directory does
			// not exist; the catch below reports it as a backup error.
			toFile.delete();
			toFile.createNewFile();
			FileUtil.copyFile(formFile, toFile);
		} catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(this, "备份文件时出错", 1);
			return;
		}
		// This line is reached only after the copy succeeds, so "完成" appears only for a completed
		// backup.
		btnNext.setVisible(false);
		btnOK.setVisible(true);
	}

	/**
	 * Each dimension is clamped to the screen, then the dialog is centred. Example: on a 1920x1080
	 * screen a 480x360 dialog goes to (720, 360).
	 */
	public void setCentered() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

	/**
	 * If initGUI fails, the error is printed and the dialog is still shown, possibly half built.
	 * Because the dialog is modal, setVisible(true) blocks until it is hidden or disposed.
	 */
	public void select() {
		try {
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setModal(true);
		this.toFront();
		this.setVisible(true);
	}

	/**
	 * 设置界面外观和字体
	 */
	private static void initLookAndFeel() {
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

			int uiFontSize = 12;
			Font nbDialogPlain = new Font("宋体", Font.PLAIN, uiFontSize);
			// nbDialogBold has plain style at size 12, the same as nbDialogPlain, but is wrapped
			// as a FontUIResource.
			Font nbDialogBold = new FontUIResource("宋体", Font.PLAIN, 12);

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
			// Only the two title-font keys get the FontUIResource variant.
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

	// 选择文件
	private String onAddFiles() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileFilter(new FileFilter() {
			@Override
			public boolean accept(File f) {
				boolean result = false;
				// Directories are accepted so the user can browse through them; a file is accepted
				// only if its name ends in ".db", ignoring case.
				if (f.isDirectory()) {
					result = true;
				} else {
					result = f.getName().toLowerCase().endsWith(".db");
				}
				return result;
			}

			@Override
			public String getDescription() {
				return "*.db";
			}
		});
		// The approve button reads "保存" even though showOpenDialog is used, and the user may type
		// a name that does not exist yet.
		fileChooser.setApproveButtonText("保存");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = fileChooser.showOpenDialog(this);
		String fileUrl = "";
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			fileUrl = file.getAbsolutePath();
			if (!fileUrl.toLowerCase().endsWith(".db")) {
				fileUrl += ".db";
			}
		}
		return fileUrl;
	}

	/**
	 * Streams the source into the target through a 1024-byte buffer until read returns -1.
	 * Example: a 2500-byte file is written in chunks of 1024, 1024 and 452 bytes. A
	 * FileNotFoundException is swallowed silently, and errors while closing are ignored.
	 */
	public void copyFile(File soureFile, File outFile) {
		FileOutputStream out = null;
		FileInputStream in = null;
		try {
			out = new FileOutputStream(outFile);
			in = new FileInputStream(soureFile);
			int size = 0;
			byte b[] = new byte[1024];
			while ((size = in.read(b)) != -1) {
				out.write(b, 0, size);
			}
			out.flush();
		} catch (FileNotFoundException e) {
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Standalone entry point that builds and shows the dialog directly.
	 */
	public static void main(String args[]) {
		UIUserBackup ssss = new UIUserBackup();
		try {
			ssss.select();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
