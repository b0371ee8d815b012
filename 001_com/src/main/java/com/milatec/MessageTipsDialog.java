/*
 * Shows one message from a map in a modal, read-only dialog over the main frame. The constructor
 * fills the fields, lays them out, wires the listeners and then shows the dialog, so it returns
 * only after the dialog is closed. Each component getter creates its widget on first use and
 * caches it, so the fill and layout steps share the same widgets. Closing by the OK button or the
 * window's close box calls the message service with the stored id and appends "已读" to the caller's
 * label.
 */
package com.milatec;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.springframework.beans.factory.BeanFactory;

public class MessageTipsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	// JDialog属性
	private JPanel mainPanel;
	private FTextField titleTxt, userNameTxt, timeTxt;
	private FTextArea contentArea;
	private FButton okBtn;
	private ISysMessage iSysMessage;
	private String msgId = "";
    FLabel messagLabel;

    /**
	 * 构造器
	 * 
	 * @param messageMap 消息数据
	 */
	public MessageTipsDialog(Map messageMap , FLabel messageLabel) {
		// Modal on the main frame, so setVisible(true) at the end blocks here until dispose()
		// runs.
		super(Global.mainFrame, "信息提示", true);
		// Filling runs before layout; the lazy getters make the order safe, since both steps get
		// the same cached widgets.
		initData(messageMap ,messageLabel);
		initUI();
		initListener();
		setVisible(true);
	}

	/**
	 * 初始化显示数据
	 * 
	 * @param messageMap
	 */
	private void initData(Map messageMap , FLabel messageLabel) {
		getTimeTxt().setValue(messageMap.get("sent_time"));
		getTitleTxt().setValue(messageMap.get("msg_title"));
		getUserNameTxt().setValue(messageMap.get("fromuser"));
		getContentArea().setValue(messageMap.get("msg_content"));
		// The map must hold "msg_id", or toString() throws NullPointerException and the dialog is
		// never shown.
		setMsgId(messageMap.get("msg_id").toString());
		this.messagLabel = messageLabel;
	}
	
	private void initUI() {
		this.getContentPane().add(getMainPanel());
		this.setSize(450, 240);
		this.setResizable(false);
		Tools.centerWindow(this);
	}
	
	private JPanel getMainPanel() {
		if (null == mainPanel) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new RowPreferedLayout(30));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(getTitleTxt(), new TableConstraints(1, 27));

			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(getUserNameTxt(), new TableConstraints(1, 27));

			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(getTimeTxt(), new TableConstraints(1, 27));

			// The content area spans five rows; the blank panels in the rows around it act as
			// spacers.
			mainPanel.add(getContentArea(), new TableConstraints(5, 28));

			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 2));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 22));
			mainPanel.add(getOkBtn(), new TableConstraints(1, 6));
		}
		return mainPanel;
	}

	private void initListener() {
		getOkBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The label changes only if the service call returns without throwing; on
					// failure the error is shown and the label stays as it was.
					getISysMessage().updateMessage(getMsgId());
					// The indexOf check appends the suffix once, so opening the same message again
					// leaves "abc    已读" unchanged.
					if (messagLabel.getText().indexOf("已读") < 0) {
						messagLabel.setText(messagLabel.getText()+"    已读");
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(MessageTipsDialog.this, "消息状态更新失败：" + e1.getMessage(), "信息提示", JOptionPane.ERROR_MESSAGE);
				}
				// A failure while marking read is reported, and the dialog still closes.
				dispose();
			}
		});
		// this关闭按钮的监听
		this.addWindowListener(new WindowAdapter() {
			// Runs only for the title-bar close box and repeats the OK path, so every way of
			// closing sends the same update.
			public void windowClosing(WindowEvent e) {
				try {
					getISysMessage().updateMessage(getMsgId());
					if (messagLabel.getText().indexOf("已读") < 0) {
						messagLabel.setText(messagLabel.getText()+"    已读");
					}
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(MessageTipsDialog.this, "消息状态更新失败：" + ex.getMessage(), "信息提示", JOptionPane.ERROR_MESSAGE);
				}
				dispose();
			}
		});
	}

	/**
	 * The service bean is looked up from the XML config on the first call and cached, so later
	 * clicks reuse the same instance.
	 */
	final ISysMessage getISysMessage() {
		if (null == iSysMessage) {
			BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml");
			iSysMessage = (ISysMessage) beanFactory.getBean("sys.sysMsgService");
		}
		return iSysMessage;
	}

	public FTextArea getContentArea() {
		if (null == contentArea) {
			contentArea = new FTextArea();
			contentArea.setProportion(0.03f);
			contentArea.setEditable(false);
		}
		return contentArea;
	}
	
	/**
	 * Its id is "send_time", while initData reads "sent_time" from the map; the two keys are
	 * separate.
	 */
	public FTextField getTimeTxt() {
		if (null == timeTxt) {
			timeTxt = new FTextField();
			timeTxt.setTitle("发送时间：");
			timeTxt.setId("send_time");
			timeTxt.setProportion(0.15f);
			timeTxt.setEditable(false);
		}
		return timeTxt;
	}

	public FTextField getTitleTxt() {
		if (null == titleTxt) {
			titleTxt = new FTextField();
			titleTxt.setTitle("标题    ：");
			titleTxt.setId("msg_title");
			titleTxt.setProportion(0.15f);
			titleTxt.setEditable(false);
		}
		return titleTxt;
	}

	public FTextField getUserNameTxt() {
		if (null == userNameTxt) {
			userNameTxt = new FTextField();
			userNameTxt.setTitle("发送人  ：");
			userNameTxt.setId("fromuser");
			userNameTxt.setProportion(0.15f);
			userNameTxt.setEditable(false);
		}
		return userNameTxt;
	}

	public FButton getOkBtn() {
		if (null == okBtn) {
			okBtn = new FButton();
			okBtn.setTitle("确定");
		}
		return okBtn;
	}

	/**
	 * Starts as "" and is replaced in initData with the map's "msg_id" text before any listener
	 * can run.
	 */
	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

}
