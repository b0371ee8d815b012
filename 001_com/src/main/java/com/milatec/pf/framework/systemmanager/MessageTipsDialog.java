/*
 * Modal dialog that shows one system message taken from a map and marks it as read when the user
 * dismisses it. The constructor fills lazily created read-only fields from the map, lays them out
 * and attaches listeners. It then calls setVisible(true), so it does not return until the dialog
 * is disposed. The OK button and window closing run the same read update. If the passed label
 * lacks the 已读 marker, the message is cancelled on the server through ISysMessage, the label gets
 * the marker, and the main frame's message counters are decremented before disposal.
 */
package com.milatec.pf.framework.systemmanager;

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

/**
 * 内容摘要：信息提示窗口 <br>
 */
public class MessageTipsDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * 主panel
	 */
	private JPanel mainPanel;
	private FTextField titleTxt;// 信息标题
	private FTextField userNameTxt;// 发送人名称
	private FTextField timeTxt;// 时间
	private FTextArea contentArea;// 内容
	private FButton okBtn;// 确定按钮
	private ISysMessage iSysMessage;// 消息接口变量
	private String msgId = "";//消息id
	FLabel messagLabel;//标签
    private String receive_time = "";

	/**
	 * @return the receive_time
	 */
	public String getReceive_time() {
		return receive_time;
	}

	/**
	 * @param receive_time the receive_time to set
	 */
	public void setReceive_time(Object receive_time) {
		this.receive_time = receive_time.toString();
	}
	
	/**
	 * 构造方法
	 * 
	 * @param messageMap
	 * @param messageLabel
	 */
	public MessageTipsDialog(Map messageMap,FLabel  messageLabel) {
		// Owned by Global.mainFrame and modal, so the main window takes no input while the message
		// is shown.
		super(Global.mainFrame, "信息提示", true);
		// 初始化参数
		initData(messageMap,messageLabel);
		// 初始化ui
		initUI();
		// 初始化侦听器
		initListener();
		// 新窗口弹出
		setVisible(true);
	}

	/**
	 * 初始化参数
	 */
	private void initData(Map messageMap,FLabel  messageLabel) {
		getTimeTxt().setValue(messageMap.get("sent_time"));
		getTitleTxt().setValue(messageMap.get("msg_title"));
		getUserNameTxt().setValue(messageMap.get("fromuser"));
		getContentArea().setValue(messageMap.get("msg_content"));
		// msg_id and receive_time must be present in the map, since toString on a missing value
		// throws NullPointerException; the other keys go to setValue as they are.
		setMsgId(messageMap.get("msg_id").toString());
		setReceive_time(messageMap.get("receive_time").toString());
		this.messagLabel=messageLabel;
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		this.getContentPane().add(this.getMainPanel());
		setSize(450, 240);
		this.setResizable(false);
		Tools.centerWindow(this);
	}

	/**
	 * 初始化主panelmainPanel
	 * 
	 * @return JPanel
	 */
	private JPanel getMainPanel() {
		// Built once and cached. Components go in a fixed order of title, sender, time, content
		// and OK button, with FBlankPanel fillers between them.
		if (null == mainPanel) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new RowPreferedLayout(30));
			mainPanel.add(new FBlankPanel(),
					new TableConstraints(1, 1 * 1));
			mainPanel.add(getTitleTxt(), new TableConstraints(1,
					3 * 9));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(getUserNameTxt(), new TableConstraints(1,
					3 * 9));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 1));
			mainPanel.add(getTimeTxt(), new TableConstraints(1,
					3 * 9));
			mainPanel.add(getContentArea(), new TableConstraints(
					5, 28));
			mainPanel
					.add(new FBlankPanel(), new TableConstraints(1, 2));
			mainPanel.add(new FBlankPanel(), new TableConstraints(1, 22));
			mainPanel.add(getOkBtn(), new TableConstraints(1,
					6));
		}
		return mainPanel;
	}

	/**
	 * 初始化侦听器
	 */
	private void initListener() {
		//确定按钮点击事件
		this.getOkBtn().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					//判断是否已读
					String text = messagLabel.getText();
					// A null label text counts as unread.
					if(text == null) {
						text = "";
					}
					// The 已读 suffix on the label is the only read flag, so a message already
					// marked is not sent again and the counters are not decremented twice. The
					// label changes only after cancelMessage returns, so after a server failure
					// the next dismissal retries.
					if(text.indexOf("已读") < 0){
						//提交消息数据到服务器
						getISysMessage().cancelMessage(getMsgId(),getReceive_time(),null,true);
						//数据更新
						messagLabel.setText(text + "    已读");
						// Global.mainFrame is cast to FFrame; a ClassCastException here, like any
						// other failure in the block, is caught and reported in an error dialog.
						FFrame frame = ((FFrame) Global.mainFrame);
					    frame.setCount_curr(frame.getCount_curr() -1);
					    //更新菜单
					    if(frame.getMessageglistenThread() != null){
					    // Example: with a message count of 1 the count becomes 0 and the listening
					    // thread is told to stop; with 3 it becomes 2 and the thread keeps
					    // running.
					    frame.getMessageglistenThread().setMessCount(frame.getMessageglistenThread().getMessCount() - 1);
					    if(frame.getMessageglistenThread().getMessCount() == 0){
					    	 frame.getMessageglistenThread().setStop(true);
					    }
					    }
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(MessageTipsDialog.this, "消息状态更新失败：" + e1.getMessage(), "信息提示", JOptionPane.ERROR_MESSAGE);
					
				}
				// Runs after the try/catch, so the dialog closes following OK even when the update
				// failed and its error message was shown.
				MessageTipsDialog.this.dispose();
			}
		});
		
        //添加窗口监听事件
        addWindowListener(new WindowAdapter() {
            // Same read update as the OK button, so closing through the window frame also marks
            // the message read.
            public void windowClosing(WindowEvent e) {
                //判断是否已读
				try {
					String text = messagLabel.getText();
					if(text ==  null){
						text = "";
					}
					if(text.indexOf("已读") < 0){
						//提交消息数据到服务器
						getISysMessage().cancelMessage(getMsgId(),getReceive_time(),null,true);
						//数据更新
						messagLabel.setText(	text + "    已读");
			            FFrame frame = ((FFrame) Global.mainFrame);
			            frame.setCount_curr(frame.getCount_curr() -1);
			            //更新菜单
			            if(frame.getMessageglistenThread() != null){
			            frame.getMessageglistenThread().setMessCount(frame.getMessageglistenThread().getMessCount() - 1);
			            if(frame.getMessageglistenThread().getMessCount() == 0){
			            	 frame.getMessageglistenThread().setStop(true);
			            }
			            }
					}
				} catch (Exception e2) {
					JOptionPane.showMessageDialog(MessageTipsDialog.this, "消息状态更新失败：" + e2.getMessage(), "信息提示", JOptionPane.ERROR_MESSAGE);
					
				}
				MessageTipsDialog.this.dispose();
            }
        });
	}

	/**
	 * 侦听信息提示
	 * 
	 * @return ISysMessage
	 */
	final ISysMessage getISysMessage() {
		// The service bean is loaded from the sysmsgconf.xml Spring configuration on first use and
		// then reused for the lifetime of this dialog.
		if (null == iSysMessage) {
			BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml");
			iSysMessage = (ISysMessage) beanFactory
					.getBean("sys.sysMsgService");// 获取服务对象
		}
		return iSysMessage;
	}

	/**
	 * 信息内容
	 * 
	 * @return FTextArea
	 */
	public FTextArea getContentArea() {
		// Each field getter creates its component on first call and returns the same instance
		// afterwards, which is why initData can fill fields before getMainPanel adds them.
		if (null == contentArea) {
			contentArea = new FTextArea();
			contentArea.setProportion(0.03f);
			contentArea.setEditable(false);
		}
		return contentArea;
	}

	/**
	 * 获取时间
	 * 
	 * @return FTextField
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

	/**
	 * 信息标题
	 * 
	 * @return FTextField
	 */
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

	/**
	 * 发送人名称
	 * 
	 * @return FTextField
	 */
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

	/**
	 * 确认按钮
	 * 
	 * @return FButton
	 */
	public FButton getOkBtn() {
		if (null == okBtn) {
			okBtn = new FButton();
			okBtn.setTitle("确定");
		}
		return okBtn;
	}

	/**
	 * @return the msgId
	 */
	public String getMsgId() {
		return msgId;
	}

	/**
	 * @param msgId the msgId to set
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
