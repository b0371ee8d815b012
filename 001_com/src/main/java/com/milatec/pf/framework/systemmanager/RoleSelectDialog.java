/*
 * A Swing frame that shows the roles passed to its constructor and lets the user pick one,
 * optionally with a panel of pending reminders for the selected role. OK (button, Enter key or
 * double-click) stores the chosen role in selectedRole and hides the frame, so a caller can then
 * read it through login() or getSelectedRole(). Cancel or closing the window ends the session,
 * disposes the frame and calls MainApplication.main again. Ticking the checkbox runs
 * initMessageTable, which fills the hasMessage, lastRole and messagetable fields that buildUI then
 * reads to lay out the absolute-positioned panel. The constructor must load both service beans
 * before initGUI, because the reminder code calls them.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FButton;
import com.milatec.pf.framework.MainApplication;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.framework.systemmanager.ui.MessageMouseAdapter;
import com.milatec.pf.framework.systemmanager.ui.MessageTable;
import com.milatec.pf.framework.systemmanager.ui.MessageTableObject;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionManagerClient;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessage;
import com.jgoodies.forms.builder.PanelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

public class RoleSelectDialog extends javax.swing.JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Roles shown in the list, in array order; set to null when the dialog is cancelled or closed.
	 */
	SysRole roleList[];
    FButton btnOK;
    FButton btnCancel;
    JPanel btnPanel;
    JPanel mainPanel;
    JPanel btnPanel2;
    JPanel mainPanel2;
    javax.swing.JLabel lblMsg = null; 
    JList lstRole;
    /**
     * Role whose reminders messagetable currently holds; initMessageTable compares against it to
     * skip refetching.
     */
    SysRole lastRole = null;
    JScrollPane rolePane;
    JScrollPane messagePane;
    MessageTable messagetable;
    /**
     * Null until OK is pressed, and still null if OK is pressed with no list selection.
     */
    SysRole selectedRole;
    PanelBuilder builder;
    PanelBuilder builder2;
    JPanel messagePanel = null;
    JCheckBox ckShow = null; 

    IMessage message = null;
    /**
     * True only after initMessageTable found at least one task; whenever it is true, messagetable
     * has been built in that same call.
     */
    boolean hasMessage = false;
    
    BeanFactory factory = null;
    ISysFrame sysFrameBean = null;
    
     /**
      * Neither this nor the no-argument constructor builds the UI or loads the services, so every
      * component field stays null.
      */
     public RoleSelectDialog(Frame frame, String title, boolean modal, Vector vRoles) {
    }
    public RoleSelectDialog() {
    }
    
    public RoleSelectDialog(SysRole[] vRoles) {
		this.roleList = vRoles;
		
		
		// The message service is kept in the message field and queried per role by
		// initMessageTable.
		BeanFactory beanFactory=BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/message.xml");
	 	 message=(IMessage)beanFactory.getBean("sys.messageService");
		
	 	 factory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/interfaces/sysframeconf.xml");
	 	sysFrameBean = (ISysFrame) factory.getBean("sys.sysFrameService");
	 	 
        // Any exception from building the UI is printed and swallowed, so the frame may come up
        // partly built, for example with an empty list when roleList is null.
        try {
            initGUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    private void initGUI() {
        lstRole = new JList();
        btnOK = new FButton("btnOK","确定");
        btnOK.addKeyListener(new KeyListener(){

			public void keyPressed(KeyEvent e) {
				// Key code 10 is KeyEvent.VK_ENTER, so Enter on the focused OK button acts as a
				// click.
				if(e.getKeyCode() == 10){
					btnOK.doClick();
					}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}			
			});
        ckShow = new JCheckBox("显示提醒",false);
        ckShow.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// initMessageTable must run before buildUI(true), because buildUI reads hasMessage
				// and messagetable; the content pane is then cleared and mainPanel added again so
				// the new layout shows.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					initMessageTable();
					buildUI(true);
					getContentPane().removeAll();
					getContentPane().add(mainPanel);
					getContentPane().repaint();
				} else {
					buildUI(false);
					getContentPane().removeAll();
					getContentPane().add(mainPanel);
					getContentPane().repaint();
				}
			}
        	
        });
        btnCancel = new FButton("btnCancel","取消");
        rolePane = new JScrollPane(lstRole);
        // Under the null layout of mainPanel, the bounds set in buildUI decide the actual size of
        // this pane.
        Dimension size = new Dimension(340,180);
        rolePane.setPreferredSize(size);
        lstRole.addMouseListener(new MouseListener(){

            public void mouseClicked(MouseEvent e) {
                // A double left-click on a role confirms it, the same as pressing OK.
                if(e.getButton() == MouseEvent.BUTTON1){
                    if(e.getClickCount() == 2)
                    btnOK.doClick();
                }
            }

            public void mousePressed(MouseEvent mouseEvent) {
            }

            public void mouseReleased(MouseEvent mouseEvent) {
            }

            public void mouseEntered(MouseEvent mouseEvent) {
            }

            public void mouseExited(MouseEvent mouseEvent) {
            }
        });
        lstRole.addListSelectionListener(new ListSelectionListener() {
            // Empty, so changing the selected role while the checkbox is ticked does not refresh
            // the reminders until the box is toggled again.
            public void valueChanged(ListSelectionEvent e) {
            }
        });
        
        btnOK.addActionListener(new ActionListener() { 
             public void actionPerformed(ActionEvent e) { 
                 btnOKActionPerformed(e); 
             } 
         }); 
        btnCancel.addActionListener(new ActionListener() { 
             public void actionPerformed(ActionEvent e) { 
                 btnCancelActionPerformed(e); 
             } 
         });         

         // buildUI must run before setCentered so the frame already has its 420-pixel-wide size
         // when the centre is computed.
         buildUI(false); 
        getContentPane().add(mainPanel);

        setTitle("角色选择");
        setCentered();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        addWindowListener(new WindowListener(){

            public void windowActivated(WindowEvent e) {
			}

            public void windowClosed(WindowEvent e) {
            }

            // Same steps as Cancel, except that Global.isLogin is not reset; the third entry of
            // sysids stays null.
            public void windowClosing(WindowEvent e) {

                SessionManagerClient sessionMan = new SessionManagerClient();
                sessionMan.deleteSession();
                roleList = null;
                dispose();
                String[] sysids = new String[3];
                sysids[0] = Global.user_sys_id;
                sysids[1] = (String)Global.clientContext.getAttribute("ipandport");                
                Global.isFirstLogin = true;
                MainApplication.main(sysids);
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
        lstRole.addKeyListener(new KeyListener(){
			
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == 10){
					btnOK.doClick();
				}
			}

			public void keyReleased(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}
        });

        postInitGUI();
    }
    /**
     * mainPanel is created once and emptied on later calls, so the same components are laid out
     * again rather than recreated; only the reminder panel and its title label are new each time.
     */
    private void buildUI(boolean isShowMessage){
        // 使用绝对定位；isShowMessage 为 true 且有提醒时显示提醒列表

        if (mainPanel == null) {
            mainPanel = new javax.swing.JPanel();
        }else{
            mainPanel.removeAll();
        }
        mainPanel.setLayout(null);
        if(isShowMessage){
            if(hasMessage){
                // The frame grows from 290 to 525 pixels high only when reminders are requested
                // and some exist; otherwise every branch uses 420 by 290.
                setSize(420,525);
                messagePane = messagetable.getS();
                // Preferred height is nine rows of messagetable.ROW_HEIGHT plus 5 pixels, though
                // messagePanel is then fixed at 200 pixels high by setBounds.
                messagePane.setPreferredSize(new Dimension(340,9*messagetable.ROW_HEIGHT + 5));
                messagePanel = new javax.swing.JPanel();
                messagePanel.setLayout(new java.awt.BorderLayout());
                messagePanel.add(messagePane);
                javax.swing.JLabel title = new javax.swing.JLabel("事务提醒（点击消息链接进入功能界面）");
                title.setFont(new Font("Dialog",Font.PLAIN,12));
                title.setForeground(java.awt.Color.BLUE);
                title.setHorizontalTextPosition(SwingConstants.LEFT);
                
                rolePane.setBounds(5,5,406,210);
                ckShow.setBounds(5,215,80,20);
                title.setBounds(100,218,300,20);
                messagePanel.setBounds(5,245,406,200);
                btnOK.setBounds(210,460,80,22);
                btnCancel.setBounds(300,460,80,22);
                
                mainPanel.add(rolePane);
                mainPanel.add(ckShow);
                mainPanel.add(title);
                mainPanel.add(messagePanel);
                mainPanel.add(btnOK);
                mainPanel.add(btnCancel);
            }else{
                setSize(420,290);
                
                rolePane.setBounds(5,5,406,210);
                ckShow.setBounds(5,215,80,20);
                btnOK.setBounds(210,230,80,22);
                btnCancel.setBounds(300,230,80,22);

                mainPanel.add(rolePane);
                mainPanel.add(ckShow);
                mainPanel.add(btnOK);
                mainPanel.add(btnCancel);
            }
        }else{
            if(hasMessage){
                setSize(420,290);
            }else{
                setSize(420,290);
            }
            
            rolePane.setBounds(5,5,406,210);
            ckShow.setBounds(5,215,80,20);
            btnOK.setBounds(210,230,80,22);
            btnCancel.setBounds(300,230,80,22);

            mainPanel.add(rolePane); 
            mainPanel.add(ckShow);
            mainPanel.add(btnOK);
            mainPanel.add(btnCancel);
        }
    }
    /**
     * Rebuilds the reminder rows only when the selected role's id differs, case-insensitively,
     * from lastRole. Otherwise hasMessage and messagetable are kept from the previous call. With no
     * role selected, hasMessage and lastRole are cleared and nothing is built.
     */
    private void initMessageTable(){
        SysRole role = (SysRole)lstRole.getSelectedValue();
		if (role == null) {
			hasMessage = false;
			lastRole = null;
			return;
		}
		// A different role id, compared case-insensitively, resets hasMessage and fetches again;
		// messagetable is replaced only if the new role has tasks.
		if (lastRole == null || !lastRole.getROLE_ID().equalsIgnoreCase(role.getROLE_ID())) {
			hasMessage = false;
			lastRole = role;
			// Two columns with empty headers; each data row is a Vector of two MessageTableObject
			// cells.
			String cols[] = { "", "" };
			List lstmessage = null;
			Vector vecData = new Vector();
			Vector roleVecData = new Vector();
			Vector typeNames = new Vector();

			try {
				lstmessage = message.findAllTasks(Global.getUserId(), role
						.getROLE_ID());
				if (lstmessage.size() > 0) {
					if (!hasMessage) {
						hasMessage = true;
					}
					// 添加角色
					MessageTableObject roleObj = new MessageTableObject(
							1, role.getROLE_NAME());
					Vector row = new Vector();
					row.add(roleObj);
					// The role row and each type row hold the same text in both cells, the second
					// being a clone.
					row.add(roleObj.clone());
					roleVecData.add(row);

					// 添加消息类别
					Iterator it = lstmessage.iterator();
					// Example: tasks A (type X, code "1") and B (type X, code "2") give a role
					// row, one X row, then one row per menu of A labelled with menu_name, and one
					// row per menu of B labelled with B's local type name.
					while (it.hasNext()) {
						FTaskItemDTO task = (FTaskItemDTO) it.next();
						// A type row is added once per distinct type name. The check compares
						// only the type names added so far.
						boolean is_have = typeNames.contains(task.getMsg_type_name());
						if (!is_have) {
							typeNames.add(task.getMsg_type_name());
							MessageTableObject msgTypeObj = new MessageTableObject(
									2, task
											.getMsg_type_name());
							Vector msgtype = new Vector();
							msgtype.add(msgTypeObj);
							msgtype.add(msgTypeObj.clone());
							roleVecData.add(msgtype);
						}

						// 添加模块
						if (task.getMsg_type_code().equals("1")) {
							List menus = sysFrameBean.getMenuByRoleAndModule(
									task.getRole_id(), task.getModule_id());
							for (int l = 0; l < menus.size(); l++) {
								String menu_name = (String) ((Map) menus.get(l))
										.get("menu_name");
								String menu_id = (String) ((Map) menus.get(l))
										.get("menu_id");
								MessageTableObject moduleTypeObj = new MessageTableObject(
										3, menu_name);
								MessageTableObject contentObj = new MessageTableObject(
										4,
										task.getTask_content());
								// Content cells carry the role, module and menu ids so that a
								// click handled by MessageMouseAdapter has what it needs to open
								// that function.
								contentObj.setRoleID(role.getROLE_ID());
								contentObj.setModuleID(task.getModule_id());
								contentObj.setMenuID(menu_id);
								contentObj.setRole(role);

								Vector content = new Vector();
								content.add(moduleTypeObj);
								content.add(contentObj);
								roleVecData.add(content);
							}
						} else {
							List menus = sysFrameBean.getMenuByRoleAndModule(
									task.getRole_id(), task.getModule_id());
							for (int l = 0; l < menus.size(); l++) {
								String menu_id = (String) ((Map) menus.get(l))
										.get("menu_id");
								MessageTableObject moduleTypeObj = new MessageTableObject(
										3, task
												.getMsg_type_name_local());
								MessageTableObject contentObj = new MessageTableObject(
										4,
										task.getTask_content());
								contentObj.setRoleID(role.getROLE_ID());
								contentObj.setModuleID(task.getModule_id());
								contentObj.setMenuID(menu_id);
								contentObj.setRole(role);

								Vector content = new Vector();
								content.add(moduleTypeObj);
								content.add(contentObj);
								roleVecData.add(content);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			for (int k = 0; k < roleVecData.size(); k++) {
				vecData.add(roleVecData.get(k));
			}

			// With no tasks the previous messagetable object is left in place, but buildUI ignores
			// it because hasMessage is false.
			if (hasMessage) {
				messagetable = new MessageTable(vecData, cols);
				messagetable.getTable().addMouseListener(
						new MessageMouseAdapter(1, this));
			}

		}
        
    }
    
    private void postInitGUI() {
        DefaultListModel model = new DefaultListModel();
		// Either login mode fills the list with every role in roleList order and tries to
		// preselect the first entry; a null roleList throws here and is caught in the constructor.
		if (Global.loginmode == 0)
		{
			for (int i=0; i<roleList.length; i++) {
				SysRole role = roleList[i];
				model.addElement(role);
            }

			lstRole.setModel(model);

			if (lstRole.getVisibleRowCount() > 0)
				lstRole.setSelectedIndex(0);
		}
		else
		{
			for (int i=0; i<roleList.length; i++) {
				SysRole role = roleList[i];
				model.addElement(role);
            }

			lstRole.setModel(model);
			if (lstRole.getVisibleRowCount() > 0)
				lstRole.setSelectedIndex(0);
		}
    }
    protected void btnOKActionPerformed(ActionEvent e){

		if (Global.loginmode == 0)
		{
		selectedRole = (SysRole)lstRole.getSelectedValue();
		// The frame is only hidden, not disposed, so selectedRole stays readable through login()
		// or getSelectedRole().
		setVisible(false);
		}
		else {
            selectedRole = (SysRole)lstRole.getSelectedValue();
            setVisible(false);
		}
    }

    void btnCancelActionPerformed(ActionEvent e) {

        // Ends the session, drops roleList and disposes the frame before restarting the login flow
        // with the user system id and the ipandport attribute; the third entry of sysids is left
        // null.
        SessionManagerClient sessionMan = new SessionManagerClient();
		sessionMan.deleteSession();
        roleList = null;
        this.dispose();
        String[] sysids = new String[3];
        sysids[0] = Global.user_sys_id;
        sysids[1] = (String)Global.clientContext.getAttribute("ipandport");
        Global.isFirstLogin = true;
		Global.isLogin=false;		
        Global.isLogin = false;
        MainApplication.main(sysids);
    }

    /**
     * Returns the same value as getSelectedRole().
     */
    public SysRole login() {
        return selectedRole;
    }

    public void setCentered() {
        // 窗口居中
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a copy, so the clamping below changes only the numbers used for the
        // offset, never the frame itself.
        Dimension frameSize = this.getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }

        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
            // Example: a 1920 by 1080 screen and a 420 by 290 frame give a location of (750, 395).
            int width = (screenSize.width - frameSize.width) / 2;
           int height = (screenSize.height - frameSize.height)/2;
           this.setLocation(width, height);
    }

	public SysRole getSelectedRole() {
		return selectedRole;
	}
	public void setSelectedRole(SysRole selectedRole) {
		this.selectedRole = selectedRole;
	}
	
}
