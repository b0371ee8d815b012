/*
 * A dialog collects a server host, a port and a numeric subsystem code, then checks that the code
 * exists before it stores the connection settings. On OK, the fields are checked in turn and the
 * remote URL is written to Global.serverUrl. Next, a pre-login service loaded through Spring looks
 * up the subsystem name. Only when that lookup returns a non-empty name are the code and host:port
 * written to Global and the client context, and the dialog disposed. Cancel clears isSuccess and
 * disposes. Two small adapter classes forward each button's action to the dialog's package-private
 * handlers.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.FNextFocusManager;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.springframework.beans.factory.BeanFactory;

public class ServerConfigDialog
    extends JDialog {

	private static final long serialVersionUID = 1L;
	JPanel panel = new JPanel();
    JLabel jLabelIP = new JLabel();
    JTextField jTextFieldserver = new JTextField();
    JLabel jLabelPort = new JLabel();
    JTextField jTextFeildport = new JTextField();
    JLabel jLabePrompt = new JLabel();
    JPanel jPanelConfig = new JPanel();
    JButton btOK = new JButton();
    JButton btCancel = new JButton();

    private boolean isOk = false;
    private String server;

	public String getServerIP(){
    	return server;
    }

    public boolean getIsOK(){
    	return isOk;
    }


    /**
     * pack() lays out the components, and setSize then replaces the packed size with a fixed
     * 367x280. If jbInit throws, the trace is printed and the dialog is still returned, possibly
     * only partly built.
     */
    public ServerConfigDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
            setSize(367,280);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Has no owner frame and an empty title, and is not modal.
     */
    public ServerConfigDialog() {
        this(null, "", false);
    }

    /**
     * Uses null layouts with absolute bounds. Components inside jPanelConfig are placed relative
     * to that panel, which itself sits at (4,42). The subsystem-code label and field are declared
     * further down, but field initializers run before the constructor body, so they already exist
     * when this method runs.
     */
    private void jbInit() throws Exception {
        panel.setLayout(null);
        jLabelIP.setFont(new java.awt.Font("Dialog", 1, 16));
        jLabelIP.setRequestFocusEnabled(true);
        jLabelIP.setToolTipText("请输入服务器部署IP地址");
        jLabelIP.setText("服务器地址");
        jLabelIP.setBounds(new Rectangle(8, 14, 118, 25));
        jTextFieldserver.setFont(new java.awt.Font("DialogInput", 0, 12));
        jTextFieldserver.setSelectionStart(0);
        jTextFieldserver.setText("localhost");
        jTextFieldserver.setBounds(new Rectangle(128, 16, 198, 23));
        jLabelPort.setBounds(new Rectangle(8, 64, 118, 25));
        jLabelPort.setText("服务器端口号");
        jLabelPort.setToolTipText("请输入服务器端口号");
        jLabelPort.setRequestFocusEnabled(true);
        jLabelPort.setFont(new java.awt.Font("Dialog", 1, 16));
        jTextFeildport.setBounds(new Rectangle(128, 65, 198, 23));
        jTextFeildport.setSelectionStart(0);
        jTextFeildport.setText("9001");
        jTextFeildport.setFont(new java.awt.Font("DialogInput", 0, 12));
        jLabePrompt.setFont(new java.awt.Font("DialogInput", 0, 12));
        jLabePrompt.setText("请输入服务器地址和服务器端口号");
        jLabePrompt.setBounds(new Rectangle(12, 10, 310, 30));
        jPanelConfig.setBorder(BorderFactory.createEtchedBorder());
        jPanelConfig.setBounds(new Rectangle(4, 42, 340, 149));
        jPanelConfig.setLayout(null);

        btOK.setBounds(new Rectangle(70, 202, 59, 28));
        btOK.setFont(new java.awt.Font("DialogInput", 0, 12));
        btOK.setText("确定");
        btOK.addActionListener(new serverconfigFrm_btOK_actionAdapter(this));
        btOK.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) {
		        
				btOK.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			
			public void mouseExited(MouseEvent e) {
		        
				btOK.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
			}
        });

        btCancel.setBounds(new Rectangle(200, 202, 60, 27));
        btCancel.setFont(new java.awt.Font("DialogInput", 0, 12));
        btCancel.setText("放弃");
        btCancel.addActionListener(new
                                   serverconfigFrm_btCancel_actionAdapter(this));
        btCancel.addMouseListener(new MouseAdapter(){
			public void mouseEntered(MouseEvent e) {
		        
				btCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			
			public void mouseExited(MouseEvent e) {
		        
				btCancel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
			}
        });
        
        jLabelAppName.setFont(new java.awt.Font("Dialog", 1, 16));
        jLabelAppName.setRequestFocusEnabled(true);
        jLabelAppName.setToolTipText("");
        jLabelAppName.setText("应用子系统编码");
        jLabelAppName.setBounds(new Rectangle(8, 107, 118, 25));
        jTextFeildAppName.setFont(new java.awt.Font("DialogInput", 0, 12));
        jTextFeildAppName.setToolTipText("请输入应用子系统对应的唯一编码");
        jTextFeildAppName.setText("121");
        jTextFeildAppName.setSelectionStart(0);
        jTextFeildAppName.setBounds(new Rectangle(128, 108, 198, 23));
        jPanelConfig.add(jLabelPort, null);
        jPanelConfig.add(jTextFeildport, null);
        jPanelConfig.add(jTextFeildAppName, null);
        jPanelConfig.add(jTextFieldserver, null);
        jPanelConfig.add(jLabelIP, null);
        jPanelConfig.add(jLabelAppName, null);

        panel.add(btOK, null);
        panel.add(btCancel, null);
        panel.add(jLabePrompt, null);
        panel.add(jPanelConfig, null);

        this.getContentPane().add(panel, BorderLayout.CENTER);

        // The fields are added top to bottom, followed by the OK button, so the focus manager
        // receives server, port, subsystem code, OK in that order.
        FNextFocusManager nextFocusMan = new FNextFocusManager();
        nextFocusMan.add(jTextFieldserver);
        nextFocusMan.add(jTextFeildport);
        nextFocusMan.add(jTextFeildAppName);
        nextFocusMan.add(btOK);
        // The window's close button does nothing, so the dialog closes only through dispose() in
        // the Cancel handler or at the end of a successful OK.
        this.setDefaultCloseOperation(this.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Computes a centered position, using the dialog size capped at the screen size. The capped
     * size is used only for the position and is not applied to the dialog. For example, on a
     * 1024x768 screen the 367x280 dialog goes to ((1024-367)/2, (768-280)/2) = (328, 244).
     */
    public void setCentered() {
        // clamp the dialog size to the screen size
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().
                               getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        // set location of the frame to the center of the screen
        this.setLocation( (screenSize.width - frameSize.width) / 2,
                         (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Standalone launch: the 330x300 size replaces the constructor's size, and the dialog is not
     * modal.
     */
    public static void main(String[] args) {
        ServerConfigDialog dlg = new ServerConfigDialog();
        dlg.setSize(330, 300);
        dlg.setVisible(true);
    }

    /**
     * Checks run in order and stop at the first failure, which shows a message and moves focus to
     * the failing field. All checks use trimmed text.
     */
    void btOK_actionPerformed(ActionEvent e) {
        if (this.jTextFieldserver.getText().trim().equals("")) {
            MessageBox.msgBox(this, "请输入服务器地址", 0);
            this.jTextFieldserver.requestFocus();
            return;
        }
        if (this.jTextFeildport.getText().trim().equals("")) {
            MessageBox.msgBox(this, "请输入端口号", 0);
            this.jTextFeildport.requestFocus();
            return;
        }
        if (this.jTextFeildAppName.getText().trim().equals("")) {
            MessageBox.msgBox(this, "请输入应用子系统编码", 0);
            this.jTextFeildAppName.requestFocus();
            return;
        }
        // A non-empty code is still rejected when CheckNumber.isNumber returns false for it.
        if (!CheckNumber.isNumber(this.jTextFeildAppName.getText().trim())){
        	MessageBox.msgBox(this, "应用子系统编码含有非法字符，请输入数字编码！", 0);
            this.jTextFeildAppName.requestFocus();
            return;
        }

        // Built from Global.protocal, host, ":", port, "/", the client context's webroot attribute
        // and "/remote". With the default fields and a webroot of app, it ends in
        // localhost:9001/app/remote.
        String server_url = Global.protocal + jTextFieldserver.getText().trim() + ":" +
		jTextFeildport.getText().trim() +
		"/" + Global.clientContext.getAttribute("webroot") + "/remote";        
        
	    // Stored with a "server.url=" prefix. This happens before the service lookup, so
	    // Global.serverUrl is already updated even if the code check below fails.
	    Global.serverUrl = "server.url=" + server_url;
	    
	    //Spring机制
	    BeanFactory factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/preloginconf.xml"); 
	    // The service is the sys.preLoginService bean defined in preloginconf.xml.
	    IPreLogin preLoginBean = (IPreLogin)factory.getBean("sys.preLoginService");
		
		//验证应用子系统编码的合法性
		try {
			String name= preLoginBean.getSystemNameById(jTextFeildAppName.getText().trim());
			// An empty name means the code is unknown. The method returns with the dialog still
			// open and sys_id unchanged.
			if(name.equals("")){
				MessageBox.msgBox(this,"不存在应用子系统编码『" + jTextFeildAppName.getText().trim() + "』," + "请重新输入应用子系统编码！", 0);
				this.jTextFeildAppName.requestFocus();
				return;
			}
		} catch (Exception ex) {
			// Any exception from the lookup is shown as a message box and the dialog stays open.
			// The settings below are not written.
			MessageBox box = new MessageBox(this, ex.getMessage(),
            1, 1);
			box.setVisible(true);
			return;
		}
		
		// Reached only after a non-empty name comes back. The same trimmed code goes to both
		// Global.user_sys_id and the context's sys_id.
		Global.user_sys_id = jTextFeildAppName.getText().trim();
		
		Global.clientContext.setAttribute("sys_id", jTextFeildAppName.getText().trim());

        String url = jTextFieldserver.getText().trim() + ":" + jTextFeildport.getText()
        .trim();
		// Host and port joined with a colon, e.g. "localhost:9001".
		Global.clientContext.setAttribute("ipandport", url);
        // getServerIP returns null until an OK click gets this far, and then only the host,
        // without the port.
        server = jTextFieldserver.getText().trim();
        
        dispose();

    }

    /**
     * Cancel sets isSuccess to false. The OK path never changes it, so it stays true after a
     * successful OK.
     */
    void btCancel_actionPerformed(ActionEvent e) {
        isSuccess = false;
        this.dispose();
    }

    JLabel jLabelAppName = new JLabel();

    JTextField jTextFeildAppName = new JTextField();
    
    /**
     * Starts as true and can be set from outside through setSuccess.
     */
    private boolean isSuccess = true;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean b) {
		isSuccess = b;
	}

}


/**
 * Forwards the OK button's action to btOK_actionPerformed on the dialog it was built with.
 */
class serverconfigFrm_btOK_actionAdapter
    implements java.awt.event.ActionListener {
    ServerConfigDialog adaptee;

    serverconfigFrm_btOK_actionAdapter(ServerConfigDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btOK_actionPerformed(e);
    }
}

/**
 * Forwards the Cancel button's action to btCancel_actionPerformed.
 */
class serverconfigFrm_btCancel_actionAdapter
    implements java.awt.event.ActionListener {
    ServerConfigDialog adaptee;

    serverconfigFrm_btCancel_actionAdapter(ServerConfigDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.btCancel_actionPerformed(e);
    }
}
