/*
 * Swing login frame that decides between online and offline login, loads business years and book
 * sets, and writes the chosen user, year and book set into Global and its clientContext. The
 * constructor loads beans and system settings first, either from the server through Spring beans
 * or from an offline bean plus configure.properties. It then calls initGUI, which builds the
 * widgets and listeners and calls postInitGUI to fill the year and book-set lists from saved
 * preferences. btnOKActionPerformed validates the input, prepares the password, and runs one of
 * the login paths depending on Global.loginmode and Global.connectServer. The txtUser focus
 * listener and the year listeners keep userCode, userName and the book-set list in step as the
 * user edits the form.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FTextFieldLimit;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.dao.localdao.DBPool;
import com.milatec.pf.util.loginValidate.ILoginValidate;
import com.milatec.pf.util.sessionmanager.SessionInValidException;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import mappingfiles.sysdb.EleBookSet;
import mappingfiles.sysdb.SysYear;

import org.springframework.beans.factory.BeanFactory;

/**
 * Frame with absolute positioning; on success the login path only hides it, and callers read the
 * result afterwards through getRoleList, getUserCode and getStrYear.
 */
public class LoginDialog extends JFrame{
	private static final long serialVersionUID = -3098684149678747078L;

	JButton btnOK;
    
    JButton btnCancel;

    JButton btnOffOK;
    
    JPanel btnPanel;
      
	JPanel mainPanel;

	JComboBox cbxBookset;
	
	JComboBox cbxYear;
	
	JTextField txtUser;
	
	JComboBox cbxLoginMode;
	
	JPasswordField txtPassword;

    /**
     * Role list returned by queryRolesByUser for the entered code and year; a non-empty list is
     * the condition for hiding the frame in every login path.
     */
    public List roleList = null;
    
	private String subSysId = null;
	
	/**
	 * Spring factories for the login and pre-login services. They are only loaded on the server
	 * path of the constructor, so preLoginBean stays null when the offline bean was used.
	 */
	BeanFactory factory = null;
	BeanFactory postfactory = null;
	ILogin loginBean = null;
	IPreLogin preLoginBean = null;
	/**
	 * Result of the ILoginValidate check; only the validation paths of btnOKActionPerformed assign
	 * it.
	 */
	private boolean isValidateLogin = false;
	
	/**
	 * User code resolved by the txtUser focus listener, or restored from configure.properties in
	 * postInitGUI; this, not the text field, is what gets stored as user_code.
	 */
	private String userCode = "";
	/**
	 * Display name looked up for userCode; the text field shows this value after focus leaves it,
	 * so its text is normally the name, not the code.
	 */
	private String userName = "";
	private String strYear = "";
	private String setId = "";
	/**
	 * Result of getUserNameByCode: a list of maps whose first entry supplies user_name, user_id,
	 * org_type, belong_org and org_ele_code.
	 */
	private List	lstUserInfo = null;
	private boolean isSupportOffLine = false;
	
	private String applicationInitClass = "";
	
	/**
	 * System parameter SYS_GRANT_LEVEL, defaulting to "0" when the lookup returns an empty string;
	 * it is copied to Global.sysGrantLevel.
	 */
	private String sysGrantLevel = "0";
	
	/**
	 * System parameter switch01; "0" (also the default for an empty value) makes
	 * btnOKActionPerformed encrypt the password, and any other value sends it as typed.
	 */
	private String switch01 = "0";
	
	/**
	 * Login availability set in initGUI: 0 allows online and offline, 1 only online, 2 only
	 * offline. Only 0 causes postInitGUI to fill cbxLoginMode.
	 */
	private int realMode = 0;
     
	/**
	 * Client preferences file shared by the constructor, the listeners and postInitGUI. The server
	 * path writes is_dstore, is_offline and applicationinitclass here, and the offline path later
	 * reads them back from it.
	 */
	PropertiesFile clientconf = new PropertiesFile("configure.properties",false);
	
	/**
	 * Business years from queryBusiYear, loaded in the constructor. postInitGUI needs at least one
	 * of them, or it exits the application.
	 */
	List lstBusiYear = null;
	
    /** Creates new form LoginDialog */
    public LoginDialog(String sub_sys_id) throws HeadlessException {
        super();    
        
        // Loads settings before initGUI runs, because the widgets are created after
        // UIManager.setLookAndFeel and so pick up that look and feel. A SessionInValidException is
        // dropped silently and other exceptions are only printed. If either is thrown before
        // initGUI, the frame is left without its components.
        try {
        	this.subSysId = sub_sys_id;
        	
        	this.setIconImage(ImageTool.getImage("images/logo.gif"));
        	
      		// Server path when connected and either this is not the first login or online mode is
      		// requested; every other case uses the offline bean branch below.
      		if((Global.connectServer && !Global.isFirstLogin) || (Global.connectServer && Global.loginmode==0)){
      			factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
      			postfactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/preloginconf.xml");
      			loginBean = (ILogin) factory.getBean("sys.loginService");
      			preLoginBean = (IPreLogin) postfactory.getBean("sys.preLoginService");
      			
      			// The system application map supplies is_dstore, is_offline, application_handle
      			// and sys_name for this subsystem id.
      			Map map = preLoginBean.getValueFromSysapp(sub_sys_id);
      			String is_dstore = (String)map.get("is_dstore");
      			int isDstore = 0;
      			// A literal "null" string for is_dstore is treated as 0; any other value must
      			// parse as an integer, or the constructor falls into its catch block.
      			if(!is_dstore.equals("null"))
      				isDstore = Integer.parseInt((String)map.get("is_dstore"));
      			clientconf.setProperty("is_dstore",String.valueOf(isDstore));//是否启用分布式数据库
      			Global.clientContext.setAttribute("is_dstore", "" + isDstore);
      			Global.isdstore = isDstore;
      			
      			// A look and feel already held in Global wins over the server setting, so it is
      			// fetched only once per process.
      			String sysLookAndFeel = Global.lookandfeel;
      			if(sysLookAndFeel.equals("")) {
      				sysLookAndFeel = preLoginBean.getSysLookAndFeel(sub_sys_id);
      				Global.lookandfeel = sysLookAndFeel;
      			}
      			
      			switch01 = preLoginBean.getSysPara("switch01", null);
      			if(switch01.equals("")) switch01 = "0";
      			
                sysGrantLevel = preLoginBean.getSysPara("SYS_GRANT_LEVEL", null);
                if(sysGrantLevel.equals("")) sysGrantLevel = "0";
                Global.sysGrantLevel = sysGrantLevel;
      			
      			// An empty name, whether from Global or from the server, falls back to the Windows
      			// look and feel class.
      			if(sysLookAndFeel.equals("")) {
      	        	UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      	        } else {
      	        	UIManager.setLookAndFeel(sysLookAndFeel);
      	        }
      			// Only the exact string "0" disables offline support; any other value, including
      			// an empty one, enables it.
      			isSupportOffLine = (((String)map.get("is_offline")).equals("0") ? false : true);
      			applicationInitClass = (String)(map.get("application_handle"));
      			clientconf.setProperty("is_offline",String.valueOf(isSupportOffLine));//是否脱机启动
      			Global.clientContext.setAttribute("is_offline", "" + isSupportOffLine);
      			
      			if(applicationInitClass == null) applicationInitClass = "";
      			clientconf.setProperty("applicationinitclass",applicationInitClass);
      			Global.clientContext.setAttribute("applicationinitclass", applicationInitClass);
      			
      			Global.sysName = (String)(map.get("sys_name"));
      			
      			// Loaded here so that postInitGUI can fill the year combo after initGUI has built
      			// it.
      			lstBusiYear = preLoginBean.queryBusiYear();
      		}else{
      			//脱机用户
      			loginBean = (ILogin) SessionUtil.getOffServerBean("sys.loginService");
      			// Offline branch: the same settings come from the offline service bean, and the
      			// offline flags are read from configure.properties as the server path last saved
      			// them.
      			String sysLookAndFeel = Global.lookandfeel;
      			if(sysLookAndFeel.equals("")) {
      				sysLookAndFeel = loginBean.getSysLookAndFeel(sub_sys_id);
      				Global.lookandfeel = sysLookAndFeel;
      			}
      			
      			// Only the exact text "true", as written by the server path, enables offline
      			// support here.
      			String flag = clientconf.getProperty("is_offline");  
      			if(flag.equals("true")){
      				isSupportOffLine = true;
      			}else 
      				isSupportOffLine = false;
      			Global.clientContext.setAttribute("is_offline", "" + isSupportOffLine);
      			
      			applicationInitClass = clientconf.getProperty("applicationinitclass");
      			Global.clientContext.setAttribute("applicationinitclass", applicationInitClass);
      			
      			switch01 = loginBean.getSysPara("switch01", null);
      			if(switch01.equals("")) switch01 = "0";
      			
                sysGrantLevel = loginBean.getSysPara("SYS_GRANT_LEVEL", null);
                if(sysGrantLevel.equals("")) sysGrantLevel = "0";
                Global.sysGrantLevel = sysGrantLevel;
                
      			if(sysLookAndFeel.equals("")) {
      	        	UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      	        } else {
      	        	UIManager.setLookAndFeel(sysLookAndFeel);
      	        }
      			
      			Global.sysName = loginBean.getSystemNameById(this.subSysId);
      			
      			lstBusiYear = loginBean.queryBusiYear();
      			
      		}
      		 
            // initGUI must run last, after loginBean, preLoginBean, isSupportOffLine and
            // lstBusiYear are set, because its layout and postInitGUI depend on them.
            initGUI();
        }catch(SessionInValidException exSession){
        	
        } catch (Exception ex) {
        	ex.printStackTrace();            
        }
    }
    
    /**
     * Builds the fixed 420x292 layout, sets realMode and the enabled buttons, and wires every
     * listener. It ends with postInitGUI, which triggers listeners already registered here.
     */
    private void initGUI() throws Exception {
        this.setSize(420, 292);
        
        cbxBookset = new JComboBox();
        cbxYear = new JComboBox();
        cbxLoginMode = new JComboBox();
        txtUser = new JTextField();
        txtPassword = new JPasswordField();
        btnOK = new JButton("登录");
        btnOffOK = new JButton("离线登录");
        btnOffOK.setMargin(new Insets(0, 0, 0, 0));
        btnCancel = new JButton("退出");
        
        // Both documents use the same 60 limit that btnOKActionPerformed checks again through
        // Checker.matches.
        txtUser.setDocument(new FTextFieldLimit(60));
        txtPassword.setDocument(new FTextFieldLimit(60));
        
        ImagePanel loginImagePanel = new ImagePanel();
        loginImagePanel.setImage("images/login.gif");
        loginImagePanel.setBounds(-1, 0, 420, 90);
        
        JLabel userLabel = new JLabel("用户名");
        JLabel  pwdLabel = new JLabel("密码");
        JLabel yearLabel = new JLabel("年度");
        
        userLabel.setBounds(50, 105, 50, 20);
        txtUser.setBounds(100, 105, 250, 20);
        pwdLabel.setBounds(50, 130, 50, 20);
        txtPassword.setBounds(100, 130, 250, 20);
        yearLabel.setBounds(50, 155, 50, 20);
        cbxYear.setBounds(100, 155, 250, 20);
        btnOK.setBounds(140, 230, 80, 22);
        btnOffOK.setBounds(230, 230, 80, 22);
        btnCancel.setBounds(320, 230, 80, 22);
        
        // The content pane uses a null layout, so every component relies on the setBounds calls
        // above.
        this.mainPanel = (JPanel)this.getContentPane();
        mainPanel.setBorder(null);
        mainPanel.setLayout(null);
        
        mainPanel.add(loginImagePanel);
        
        // 用户
        mainPanel.add(userLabel);
        // 密码
        mainPanel.add(pwdLabel);
        // 年度
        mainPanel.add(yearLabel);
        mainPanel.add(txtUser);
        mainPanel.add(txtPassword);
        mainPanel.add(cbxYear);
        // 确定
        mainPanel.add(btnOK);
        mainPanel.add(btnOffOK);
        // 取消
        mainPanel.add(btnCancel);

        //判断进入的子系统：账务、预算
        if ("002".equals(Global.user_sys_id)) {
        	// The book-set row is only added for subsystem "002"; btnOKActionPerformed requires a
        	// selected book set only in that case.
        	JLabel booksetLabel = new JLabel("账套");
            booksetLabel.setBounds(50, 180, 50, 20);
            cbxBookset.setBounds(100, 180, 250, 20);
        	mainPanel.add(booksetLabel);
            mainPanel.add(cbxBookset);
            // When connected, offline support decides between realMode 0 and 1; when not
            // connected, only the offline button stays enabled and loginmode is forced to 1.
            if(Global.connectServer){
            	if(isSupportOffLine){
            		//realMode = 0表示既可以离线也可以在线
            		realMode = 0;
            		btnOK.setEnabled(true);
            		btnOffOK.setEnabled(true);
            	}else{
            		//realMode = 1表示只能联网登录
            		realMode = 1;
            		btnOK.setEnabled(true);
            		btnOffOK.setEnabled(false);
            		Global.loginmode=0;
            	}
            }else{
            	//realMode = 2表示当前只能离线
            	realMode = 2;
            	btnOK.setEnabled(false);
            	btnOffOK.setEnabled(true);
            	Global.loginmode=1;
            }            
        }else{
	        // Unlike the "002" branch, realMode 1 here leaves Global.loginmode unchanged; the
	        // not-connected case still forces it to 1.
	        if(Global.connectServer){
	        	if(isSupportOffLine){
	        		//既可以离线也可以在线
	        		realMode = 0;
	        		btnOK.setEnabled(true);
	        		btnOffOK.setEnabled(true);
	        	}else{
	        		//只能联网登录
	        		realMode = 1;
	        		btnOK.setEnabled(true);
	        		btnOffOK.setEnabled(false);
	        	}
	        }else{
	        	//当前只能离线
	        	realMode = 2;
	    		// Forcing loginmode to 1 before postInitGUI runs means that, without a server,
	    		// postInitGUI queries book sets through loginBean rather than the null
	    		// preLoginBean.
	    		Global.loginmode=1;
	        	btnOK.setEnabled(false);
	        	btnOffOK.setEnabled(true);
	        }  
        }

        this.setTitle("用户登录");
        this.setCentered();
        // windowClosing below calls System.exit, so closing the window ends the process instead of
        // just disposing the frame.
        this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
      
        //按钮事件
        btnOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	try {
            		// Mode is set and saved to the preferences before the shared login method
            		// runs, because btnOKActionPerformed branches on Global.loginmode.
            		Global.loginmode=0;
					clientconf.setProperty("loginmode",String.valueOf(Global.loginmode));
					btnOKActionPerformed(e);
				} catch (SessionInValidException e1) {
				}
            }
        });
      //设置鼠标指针样式
        btnOK.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnOK.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnOK.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
        
      //按钮事件
        btnOffOK.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
            	try {
            		// Same flow as the online button, but with mode 1 saved through a separate
            		// PropertiesFile instance on the same file.
            		Global.loginmode=1;
            		final PropertiesFile clientconf = new PropertiesFile("configure.properties",false);
					clientconf.setProperty("loginmode",String.valueOf(Global.loginmode));
					btnOKActionPerformed(e);
				} catch (SessionInValidException e1) {
				}
            }
        });
        //设置鼠标指针样式
        btnOffOK.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnOffOK.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnOffOK.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
        // Enter in the password field clicks the online button. doClick on a disabled button fires
        // no action, so in realMode 2 Enter does nothing here.
        txtPassword.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					btnOK.doClick();
				}
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
        	
        });
        
        // Enter on a focused button clicks it; the mode set here is set again by the button's own
        // action listener.
        btnOK.addKeyListener(new KeyListener(){

							public void keyPressed(KeyEvent e) {
								if(e.getKeyCode() == KeyEvent.VK_ENTER)
								{
									Global.loginmode=0;
									btnOK.doClick();
								}
							}

							public void keyReleased(KeyEvent e) {
								
							}

							public void keyTyped(KeyEvent e) {
								
							}
                        	
                        });
        
        btnOffOK.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					Global.loginmode=1;
					btnOffOK.doClick();
				}
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
        	
        });
        
        
        // Cancel and window close both clear changedsysid and exit.
        btnCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
        		btnCancelActionPerformed(e);
            }
        });

        btnCancel.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					btnCancel.doClick();
				}
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				
			}
        	
        });
        //设置鼠标指针样式
        btnCancel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				btnCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}
			@Override
			public void mouseExited(MouseEvent e) {
				btnCancel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
        
        // System.exit sits in finally, so the process ends even when writing the preference fails.
        addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				try {
					clientconf.setProperty("changedsysid","");
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				finally {
					System.exit(0);
				}
			}
		});
        
        // Reloads book sets for subsystem "002" when the year changes, limited to the current
        // user's sets if userCode resolves to an id. postInitGUI adds a second year listener; both
        // run on each change, and an empty result leaves the combo empty either way, because that
        // listener clears it.
        cbxYear.addActionListener(new ActionListener() {
        	
			public void actionPerformed(ActionEvent e) {
				// 账务系统
				if ("002".equals(Global.user_sys_id)) {
					String userId = null;
					if (userCode != null) {
						try {
							userId = loginBean.getUserIdbyCode(userCode);
						} catch (RuntimeException eg) {
						}
					}
					int year = -1;
					// Assumes a SysYear is selected; both the cast and the call on the selected
					// item fail if the combo is empty.
					String year_tmp = ((SysYear) cbxYear
							.getSelectedItem()).getSET_YEAR().toString();
					if (year_tmp != null) {
						year = Integer.parseInt(year_tmp);
					}
		    		
		    		if (year != -1) {
		    			List back = new ArrayList();
		    			try {
		    				if (userId != null) {
		    					back = preLoginBean.getBookSetByUserId(userId, year);
		    				} else {
		    					back = preLoginBean.queryBookSet(year);
		    				}
		    			} catch(Exception ex) {
		    				ex.printStackTrace();
		    				new MessageBox("数据查找失败！"+ex.getMessage(), 1, 1).show();
		    			}
		    			// An empty result keeps the current book-set items unchanged.
		    			if (back.size() == 0) {
		    			} else {
		    				// The book set saved as set_id is selected again when it appears in
		    				// the new list, compared without regard to case.
		    				String strBooksetId = clientconf.getProperty("set_id","");
		    				cbxBookset.removeAllItems();
		    				int size = back.size();
		    				EleBookSet bookset;
		    				for (int i = 0; i < size; i++) {
		    					bookset = (EleBookSet)back.get(i);
		    					if(bookset.getCHR_ID().equalsIgnoreCase(strBooksetId)){
		    						cbxBookset.addItem(bookset);
		    						cbxBookset.setSelectedItem(bookset);
		    					}else
		    						cbxBookset.addItem(bookset);
		    				}
		    			}
		    		}
		    		
				}
			}
       	});
        
        // On focus loss, resolves the typed text to a user code and display name, then puts the
        // name back into the field.
        txtUser.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {

			}

			public void focusLost(FocusEvent e) {
				// The text is read as a user code, except when it equals the stored code or name;
				// that keeps the field working after it has been replaced by the display name.
				final JTextField source = (JTextField) e.getComponent();
				try {
				// First entry: the text is the code. For example, typing "u01" with a match sets
				// userName to its user_name, while no match clears both fields, and then neither
				// message below is shown.
				if (userCode.equals("")) {
					userCode = source.getText();
					if(Global.connectServer)
					{
						lstUserInfo = preLoginBean.getUserNameByCode(userCode);
						if(lstUserInfo.size() > 0) {
	                		Map map = (Map) lstUserInfo.get(0);
	                		userName = (String) map.get("user_name");
	    					
						}
						else {
							userName = "";
							userCode = "";
						}
					}
					else
					{
						lstUserInfo = loginBean.getUserNameByCode(userCode);
						if(lstUserInfo.size() > 0) {
	                		Map map = (Map) lstUserInfo.get(0);
	                		userName = (String) map.get("user_name");
	    					
						}
						else {
							userName = "";
							userCode = "";
						}
					}
					
					// Both empty means the lookup found nothing. The message appears only when a
					// user was found but its user_name is empty.
					if (userName.equals("") && userCode.equals(""))
					{
						
					}
					else if(userName.equals(""))
					{
						MessageBox.msgBox(this, "系统不存在该用户！", 0);
					}
				} else {
					// Text unchanged from the stored code or displayed name: look up the stored
					// code again instead of treating the name as a code.
					if (source.getText().equals(userCode) || source.getText().equals(userName)) {
						if(Global.connectServer)
						{
							lstUserInfo = preLoginBean.getUserNameByCode(userCode);
							if(lstUserInfo.size() > 0) {
		                		Map map = (Map) lstUserInfo.get(0);
		                		userName = (String) map.get("user_name");
		    					
							}
							else {
								userName = "";
								userCode = "";
							}
						}
						else
						{
							lstUserInfo = loginBean.getUserNameByCode(userCode);
							if(lstUserInfo.size() > 0) {
		                		Map map = (Map) lstUserInfo.get(0);
		                		userName = (String) map.get("user_name");
		    					
							}
							else {
								userName = "";
								userCode = "";
							}
						}
						
						if (userName.equals(""))
						{
							MessageBox.msgBox(this, "系统不存在该用户！", 0);
						}
					} else {
						// Different text replaces the stored code. Here a failed lookup shows the
						// "user does not exist" message, because userName ends up empty.
						userCode = source.getText();
						if(Global.connectServer)
						{
							lstUserInfo = preLoginBean.getUserNameByCode(userCode);
							if(lstUserInfo.size() > 0) {
		                		Map map = (Map) lstUserInfo.get(0);
		                		userName = (String) map.get("user_name");
		    					
							}
							else {
								userName = "";
								userCode = "";
							}
						}
						else
						{
							lstUserInfo = loginBean.getUserNameByCode(userCode);
							if(lstUserInfo.size() > 0) {
		                		Map map = (Map) lstUserInfo.get(0);
		                		userName = (String) map.get("user_name");
		    					
							}
							else {
								userName = "";
								userCode = "";
							}
						}
						if (userName.equals("")) {
							MessageBox.msgBox(this, "系统不存在该用户！", 0);
						}
					}
				}
				// Shows the resolved name, or clears the field when the lookup failed; a
				// SessionInValidException skips this and leaves the text as typed.
				source.setText(userName);
				}catch(SessionInValidException eg)
			 	{
			 		
			 	}
				
		 		// For "002", reloads book sets for the resolved user and the selected year. Unlike
		 		// the year listener, it does nothing when no user id is found.
		 		if (userCode != null) {
	        		if ("002".equals(Global.user_sys_id)) {
	        			String userId = null;
	        			try {
	        				userId = loginBean.getUserIdbyCode(userCode);
	        			} catch (RuntimeException eg) {
	        				new MessageBox("数据查找失败！"+eg.getMessage(), 1, 1).show();
	        			}
	        			if(userId != null){
	        				int year = -1;
	            			String year_tmp = ((SysYear)cbxYear.getSelectedItem()).getSET_YEAR().toString();
	        				if(year_tmp != null) year = Integer.parseInt(year_tmp);
	        				List back = new ArrayList();
	        				try {
	        					back = preLoginBean.getBookSetByUserId(userId, year);
	        				} catch(Exception ex) {
	        					ex.printStackTrace();
	        				new MessageBox("数据查找失败！"+ex.getMessage(), 1, 1).show();
	        				}
	        				if (back != null) {
	        					String strBooksetId = clientconf.getProperty("set_id","");
	        					cbxBookset.removeAllItems();
	        					int size = back.size();
	        					EleBookSet bookset;
	        					for (int i = 0; i < size; i++) {
	        						bookset = (EleBookSet)back.get(i);
	        						if(bookset.getCHR_ID().equalsIgnoreCase(strBooksetId)){
	        							cbxBookset.addItem(bookset);
	        							cbxBookset.setSelectedItem(bookset);
	        						}else
	        							cbxBookset.addItem(bookset);
	        					}
	        				}
	        			}
	            	}
	        	}
			}
        	
        });
        
        this.setResizable(false);
        // Must follow the listener setup: filling cbxYear there fires the year listener registered
        // above.
        postInitGUI();
    }
    
    /**
     * Clears changedsysid in the preferences, then always exits the process.
     */
    protected void btnCancelActionPerformed(ActionEvent e) {
    	try{
    		clientconf.setProperty("changedsysid","");
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}finally{
			System.exit(0);
    	}
    }

    /**
     * Shared by both login buttons; Global.loginmode chooses the path. It returns early on each
     * failed check and leaves the frame visible. On success it hides the frame and fills Global
     * and clientContext with user, year, book set and organisation details.
     */
    protected void btnOKActionPerformed(ActionEvent e) throws SessionInValidException {
    	
    	// Checks run in order: year, book set for "002", user text, user length, then password
    	// length; the first failure focuses that field and stops.
    	if(cbxYear.getSelectedItem() == null){
			MessageBox.msgBox(this, "请选择业务年度", 0);
			cbxYear.requestFocus();
			return;
		}
		
        if ("002".equals(Global.user_sys_id) && cbxBookset.getSelectedItem() == null){
				MessageBox.msgBox(this, "业务账套不能为空", 0);
				cbxBookset.requestFocus();
				return;
			}
        
        if((txtUser.getText() == null) || txtUser.getText().equals(""))
		{
			MessageBox.msgBox(this, "用户代码不能为空", 1);
			txtUser.requestFocus();
			return;
		}
		else if(!Checker.matches(60, txtUser.getText()))
		{
			MessageBox.msgBox(this, "用户代码长度超出范围", 1);
			txtUser.requestFocus();
			return;
		}
		else if(!Checker.matches(60, txtPassword.getText()))
		{
			MessageBox.msgBox(this, "密码长度超出范围", 1);
			txtPassword.requestFocus();
			return;
		}
		
		// With switch01 "0", a non-empty trimmed password is passed through
		// EncryptUtil.EncryptString; otherwise it is kept as typed. A blank password stays "" in
		// both cases, while Global.exchangepwd always holds the trimmed plain text.
		String pwd = "";
    	if(switch01.equals("0")) {
    		Global.exchangepwd = txtPassword.getText().trim();
	    	if(!txtPassword.getText().trim().equals("")){
	    		pwd = EncryptUtil.EncryptString(txtPassword.getText().trim());
			}
    	} else {
    		Global.exchangepwd = txtPassword.getText().trim();
	    	if(!txtPassword.getText().trim().equals("")){
	    		pwd = txtPassword.getText().trim();
			}
    	}
		
		// Both modes read the year the same way, from the selected SysYear.
		if(Global.loginmode==0){
			strYear = ((SysYear)cbxYear.getSelectedItem()).getSET_YEAR().toString();
		}else{
			strYear = ((SysYear)cbxYear.getSelectedItem()).getSET_YEAR().toString();
		}
		// user_code comes from the userCode field resolved on focus loss, while user_name is the
		// field text, which then shows the display name.
		Global.clientContext.setAttribute("user_code", userCode);
		Global.clientContext.setAttribute("password", pwd); 	
		Global.user_code = userCode;
		Global.password = pwd;
		Global.loginYear = strYear;
		Global.clientContext.setAttribute("user_name", txtUser.getText());
		Global.clientContext.setAttribute("set_year", strYear);
        // Book-set id and name are stored the same way in both modes, and only for "002", where a
        // selection was already required above.
        if ("002".equals(Global.user_sys_id)){
    		if(Global.loginmode==0){
	        	setId = ((EleBookSet)cbxBookset.getSelectedItem()).getCHR_ID();
		  		Global.clientContext.setAttribute("set_id", setId);
				
				String  bookSetName = ((EleBookSet)cbxBookset.getSelectedItem()).getCHR_NAME();
				Global.clientContext.setAttribute("set_name"
						, bookSetName);
        	}else{
        		setId = ((EleBookSet)cbxBookset.getSelectedItem()).getCHR_ID();
        		Global.clientContext.setAttribute("set_id", setId);
        		String  bookSetName = ((EleBookSet)cbxBookset.getSelectedItem()).getCHR_NAME();
				Global.clientContext.setAttribute("set_name"
						, bookSetName);
        	}
        }
        
        // Online mode: the normal path (not debug) checks roles directly, and the debug path first
        // validates the user code and password through ILoginValidate.
        if(Global.loginmode==0){
        	// 联网注册登录...
        	if(!Global.isDebug){
        		// Any exception in this block, including an empty user-info list at get(0), ends
        		// in the wrong-credentials message.
        		try {
					//当未登陆的状态时 首先去联网登陆 
					if(this.factory == null){    			
				    	this.factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
				    	this.loginBean = (ILogin) factory.getBean("sys.loginService");
					}				
					// Roles are queried for the resolved code and the year string; an empty third
					// argument is passed as is.
					roleList = loginBean.queryRolesByUser(userCode, strYear, "");
					Global.isLogin = true;
					if(Global.isLogin){
						// Success needs at least one role: the frame is hidden, organisation
						// details are stored, and the method returns before the no-role handling
						// below.
						if (roleList != null && roleList.size() > 0) {
							Global.isLogin = true;
							
							this.setVisible(false);
							
							//获取登陆用户的用户信息
							if(lstUserInfo == null) lstUserInfo = loginBean.getUserNameByCode(userCode);
					    	// User info cached by the focus listener is reused; it is fetched
					    	// again only when missing or empty.
					    	if(lstUserInfo.size() == 0){
				    			lstUserInfo = loginBean.getUserNameByCode(userCode);
				    		}
				    			
				    		Map map = (Map) lstUserInfo.get(0);
				    		String userId = (String) map.get("user_id");
				    		String org_type = (String) map.get("org_type");
				    		String belong_org = (String) map.get("belong_org");
				    		String org_ele_code = (String) map.get("org_ele_code");
							
				    		//保存到全局变量
				    		Global.clientContext.setAttribute("user_id", userId);
				    		Global.clientContext.setAttribute("belong_org", belong_org);
				    		Global.clientContext.setAttribute("org_type", org_type);
				    		Global.clientContext.setAttribute("org_code", org_ele_code);
							
				    		//基础信息放入全局变量中
							String user_rg_code = loginBean.getUserRgCodeById(userId);
							if(user_rg_code != null) 
								Global.clientContext.setAttribute("cur_region", user_rg_code);
							
	        		    	return;
						}
						// A null role list and an empty one get different messages; the second
						// names the user text and the year.
						if (roleList == null) {
							MessageBox msg = new MessageBox(this,"系统中当前用户没有可用的角色,请确认你的登陆信息或者联系系统管理人员",0);
							msg.setVisible(true);
						} else {
							MessageBox msg = new MessageBox(this,"系统中当前用户“" + txtUser.getText() + "”在当前“"+strYear+"”年度没有可用的角色,请确认你的登陆信息或者联系系统管理人员",0);
							msg.setVisible(true);	
						}
					
						//发现该用户没有所属年度的角色权限！
						SessionManagerClient sessionMan = new SessionManagerClient();
						// With no usable role, the session is deleted and isLogin reset, so a
						// failed role check does not leave a logged-in state behind.
						sessionMan.deleteSession();
						Global.isLogin = false;
					}
					
					 
				} catch (Exception ex) {
					ex.printStackTrace();
					MessageBox msg = new MessageBox(this, "您输入的用户名或密码不正确！", 1);
					msg.setVisible(true);
				}
        	}else{
        		// 联网验证通过登录...
        		BeanFactory validateFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/loginValidate/loginValidateClient.xml");
        		// Credentials are checked through the validation service before anything else; on
        		// failure the password field gets focus.
        		ILoginValidate validateBean = (ILoginValidate) validateFactory.getBean("sys.loginValidateService");
        		isValidateLogin = validateBean.loginValidate(userCode, pwd);
        		if(!isValidateLogin){
        			MessageBox msg = new MessageBox(this,"您输入的用户名或密码不正确！",1);
					msg.setVisible(true);
					txtPassword.requestFocus();
        			return;
        		}
        		
        		factory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
        		this.loginBean = (ILogin) factory.getBean("sys.loginService");
				roleList = loginBean.queryRolesByUser(userCode, strYear, "");
				// Here isLogin is set and the user details are stored even when no role was found;
				// only hiding the frame depends on the roles.
				if (roleList != null && roleList.size() > 0) {
					this.setVisible(false);
				}else if (roleList == null) {
					MessageBox.msgBox(this, "系统中当前用户没有可用的角色,请确认你的登陆信息或者联系系统管理人员",0);
		    	}else {
		    		MessageBox.msgBox(this,"系统中当前用户“" + txtUser.getText() + "”在当前“"+strYear+"”年度没有可用的角色,请确认你的登陆信息或者联系系统管理人员",0);
		    	}
				Global.isLogin = true;
				String userId = loginBean.getUserIdbyCode(userCode);
				//保存到全局变量
	    		Global.clientContext.setAttribute("user_id", userId);
	    		//获取登陆用户的用户信息
	    		if(lstUserInfo == null) lstUserInfo = loginBean.getUserNameByCode(userCode);
		    	if(lstUserInfo.size() == 0){
		    		lstUserInfo = loginBean.getUserNameByCode(userCode);
	    		}
		    			
				Map map = (Map) lstUserInfo.get(0);
				String org_type = (String) map.get("org_type");
				String belong_org = (String) map.get("belong_org");
				String org_ele_code = (String) map.get("org_ele_code");
	    		Global.clientContext.setAttribute("belong_org", belong_org);
				Global.clientContext.setAttribute("org_type", org_type);
	    		Global.clientContext.setAttribute("org_code", org_ele_code);
				
				//基础信息放入全局变量中
				String user_rg_code = loginBean.getUserRgCodeById(userId);
				if(user_rg_code != null) 
					Global.clientContext.setAttribute("cur_region", user_rg_code);
        	}
        }else{
        	// 脱机注册登录...
        	if(Global.connectServer) {
        		// 联网验证通过登录...
        		BeanFactory validateFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/loginValidate/loginValidateClient.xml");
        		// Offline mode with a server: the same validation is done online, then
        		// DataSynThread and MultiThreadHelp are started with this frame, and the method
        		// does not query roles itself.
        		ILoginValidate validateBean = (ILoginValidate) validateFactory.getBean("sys.loginValidateService");
        		isValidateLogin = validateBean.loginValidate(userCode, pwd);
        		if(!isValidateLogin){
        			MessageBox msg = new MessageBox(this,"您输入的用户名或密码不正确！",1);
					msg.setVisible(true);
					txtPassword.requestFocus();
        			return;
        		}
        		
        		//连接上服务器时同步数据
        		DataSynThread dataSyn = new DataSynThread(this,1);
        		dataSyn.start();
	    		new MultiThreadHelp(this,dataSyn).start();
        	}else if(!Global.connectServer){
        		// Offline mode without a server: credentials are checked against the local
        		// sys_usermanage table through a pooled connection that the finally block hands
        		// back.
        		DBPool pool = DBPool.getInstance();
	        	Connection conn = null;
				
	        	String user_code = userCode;
	        	try{
	        		pool = DBPool.getInstance();
	        		conn = pool.getConnection();
	        		// Reads back the password value that was stored in clientContext earlier in
	        		// this method, so it matches pwd as prepared above.
	        		pwd = (String)Global.clientContext.getAttribute("password");
					if(conn != null){
						PreparedStatement stmt = null;
						ResultSet rs = null;
						try{
							// The stored password is compared exactly, so it must be in the same
							// form (encrypted or plain, per switch01) as pwd.
							stmt = conn.prepareStatement("select user_code from sys_usermanage where user_code=? and password=?");
							stmt.setString(1, user_code);
							stmt.setString(2, pwd);
							rs = stmt.executeQuery();
							if(rs.next()){
								
							}
							else{
								MessageBox msg = new MessageBox(this,"您输入的用户名或密码不正确！",1);
								msg.setVisible(true);
								txtPassword.requestFocus();
				    			return;
							}
						}catch(Exception ex){
							ex.printStackTrace();
							MessageBox msg = new MessageBox(this,"您输入的用户名或密码不正确！",1);
							msg.setVisible(true);
							txtPassword.requestFocus();
							return;
						}finally{
							try{
								if(rs != null) rs.close();
							}catch(Exception ex){
								ex.printStackTrace();
							}
							try{
								if(stmt != null) stmt.close();
							}catch(Exception ex){
								ex.printStackTrace();
							}
						}
					}
				
		    		// After the local check, roles come from the offline loginBean. isLogin and
		    		// the user details are set whatever the role result is.
		    		roleList = loginBean.queryRolesByUser(user_code, strYear, "");
		    		Global.isLogin = true;
					if (roleList != null && roleList.size() > 0) {
						this.setVisible(false);
					}else if (roleList == null) {
			    		MessageBox msg = new MessageBox(this,"系统中当前用户没有可用的角色,请确认你的登陆信息或者联系系统管理人员",0);
			    		msg.setVisible(true);
			    	}
			    	else {
		    			MessageBox msg = new MessageBox(this,"系统中当前用户“" + txtUser.getText() + "”在当前“"+strYear+"”年度没有可用的角色,请确认你的登陆信息或者联系系统管理人员",0);
		    			msg.setVisible(true);
			    	}
					String userId = loginBean.getUserIdbyCode(user_code);
					//保存到全局变量
		    		Global.clientContext.setAttribute("user_id", userId);
		    		//获取登陆用户的用户信息
		    		if(lstUserInfo == null) lstUserInfo = loginBean.getUserNameByCode(userCode);
			    	if(lstUserInfo.size() == 0){
			    		lstUserInfo = loginBean.getUserNameByCode(userCode);
		    		}
			    			
					Map map = (Map) lstUserInfo.get(0);
					String org_type = (String) map.get("org_type");
					String belong_org = (String) map.get("belong_org");
					String org_ele_code = (String) map.get("org_ele_code");
		    		Global.clientContext.setAttribute("belong_org", belong_org);
					Global.clientContext.setAttribute("org_type", org_type);
		    		Global.clientContext.setAttribute("org_code", org_ele_code);
	        	}catch(Exception exp) {
	        		MessageBox msg = new MessageBox(this, "您输入的用户名或密码不正确！", 1);
	        		msg.setVisible(true);
	        		return;
	        	} finally {
	        		// Returns the connection to the pool on every exit, including the early
	        		// returns inside the try.
	        		if(conn != null){
	        			pool.freeConnection(conn);
	        		}
	        	}
	        }
        }
    }
    
    /**
     * Fills the year combo, book sets and saved user from configure.properties. It runs at the end
     * of initGUI, after the first year listener exists, and exits the application when no business
     * year is available.
     */
    private void postInitGUI() throws Exception {
    	// The saved year defaults to "0", which means no saved year; the current calendar year is
    	// tried instead.
    	String strYear = clientconf.getProperty("set_year","0");
        int selectedYear = -1;
        // The first year added becomes the selection in an empty combo, so with years 2022 and
        // 2023 the combo shows 2022 until the loop below picks a match.
        if(lstBusiYear != null && lstBusiYear.size() > 0){
            cbxYear.removeAllItems();
            for(int i=0; i<lstBusiYear.size(); i++){
            	SysYear sysYear = (SysYear)lstBusiYear.get(i);
                cbxYear.addItem(sysYear);
            }
        	// For example, a saved "2023" selects that entry, and setSelectedIndex on a different
        	// entry fires the year listener from initGUI. The year must parse as an integer, or
        	// postInitGUI throws.
        	if(!strYear.equals("0")){
        		for(int j=0;j<cbxYear.getItemCount();j++){
        			SysYear sysYear = (SysYear)cbxYear.getItemAt(j);
        			if(sysYear.getSET_YEAR()==Integer.parseInt(strYear)){
        				cbxYear.setSelectedIndex(j);
        				selectedYear = sysYear.getSET_YEAR();
        				break;
        			}
        		}
        	}else{
        		int curYear = Calendar.getInstance().get(Calendar.YEAR);
        		for(int j=0;j<cbxYear.getItemCount();j++){
        			SysYear sysYear = (SysYear)cbxYear.getItemAt(j);
        			if(sysYear.getSET_YEAR()==curYear){
        				cbxYear.setSelectedIndex(j);
        				selectedYear = curYear;
        				break;
        			}
        		}
        	}
            // When nothing matches, the book-set query uses the current calendar year while the
            // combo still shows its first entry.
            if(selectedYear == -1)
            	selectedYear = Calendar.getInstance().get(Calendar.YEAR);
        }else{
			// An empty or missing year list stops the application after the message.
			MessageBox.msgBox(this, "系统中没有可用的业务年度,请联系管理员", 0);
			java.lang.System.exit(0);
		}
        
        
        String strBooksetId = clientconf.getProperty("set_id","");
        List lstset = null;
    	// Uses preLoginBean on the server path. Since initGUI forced loginmode to 1 when not
    	// connected, loginmode 0 here implies a server connection.
    	if((Global.connectServer && !Global.isFirstLogin) || Global.loginmode==0){
    		lstset = preLoginBean.queryBookSet(selectedYear);        		
    	}else{
    		lstset = loginBean.queryBookSet(selectedYear);
    	}
        
        // The list is only used for "002"; other subsystems query it but do not show it.
        if ("002".equals(Global.user_sys_id)) {
        	cbxBookset.removeAllItems();
        	for(int i=0; i<lstset.size(); i++) {
        		EleBookSet bookset = (EleBookSet)lstset.get(i);
        		if(bookset.getCHR_ID().equalsIgnoreCase(strBooksetId)){
        			cbxBookset.addItem(bookset);
        			cbxBookset.setSelectedItem(bookset);
        		}else
        			cbxBookset.addItem(bookset);
        	}
        }
        // Only in realMode 0 does the mode combo get items, with mode 0 first so that an index
        // equal to Global.loginmode (0 or 1) selects the matching item.
        if(realMode == 0){
        	cbxLoginMode.removeAllItems();
        	LoginModeItem  item = new LoginModeItem(0,"审核");
        	LoginModeItem  item2 = new LoginModeItem(1,"在线编制");
        	cbxLoginMode.addItem(item);
        	cbxLoginMode.addItem(item2);
        	cbxLoginMode.setSelectedIndex(Global.loginmode);
        }
        // Registered after the initial selection so that filling the combo does not change
        // Global.loginmode; later selections copy the item's mode into it.
        cbxLoginMode.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				LoginModeItem item = (LoginModeItem)cbxLoginMode.getSelectedItem();
				Global.loginmode = item.getMode();
			}
        	
        });
        // Second year listener: unlike the one in initGUI, it clears and refills the book-set
        // combo whenever the query returns a non-null list, even an empty one, and reports
        // failures to resolve the user id.
        cbxYear.addActionListener(new ActionListener() {
		    	
				public void actionPerformed(ActionEvent e) {
					// 账务系统
					if ("002".equals(Global.user_sys_id)) {
						String userId = null;
						if (userCode != null) {
							try {
								userId = loginBean.getUserIdbyCode(userCode);
							} catch (RuntimeException eg) {
								new MessageBox("数据查找失败！"+eg.getMessage(),1, 1).show();
							}
						}
						int year = -1;
						String year_tmp = ((SysYear) cbxYear
								.getSelectedItem()).getSET_YEAR().toString();
						if (year_tmp != null) {
							year = Integer.parseInt(year_tmp);
						}
			    		
			    		if (year != -1) {
			    			List back = new ArrayList();
			    			try {
			    				if (userId != null) {
			    					back = preLoginBean.getBookSetByUserId(userId, year);
			    				} else {
			    					back = preLoginBean.queryBookSet(year);
			    				}
			    			} catch(Exception ex) {
			    				ex.printStackTrace();
			    				new MessageBox("数据查找失败！"+ex.getMessage(), 1, 1).show();
			    			}
			    			if (back != null) {
			    				String strBooksetId = clientconf.getProperty("set_id","");
			    				cbxBookset.removeAllItems();
			    				int size = back.size();
			    				EleBookSet bookset;
			    				for (int i = 0; i < size; i++) {
			    					bookset = (EleBookSet)back.get(i);
			    					if(bookset.getCHR_ID().equalsIgnoreCase(strBooksetId)){
			    						cbxBookset.addItem(bookset);
			    						cbxBookset.setSelectedItem(bookset);
			    					}else
			    						cbxBookset.addItem(bookset);
			    				}
			    			}
			    		}
			    		
					}
				}
	       	});

        // Restores the last user from the preferences; the field shows the name while userCode
        // keeps the code, matching what the focus listener would produce.
        String usercode = clientconf.getProperty("user_code","");
        String username = clientconf.getProperty("user_name","");
        userCode = usercode;
        userName = username;
        txtUser.setText(username);
        txtUser.requestFocus();
        // For "002", replaces the year-only book sets loaded above with the user's own sets when
        // the saved code resolves to an id.
        if ("002".equals(Global.user_sys_id)) {
			String userId = null;
        	if (userCode != null) {
        		try {
        			userId = loginBean.getUserIdbyCode(userCode);
        		} catch (RuntimeException eg) {
        			new MessageBox("数据查找失败！"+eg.getMessage(), 1, 1).show();
        		}
        	}
			int year = -1;
			String year_tmp = ((SysYear) cbxYear
					.getSelectedItem()).getSET_YEAR().toString();
			if (year_tmp != null) {
				year = Integer.parseInt(year_tmp);
			}
    		
    		if (year != -1) {
    			List back = new ArrayList();
    			try {
    				// Without preLoginBean, as on the offline constructor path, book sets come
    				// from loginBean for the year only.
    				if (preLoginBean == null) {
    					back = loginBean.queryBookSet(year);
    				} else if (userId != null) {
    					back = preLoginBean.getBookSetByUserId(userId, year);
    				} else {
    					back = preLoginBean.queryBookSet(year);
    				}
    			} catch(Exception ex) {
    				ex.printStackTrace();
    				new MessageBox("数据查找失败！"+ex.getMessage(), 1, 1).show();
    			}
    			// Reselects the saved set_id read earlier in this method, compared without regard
    			// to case.
    			if (back != null) {
    				cbxBookset.removeAllItems();
    				int size = back.size();
    				EleBookSet bookset;
    				for (int i = 0; i < size; i++) {
    					bookset = (EleBookSet)back.get(i);
    					if(bookset.getCHR_ID().equalsIgnoreCase(strBooksetId)){
    						cbxBookset.addItem(bookset);
    						cbxBookset.setSelectedItem(bookset);
    					}else
    						cbxBookset.addItem(bookset);
    				}
    			}
        	
        	}
    	}
    }

    /**
     * Centers the frame on the screen after clamping its size to the screen. For example, 420x292
     * on a 1920x1080 screen is placed at (750, 394).
     */
    public void setCentered()
    {
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension frameSize = this.getSize();
	    // Clamping only the local Dimension keeps the computed offsets at zero or above; the
	    // frame's real size is not changed.
	    if (frameSize.height > screenSize.height)
	    {
	      frameSize.height = screenSize.height;
	    }
	    if (frameSize.width > screenSize.width)
	    {
	      frameSize.width = screenSize.width;
	    }
	    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }
    
    public String getSubSysId() {
		return subSysId;
	}

	public void setSubSysId(String subSysId) {
		this.subSysId = subSysId;
	}

	public JTextField getTxtUser() {
		return txtUser;
	}

	public void setTxtUser(JTextField txtUser) {
		this.txtUser = txtUser;
	}

	public List getLstUserInfo() {
		return lstUserInfo;
	}

	public void setLstUserInfo(List lstUserInfo) {
		this.lstUserInfo = lstUserInfo;
	}
	
	public String getStrYear() {
		return strYear;
	}

	public void setStrYear(String strYear) {
		this.strYear = strYear;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
	/**
	 * Returns the same list the login methods assigned; it is null until a role query has run.
	 */
	public List getRoleList(){
		
		return roleList;
	}
	public void setRoleList(List roleList)
	{
		this.roleList = roleList;
	}
	/**
	 * Item for cbxLoginMode that pairs a Global.loginmode value with its label; the combo displays
	 * toString.
	 */
	class LoginModeItem{
		private int mode = 0;
		private String display = "";
		
		public LoginModeItem(int mode,String display){
			this.mode = mode;
			this.display = display;
		}
		
		public String toString(){
			return display;
		}

		public int getMode() {
			return mode;
		}

		public void setMode(int mode) {
			this.mode = mode;
		}
	}
}
