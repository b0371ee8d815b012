/*
 * Lets the user pick a business year from a modal list and writes the chosen year into a
 * LoginInfo. select fetches the IPreLogin service from a Spring bean factory, loads the years
 * through it, builds the layout and shows the dialog. After the dialog is disposed, select returns
 * iResult: true only after OK with a year selected. postInitGUI fills the combo box with the
 * loaded SysYear objects and pre-selects the one matching Global.getSetYear().
 */
package com.milatec.pf.framework;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.IPreLogin;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mappingfiles.sysdb.SysYear;

import org.springframework.beans.factory.BeanFactory;

/**
 * <p>Description: 选择业务年度。</p>
 */
public class SetYearSelectDialog extends JDialog {

    private static final long serialVersionUID = 33398243519842975L;
	
	// 业务层接口，用于获取数据库数据
    private IPreLogin preLoginBean = null;
    
    /**
     * Filled by select before initGUI runs; postInitGUI reads it, so the query must happen first.
     */
    private List bizYears = new ArrayList();

    private JComboBox cbxYear = null;
    
    private LoginInfo loginInfo = null;

    // 是否正常退出
    private boolean iResult = false;
    

	public SetYearSelectDialog() {
		// Modal over the main frame; the Frame-taking constructor is not modal, but select sets
		// modality before showing either way.
		super(Global.mainFrame, true);
	}

    public SetYearSelectDialog(Frame frame) {
        super(frame);
    }
    
    /**
     * Only select calls this, after bizYears has been loaded; components use absolute bounds
     * because the layout is null.
     */
    private void initGUI() throws Exception{
        setSize(360,120);
        JPanel mainPanel = (JPanel) getContentPane();
        mainPanel.setBorder(null);
        mainPanel.setLayout(null);

        JLabel yearLabel = new JLabel("年度：");
        
        yearLabel.setBounds(20,10,80,20);
        if(cbxYear == null) {
            cbxYear = new JComboBox();
        }
        cbxYear.setBounds(100,10,240,20);
        
        mainPanel.add(yearLabel);
        mainPanel.add(cbxYear);
        
        JButton btnOK = new JButton("确定(O)"); // 确定选择
        btnOK.setMnemonic('O');
        JButton btnCancel = new JButton("取消(C)"); // 取消选择
        btnCancel.setMnemonic('C');
        
        btnOK.setBounds(170,60,80,22);
        btnCancel.setBounds(260,60,80,22);
        
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnOKActionPerformed(e);
            }
        });
        btnOK.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed(e);
            }
        });
        btnCancel.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				JButton b = (JButton) e.getSource();
				b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
        
        mainPanel.add(btnOK);
        mainPanel.add(btnCancel);
        
        setTitle("业务年度选择");
        // Must follow setSize, since setCentered centers the dialog from its current size.
        setCentered();
        // Closing the window disposes the dialog without setting iResult, so select returns false
        // just as for Cancel.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        postInitGUI();
    }
    
    /**
     * 显示选择业务年度对话框。
     * @param _loginInfo 登陆信息。
     * @return 是否正常退出。true:选择正常; false:取消。
     */
    public boolean select(LoginInfo _loginInfo){
    	
    	loginInfo = _loginInfo;
    	
        // Runs on every call, so the bean factory and the service are looked up again each time
        // the dialog is shown.
        creatService();
        
        try{ 	
        	// Any exception skips the dialog entirely and returns false.
        	bizYears = preLoginBean.queryBusiYear();
            initGUI();
            // Modality is set before setVisible, so setVisible blocks until OK, Cancel or the
            // close box disposes the dialog.
            setModal(true);
            toFront();
            setVisible(true);
        }
        catch(Exception e) {
            e.printStackTrace();
            iResult = false;
        }
        
        return iResult;
    }
    
    private void postInitGUI() throws Exception {
    	
    	String curYear = Global.getSetYear();
    	
        Iterator yearIt = bizYears.iterator();
        
        while (yearIt.hasNext()) {
        	SysYear sysYear = (SysYear)yearIt.next();
        	cbxYear.addItem(sysYear);
        	
        	// A JComboBox already selects the first item added, so when no year matches the
        	// current one, the first year stays selected; when several match, the last one wins.
        	if (curYear.equals(sysYear.getSET_YEAR().toString())) {
        		cbxYear.setSelectedItem(sysYear);
        	}
        }
    }   
    
    /**
     * 确定选择所设定的年份。
     * @param e 动作事件。
     */
    protected void btnOKActionPerformed(ActionEvent e){
        // The selection can be null only when the year list was empty, since a filled box always
        // has a selected item.
        if(cbxYear.getSelectedItem() == null){
            MessageBox.msgBox( this,
                               "请选择业务年度",
                               0);
            cbxYear.requestFocus();
            iResult = false;
            return;
        }

        Integer iYear = ((SysYear)cbxYear.getSelectedItem()).getSET_YEAR();
        
        // 将页面选择的业务年设置到登录用户信息中
        loginInfo.setSetyear(iYear);
        
        iResult = true;
        dispose();
    }
    
    /**
     * 保持以前的业务年度。
     * @param e 动作事件。
     */
    protected void btnCancelActionPerformed(ActionEvent e){
    	iResult = false;
        dispose();     
    }
    
    // 创建业务层对象
    private void creatService() {
        BeanFactory postfactory = BeanFactoryUtil.
                                  getSpringBeanFactory("com/milatec/pf/framework/interfaces/preloginconf.xml");
        // The service is looked up by the bean name "sys.preLoginService" in the preloginconf.xml
        // factory.
        preLoginBean = (IPreLogin) postfactory.getBean("sys.preLoginService");
    }
    
    /**
     * 设置对话框出现的位置是居中。
     */
    private void setCentered(){
    	
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        
        // A dialog larger than the screen is clamped first so that the centering offsets are never
        // negative.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        
        this.setLocation( (screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);
    }

}
