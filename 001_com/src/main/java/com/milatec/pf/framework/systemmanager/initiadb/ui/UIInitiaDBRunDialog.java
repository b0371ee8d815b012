/*
 * Builds a modal Swing dialog that collects application-server credentials and runs the new-year
 * database initialization on a background thread. Pressing the initialize button checks both
 * credential fields, copies them and an export directory into the DTO held by the operation
 * object, checks the connection, and then starts InitiaDBThread. The thread asks for confirmation
 * and locks the controls through changeControlStatus. It registers an observer so progress text
 * and log lines reach the label and text area. It then either disposes the dialogs on success or
 * returns to the main dialog when validation fails. The close handler and the exit button read
 * button enabled state to tell whether a run is in progress.
 */
package com.milatec.pf.framework.systemmanager.initiadb.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.framework.service.initiadb.InitiaDBTool;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.exception.InitiaDBException;
import com.milatec.pf.util.sec.InitiaDBDTO;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class UIInitiaDBRunDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private FComboBox serverFCB;
	private JPanel serverTypePanel;
	private FTextField weblogicUserFTF;
	private FPasswordField weblogicPasswordFPF;
	private JLabel progressJLB;
	private JLabel picJLB;
	private JTextArea logJTA;
	JButton preJBT;
	JButton initiaJBT;
	JButton exitJBT;
	UIInitiaDBMainDialog mainDialog;
	private UIInitiaDBOperation initiaDBOperation;
	// 应用服务器类型
	private String serverType = "weblogic#weblogic";
	/**
	 * Assigned only in doInitiaDB, after the connection check passes; while it is still null,
	 * confirming the forced-exit prompt closes nothing.
	 */
	InitiaDBThread initiaDBThread;

	/**
	 * Leaves mainDialog and initiaDBOperation null, so the previous button then builds a fresh
	 * main dialog, and doInitiaDB needs the operation object.
	 */
	public UIInitiaDBRunDialog() {
		super(Global.mainFrame, "初始化新年度数据库", true);
		initiaGUI();
	}

	public UIInitiaDBRunDialog(UIInitiaDBMainDialog mainDialog,
			UIInitiaDBOperation initiaDBOperation) {
		super(Global.mainFrame, "初始化新年度数据库", true);
		this.mainDialog = mainDialog;
		this.initiaDBOperation = initiaDBOperation;
		initiaGUI();
	}

	private void initiaGUI() {
		this.setSize(460, 430);
		this.setResizable(false);
		JPanel mainPanel = (JPanel) this.getContentPane();
		// With a null layout every child needs explicit bounds, and the panels below use fixed
		// coordinates that fit this 460x430 size.
		mainPanel.setLayout(null);
		mainPanel.setBounds(0, 0, 460, 430);

		// 应用服务器参数
		mainPanel.add(getServerPanel());
		// 初始化进度
		mainPanel.add(getProgressAndLogPanel());
		mainPanel.add(getControlPanel());
		// The initialize button is disabled only while the worker thread runs, so this prompt
		// appears only during initialization; changeControlStatus turns the default hiding off
		// for that time. Otherwise the dialog's default close handling applies.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (!initiaJBT.isEnabled()) {
					MessageBox mb = new MessageBox(
							UIInitiaDBRunDialog.this,
							"强制退出初始化操作,请察看任务管理器里是否存在exp/imp进程.如果存在,请退出并结束exp/imp进程然后重新启动客户端运行初始功能!",
							0);
					mb.setVisible(true);
					// Any answer other than 1 returns without disposing, and the close operation
					// is DO_NOTHING_ON_CLOSE during a run, so the dialog stays open.
					if (mb.result != 1) {
						return;
					} else if (null != initiaDBThread) {
						// release sets the operation's stop flag and interrupts the worker before
						// both windows are disposed.
						initiaDBThread.release();
						mainDialog.dispose();
						dispose();
					}
				}
			}
		});
		Tools.centerWindow(this);
	}

	private FPanel getServerPanel() {
		FPanel serverPanel = new FPanel();
		serverPanel.setTitle("应用服务器参数");
		serverPanel.setLayout(null);
		serverPanel.setBounds(15, 10, 420, 110);
		// The factory fixes the width at 360 by 20; only the position is chosen here.
		serverFCB = UIIntiaDBTool.getFComboBoxByName("选择应用服务器", 23, 20);
		serverFCB.setRefModel(serverType);
		// Selects the first entry of the model loaded from serverType, so a server type is always
		// chosen before initialization.
		serverFCB.setSelectedIndex(0);
		serverPanel.add(serverFCB);
		serverPanel.add(getServerTypePanel());
		return serverPanel;
	}

	private JPanel getServerTypePanel() {
		serverTypePanel = new JPanel();
		serverTypePanel.setLayout(null);
		serverTypePanel.setBounds(10, 50, 400, 50);

		weblogicUserFTF = UIIntiaDBTool.getFTextFieldByName("weblogic用户名:", 13,
				0);
		weblogicPasswordFPF = UIIntiaDBTool.getFPasswordFieldByName(
				"weblogic用户密码:", 13, 25);
		// The text-field factory creates fields read-only, so the user-name field must be made
		// editable here; the password factory leaves editability untouched.
		weblogicUserFTF.setEditable(true);
		serverTypePanel.add(weblogicUserFTF);
		serverTypePanel.add(weblogicPasswordFPF);
		return serverTypePanel;
	}

	private FPanel getProgressAndLogPanel() {
		FPanel progressPanel = new FPanel();
		progressPanel.setTitle("新年度数据库初始化进度");
		progressPanel.setLayout(null);
		progressPanel.setBounds(15, 123, 420, 230);
		progressJLB = new JLabel("");
		progressJLB.setBounds(20, 20, 360, 20);
		picJLB = new JLabel("");
		// This label overlaps the right end of progressJLB and only shows the working.gif icon
		// while a run is active.
		picJLB.setBounds(300, 20, 150, 20);
		logJTA = new JTextArea();
		logJTA.setBounds(10, 40, 400, 180);
		JScrollPane areaScrollPane = new JScrollPane(logJTA);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The scroll pane repeats the text area's bounds because the null layout ignores the
		// bounds of the wrapped component.
		areaScrollPane.setBounds(10, 40, 400, 180);
		progressPanel.add(progressJLB);
		progressPanel.add(picJLB);
		progressPanel.add(areaScrollPane);
		return progressPanel;
	}

	private JPanel getControlPanel() {
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(null);
		controlPanel.setBounds(15, 350, 420, 120);
		preJBT = UIIntiaDBTool.getJButtonByName("上一步(P)", 100, 10);
		initiaJBT = new JButton("初始化数据库(N)");
		initiaJBT.setBounds(195, 10, 130, 25);
		exitJBT = UIIntiaDBTool.getJButtonByName("退出(E)", 330, 10);
		// Binds the bare P key, with no modifier, anywhere in the focused window to a
		// RefActionListener for this dialog, in addition to the mnemonic set below; N and E are
		// bound the same way.
		preJBT.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(
				KeyEvent.VK_P, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		preJBT.setMnemonic(KeyEvent.VK_P);
		initiaJBT.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(
				KeyEvent.VK_N, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		initiaJBT.setMnemonic(KeyEvent.VK_N);
		exitJBT.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(
				KeyEvent.VK_E, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		exitJBT.setMnemonic(KeyEvent.VK_E);

		preJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMainDialog();
			}
		});
		preJBT.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				preJBT.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				preJBT.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		initiaJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doInitiaDB();
			}
		});
		initiaJBT.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				initiaJBT.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				initiaJBT.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
		exitJBT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// changeControlStatus(false) disables this button during a run, so the else branch
				// only warns when the handler fires while it is disabled.
				boolean enable = exitJBT.isEnabled();
				if (enable) {
					if (null != mainDialog) {
						mainDialog.dispose();
					}
					dispose();
				} else {
					UIIntiaDBTool.showErrorMessage(null, "正在初始化数据库,请不要退出~!");
				}
			}
		});
		exitJBT.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				exitJBT.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				exitJBT.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		controlPanel.add(preJBT);
		controlPanel.add(initiaJBT);
		controlPanel.add(exitJBT);
		return controlPanel;
	}

	/**
	 * Stops at the first empty credential field, and stops again if the connection check fails;
	 * the worker thread starts only when both checks pass.
	 */
	private void doInitiaDB() {
		boolean checkOk = checkoutDBInformation();
		if (!checkOk) {
			return;
		}
		InitiaDBDTO initiaDBDTO = initiaDBOperation.getInitiaDBDTO();
		initiaDBDTO.setWeblogicUser(weblogicUserFTF.getValue().toString());
		initiaDBDTO.setWeblogicPassword(weblogicPasswordFPF.getValue().toString());
		// The export directory is built from "c:" and "initdb", which matches the log path
		// reported in the success message.
		initiaDBDTO.setExpPath(InitiaDBTool.makeupFileDirectory("c:", "initdb"));

		try {
			initiaDBOperation.checkConnectionBeforeInitiaDB();

		} catch (InitiaDBException e) {
			e.printStackTrace();
			UIIntiaDBTool.showErrorMessage(null, e.getErrMessage());
			return;
		}
		// Each successful click creates a new thread and replaces the previous reference, which is
		// the one the close handler releases.
		initiaDBThread = new InitiaDBThread(this);
		initiaDBThread.start();
	}

	/**
	 * Lazily creates the main dialog when none was passed in, then hides this dialog rather than
	 * disposing it.
	 */
	private void showMainDialog() {
		if (null == mainDialog) {
			mainDialog = new UIInitiaDBMainDialog();
		}
		setVisible(false);
		mainDialog.setVisible(true);
	}

	/**
	 * Checks run in order and stop at the first failure, so at most one message is shown; for
	 * example, an empty user name reports only the user-name error and skips the password check.
	 */
	private boolean checkoutDBInformation() {
		boolean checkOk = true;
		checkOk = UIIntiaDBTool.showErrorMessage(weblogicUserFTF.getValue(),
				"weblogic控制台用户名不能为空!");
		if (!checkOk) {
			return false;
		}
		checkOk = UIIntiaDBTool.showErrorMessage(weblogicPasswordFPF.getValue(),
				"weblogic控制台用户密码不能为空!");
		if (!checkOk) {
			return false;
		}
		return checkOk;
	}

	/**
	 * Ignores percent updates; descriptions replace the progress label text and each log entry is
	 * appended to the text area.
	 */
	class IntiaDBObserver implements IIntiaDBProgressObserver {

		public void notifyDoneDescChanged(String description) {
			progressJLB.setText(description);

		}

		public void notifyDonePercentChanged(int percent) {
		}

		public void notifyDoneLogChanged(String log) {
			refreshLogView(log);
		}
	}

	private void refreshLogView(String log) {
		Document doc = logJTA.getDocument();

		// Inserts at the current end of the document; for example, with length 10, logging "abc"
		// inserts at offset 10 and leaves the length at 14, where the caret is moved.
		logJTA.insert(log + "\n", doc.getLength());
		// Moving the caret to the end makes the scroll pane follow the newest line.
		logJTA.setCaretPosition(doc.getLength());
		logJTA.requestFocusInWindow();
	}

	static class InitiaDBThread extends Thread {
		private final UIInitiaDBRunDialog dialog;

		InitiaDBThread(UIInitiaDBRunDialog uiInitiaDBRunDialog) {
			this.dialog = uiInitiaDBRunDialog;
		}

		/**
		 * Interrupting only wakes blocking calls; the stop flag set first is what the operation
		 * can check to end the run.
		 */
		public void release() {
			dialog.initiaDBOperation.setStopInitiaDB(true);
			interrupt();
		}

		public void run() {
			MessageBox notice = new MessageBox(dialog, dialog.getNoticeInfo(),
					3, 3);
			notice.setVisible(true);
			// Result 2 cancels before any control is locked or observer added, so the finally
			// block is never reached on this path.
			if (notice.result == 2) {
				return;
			}
			// Controls are locked before the observer and log area are attached, so the user
			// cannot start a second run or leave while progress is being reported.
			dialog.changeControlStatus(false);
			dialog.initiaDBOperation.addProgressObserver(dialog.new IntiaDBObserver());
			dialog.initiaDBOperation.setLogJTA(dialog.logJTA);
			boolean isValidate;
			try {
				isValidate = dialog.initiaDBOperation.validateInitiaDB();
				if (isValidate) {
					dialog.initiaDBOperation.startInitiaDB();
					dialog.progressJLB.setText("新年度数据库创建成功:");
					dialog.refreshLogView("新年度数据库创建成功");
					MessageBox mb = new MessageBox(dialog, "新年度数据库初始化成功！生成的日志路径为C:\\initdb\\initdb.log", 3);
					mb.setVisible(true);
					if (null != dialog.mainDialog) {
						dialog.mainDialog.dispose();
					}
					dialog.dispose();
				} else {
					// Validation failure returns to the main dialog without an error message here.
					dialog.showMainDialog();
				}

			} catch (InitiaDBException e) {
				e.printStackTrace();
				UIIntiaDBTool.showErrorMessage(null, e.getErrMessage());
				return;
			} finally {
				// Runs on success, on validation failure and after the catch block's return, so
				// the controls are always unlocked when run passes the confirmation.
				dialog.changeControlStatus(true);
			}

		}
	}

	/**
	 * false disables every input and button, sets DO_NOTHING_ON_CLOSE so closing goes only through
	 * the windowClosing prompt, and shows the busy icon; true reverses all three.
	 */
	private void changeControlStatus(boolean status) {
		serverFCB.setEnabled(status);
		weblogicUserFTF.setEditable(status);
		weblogicPasswordFPF.setEditable(status);
		preJBT.setEnabled(status);
		initiaJBT.setEnabled(status);
		exitJBT.setEnabled(status);
		setDefaultCloseOperation(status ? HIDE_ON_CLOSE : DO_NOTHING_ON_CLOSE);
		if (status) {
			picJLB.setIcon(null);
		} else {
			// The icon is loaded as a class resource that sits next to this class.
			picJLB.setIcon(new ImageIcon(getClass().getResource("working.gif")));
		}
	}

	/**
	 * Builds the confirmation checklist as one string, each item followed by its padding spaces,
	 * for the MessageBox in run.
	 */
	private String getNoticeInfo() {
		StringBuffer infoSb = new StringBuffer();
		infoSb.append("开始初始化新年度数据库，请确认以下事项是否正确：              ");
		infoSb.append("1：清库脚本和年度更新脚本是否已经部署到应用服务器上。             ");
		infoSb.append("2：本地安装的oracle客户端版本与数据库服务器端的版本是否一致。         ");
		infoSb.append("3：oracel客户端是否已经配置了连接数据库服务器的tnsname。            ");
		infoSb.append("4：C:盘是否有足够大的空间存放当前年度数据库导出的exp.dmp临时文件。");
		return infoSb.toString();
	}

	/**
	 * Appends a line separator and a fixed string to c:\initdb\initdb.log; any IOException, such
	 * as a missing directory, is printed to standard output.
	 */
	public static void main(String[] args) {
		try {
			String path = "c:\\initdb\\";

			BufferedWriter bufWriter = new BufferedWriter(new FileWriter(
					path + "initdb.log", true));
			String s = "This is the string being written121.";
			new FileOutputStream(path + "initdb.log", true);

			bufWriter.newLine();
			bufWriter.write(s);

			bufWriter.close();

		} catch (IOException ex) {
			System.out.println(ex.toString());
		}

	}

}
