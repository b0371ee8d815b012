/*
 * Shows a modal Swing dialog in which the logged-in user picks one of their roles, and exposes the
 * choice through getters. select() first calls initMessageRole, which asks the login service for
 * the user's roles through queryUserRoles and stores them in messageRole. It then builds the
 * widgets in initGUI and shows the dialog modally, so it blocks until OK or Cancel disposes the
 * window. messageRole holds the key "usercodename", mapped to the combo-box entries, and one entry
 * per user code, mapped to that user's SysRole array. isAccreitRole and isOnlyOneRole read that
 * same map, so initMessageRole must run before either of them.
 */
package com.milatec.pf.offline.client.view;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.IRoleSelector;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mappingfiles.sysdb.SysRole;

public class   RoleSelectDialog extends JDialog implements IRoleSelector
{   
   private static final long serialVersionUID = 1L;

private String selectedAuthorizedUserCode = null;
   
   private String selectedRoleCode = null;
   
   /**
    * Starts as true. The OK path sets it true again, while Cancel and closing the window set it
    * false, so after select() returns it tells whether a role was confirmed.
    */
   private boolean result = true;
   
   private SysRole[] roles = null;
   
   private String[] userCodes = null;
   
   /**
    * Key "usercodename" maps to a String[] of combo entries, and each bare user code maps to a
    * SysRole[], which is null when the user has no roles.
    */
   private Map messageRole = null;
   
   private SysRole selectedRole  = null;
   
   JButton btnOK;
   
   JButton btnCancel;
   
   JPanel mainPanel;
   
   JList lstRole; 
   
   SysRole lastRole = null;
   
   JScrollPane rolePane;
   
   JComboBox userCodeBox;
   
   JLabel title;
   
   /**
    * userCode and userName hold the login user, while authorizedUserCode and authorizedUserName
    * follow whichever combo entry is currently chosen.
    */
   String userCode;
   
   String userName;
   
   String authorizedUserName;
   
   String authorizedUserCode;
   
  public void  initGUI()
   {
	  title= new JLabel();

	  
	  title.setText("操 作 用 户：");	  
      
      // Reading from messageRole means initMessageRole must already have filled the map, as
      // select() does.
      String[] usercode= (String[])messageRole.get("usercodename");
      
      userCodeBox =new JComboBox(usercode);
     
      userCodeBox.setPreferredSize(new Dimension(200, 25));
      
      // With a single entry there is nothing to switch between, so the box is shown but locked.
      if(usercode.length==1){
    	  
    	  userCodeBox.setEnabled(false);
      }
      

      
      // Pressing the window's close button is routed through Cancel, so result becomes false, just
      // as if Cancel were clicked.
      addWindowListener(new WindowAdapter()
      {

		public void windowClosing(WindowEvent e) {

			btnCancel.doClick();
		}  	  
      });
      // This listener uses lstRole, which is only assigned further down, so it relies on no
      // selection event firing before initGUI finishes.
      userCodeBox.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent evt) {
			String userCode_temp=String.valueOf(userCodeBox.getSelectedItem());
			String userName_temp=null;
			// Entries other than the login user's own code must have the form "code name". For
			// example, "0012 Li" splits at the first space into code "0012" and name "Li".
			if(!userCode_temp.equals(userCode)){
				
				// 授权用户项的格式为 "编码 名称"
				int index=userCode_temp.indexOf(" ");
				String temp= userCode_temp.substring(0, index);
				userName_temp=userCode_temp.substring(index+1);
				userCode_temp=temp;
				authorizedUserCode=userCode_temp;
				authorizedUserName=userName_temp;
			}else{
				
				authorizedUserCode=userCode;
				authorizedUserName=userName;
			}
			// The roles are looked up by the bare code, so the "name" part must already be
			// stripped off here.
			SysRole[] roles_tmp = (SysRole[])messageRole.get(userCode_temp);
			if (roles_tmp != null) {
				
				// The rows actually shown come from the new model installed below, not from the
				// list's child components.
				lstRole.removeAll();
				
                DefaultListModel model = new DefaultListModel();
				          
			    for(int i=0;i<roles_tmp.length;i++)
				{
                    SysRole role =roles_tmp[i]; 
                    model.addElement(role);
					
				}
				          
			    lstRole.setModel(model);
			    
			    // The first role is preselected. When the model is empty, JList ignores index 0,
			    // so no row is selected and OK reports that no role exists.
			    if(lstRole.getVisibleRowCount()>0)
			    {
			    	lstRole.setSelectedIndex(0);
			    }
			} else {
		          // A user with no role array gets an empty list instead of keeping the previous
		          // user's roles.
		          DefaultListModel model = new DefaultListModel();
		          lstRole.setModel(model);
			    }
			
			
		}
		      	 
       });
      
	  lstRole = new JList();
	  
      btnOK = new JButton("确定");
      
      // Pressing Enter while the OK button has focus confirms, the same as clicking it.
      btnOK.addKeyListener(new KeyListener(){

        public void keyTyped(KeyEvent e) {
          
        }

        public void keyPressed(KeyEvent e) {
          if(e.getKeyCode()==KeyEvent.VK_ENTER)
          {
            btnOK.doClick();
          }
        }

        public void keyReleased(KeyEvent e) {
          
        }
    	  
      });
      btnCancel = new JButton("取消");
      
      rolePane = new JScrollPane(lstRole);
      
      Dimension d = new Dimension(340,180);
      rolePane.setPreferredSize(d);
      
      // A double left-click on a row confirms that role without pressing OK.
      lstRole.addMouseListener(new MouseListener(){

        public void mouseClicked(MouseEvent e) {
          if(e.getButton()==MouseEvent.BUTTON1)
          {
            if(e.getClickCount()==2)
            {
              btnOK.doClick();
            }
          }
          
        }

        public void mouseEntered(MouseEvent mouseEvent) {
          
        }

        public void mouseExited(MouseEvent mouseEvent) {
          
        }

        public void mousePressed(MouseEvent mouseEvent) {
          
        }

        public void mouseReleased(MouseEvent mouseEvent) {
          
        }
    	  
      });
      
      lstRole.addListSelectionListener(new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
          

          
         
        }
    	  
      });
      
      // The buttons call protected handlers, so a subclass can change what OK and Cancel do.
      btnOK.addActionListener(new ActionListener(){

        public void actionPerformed(ActionEvent e) {
          
          btnOKActionPerformed(e);
        }
    	  
      });
      
      btnCancel.addActionListener(new ActionListener(){

        public void actionPerformed(ActionEvent e) {
          
          btnCancelActionPerformed(e);
        }
    	  
      });
      // Every component placed by buildUI must already exist at this point, because buildUI only
      // positions them and adds them.
      buildUI(false);
      
      getContentPane().add(mainPanel);
      
      setTitle("角色选择");
      
      // Centering must come after buildUI, because buildUI calls setSize and setCentered reads
      // getSize.
      setCentered();
      
      // Because the window does not close by itself, the windowClosing listener's Cancel click is
      // the only way the close button ends the dialog.
      this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      
      this.addWindowListener(new WindowListener(){

        public void windowActivated(WindowEvent e) {
          
        }

        public void windowClosed(WindowEvent e) {
          
        }

        public void windowClosing(WindowEvent e) {
          
        }

        public void windowDeactivated(WindowEvent e) {
          
        }

        public void windowDeiconified(WindowEvent e) {
          
        }

        public void windowIconified(WindowEvent e) {
          
        }

        public void windowOpened(WindowEvent e) {
          
        }
    	  
      });
      

      // Pressing Enter inside the list also confirms the highlighted role.
      lstRole.addKeyListener(new KeyListener() {

        
        public void keyPressed(KeyEvent e) {
          
          if(e.getKeyCode() == KeyEvent.VK_ENTER)
          {
            btnOK.doClick();
          }
        }

        public void keyReleased(KeyEvent arg0) {
          
        }

        public void keyTyped(KeyEvent arg0) {
          
        }
    	  
      });

	  // Fills the list from the roles field that select() loaded for the login user.
	  roleInit();
	  
   }
     
   /**
    * Uses absolute bounds inside a 420x290 dialog. Clearing an existing panel first keeps a
    * repeated call from adding the components twice.
    */
   private void buildUI(boolean isShowMessage)
   {
       if(mainPanel==null)
         mainPanel = new JPanel();
       else
         mainPanel.removeAll();
       
       mainPanel.setLayout(null);
      
       setSize(420,290); 
    
       title.setBounds(6, 3, 100, 20);   
       
       userCodeBox.setBounds(80, 3, 325, 20);
       
       rolePane.setBounds(5, 27, 403, 200);      
       
       btnOK.setBounds(210, 230, 80, 22);
       
       btnCancel.setBounds(305, 230, 80, 22);
       
       mainPanel.add(title);	   
       mainPanel.add(userCodeBox);
       mainPanel.add(rolePane);
       mainPanel.add(btnOK);
       mainPanel.add(btnCancel);
      
   }
   
   private void roleInit()
   {
      DefaultListModel model = new DefaultListModel();
          
      // A null roles array simply leaves the model empty.
      for(int i=0;roles!=null&&i<roles.length;i++)
      {
          SysRole role = roles[i];
          model.addElement(role);
      }
          
      lstRole.setModel(model);
      
      if(lstRole.getVisibleRowCount()>0)
      {
    	  lstRole.setSelectedIndex(0);
      }

   }

    /**
     * Clamps the window size to the screen before centering it. For example, a 1920x1080 screen
     * and a 420x290 dialog give a location of (750, 395).
     */
    public void setCentered() {

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension  frameSize = this.getSize();

	if (frameSize.height > screenSize.height)
		frameSize.height = screenSize.height;
	if (frameSize.width > screenSize.width)
		frameSize.width = screenSize.width;
	this.setLocation((screenSize.width - frameSize.width)/2,
					 (screenSize.height - frameSize.height)/2);
	}

  //用户事件
    protected void btnOKActionPerformed(ActionEvent e)
    {
      
      // 判断第一个角色是否为空,若为空,则提示没有可用的角色
      if (lstRole.getModel().getSize() == 0 ||lstRole.getSelectedValue()==null)
      {
    	// An empty list means the user has no role for this system and year. Otherwise the list
    	// has rows but none is highlighted, and the user is asked to pick one.
    	if(lstRole.getModel().getSize() == 0){
    		   MessageBox.msgBox(this,"此用户在本系统、本年度没有可用角色!",1);  		
    	}else{
        MessageBox.msgBox(this,"请您选择角色!",1);
        	}
      }
      else
      {
        // 设置选中的角色
        selectedRole = (SysRole) lstRole.getSelectedValue();
        // The role and its code are stored before dispose, so callers can read them after select()
        // returns.
        setSelectedRoleCode(selectedRole.getROLE_CODE());
        setResult(true);
        // Disposing ends the modal setVisible call in select(), which then returns the result.
        dispose();
      }
    }
    //取消事件
    protected void btnCancelActionPerformed(ActionEvent e)
    {
    	// Marks the dialog as declined before closing it, so select() returns false.
    	setResult(false);
      dispose();
    }



   /**
    * 显示窗口获得用户、角色信息
    * @param loginInfo ILoginService 接口登录用户信息对象
    * @return 是否确认选择了角色
    */
   public boolean select(LoginInfo loginInfo)
   {
    	  // The order matters: load the roles, record the user fields, build the GUI, then show
    	  // it. setVisible blocks here because the dialog is modal.
    	  initMessageRole(loginInfo.getUsercode(),Integer.toString(loginInfo.getSetyear()),loginInfo.getSysapp());
          roles = (SysRole[])messageRole.get(loginInfo.getUsercode());
           userCode =loginInfo.getUsercode();
           userName = loginInfo.getUsername();
           authorizedUserCode=loginInfo.getUsercode();
           authorizedUserName=loginInfo.getUsername();
       initGUI();
       this.setModal(true);
       this.setVisible(true);
       return isResult();
   }
	/**
	 * 根据传进来的角色判断该角色编码是否在授权中
	 * @param roleCode
	 * @return
	 */
   public SysRole isAccreitRole(String roleCode) {
	   // Walks every listed user code in turn and returns the first role whose code equals
	   // roleCode, or null if none does. A null roleCode never matches.
	   SysRole back = null;
	   SysRole[] roles_tmp = null;
	   String[] usercode= (String[])messageRole.get("usercodename");
	   int size_i = usercode.length;
	   for (int i = 0; i < size_i; i++) {
	  		 int index=usercode[i].indexOf(" ");
	  		 if(index!=-1){
	  			 
	  			 // Writes the bare code back into the array stored in messageRole, so later
	  			 // readers of "usercodename" see codes without names.
	  			 usercode[i]=usercode[i].substring(0,usercode[i].indexOf(" "));
	  		 }
	  		 roles_tmp = (SysRole[])messageRole.get(usercode[i]);
	  		 if (roles_tmp == null) {
	  			 continue;
	  		 }
	  		 int size_j = roles_tmp.length;
	  		 for (int j = 0; j < size_j; j++) {
				SysRole role = roles_tmp[j];
				if (role.getROLE_CODE().equals(roleCode)) {
					back = role;
					break;
				}
			}
	  		 if (back!=null) {
	  			 break;
	  		 }
			
	   }
	  
	   return back;
   }
	/**
	 * 登录信息中的角色编码是否在授权中（离线时只列出登录用户本人）
	 */
   public SysRole isAccreitRole(LoginInfo loginInfo) {
	   // Checks the role code carried in the login info against the roles loaded by
	   // initMessageRole.
	   return isAccreitRole(loginInfo.getRolecode());
   }
	/**
	 * 取得用户的角色信息，存入 messageRole
	 * @param userCode
	 * @param setYear
	 * @param sysId
	 */
	public void initMessageRole(String userCode, String setYear, String sysId) {
		  ILogin loginsvc =(ILogin) SessionUtil.getServerBean("sys.loginService");
		  messageRole = new HashMap();
		  SysRole[] role = null;
		  role =this.queryUserRoles(userCode,setYear,sysId);
		  
		  // Only the login user is listed, so the combo box gets exactly one entry and initGUI
		  // locks it.
		  messageRole.put("usercodename",new String[]{userCode});
		  // The stored value is null when the query finds no roles, and the lookups handle that as
		  // "no roles".
		  messageRole.put(userCode, role);
	}
   /**
    * 判断是否存在可用角色
    * @return
    */
   public boolean isOnlyOneRole(){
	   // Returns true as soon as any listed user code has a non-empty role array, and false when
	   // every entry is null or empty.
	   SysRole[] roles_tmp = null;
	   boolean back = false;
	   String[] usercode= (String[])messageRole.get("usercodename");
	   int size_i = usercode.length;
	   for (int i = 0; i < size_i; i++) {
		   
		 int index=usercode[i].indexOf(" ");
		 if(index!=-1){
  		 usercode[i]=usercode[i].substring(0,index);
		 }
		   roles_tmp = (SysRole[])messageRole.get(usercode[i]);
		   if(roles_tmp!=null){
			   int size_j = roles_tmp.length;
			   if (size_j > 0) {
				   back = true;
				   
			   }
			   if (back) {
				   
				   break;
			   }
		   }
	   }
	return back;
   }
   /**
    * 取得选中角色的ID
    * @return
    */
   public String getSelectRoleId(){
	 // Only usable after OK, because selectedRole stays null until btnOKActionPerformed sets it.
	 return selectedRole.getROLE_ID(); 
   }
   
   public String getSelectedAuthorizedUserCode() {
       // Returns the code that follows the combo-box selection, which is the login user's own code
       // unless another entry was chosen.
       return this.authorizedUserCode;
   }
/**
 * @param selectedAuthorizedUserCode The selectedAuthorizedUserCode to set.
 */
public void setSelectedAuthorizedUserCode(String selectedAuthorizedUserCode) {
	this.selectedAuthorizedUserCode = selectedAuthorizedUserCode;
}
/**
 * @return Returns the selectedRoleCode.
 */
public String getSelectedRoleCode() {
	return selectedRoleCode;
}
/**
 * @param selectedRoleCode The selectedRoleCode to set.
 */
public void setSelectedRoleCode(String selectedRoleCode) {
	this.selectedRoleCode = selectedRoleCode;
}
/**
 * @return Returns the result.
 */
public boolean isResult() {
	return result;
}
/**
 * @param result The result to set.
 */
public void setResult(boolean result) {
	this.result = result;
}
/**
 * @return Returns the roles.
 */
public SysRole[] getRoles() {
	return roles;
}
/**
 * @param roles The roles to set.
 */
public void setRoles(SysRole[] roles) {
	this.roles = roles;
}
/**
 * @return Returns the userCodes.
 */
public String[] getUserCodes() {
	return userCodes;
}
/**
 * @param userCodes The userCodes to set.
 */
public void setUserCodes(String[] userCodes) {
	this.userCodes = userCodes;
}
/**
 * @return Returns the messageRole.
 */
public Map getMessageRole() {
	return messageRole;
}
/**
 * @param messageRole The messageRole to set.
 */
public void setMessageRole(Map messageRole) {
	this.messageRole = messageRole;
}
/**
 * @return Returns the selectedRole.
 */
public SysRole getSelectedRole() {
	return selectedRole;
}
/**
 * @param selectedRole The selectedRole to set.
 */
public void setSelectedRole(SysRole selectedRole) {
	this.selectedRole = selectedRole;
}
/**
 * @return the authorizedUserCode
 */
public String getAuthorizedUserCode() {
	return authorizedUserCode;
}

public String getAuthorizedUserName() {
	return authorizedUserName;
}

public void setAuthorizedUserCode(String authorizedUserCode) {
	this.authorizedUserCode = authorizedUserCode;
}
public void setAuthorizedUserName(String authorizedUserName) {
	this.authorizedUserName = authorizedUserName;
}
public String getUserName() {
	return userName;
}
public String getUserCode() {
	return userCode;
}
public void setUserName(String userName) {
	this.userName = userName;
}
public void setUserCode(String userCode) {
	this.userCode = userCode;
}
/**
 * 从登录服务查询用户的角色
 * @param: userCode 登录用户编号
 * @return: 角色数组，无角色时为 null
 */
private SysRole[] queryUserRoles(String userCode, String setYear, String sysId) {
	ILogin loginsvc =(ILogin) SessionUtil.getServerBean("sys.loginService");
	SysRole[] sysroles = null;
	List roleList = null;
	Map map = null;
	String ROLE_ID;
	String ROLE_CODE;
	String ROLE_NAME;
	String SYS_ID;
	int SET_YEAR;
	Integer ENABLED = null;
	String ROLE_TYPE;
	String LAST_VER;
	// Each list element is a Map of column name to string value, and each one is turned into one
	// SysRole in list order.
	roleList = loginsvc.queryRolesByUser(userCode, setYear, sysId);
	if(roleList!=null&&roleList.size() != 0){
		sysroles = new SysRole[roleList.size()];
		Iterator it = roleList.iterator();
		int i = 0;
		while(it.hasNext()){
			map = (Map)it.next();
			ROLE_ID = (String)map.get("ROLE_ID");
			ROLE_CODE = (String)map.get("ROLE_CODE");
			ROLE_NAME = (String)map.get("ROLE_NAME");
			SYS_ID = (String)map.get("SYS_ID");
			// SET_YEAR must be numeric text, otherwise parseInt throws NumberFormatException and
			// no roles are returned.
			SET_YEAR = Integer.parseInt(((String)map.get("SET_YEAR")));
			// Both a missing ENABLED value and the literal text "null" become a null Integer.
			// Resetting it on every row keeps one role's value from carrying over to the next.
			if((String)map.get("ENABLED")!=null&&!((String)map.get("ENABLED")).equals("null")){
				ENABLED = Integer.valueOf((String)map.get("ENABLED"));
			}else{
				ENABLED = null;
			}
			ROLE_TYPE = (String)map.get("ROLE_TYPE");
			LAST_VER = (String)map.get("LAST_VER");
			sysroles[i] =  new SysRole(ROLE_ID,ROLE_CODE,ROLE_NAME,SYS_ID,SET_YEAR,ENABLED,ROLE_TYPE,LAST_VER);
			i++;
		}
		return sysroles;
	}else{
		// Both branches return sysroles, which is null when the service returns null or an empty
		// list.
		return sysroles;
	}
	
}

}
