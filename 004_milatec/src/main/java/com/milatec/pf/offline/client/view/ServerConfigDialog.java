/*
 * A dialog that lets the user enter a server host and port, prefilled from the configured server
 * URL, test a connection to it, and save it. Test and Save each rebuild Global.serverUrl from the
 * two fields. Save also checks the system ID against the server, stores the address in the client
 * context and writes it to config.properties. The window's close button does nothing, so the
 * dialog ends only through Save, after its checks pass, or through Cancel. Callers read isSaved()
 * and getServerIP() afterwards.
 */
package com.milatec.pf.offline.client.view;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.offline.server.service.IBaseService;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * <p>标题: 连接服务器配置窗口</p>
 * <p>描述: 单机服务连接本地服务器失败时提供配置服务器窗口</p>
 */

public class ServerConfigDialog extends JDialog
{
  private static final long serialVersionUID = 1L;
  JPanel panel = new JPanel();
  JLabel jLabelIP = new JLabel();
  JTextField jTextFieldserver = new JTextField();
  JTextField jTextFeildport = new JTextField();
  JLabel jLabelPort = new JLabel();
  JLabel jLabePrompt = new JLabel();
  JPanel jPanelConfig = new JPanel();
  JButton btTest = new JButton();
  JButton btSave = new JButton();
  JButton btCancel = new JButton();
  private boolean isOk = false;
  private String server;
  /**
   * Starts true; Cancel sets it false and a completed Save sets it true, so isSaved() reports how
   * the dialog was closed.
   */
  private boolean saved = true;   //标识服务器配置结果
  /**
   * Null until a Save completes, then the trimmed host text without the port.
   */
  public String getServerIP()
  {
    return server;
  }

  public boolean getIsOK()
  {
    return this.isOk;
  }

  public ServerConfigDialog(JFrame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public ServerConfigDialog()
  {
    // Uses the application's main frame as owner and opens modal, so setVisible(true) blocks until
    // Save or Cancel disposes the dialog.
    this(Global.mainFrame, "在线服务期配置", true);
  }

  private void jbInit() throws Exception
  {
    /*
     * 根据配置服务器的地址加载服务器的IP地址和端口号
     */
    String ipandport = null;
    try{
      String serverurl = Global.getServerUrl();
      if(serverurl!=null){
    	  // Keeps the text starting seven characters after where Global.protocal begins, then the
    	  // host:port part up to the first slash; any exception here, such as a missing slash, is
    	  // swallowed and leaves ipandport null.
    	  serverurl = serverurl.substring(serverurl.indexOf(Global.protocal) + 7);
          ipandport = serverurl.substring(0, serverurl.indexOf("/"));
      }
    }catch(Exception e){}
    /* 如果加载失败，默认为本机，比如单机模式  */
    if(ipandport == null || ("").equals(ipandport)){
    	// Used when the URL is null, cannot be parsed or yields an empty host:port, as in
    	// standalone mode.
    	ipandport = "127.0.0.1:9001";
    }
    
    // The part before the first colon fills the host field and the rest fills the port field.
    // Without a colon the whole value fills the host field and the port field stays empty.
    int colon = ipandport.indexOf(":");
    String ip = colon < 0 ? ipandport : ipandport.substring(0,colon);
    String port = colon < 0 ? "" : ipandport.substring(colon+1,ipandport.length());
    setSize(367, 280);
    // Null layout, so every component is placed by the absolute bounds set below.
    panel.setLayout(null);
    jLabelIP.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
    jLabelIP.setRequestFocusEnabled(true);
    jLabelIP.setToolTipText("请输入服务器部署IP地址");
    jLabelIP.setText("服务器地址");
    jLabelIP.setBounds(new Rectangle(8, 14, 118, 25));
    /*
     * 服务器IP地址取自已配置的服务器地址，加载失败时为本机
     */
    jTextFieldserver.setText(ip);
    jTextFieldserver.setBounds(new Rectangle(128, 16, 198, 23));
    
    jLabelPort.setBounds(new Rectangle(8, 64, 118, 25));
    jLabelPort.setText("服务器端口号");
    jLabelPort.setToolTipText("请输入服务器端口号");
    jLabelPort.setRequestFocusEnabled(true);
    jLabelPort.setFont(new java.awt.Font("Dialog", Font.BOLD, 16));
    jTextFeildport.setBounds(new Rectangle(128, 65, 198, 23));
    /*
     * 服务器端口取自已配置的服务器地址，加载失败时为9001
     */
    jTextFeildport.setText(port);
    jLabePrompt.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
    jLabePrompt.setText("请输入服务器地址和服务器端口号");
    jLabePrompt.setBounds(new Rectangle(12, 10, 310, 30));
    jPanelConfig.setBorder(BorderFactory.createEtchedBorder());
    jPanelConfig.setBounds(new Rectangle(4, 42, 340, 120));
    jPanelConfig.setLayout(null);
    btTest.setBounds(new Rectangle(50, 202, 85, 28));
    btTest.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
    btTest.setText("测试连接");
    btTest.addActionListener(new
                             com.milatec.pf.offline.client.view.serverconfigFrm_btTest_actionAdapter(this));
    btSave.setBounds(new Rectangle(180, 202, 60, 28));
    btSave.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
    btSave.setText("保存");
    btSave.addActionListener(new
                             com.milatec.pf.offline.client.view.serverconfigFrm_btSave_actionAdapter(this));
    btCancel.setBounds(new Rectangle(260, 202, 60, 28));
    btCancel.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
    btCancel.setText("放弃");
    btCancel.addActionListener(new
                               com.milatec.pf.offline.client.view.
                               serverconfigFrm_btCancel_actionAdapter(this));
    jPanelConfig.add(jLabelPort);
    jPanelConfig.add(jTextFeildport);
    jPanelConfig.add(jTextFieldserver);
    jPanelConfig.add(jLabelIP);
    panel.add(btTest);
    panel.add(btSave);
    panel.add(btCancel);
    panel.add(jLabePrompt);
    panel.add(jPanelConfig);
    this.getContentPane().add(panel, BorderLayout.CENTER);
    // Ignoring the close button keeps saved from staying at its initial true when the user just
    // closes the window.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    setCentered();
  }

  /**
   * Clamps the dialog size to the screen so the computed location is never negative; e.g. 367x280
   * on a 1920x1080 screen places it at (776, 400).
   */
  public void setCentered()
  {
    Dimension paneSize = this.getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    if (paneSize.height > screenSize.height)
    {
      paneSize.height = screenSize.height;
    }
    if (paneSize.width > screenSize.width)
    {
      paneSize.width = screenSize.width;
    }
    setLocation((screenSize.width - paneSize.width) / 2,
                (screenSize.height - paneSize.height) / 2);
  }

  public static void main(String[] args)
  {
    ServerConfigDialog dlg = new ServerConfigDialog();
    // This size is applied after the constructor centered the dialog on 367x280, so this test
    // window is not exactly centered.
    dlg.setSize(330, 300);
    dlg.setVisible(true);
  }

  /**
   * 保存服务器配置
   * @param e ActionEvent
   */
  void btSave_actionPerformed(ActionEvent e)
  {
    // Blank fields stop the save with a message and put focus on the offending field, before any
    // global state is touched.
    if(jTextFieldserver.getText().trim().equals("")){
        MessageBox.msgBox(this, "请输入服务器地址", 0);
        jTextFieldserver.requestFocus();
        return;
    }
    if(jTextFeildport.getText().trim().equals("")){
        MessageBox.msgBox(this, "请输入端口号", 0);
        jTextFeildport.requestFocus();
        return;
    }
    
    /*
     * 设置新的服务器地址以后 ，测试是否连接成功
     */
    String server_url = Global.protocal
    + jTextFieldserver.getText().trim() + ":"
    + jTextFeildport.getText().trim() + "/"
    + "systemframe/remote";
    // Global.serverUrl holds the "server.url=" prefixed form, while the client context gets the
    // bare URL; both change before the system-ID check and stay changed if that check fails.
    Global.serverUrl = "server.url="
    + server_url;
    Global.clientContext.setAttribute("server_url", server_url);
    /*
     * 判断系统ID与服务器上的系统ID是否一致
     */
    IPreLogin	preLoginBean = (IPreLogin)SessionUtil.getOffServerBean("offline.sysAppCheckService");
    try{
    	String name = preLoginBean.getSystemNameById(Global.sysid.trim());
    	if(name.equals("")){
    		 MessageBox.msgBox(this, "不存在应用子系统『" + Global.sysid.trim()+"』", 1);
    	     return;
    	}
    }catch(Exception ex){
    	MessageBox box = new MessageBox(this,ex.getMessage() , 1,
                1);
    	box.setVisible(true);
        return;
    }
    

    // Reached only after the ID check passes: stores host:port in the client context and records
    // the host for getServerIP().
    String ipandport = 
        jTextFieldserver.getText().trim()
                    + ":" + jTextFeildport.getText().trim();
    Global.clientContext.setAttribute("ipandport", ipandport);
    server = jTextFieldserver.getText().trim();

    /*
     * 把新的服务器地址写入配置文件config.properties
     */

	PropertiesFile config= new PropertiesFile("config.properties",false);
	// The stored server_url value includes the "server.url=" prefix taken from Global.serverUrl.
	config.setProperty("server_url", Global.serverUrl);
	config.setProperty("ipandport", ipandport);
    
    // Marks success and closes; because the dialog is modal, this returns control to the code that
    // showed it.
    saved = true;
    dispose();
  }

  
  /**
   * 测试服务器连接（connect）
   * @param e ActionEvent
   */
  void btTest_actionPerformed(ActionEvent e)
  {
	  if(jTextFieldserver.getText().trim().equals("")){
	        MessageBox.msgBox(this, "请输入服务器地址", 0);
	        jTextFieldserver.requestFocus();
	        return;
	  }
	  if(jTextFeildport.getText().trim().equals("")){
	        MessageBox.msgBox(this, "请输入端口号", 0);
	        jTextFeildport.requestFocus();
	        return;
	  }
	  String ipandport = 
	        jTextFieldserver.getText().trim()
	                    + ":" + jTextFeildport.getText().trim();
	  // Replaces Global.serverUrl before the bean lookup and leaves it replaced whether or not the
	  // test succeeds; nothing is written to config.properties here.
	  Global.serverUrl = "server.url="
	  					+ Global.protocal + ipandport + "/"
	  					+ "systemframe/remote";
	  boolean connected = false;
	  try	{
		  // Any exception from the lookup or the call is swallowed and counts as not connected.
		  IBaseService baseService = (IBaseService) SessionUtil.getServerBean("offline.baseService");
		  connected = baseService.isServiceLaunched();
	  }catch(Exception e1){
	  }
	  //服务器未启动
	  if(!connected)	{
		    MessageBox.msgBox(this, "连接失败", 0);
	        return; 
	  }
	    MessageBox.msgBox(this, "连接成功", 2);
	    // Only on success: records host:port in the client context and sets Global.connectServer;
	    // the dialog stays open.
	    Global.clientContext.setAttribute("ipandport", ipandport);
	    Global.connectServer = true;
  }


  void btCancel_actionPerformed(ActionEvent e) {
    // Cancel closes without touching the globals, but values already set by an earlier Test or a
    // failed Save remain.
    saved = false;
    dispose();
  }

  
  public  boolean isSaved() {
		return saved;
  }

  private void setSuccess(boolean saved) {
	this.saved = saved;
  }
}
