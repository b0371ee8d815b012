/*
 * Starts the desktop tool. The main thread opens a frame placed off screen and stores it as
 * Global.mainFrame. A worker thread then sets the Swing look and fonts, turns the command-line
 * arguments into a LoginInfo, and fills its still-unset fields from the session values that
 * LocalMemory returns. The worker writes the session id, protocol and cookie into shared static
 * state only after that merge, so argument values win over stored ones, and then opens
 * UIChoiceView. createApplication builds an IApplication from a Spring XML bean definition found
 * on the classpath.
 */
package com.milatec.pf.offline.client;

import com.milatec.pf.framework.IApplication;
import com.milatec.pf.framework.LocalMemory;
import com.milatec.pf.framework.LoginInfo;
import com.milatec.pf.framework.LoginInfoMemoryBean;
import com.milatec.pf.framework.systemmanager.ImageTool;
import com.milatec.pf.offline.client.view.UIChoiceView;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.sessionmanager.CustomHessianProxyFactory;

import java.awt.Font;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.UrlResource;

/**
 * 主程序入口.
 * 
 */
public class ToolsMainApplication
{
    
    /**
     * 主程序入口，会直接启动系统配置工具。
     * 
     */
    public static void main(final String[] args)
    {
        //私有静态方法，显示"处理进度"图标。
        showProcessIcon();
        
        // All startup work after the frame runs on this thread, so main returns right after
        // start().
        Thread newThread;
        newThread = new Thread(new Runnable() { 
            public void run() 
            {
                //运行私有静态方法，设置LookAndFeel.
                initLookAndFeel();
                
                //运行私有静态方法，解析从外面传过来的参数。
                LoginInfo loginInfo = parserParameter(args);
                
                // 系统设置 DEBUG 模式       
                Resource.setDebug(false);
                
                // 把只在本次session中有效的会话信息，写到loginInfo对象中。
                writeLocalMemoryToLoginInfo(loginInfo);
                
                // Read after the LocalMemory merge, although that merge never fills the session
                // id, so only a -sid argument sets it.
                Global.sId = loginInfo.getSId();
              
                Global.loginmode = 1;
                
                // An empty protocol takes the global default. Any other value, including null,
                // goes to the else branch and overwrites Global.protocal; null remains only when
                // neither the arguments nor LocalMemory supplied one.
                if ("".equals(loginInfo.getProtocal())){
                	loginInfo.setProtocal(Global.protocal);
                    
                }else{
                    Global.protocal = loginInfo.getProtocal();                   
                }
                			           
	            // A cookie of a single space counts as absent, as does a null cookie or a missing
	            // address. Otherwise the cookie is stored in the static map, keyed by the
	            // ip-and-port string.
	            if ((loginInfo.getCookie() != null) &&
	                    !loginInfo.getCookie().equals(" ") &&
	                    (loginInfo.getIpandport() != null)) {	               
	               CustomHessianProxyFactory._cookies.put(loginInfo.getIpandport(), loginInfo.getCookie());	                
	            }
	            
	        // Created last, once Global and the cookie map hold this session's values.
	        UIChoiceView choiceView = new UIChoiceView();
	        choiceView.select();
           }
        }); 
        // Priority 4 is one below Thread.NORM_PRIORITY (5), so this thread yields to
        // normal-priority threads such as the Swing event thread.
        newThread.setPriority(4); 
        newThread.start();  
    }
    

    
    /**
     * private static method,for设置LookAndFeel.
     *         
     */
    private static void initLookAndFeel() 
    {
        // Every font setting sits inside this try after setLookAndFeel. Where that look and feel
        // cannot be loaded, as on non-Windows systems, the exception skips all the font puts and
        // the default look stays.
        try {
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

			// One 12-point font face is applied to every listed component key, so all controls
			// share a single size.
			int size = 12;
			Font nbDialogPlain = new Font("宋体", Font.PLAIN, size);
			// Same face, size and plain style as above, but wrapped as a FontUIResource; only the
			// two title-font keys use it.
			Font nbDialogBold = new FontUIResource("宋体", Font.PLAIN, size);
			UIManager.put("Button.font", nbDialogPlain);
			UIManager.put("ToggleButton.font", nbDialogPlain);
			UIManager.put("RadioButton.font", nbDialogPlain);
			UIManager.put("CheckBox.font", nbDialogPlain);
			UIManager.put("ColorChooser.font", nbDialogPlain);
			UIManager.put("ComboBox.font", nbDialogPlain);
			UIManager.put("Label.font", nbDialogPlain);
			UIManager.put("List.font", nbDialogPlain);
			UIManager.put("MenuBar.font", nbDialogPlain);
			UIManager.put("MenuItem.font", nbDialogPlain);
			UIManager.put("MenuItem.acceleratorFont", nbDialogPlain);
			UIManager.put("RadioButtonMenuItem.font", nbDialogPlain);
			UIManager.put("CheckBoxMenuItem.font", nbDialogPlain);
			UIManager.put("Menu.font", nbDialogPlain);
			UIManager.put("PopupMenu.font", nbDialogPlain);
			UIManager.put("OptionPane.font", nbDialogPlain);
			UIManager.put("Panel.font", nbDialogPlain);
			UIManager.put("ProgressBar.font", nbDialogPlain);
			UIManager.put("ScrollPane.font", nbDialogPlain);
			UIManager.put("Viewport.font", nbDialogPlain);
			UIManager.put("TabbedPane.font", nbDialogPlain);
			UIManager.put("Table.font", nbDialogPlain);
			UIManager.put("TableHeader.font", nbDialogPlain);
			UIManager.put("TextField.font", nbDialogPlain);
			UIManager.put("PasswordField.font", nbDialogPlain);
			UIManager.put("TextArea.font", nbDialogPlain);
			UIManager.put("TextPane.font", nbDialogPlain);
			UIManager.put("EditorPane.font", nbDialogPlain);
			UIManager.put("TitledBorder.font", nbDialogPlain);
			UIManager.put("ToolBar.font", nbDialogPlain);
			UIManager.put("ToolTip.font", nbDialogPlain);
			UIManager.put("Tree.font", nbDialogPlain);
			UIManager.put("InternalFrame.titleFont", nbDialogBold);
			UIManager.put("windowTitleFont", nbDialogBold);
			UIManager.put("controlFont", nbDialogPlain);
			UIManager.put("OptionPane.messageFont", nbDialogPlain);
			UIManager.put("OptionPane.buttonFont", nbDialogPlain);
        } catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * private static method,for解析程序启动时接收到的参数.
     * @param args 启动程序时接收到的参数.
     * @return LoginInfo类型；封装了各参数的LoginInfo对象。
     *         
     */
    private static LoginInfo parserParameter(final String[] args) 
    {
        // Options that are not passed keep whatever defaults the LoginInfo constructor sets;
        // writeLocalMemoryToLoginInfo relies on that to tell unset from set.
        LoginInfo loginInfo = new LoginInfo();

        if (args != null &&  args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // Integer division makes i/2 equal (i+1)/2 only for even i (0 and 0, 2 and 2), so
                // options are read at even positions and their values at odd ones. A trailing
                // option with no value is ignored.
                if (i / 2 == (i + 1) / 2 && i + 1 < args.length) {
                    if ("-ipandport".equals(args[i])) {
                        loginInfo.setIpandport(args[i+1]);
                    } else if ("-sysapp".equals(args[i])) {
                        loginInfo.setSysapp(args[i+1]);
                    } else if ("-userid".equals(args[i])) {
                        loginInfo.setUserId(args[i+1]);
                    } else if ("-usercode".equals(args[i])) {
                        loginInfo.setUsercode((args[i+1]));
                    } else if ("-password".equals(args[i])) {
                        loginInfo.setPassword(args[i+1]);                   
                    } else if ("-menuid".equals(args[i])) {
                        loginInfo.setMenuid(args[i+1]);
                    } else if ("-cookie".equals(args[i])) {
                        loginInfo.setCookie(args[i+1]);
                    } else  if ("-setyear".equals(args[i])) {
                        // A non-numeric year makes Integer.parseInt throw NumberFormatException,
                        // which is not caught here and ends the worker thread before any window
                        // opens.
                        loginInfo.setSetyear(Integer.parseInt(args[i+1]));
                    } else if ("-bookset".equals(args[i])) {
                        loginInfo.setBookset(args[i+1]);
                    } else if ("-authorizedUserCode".equals(args[i])) {
                        loginInfo.setAuthorizedUserCode(args[i+1]);
                    } else  if ("-rolecode".equals(args[i])) {
                        loginInfo.setRolecode((args[i+1]));
                    } else if ("-username".equals(args[i])) {
                        loginInfo.setUsername((args[i+1]));
                    } else if("-roleid".equals(args[i])) {
                        loginInfo.setRoleId(args[i+1]);
                    } else if("-moduleid".equals(args[i])) {
                        loginInfo.setModuleId(args[i+1]);
                    } else  if("-userip".equals(args[i])) {
                        loginInfo.setUserIp(args[i+1]);
                    } else  if("-sid".equals(args[i])) {
                        loginInfo.setSId(args[i+1]);
                    } else if ("-bookset".equals(args[i])) { 		            	
                        loginInfo.setBookset(args[i+1]);
                    } else if ("-protocal".equals(args[i])) { 		            	
                        loginInfo.setProtocal(args[i+1]);
                    }
                }
            }

            // Both returns give the same object, which stays empty when args is null or has no
            // elements.
            return loginInfo;
        }
        return loginInfo;
    }
    
    
    /**
     * private static method,把user本次session内有效的，满足条件的会话信息，写入到loginInfo对象中.
     * @param loginInfo 类型LoginInfo，这个对象可能没有被设置，或者被部分的设置了值。
     *         
     */
    private static void writeLocalMemoryToLoginInfo(LoginInfo loginInfo) 
    {
        //调用LocalMemory的loadFromLocalMemory方法，读取LoginInfoMemoryBean对象。
        LoginInfoMemoryBean loginInfoBean = (LoginInfoMemoryBean) 
                                LocalMemory.loadFromLocalMemory(LoginInfoMemoryBean.class);

        // Each field is copied from the stored bean only when no argument set it, so command-line
        // values always take priority.
        if (loginInfo.getIpandport() == null) {
            loginInfo.setIpandport(loginInfoBean.getIpandport());
        }

        if (loginInfo.getAuthorizedUserCode() == null) {
            loginInfo.setAuthorizedUserCode(loginInfoBean.getAuthorizedUserCode());
        }

        if (loginInfo.getBookset() == null) {
            loginInfo.setBookset(loginInfoBean.getBookset());
        }

        if (loginInfo.getCookie() == null) {
            loginInfo.setCookie(loginInfoBean.getCookie());
        }
        if (loginInfo.getRolecode() == null) {
            loginInfo.setRolecode(loginInfoBean.getRolecode());
        }
        if (loginInfo.getSysapp() == null) {
            loginInfo.setSysapp(loginInfoBean.getSysapp());
        }
        // The year is an int, so -1 stands for unset here instead of null.
        if (loginInfo.getSetyear() == -1) {
            loginInfo.setSetyear(loginInfoBean.getSetyear());
        }
        if (loginInfo.getUsercode() == null) {
            loginInfo.setUsercode(loginInfoBean.getUsercode());
        }
        if (loginInfo.getProtocal() == null) {
            loginInfo.setProtocal(loginInfoBean.getProtocal());
        }
    }
    
    /**
     * 打开启动模块是要显示的"正在读取"图标.
     * 
     */
    private static void showProcessIcon()
    {
        // Made visible so the process has a titled window with the logo icon.
        JFrame processframe = new JFrame("系统工具");
        processframe.setIconImage(ImageTool.getImage("images/logo.gif"));
        // (-1000, -1000) places the frame outside any normal screen, so it exists without showing
        // its content.
        processframe.setLocation(-1*1000,-1*1000);
        processframe.setVisible(true);
        
        //设置主窗体        
        Global.mainFrame = processframe;
    }
    
    private static IApplication createApplication() 
    {
        IApplication app = null;
        
        // The leading slash makes getResource look up the path from the classpath root rather than
        // relative to the Resource class's package.
        URL url = org.springframework.core.io.Resource.class.getResource("/com/milatec/pf/framework/application.xml");
        
        UrlResource urlResource = new UrlResource(url);
        BeanFactory factory=new XmlBeanFactory(urlResource);
        // The result is whatever object the XML defines under the name "application", cast to
        // IApplication.
        app = (IApplication) factory.getBean("application");
        return app;
    }
}
