/*
 * Builds a window where the user enters recipients, a subject, message text and two options, then
 * sends them through an ISysMessage service obtained from a Spring bean factory. The constructor
 * runs jbInit, so creating the view also lays it out and shows it. jbInit wires the send button to
 * sendMsg. sendMsg checks the input and builds one FMessageDTO per recipient, drawing on both the
 * assist-input control and the list set from outside. It hands those DTOs to a SendMsg thread,
 * which hides the window behind a progress dialog during the service call. On success the thread
 * disposes the window; on failure it shows the window again.
 */
package com.milatec.pf.framework.systemmanager.message.ui;

import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.framework.systemmanager.log.ui.UserTreeAssistInput;
import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.dto.FMessageDTO;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.springframework.beans.factory.BeanFactory;

public class UISendMessageView extends JFrame {
	
	private static final long serialVersionUID = 1L;
	
	//业务处理接口
	private ISysMessage msgService = null;
	
	JButton send = new JButton();
	
	//控件
	private FLabel lblsend = new FLabel();
	
	private FLabel title = new FLabel();
	
	private FTextField txtsend = new FTextField();
	
	private FTextField txttitle = new FTextField();
	
	private FCheckBox cbkRoleSend = new FCheckBox();
	
	private FCheckBox cbkOnceCancel = new FCheckBox();
	
	private UserTreeAssistInput recuser = new UserTreeAssistInput();
	 
    FLabel label = null;
    
    FLabel lbltitle = null;
    
    JTextArea msgContent = null;
    
    JPanel content = null;
    
    JScrollPane spContent = null;
    
    JSplitPane splitPanel = null;
    
    FPanel toolbarPanel = new FPanel();
    
    /**
     * Recipients supplied from outside through setRecusers. They are sent to along with the ones
     * picked in recuser, and they alone are enough to pass the empty-recipient check.
     */
    private List lstrecusers = new ArrayList();
	
	public UISendMessageView() {
		super("发送消息窗口");
		
		// jbInit catches its own layout exceptions, so this handler only sees failures outside
		// that block, such as the service lookup, and it just logs them.
		try {   
			jbInit(); 
		} catch(Exception e) {
			LogClient.error(e.getMessage());
		}

	}
	
	public void jbInit() {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		//服务获取
		BeanFactory msgFac = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml");
		msgService = (ISysMessage)msgFac.getBean("sys.sysMsgService");
		
		try {   
			
			FPanel mainPanel = new FPanel();
			
			msgContent = new JTextArea();
			
			content = new JPanel();
			content.setLayout(new BorderLayout());
			content.add(msgContent, BorderLayout.CENTER);
			
			spContent = new JScrollPane(content);
			
			//初始化控件列表并设置参数
			lblsend.setText(" 发送人:");
			lblsend.setId("senduser");
			
			title.setText(" 主题:");
			
			txtsend.setProportion(0F);
			txtsend.setEditable(false);
			
			txttitle.setProportion(0F);
			
			
			send.setText("发送消息");
			send.setIcon(Resource.getImage("images/tuihui1.gif"));
			
			recuser.setTitle(" 接收人:");
			
			recuser.setProportion(0.16F);
			recuser.setIsCheck(true);
			
			cbkRoleSend.setId("cbkRoleSend");
			cbkRoleSend.setTitle(" 是否对用户关联角色发送消息:");			
			cbkRoleSend.setProportion(0.7F);
			
			cbkOnceCancel.setId("cbkOnceCancel");
			cbkOnceCancel.setTitle(" 是否一次核销消息:");
			cbkOnceCancel.setProportion(0.5F);
			// The defaults are role-based sending on and one-time cancellation off.
			cbkOnceCancel.setValue("false");
			cbkRoleSend.setValue("true");
			
			cbkOnceCancel.setToolTipText("如果消息发送多人，一人读过，其他人标识已读过");
			
			// The column spans added below make rows of 20, matching this value: 3+17, 20, 3+17,
			// 10+10.
			mainPanel.setLayout(new RowPreferedLayout(20));
			
			JPanel toolbarPanel = new JPanel();
			toolbarPanel.setLayout(new BorderLayout());		
			
			JToolBar toolbar = new JToolBar();
			toolbar.setFloatable(false);
			toolbar.add(send);
			toolbarPanel.add(toolbar, BorderLayout.WEST);
			
			initBtn(send);
			
			//加入
			mainPanel.addControl(lblsend, new TableConstraints(1, 3));
			mainPanel.addControl(txtsend, new TableConstraints(1, 17));	
			
			mainPanel.addControl(recuser, new TableConstraints(1, 20));
			
			mainPanel.addControl(title, new TableConstraints(1, 3));	
			mainPanel.addControl(txttitle, new TableConstraints(1, 17));
			
			mainPanel.addControl(cbkRoleSend, new TableConstraints(1, 10));
			mainPanel.addControl(cbkOnceCancel, new TableConstraints(1, 10));
			
			JPanel rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout());
            rightPanel.add(mainPanel, BorderLayout.CENTER);
            rightPanel.add(toolbarPanel, BorderLayout.NORTH);
            
            // The top pane holds the toolbar above the form, and the bottom pane holds the
            // scrollable message text. The divider starts 140 pixels from the top.
            splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rightPanel, spContent);
            splitPanel.setDividerLocation(140);
            
            
			//按钮事件处理
			send.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					sendMsg();
				}
			});
			
			send.addMouseListener(new  MouseAdapter(){
				public void mouseEntered(MouseEvent event) { 
					send.setCursor(new Cursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent event) { 
					send.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
	        });
			
			// unchecking role-based sending switches on one-time cancellation
			((JCheckBox)cbkRoleSend.getEditor()).addItemListener(new ItemListener(){

				public void itemStateChanged(ItemEvent itemEvent) {
					switch(itemEvent.getStateChange()){
					case ItemEvent.DESELECTED:
						cbkOnceCancel.setValue("true");
						break;
					case ItemEvent.SELECTED:

						break;
					}
				}});
			getContentPane().add(splitPanel, BorderLayout.CENTER);
		} catch(Exception e) {
			e.printStackTrace();
		} 
		
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent event) {
            }
		});
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres a 520x400 window. For example, a 1920x1080 screen gives x=(1920-520)/2=700 and
		// y=(1080-400)/2=340.
		this.setBounds((screenSize.width - 520)/2, (screenSize.height - 400)/2, 520, 400);
		this.setVisible(true);
	}

	
	private void sendMsg() {
		Object[] recusers = null;
		List replyusers = new ArrayList();
		// Sending is refused only when both recipient sources are empty.
		if ((recuser.getValue() == null) && (lstrecusers.size() == 0)){
			MessageBox msg = new MessageBox(UISendMessageView.this, "接收人不能为空", 2);
			msg.setVisible(true);
			return;
		} else {
			if ( lstrecusers.size() > 0 ) {
				for ( int i = 0; i < lstrecusers.size(); i ++ ) {
					replyusers.add(lstrecusers.get(i));
				}
			}
			
			//添加控件输入人员
			Object receiveUser = recuser.getValue();
			// The control may give an array of ids or a single value, and both are normalised into
			// recusers. A null value leaves recusers null, and the loop below guards against that.
			if(receiveUser instanceof Object[]){
				recusers = (Object[])receiveUser;
			}else if (receiveUser != null) {
				recusers = new Object[1];
				recusers[0] = receiveUser;
			}
		}
		
		//解析标题值
		String strtitle = (String) txttitle.getValue();
		if (strtitle.equals("")){
			MessageBox msg = new MessageBox(UISendMessageView.this,
					"消息主题为空，你确认要发送消息吗？", 0, 3 );
			msg.setVisible(true);
			// When the subject is empty, a confirmation result of 2 aborts and leaves the window
			// open for editing. Any other result goes on with the empty subject.
			if ( msg.getResult() == 2 ) {
				txttitle.setRequestFocusEnabled(true);
				return;
			}
		}
		
		//解析核销方式
		int canceltype = 1;
	
		int isSendRole = 1;
		
		if((Boolean)cbkOnceCancel.getValue() == false){
			canceltype = 0;
		}
		
		if((Boolean)cbkRoleSend.getValue() == false){
			isSendRole = 0;
		}
		
		String strContent = msgContent.getText();
		
		List lstMsg = new ArrayList();
		FMessageDTO dto = null;
		// Every id is cast to String, so each recipient entry must be a String. An id present in
		// both sources produces two DTOs, because nothing removes duplicates.
		for(int i = 0;recusers != null && i < recusers.length; i ++) {
			dto = new FMessageDTO();
			dto.setUser_id((String)recusers[i]);
			dto.setMsg_title(strtitle);
			dto.setMsg_content(strContent);
			dto.setIs_relaterole(new Integer(isSendRole));
			
			lstMsg.add(dto);
		}

		for ( int i = 0; i < lstrecusers.size(); i ++ ) {
			dto = new FMessageDTO();
			dto.setUser_id((String)lstrecusers.get(i));
			dto.setMsg_title(strtitle);
			dto.setMsg_content(strContent);
			dto.setIs_relaterole(new Integer(isSendRole));
			
			lstMsg.add(dto);
		}
		
		// The worker thread is started first and then passed to MultiThreadHelp along with this
		// window.
		SendMsg sendMsg = new SendMsg(this, lstMsg, canceltype);
		sendMsg.start();
		new MultiThreadHelp(this, sendMsg).start();		
	}
	
	/**
	 * 消息发送线程
	 */
	static class SendMsg extends Thread {
		/**
		 * The DTOs and the cancel type are handed over from sendMsg and read once in run.
		 */
		List lstMsg = null;
		int canceltype = 0;
		private final UISendMessageView owner;
		
		public SendMsg(UISendMessageView owner, List msgs, int canceltype) {
			this.owner = owner;
			this.lstMsg = msgs;
			this.canceltype = canceltype;
		}
		
		public void run() {
			// Shown without a real range; it is set indeterminate below because the service call
			// reports no progress.
			FProgressBarDlg dlg = new FProgressBarDlg(owner, 
					"系统正在发送消息，请稍侯...", false, 0, 5);
			
			dlg.getProgressbar().setIndeterminate(true);
			dlg.getProgressbar().setStringPainted(false);

			// The form is hidden while sending. Both failure paths show it again so the user can
			// retry, and success disposes it.
			owner.setVisible(false);
			dlg.setVisible(true);
		
			try {
				boolean result = owner.msgService.sendMessage(lstMsg, canceltype);
				// A false result and a thrown exception take the same route: close the dialog,
				// restore the form, report the failure.
				if(result == true) {
					dlg.setVisible(false);
					dlg.dispose();
					MessageBox.msgBox(this, "消息成功发送！", 2);
					owner.dispose();
				} else {
					dlg.setVisible(false);
					dlg.dispose();
					owner.setVisible(true);
					MessageBox.msgBox(this, "消息发送失败！", 1);
				}
			} catch(Exception ex) {
				ex.printStackTrace();
				dlg.setVisible(false);
				dlg.dispose();
				owner.setVisible(true);
				MessageBox.msgBox(this, "消息发送失败！", 1);
			}
		}
	}
	
	/**
	 * Puts the label centred below the icon with no gap and a 2-pixel empty border, so the toolbar
	 * button stays compact.
	 */
	private void initBtn(JButton btn) {
		btn.setHorizontalTextPosition(SwingConstants.CENTER);
		btn.setVerticalTextPosition(SwingConstants.BOTTOM);
		btn.setIconTextGap(0);
		Border DEFAULT_BORDER = new EmptyBorder(2,2,2,2);
		btn.setBorder(DEFAULT_BORDER);
	}
	
	/**
	 * Only left clicks are handled. The source's id is read by reflection through a no-argument
	 * getId, and if the source has no such method, the error is logged and the click is ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			Method m;
			try {
				m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}else {
			return;
		}
		
		if (id.equalsIgnoreCase("senduser")) {
			
		}
		
		if (id.equalsIgnoreCase("recuser")) {
			
		}
	}
	
	public FTextField getTxtsend() {
		return txtsend;
	}

	public void setTxtsend(FTextField txtsend) {
		this.txtsend = txtsend;
	}

	public UserTreeAssistInput getRecuser() {
		return recuser;
	}

	/**
	 * sendMsg reads whichever instance this field holds, while the form keeps showing the control
	 * added in jbInit.
	 */
	public void setRecuser(UserTreeAssistInput recuser) {
		this.recuser = recuser;
	}

	public FTextField getTxttitle() {
		return txttitle;
	}

	public void setTxttitle(FTextField txttitle) {
		this.txttitle = txttitle;
	}

	public JTextArea getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(JTextArea msgContent) {
		this.msgContent = msgContent;
	}

	public List getRecusers() {
		return lstrecusers;
	}

	/**
	 * The given list itself is kept, not copied, so later changes the caller makes to it affect
	 * the next send.
	 */
	public void setRecusers(List recusers) {
		this.lstrecusers = recusers;
	}
}
