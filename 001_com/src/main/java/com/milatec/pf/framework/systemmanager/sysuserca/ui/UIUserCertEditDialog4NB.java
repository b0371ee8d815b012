/*
 * Presents a modal dialog for editing one user's certificate: unit, alias, validity start and end,
 * and an enabled flag. The constructor builds the controls from an XML layout in init_ui, then
 * fills them from the passed row in init_data, which needs the controls to exist. OK runs
 * savedata. It validates each field in turn, joins unit and alias into cert_sn, and sends a new
 * XMLData row through the certificate operation. The dialog closes only when the update succeeds.
 * Cancel just hides it.
 */
package com.milatec.pf.framework.systemmanager.sysuserca.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class UIUserCertEditDialog4NB extends JDialog  {
	
	private static final long serialVersionUID = -7084909321567660291L;
	
	private XMLData userData = null;
	private FTextField user_name = null;
	private FTextField cert_ou = null;
	private FTextField cert_alias = null;
	private FPanel  panel_usercert = null;
	private FTimeChooser  start_time = null;
	private FTimeChooser  end_time = null;
	private FCheckBox enabled = null;
	
	UISysUserCertOperation4NB sysUserCertOperation4NB = new UISysUserCertOperation4NB(); 
	UIUserCertMainPanel4NB mainPanel = null; 
	// 构造函数
	public UIUserCertEditDialog4NB(XMLData userData,UIUserCertMainPanel4NB mainPanel) {
		// The dialog is owned by the application's main frame and is modal, so the caller blocks
		// until it is hidden.
		super(Global.mainFrame, "", true);
		this.userData = userData;
		this.mainPanel = mainPanel;
		try {
			init_ui();
		} catch (Exception e) {
			// A layout failure is only logged, and init_data still runs afterwards.
			LogClient.error(e.getMessage());
		}

		init_data();

	}
	// 组件初始化函数
	public void init_ui() throws Exception {
		setModal(true);
		UIControlFactory factory = new UIControlFactory(
				"com/milatec/pf/framework/systemmanager/sysuserca/ui/UIUserCertEdit4NB.xml", true);
		// Each id string must match a control id in the UIUserCertEdit4NB.xml layout.
		this.panel_usercert = (FPanel)factory.createControlById("panel_usercert");
		this.user_name = (FTextField)panel_usercert.getSubControl("user_name");
		this.cert_ou = (FTextField)panel_usercert.getSubControl("cert_ou");
		this.cert_alias = (FTextField)panel_usercert.getSubControl("cert_alias");
		this.start_time=(FTimeChooser)panel_usercert.getSubControl("start_time");
		this.end_time=(FTimeChooser)panel_usercert.getSubControl("end_time");
		this.enabled = (FCheckBox)panel_usercert.getSubControl("enabled");

		// 设置布局
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel_usercert, BorderLayout.CENTER);
		setTitle("证书变更");
		setResizable(false);
		setSize(400, 300);
		Tools.centerWindow(this);

		//事件入口
		FButton btn_ok = (FButton)panel_usercert.getSubControl("btn_ok");
		btn_ok.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e) {
		    		btn_ok_actionPerformed();
		    }
		});
		FButton btn_cancel = (FButton)panel_usercert.getSubControl("btn_cancel");
		btn_cancel.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e) {
		    		btn_cancel_actionPerformed();
		    }
		});
	}
	public void init_data() {
		this.user_name.setValue(userData.get("user_name"));
		
		String tmp = (String)userData.get("cert_sn");
		// cert_sn is split on its last space into unit and alias, the inverse of the join in savedata.
		// The text "null" counts as missing.
		if(!"null".equals(tmp) && null != tmp)
		{
			int sep = tmp.lastIndexOf(' ');
			if(sep >= 0)
			{
				this.cert_ou.setValue(tmp.substring(0, sep));
				this.cert_alias.setValue(tmp.substring(sep + 1));
			}
			else
				this.cert_ou.setValue(tmp);
		}
		tmp = (String)userData.get("start_time");
		if(!"null".equals(tmp) && null != tmp)
			this.start_time.setValue(tmp);
		tmp = (String)userData.get("end_time");
		if(!"null".equals(tmp) && null != tmp)
			this.end_time.setValue(tmp);
		tmp = (String)userData.get("enabled");
		// Only the text "1" ticks the box. Any other value leaves the checkbox untouched.
		if(!"null".equals(tmp) && null != tmp && tmp.equals("1"))
		{	
			this.enabled.setValue(true);
		}
	}
	//事件入口
	private void btn_ok_actionPerformed(){
		savedata();
	}
	//事件入口
	private void btn_cancel_actionPerformed(){
		// Hiding without calling savedata means nothing is written.
		this.setVisible(false);
	}
	//该函数是保存数据
	private void savedata(){
		XMLData data = new XMLData(); //返回数据组包
		
		//部门检查
		Object cert_ou_data = this.cert_ou.getValue(); 
		// Validation stops at the first bad field, shows a message and moves focus there. The user
		// can then correct it and press OK again.
		if(cert_ou_data==null||cert_ou_data.equals("")){
			MessageBox mb = new MessageBox("部门名不能为空",0,1);
			mb.show();
			cert_ou.setFocus();
			return;
		}
		
		//证书别名检查
		Object cert_alias_data = this.cert_alias.getValue(); 
		if(cert_alias_data==null||cert_alias_data.equals("")){
			MessageBox mb = new MessageBox("证书别名不能为空",0,1);
			mb.show();
			cert_alias.setFocus();
			return;
		}
		// This is the inverse of the split in init_data. The round trip holds only when the alias
		// has no space. For example, unit "Finance" with alias "A 01" is stored as "Finance A 01"
		// and read back as unit "Finance A" and alias "01".
		data.put("cert_sn",cert_ou_data+" "+cert_alias_data);
		
		//授权开始时间检查
		String start_time_data = (String)this.start_time.getValue(); 
		if(start_time_data==null){
			MessageBox mb = new MessageBox("授权开始时间不能为空",0,1);
			mb.show();
			start_time.setFocus();
			return;
		}
		
		//授权结束时间检查
		String end_time_data = (String)this.end_time.getValue(); 
		if(end_time_data==null){
			MessageBox mb = new MessageBox("授权结束时间不能为空",0,1);
			mb.show();
			end_time.setFocus();
			return;
		}
		// Times are compared as strings, so this is lexicographic order. It matches time order
		// only when both values share one format.
		if(start_time_data.compareTo(end_time_data)>0){
			new MessageBox("开始时间大于结束，请修改！", 0, 1)
			.show();
			end_time.setFocus();
			return;
		}

		
		String date = DateHandler.getToday();
		// An end time equal to today's string passes. Only an end time that sorts before it is
		// rejected.
		if(end_time_data.compareTo(date)<0){
			new MessageBox("结束时间小于现在的日期，请修改！", 0, 1)
			.show();
			end_time.setFocus();
			return;
		}
		
		data.put("start_time",start_time_data);
		data.put("end_time",end_time_data);
		
		
		// Unboxing requires the checkbox to return a non-null Boolean.
		Boolean enable_data = (Boolean)this.enabled.getValue();
		if(enable_data){
			data.put("enabled","1"); 
		}
		else
			data.put("enabled","0");//停用
		
		// user_id is copied from the row passed in and identifies which user's certificate is
		// updated.
		data.put("user_id", userData.get("user_id"));
		
			boolean result = sysUserCertOperation4NB.updateUserCert(data);
			// On failure the operation has already shown its error, and the dialog stays open so
			// the user can retry.
			if(result){
				this.setVisible(false);
			}
	}
}
