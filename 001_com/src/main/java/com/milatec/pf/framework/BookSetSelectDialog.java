/*
 * Lets a user pick the book set to work in after login. The pick is stored as id, code and name,
 * and a result flag reports whether it succeeded. select first checks the login's system code
 * against Global.GL_ShowBookset_SystemCode. It then builds the widgets with initGUI, and initData
 * loads the user's book sets for the login year through a bean from the Spring factory. With
 * exactly one set, it picks that set without showing anything. Otherwise it shows a modal dialog.
 * The OK or Cancel handlers set the fields and dispose the dialog, and after that select returns
 * the flag.
 */
package com.milatec.pf.framework;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ISysUserBookSet;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mappingfiles.sysdb.EleBookSet;
import mappingfiles.sysdb.EleBookSetWithCode;

import org.springframework.beans.factory.BeanFactory;

/**
 * @description
 * 
 * 帐套选择
 * 
 */
public class BookSetSelectDialog extends JDialog implements IBookSetSelect {

	private static final long serialVersionUID = 6180046729374068576L;

	/**
	 * Looked up again from the bean factory on every initData call.
	 */
	ISysUserBookSet sysUserBookSet = null;

	// 执行结果
	private boolean result = true;

	/**
	 * Stays null until the first initGUI call, and that null is what initGUI uses to decide
	 * whether to build the widgets.
	 */
	JList lstsBookSet;

	JScrollPane bookSetPane;

	JButton btnOK;

	JButton btnCancel;

	LoginInfo loginInfo;

	private JPanel buttonPane;


	/**
	 * Set either by select when there is only one book set or by the OK handler. They keep their
	 * previous values when the user cancels.
	 */
	String bookSet;
	String bookSetName;
	String bookSetCode;

	/**
	 * Raw list from getSelectedBookSet, with elements cast to EleBookSet. It is rebuilt on each
	 * initData call.
	 */
	List booksetList;


	/**
	 *  账套选择
	 * @param loginInfo 登录信息
	 * @return 成功或失败
	 */
	public boolean select(LoginInfo loginInfo) {
		// 系统编码
		String code = loginInfo.getSysapp();
		// 是否显示帐套选择
		if (isShowBookSet(code)) {
			// 保存登录信息
			this.loginInfo = loginInfo;
			// 初始化页面元素
			initGUI();
			// 账套数量
			int size = booksetList.size();
			// 如果账套数为1，则不显示，直接设置相关信息
			if(size == 1){
				// With a single book set the dialog is never shown, and its id, code and name are
				// taken directly.
				EleBookSet select = (EleBookSet) booksetList.get(0);
				this.setBookSet(select.getCHR_ID());
				this.setBookSetCode(select.getCHR_CODE());
				this.setBookSetName(select.getCHR_NAME());
				this.setResult(true);
				return this.isResult();
			}
			// With no book sets the message is shown, but the dialog still opens afterwards. OK
			// then refuses because the list model is empty, so only Cancel or closing the window
			// returns.
			if (size < 1) {
				MessageBox mb = new MessageBox("没有账套，请联系管理员",
						3, 1);
				mb.show();
			}
			this.setResizable(false);
			Tools.centerWindow(this);
			// Modal must be set before setVisible so that setVisible blocks until the OK or Cancel
			// handler calls dispose. Only then does the return below see the user's choice.
			setModal(true);// 设置在未选帐套时，不能做任何的操作
			this.setVisible(true);
		}
		// When the system code is not in the show list, no dialog runs and the current flag is
		// returned: true on a fresh instance.
		return this.isResult();
	}

	/**
	 *  初始化页面元素
	 *
	 */
	public void initGUI() {
		// Widgets are built once. Later calls only reload the data and attach the actions again.
		if (lstsBookSet == null) {
			lstsBookSet = new JList();
			bookSetPane = new JScrollPane(lstsBookSet);
			btnOK = new JButton("确 定");
			btnCancel = new JButton("取 消");
			buttonPane = new JPanel();
			buttonPane.add(btnOK);
			buttonPane.add(btnCancel);
			// Closing is left to the window listener added in initAction, which clicks Cancel so
			// the result becomes false.
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			this.setTitle("账套选择");
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(bookSetPane, BorderLayout.CENTER);
			this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
			this.setSize(500, 400);
		}
		initData();
		initAction();
	}

	/**
	 *  初始化数据
	 *
	 */
	public void initData() {
		// The list is reset to empty first, so if the lookup below throws, the size is 0 and the
		// dialog shows an empty list.
		booksetList = null;
		booksetList = new ArrayList();
		BeanFactory postfactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/systemmanager/sysuserbookset/conf/sysUserBookSetconf.xml");
		// 通过用户信息bo，获取相关权限的帐套
		sysUserBookSet = (ISysUserBookSet) postfactory.getBean("sys.UserBookSetBO");
		try {
			// 用户可操作的账套信息
			booksetList = sysUserBookSet.getSelectedBookSet(loginInfo.getUserId(), loginInfo.getSetyear());
		}catch (Exception e) {
			e.printStackTrace();
			MessageBox mb = new MessageBox("账套获取失败"+e.getMessage(), 1,
					1);
			mb.show();
		}

		int size = booksetList.size();
		lstsBookSet.removeAll();
		DefaultListModel model = new DefaultListModel();
		for (int i = 0; i < size; i++) {
			EleBookSet bookset = (EleBookSet) booksetList.get(i);
			// Each book set is wrapped in EleBookSetWithCode before being added to the model shown
			// by the list.
			EleBookSetWithCode bookSetWithCode = new EleBookSetWithCode();
			bookSetWithCode.setBookeSet(bookset);
			model.addElement(bookSetWithCode);
		}
		lstsBookSet.setModel(model);
		// Preselecting the first row lets Enter or OK confirm without a click.
		if (lstsBookSet.getVisibleRowCount() > 0) {
			lstsBookSet.setSelectedIndex(0);
		}
	}

	/**
	 *  初始化相关操作按钮的行为
	 *
	 */
	public void initAction() {
		// 列表添加鼠标监听器
		lstsBookSet.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// A double click with the left button acts like pressing OK.
				if (e.getButton() == MouseEvent.BUTTON1)
					if (e.getClickCount() == 2)
						btnOK.doClick();
			}

			public void mousePressed(MouseEvent mouseEvent) {
			}

			public void mouseReleased(MouseEvent mouseEvent) {
			}

			public void mouseEntered(MouseEvent mouseEvent) {
				btnOK.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent mouseEvent) {
				btnOK.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// 列表添加键盘事件监听器
		lstsBookSet.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				// Enter in the list confirms the current selection through the OK button.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});

		// 确定按钮添加点击事件
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// An empty model means there is nothing to choose, so the dialog stays open.
				if (lstsBookSet.getModel().getSize() == 0) {
					MessageBox.msgBox(this, "没有授权账套，请与管理员联系",
							1);
					return;
				}
				if (lstsBookSet.getSelectedValue() == null) {
					MessageBox.msgBox(this, "请您选择一个账套", 1);
					return;
				} else {
					EleBookSet select = (EleBookSet) lstsBookSet
							.getSelectedValue();
					// Copies the selection into the fields and sets the result to true. dispose
					// then lets the blocked setVisible in select return.
					setBookSet(select.getCHR_ID());
					setBookSetCode(select.getCHR_CODE());
					setBookSetName(select.getCHR_NAME());
					setResult(true);
					dispose();
				}
			}
		});

		// 确定按钮键盘事件监听器
		btnOK.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnOK.doClick();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});

		// 取消按钮点击事件监听器
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// A false result makes select return false, and the book set fields keep their
				// previous values.
				setResult(false);
				dispose();
			}
		});

		// 取消按钮键盘事件监听器
		btnCancel.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnCancel.doClick();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
		});

		// 取消按钮鼠标事件监听器
		btnCancel.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				btnCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				btnCancel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		this.addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				// Closing the window goes through Cancel, so it behaves exactly like clicking that
				// button.
				btnCancel.doClick();
			}
		});
	}


	/**
	 * 检查此系统编码对应的系统是否显示账套信息。
	 * @param code 系统编码
	 * @return 如果系统编码在需显示账套的系统编码列表中，返回true，否则为false
	 */
	private boolean isShowBookSet(String code) {
		boolean back = false;
		int size = Global.GL_ShowBookset_SystemCode.length;
		for (int i = 0; i < size; i++) {
			// Linear scan that stops at the first match. code must be non-null or equals throws.
			if(code.equals(Global.GL_ShowBookset_SystemCode[i])){
				back = true;
				break;
			}
		}
		return back;
	}



	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getBookSet() {
		return bookSet;
	}

	public void setBookSet(String bookSet) {
		this.bookSet = bookSet;
	}

	public String getBookSetCode() {
		return bookSetCode;
	}

	public void setBookSetCode(String bookSetCode) {
		this.bookSetCode = bookSetCode;
	}

	public String getBookSetName() {
		return bookSetName;
	}

	public void setBookSetName(String bookSetName) {
		this.bookSetName = bookSetName;
	}
}
