/*
 * Shows a modal dialog in which the user enters a server host, a port and a numeric subsystem
 * code, pre-filled from a "host:port" string and a code. OK checks the fields, builds a URL from
 * Global.protocal, host, port and "/systemframe/", and sends a test HTTP request; the dialog
 * closes only when the server answers. configeServer blocks until the dialog is disposed and
 * returns isSuccess. The caller then reads the entered values through getServerIP and
 * getSysAppCode.
 */
package com.milatec.pf.framework;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Description: 系统框架中的配置服务器地址的对话框。</p>
 */
public class ServerConfigDialog extends JDialog {

    private static final long serialVersionUID = 1L;
	private JPanel panel = new JPanel();
    private JLabel jLabelIP = new JLabel();
    private JTextField jTextFieldserver = null;
    private JLabel jLabelPort = new JLabel();
    private JTextField jTextFeildport = null;
    private JLabel jLabePrompt = new JLabel();
    private JPanel jPanelConfig = new JPanel();
    private JButton btOK = new JButton();
    private JButton btCancel = new JButton();

    private JLabel jLabelAppName = new JLabel();
    private JTextField jTextFeildAppName = null;
    
    /**
     * Starts true and is set false only by Cancel; because the window close box is disabled, the
     * dialog can end only through OK (true) or Cancel (false).
     */
    private boolean isSuccess = true;
    
    /**
     * 得到服务器地址和端口号。
     * @return 服务器地址和端口号，形如“地址:端口号”。
     */
    public String getServerIP(){
        // Rebuilds the "host:port" form from the two trimmed fields, e.g. "localhost" and "9001"
        // give "localhost:9001".
        return  jTextFieldserver.getText().trim() + ":" 
            + jTextFeildport.getText().trim();
    }
    
    /**
     * 得到应用子系统编码。
     * @return 应用子系统编码。
     */
    public String getSysAppCode() {
        return jTextFeildAppName.getText().trim();
    }

    public ServerConfigDialog(){
        super(Global.mainFrame);
        
        // Any exception from jbInit is printed and swallowed, so the constructor always returns a
        // dialog, possibly only partly built.
        String ipAndPort = "localhost:9001"; // 默认服务器地址和端口号
    	String sysId = "001";
        
        try {
            jbInit(ipAndPort,sysId);
       }
       catch(Exception ex) {
           ex.printStackTrace();
       }
    }

    public ServerConfigDialog(String ipAndPort, String sysId) {
        super(Global.mainFrame);
        
        // Null or empty arguments fall back to the same defaults as the no-argument constructor.
        if(ipAndPort == null || ipAndPort.equals("")){
            ipAndPort = "localhost:9001"; // 默认服务器地址和端口号
        }
        
        if(sysId == null || sysId.equals("")){
            sysId = "001";
        }
        
        try {
            jbInit(ipAndPort,sysId);
       }
       catch(Exception ex) {
           ex.printStackTrace();
       }
        
    }
    
    /**
     * 初始化当前界面。
     * @param ipAndPort 服务器地址和端口号。
     * @param sysId 应用子系统编码。
     * @throws Exception 初始化界面异常。
     */
    private void jbInit(String ipAndPort, String sysId) throws Exception {
    	
    	// ipAndPort must contain a colon, because ipPort[1] is read below; "localhost:9001" splits
    	// into "localhost" and "9001".
    	String[] ipPort = ipAndPort.split(":");
    	
        panel.setLayout(null);
        jLabelIP.setRequestFocusEnabled(true);
        jLabelIP.setToolTipText("请输入服务器部署IP地址");
        jLabelIP.setText("服务器地址");
        jLabelIP.setBounds(new Rectangle(8, 14, 118, 25));
        // The text fields are created here rather than at their declarations, and only when still
        // null.
        if(jTextFieldserver == null)
            jTextFieldserver = new JTextField();
        jTextFieldserver.setSelectionStart(0);
        jTextFieldserver.setText(ipPort[0]);
        jTextFieldserver.setBounds(new Rectangle(128, 16, 198 , 23));
        jLabelPort.setBounds(new Rectangle(8, 64, 118, 25));
        jLabelPort.setText("服务器端口号");
        jLabelPort.setToolTipText("请输入服务器端口号");
        jLabelPort.setRequestFocusEnabled(true);
        if(jTextFeildport == null)
            jTextFeildport = new JTextField();
        jTextFeildport.setBounds(new Rectangle(128, 65, 198, 23));
        jTextFeildport.setSelectionStart(0);
        jTextFeildport.setText(ipPort[1]);
        jLabePrompt.setText("请输入服务器地址和服务器端口号");
        jLabePrompt.setBounds(new Rectangle(12, 10, 310, 30));
        jPanelConfig.setBorder(BorderFactory.createEtchedBorder());
        jPanelConfig.setBounds(new Rectangle(4, 42, 340, 149));
        jPanelConfig.setLayout(null);
        btOK.setBounds(new Rectangle(200, 202, 60, 28));
        btOK.setText("确定");
        btOK.addActionListener(new serverconfigFrm_btOK_actionAdapter(this));
        // Switches to a hand cursor while the pointer is over the button and restores the default
        // cursor when it leaves.
        btOK.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
        btCancel.setBounds(new Rectangle(280, 202, 60, 27));
        btCancel.setText("放弃");
        btCancel.addActionListener(new serverconfigFrm_btCancel_actionAdapter(this));
        btCancel.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
        
        jLabelAppName.setRequestFocusEnabled(true);
        jLabelAppName.setToolTipText("");
        jLabelAppName.setText("应用子系统编码");
        jLabelAppName.setBounds(new Rectangle(8,107, 118, 25));
        if(jTextFeildAppName == null)
            jTextFeildAppName = new JTextField();
        jTextFeildAppName.setToolTipText("请输入应用子系统对应的唯一编码");
        jTextFeildAppName.setText(sysId);
        jTextFeildAppName.setSelectionStart(0);
        jTextFeildAppName.setBounds(new Rectangle(128,108, 198 , 23));
        
        jPanelConfig.add(jLabelPort);
        jPanelConfig.add(jTextFeildport);
        jPanelConfig.add(jTextFeildAppName);
        jPanelConfig.add(jTextFieldserver);
        jPanelConfig.add(jLabelIP);
        jPanelConfig.add(jLabelAppName, null);
        panel.add(btOK);
        panel.add(btCancel);
        panel.add(jLabePrompt);
        panel.add(jPanelConfig);
        getContentPane().add(panel, BorderLayout.CENTER);
        // Disables the window close box, so the dialog can only be dismissed through its buttons.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Modal, so setVisible(true) in configeServer blocks until dispose() runs.
        this.setModal(true);
        this.setSize(360, 270);
        this.setTitle("请设置服务器地址");
        // Must come after setSize, since setCentered positions the dialog from its current size.
        setCentered();
        this.setResizable(false);
    }
    
    /**
     * 设置对话框居中显示。
     * 
     */
    protected void setCentered(){
     //居中定位
        Dimension screenSize = Toolkit.getDefaultToolkit().
        getScreenSize();
        // A dialog larger than the screen is clamped first so the offsets cannot go negative; a
        // 360x270 dialog on a 1920x1080 screen is placed at (780, 405).
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation( (screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
        //定位结束
    }
    
    /**
     * 根据用户输入来配置服务器地址。 
     * @return boolean 操作是否成功。
     */
    public boolean configeServer(){
        // Returns only after OK or Cancel has disposed the modal dialog, so the flag reflects the
        // user's choice.
        setVisible(true);
        return isSuccess;
    }

    /**
     * 确定按钮的事件响应。
     * @param e 事件对象。
     */
    void btOK_actionPerformed(ActionEvent e) {
        // Checks run in order: host, port, code, numeric code, then connection; the first failure
        // shows a message, focuses the field and keeps the dialog open with isSuccess unchanged.
        if(jTextFieldserver.getText().trim().equals("")){
            MessageBox.msgBox(this,
                              "请输入服务器地址",
                              0);
            jTextFieldserver.requestFocus();
            return;
        }
        
        if(jTextFeildport.getText().trim().equals("")){
            MessageBox.msgBox(this,
                              "请输入端口号",
                              0);
            jTextFeildport.requestFocus();
            return;
        }
        
        if(jTextFeildAppName.getText().trim().equals("")){
            MessageBox.msgBox(this,
                              "请输入应用子系统编码",
                              0);
            jTextFeildAppName.requestFocus();
            return;
        }
        
        // Rejects the code unless CheckNumber.isNumber accepts the trimmed text.
        if (!CheckNumber.isNumber(jTextFeildAppName.getText().trim())) {
            MessageBox.msgBox(this,
            				 "应用子系统编码含有非法字符，请输入数字编码！",
            				 0);
            jTextFeildAppName.requestFocus();
            return;
        }
        
        // With host "localhost" and port "9001" the URL is Global.protocal followed by
        // "localhost:9001/systemframe/".
        String server_url = Global.protocal // 连接协议
        + jTextFieldserver.getText().trim()
        + ":"
        + jTextFeildport.getText().trim()
        + "/"
        + "systemframe"
        + "/";

        // An unreachable server keeps the dialog open so the user can correct the address.
        if(!checkServerConnection(server_url)){
            MessageBox box = new MessageBox( this,"无法连接到服务器。", 1, 1);
            box.setVisible(true);
            return;
        }
        
        isSuccess = true;
        dispose();
    }
    
    public boolean checkServerConnection(String serverURL){

        HttpURLConnection urlc = null;
        try{

            // create the HttpURLConnection
            URL url = new URL(serverURL);
            // openConnection only prepares the request; getResponseCode below sends it, as a GET
            // by default.
            urlc = (HttpURLConnection)url.openConnection();
            // just want to do an HTTP GET here
            if(urlc.getResponseCode() != 404){
                return true;
            }
        }
        catch (Exception e){
            // A malformed URL, a refused connection or an I/O error all end up here and count as
            // unreachable.
            e.printStackTrace();
            return false;
        }
        finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if(urlc != null){
                urlc.disconnect();
            }
        }

        return false;
    }
    
    /**
     * 放弃配置服务器按钮的事件响应。
     * @param e 事件对象。
     */
    void btCancel_actionPerformed(ActionEvent e) {
        // Marks the configuration as abandoned before closing, so configeServer returns false.
        isSuccess = false;
        dispose();
    }

    /**
     * Forwards the button's action events to the dialog's package-private handler.
     */
    class serverconfigFrm_btOK_actionAdapter implements ActionListener {
        ServerConfigDialog adaptee;

        serverconfigFrm_btOK_actionAdapter(ServerConfigDialog adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.btOK_actionPerformed(e);
        }
    }

    class serverconfigFrm_btCancel_actionAdapter implements ActionListener {
        ServerConfigDialog adaptee;

        serverconfigFrm_btCancel_actionAdapter(ServerConfigDialog adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.btCancel_actionPerformed(e);
        }
    }

}
