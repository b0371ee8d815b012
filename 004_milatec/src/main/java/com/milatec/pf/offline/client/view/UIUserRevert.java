/*
 * Restores the local database file from a .db backup that the user picks in a small fixed-layout
 * dialog. select builds the dialog with initGUI, which applies look-and-feel fonts, places each
 * component at absolute bounds and wires the listeners, then shows the dialog modally. The "..."
 * button fills the path field from a .db file chooser. The next button replaces Global.localDbFile
 * with a copy of that file, holding the old file aside until the copy succeeds, and then swaps
 * itself for the finish button. Back opens a UIChoiceView, while cancel, finish and closing the
 * window end the process.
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
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;

public class UIUserRevert extends JDialog {
	private static Logger log = Logger.getLogger(UIUserRevert.class);

	private static final long serialVersionUID = 1L;

	JButton btnNext;

	JButton btnCancel;

	JButton btnSelect;

	JButton btnBack;

	JButton btnOK;

	JPanel mainPanel;

	JLabel leftIco;

	JLabel descLabel;

	JLabel selectLabel;

	JTextField textFilePath;

	BeanFactory factory = null;

	public UIUserRevert() {
		super(Global.mainFrame);
	}

	private void initGUI() throws Exception {

		initLookAndFeel();
		// The fonts put by initLookAndFeel sit in UIManager's developer defaults, so they outlast
		// this switch to the platform look and feel.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		setSize(480, 360);

		// The field is created only when null, so a field that already exists keeps its object and
		// text if initGUI runs again.
		if (textFilePath == null)
			textFilePath = new JTextField();
		descLabel = new JLabel();
		selectLabel = new JLabel();
		leftIco = new JLabel();

		btnBack = new JButton("上一步");
		btnNext = new JButton("下一步");
		btnOK = new JButton("完成");
		btnCancel = new JButton("退出");
		btnSelect = new JButton("...");

		leftIco.setBounds(20, 20, 130, 260);
		leftIco.setIcon(new ImageIcon(getClass()
				.getResource("netcaDirDone.gif")));

		selectLabel.setBounds(170, 50, 250, 22);
		selectLabel.setText("请选择要恢复到的一个历史备份：");

		textFilePath.setBounds(180, 80, 210, 22);
		btnSelect.setBounds(400, 80, 30, 24);

		btnBack.setBounds(180, 280, 70, 22);
		btnNext.setBounds(260, 280, 70, 22);
		btnCancel.setBounds(360, 280, 70, 22);
		// The finish button shares the next button's bounds and starts hidden; a successful
		// restore hides next and shows finish in the same spot.
		btnOK.setBounds(260, 280, 70, 22);
		btnOK.setVisible(false);

		descLabel.setBounds(160, 120, 280, 100);
		descLabel.setText("<html>&nbsp;&nbsp;&nbsp;&nbsp;数据备份是系统高可用的最后一道防线，其"
				+ "目的是为了系统数据崩溃时能够快速的恢复数据。" + "<br>&nbsp;&nbsp;&nbsp;&nbsp;出于保护数据安全的目的，我们经常需要对系统"
				+ "进行适当的备份。</html>");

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

		setTitle("数据恢复");

		setCentered();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// If the restore throws SessionInValidException, it is dropped here without any message.
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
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
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		// Closing the window through its frame ends the whole JVM, not only this dialog.
		this.addWindowListener(new WindowAdapter() {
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

	/**
	 * Both cancel and finish use this handler: the dialog is disposed, then the process exits.
	 */
	protected void btnCancelActionPerformed(ActionEvent e) {
		this.dispose();
		System.exit(0);
	}

	/**
	 * Replaces this dialog with a new UIChoiceView shown through select(3); any failure there is
	 * only printed to stderr.
	 */
	protected void btnBackActionPerformed(ActionEvent e) {
		try {
			this.dispose();
			UIChoiceView view = new UIChoiceView();

			view.select(3);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * onAddFiles yields an empty string when the chooser is cancelled, so cancelling clears any
	 * path already in the field.
	 */
	protected void btnSelectActionPerformed(ActionEvent e) {
		try {
			textFilePath.setText(onAddFiles());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Target is the local database file, Global.localDbFile. The sybase.log under "<home>/FDatabase"
	 * from config.properties is removed as well.
	 */
	protected void btnNextActionPerformed(ActionEvent e)
			throws SessionInValidException {

		// The path is used exactly as typed or chosen; nothing here checks that it ends in .db.
		String fromPath = textFilePath.getText();
		File formFile = new File(fromPath);
		PropertiesFile config = new PropertiesFile("config.properties", false);
		String dbPath = Global.localDbFile;
		File toFile = new File(dbPath);

		String logPath = config.getProperty("home") + "/FDatabase/sybase.log";
		File logFile = new File(logPath);

		// A missing source stops the restore here, before the database file or the log is touched.
		if (!formFile.exists()) {
			MessageBox.msgBox(this, "要恢复的源文件不存在", 1);

			return;
		}
		try {
			// Moving or copying fails while the database is in use, hence the message to quit the
			// business system first.
			File keepFile = File.createTempFile("revert", ".tmp", toFile.getAbsoluteFile().getParentFile());
			keepFile.delete();
			// With no existing database, nothing is kept aside; a failed rename aborts with the
			// database path as the message before any copy starts.
			if (toFile.exists() && !toFile.renameTo(keepFile))
				throw new IOException(dbPath);
			try {
				toFile.createNewFile();
				FileUtil.copyFile(formFile, toFile);
			} catch (Exception copyEx) {
				// Rollback: drop the partly written target and rename the kept file back, then
				// rethrow so that the error message below is shown.
				toFile.delete();
				keepFile.renameTo(toFile);
				throw copyEx;
			}
			// Reached only after a full copy; the results of both deletes are not checked.
			keepFile.delete();
			logFile.delete();
		}

		catch (Exception ex) {
			ex.printStackTrace();
			MessageBox.msgBox(this, "恢复文件时出错,请先退出业务系统后，在进行数据恢复",
					1);
			return;
		}

		btnNext.setVisible(false);
		btnOK.setVisible(true);

	}

	/**
	 * Clamps the size to the screen so the origin is never negative, then centres the dialog; a
	 * 480x360 dialog on a 1024x768 screen goes to (272, 204). This must run after setSize, as it
	 * does in initGUI.
	 */
	public void setCentered() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();

		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	/**
	 * Errors from initGUI are only printed, and the dialog is shown anyway. Modality is set before
	 * setVisible, so that call blocks until the dialog is closed.
	 */
	public void select() {

		try {
			initGUI();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.setModal(true);
		toFront();
		this.setVisible(true);
	}

	/**
	 * Setting the Windows look and feel comes first inside the try, so if it fails, none of the
	 * font entries are put. Each font is 12-point 宋体 plain; the two title keys get a
	 * FontUIResource of the same face.
	 */
	private static void initLookAndFeel() {
		try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

			int uiFontSize = 12;

			Font nbDialogPlain = new Font("宋体", Font.PLAIN, uiFontSize);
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

	private String onAddFiles() {
		JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
		// Directories pass so the user can browse into them; files pass only when their lowercased
		// name ends in .db.
		fileChooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
			@Override
			public boolean accept(File f) {
				boolean result = false;
				if (f.isDirectory())
					result = true;
				else {
					result = (f.getName().toLowerCase().endsWith(".db"));
				}
				return result;
			}

			@Override
			public String getDescription() {
				return "*.db";
			}
		});
		fileChooser.setApproveButtonText("打开");
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		int returnVal = fileChooser.showOpenDialog(this);

		String fileUrl = "";
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			fileUrl = file.getAbsolutePath();
			// The suffix is added when missing; for example, a typed C:\bak\data becomes
			// C:\bak\data.db.
			if (!fileUrl.toLowerCase().endsWith(".db"))
				fileUrl += ".db";

		}
		return fileUrl;
	}

	/**
	 * Copies in 1024-byte chunks. The output is opened before the input, so the target is created
	 * or emptied even when the source cannot be opened. That FileNotFoundException is dropped
	 * silently and other I/O errors are only printed, so the caller gets no failure signal.
	 */
	public void copyFile(File soureFile, File outFile) {
		FileOutputStream out = null;
		FileInputStream in = null;
		try {
			out = new FileOutputStream(outFile);
			in = new FileInputStream(soureFile);
			int size = 0;
			byte[] buf = new byte[1024];
			while ((size = in.read(buf)) != -1) {
				out.write(buf, 0, size);
			}
			out.flush();

		} catch (FileNotFoundException ex2) {
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Standalone start: select blocks on the modal dialog, and the dialog's buttons or close box
	 * end the JVM.
	 */
	public static void main(String[] args) {
		UIUserRevert ssss = new UIUserRevert();
		try {
			ssss.select();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
