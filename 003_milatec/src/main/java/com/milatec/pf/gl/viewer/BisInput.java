/*
 * Shows a dialog for adding one new element of type BIS under a BisTreeAssistDialog owner. init
 * loads the layout and input card, then rewrites the card's XML according to the bis_autoCode,
 * bis_mb, bis_en and bis_bi user parameters. It also prefills fields from the owner's paraMap and
 * builds conditionSql, the tree filter used later. click handles the OK and Cancel buttons. On OK
 * it checks the code and name for duplicates, builds the record, runs validate, inserts it through
 * EleOperation and refreshes the owner's models with conditionSql.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.BeanFactory;

public class BisInput extends JDialog {
	private static final long serialVersionUID = -2853052423461127741L;
	private BisTreeAssistDialog bisTreeAssistDialog;
	private FInputPanel card;
	
	/**
	 * Dictionary service looked up in init and used by click for the duplicate queries; both
	 * buttons set it to null just before disposing the dialog.
	 */
	private IControlDictionary iCDictionary=null;

	private EleOperation op = new EleOperation();

	/**
	 * Element settings for BIS loaded at the end of init; validate reads code_rule from it, and it
	 * stays null if init failed before loading it.
	 */
	private XMLData eleSet = null;
	
	/**
	 * Filter built once in init from the owner's paraMap; after a successful insert it is handed
	 * to the owner's model so the reloaded tree keeps the same scope.
	 */
	private String conditionSql="";
    
    public BisInput(BisTreeAssistDialog bisTreeAssistDialog) {
    	// The false argument makes the dialog non-modal, so the owner stays usable while it is
    	// open.
    	super(bisTreeAssistDialog,"新增预算项目",false);
        this.bisTreeAssistDialog = bisTreeAssistDialog;
        init();
    }
    
    private void init()
    {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		try {
			UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/viewer/BisTreeInput.xml");
			
			this.getContentPane().add((FPanel)factory.createControlById("panel"));
			
			BeanFactory cfactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
			iCDictionary=(IControlDictionary)cfactory1.getBean("sys.controlDictionaryService");
			
            // Each button found gets a RefAdapter bound to this dialog; ids btn_ok and btn_cancel
            // also get the O and C mnemonics.
            List list = UITools.getControlByType(this,"button");
			
			for(int i=0;list!=null && i<list.size();i++){
				((FButton)list.get(i)).addActionListener(new RefAdapter(this));
				if ("btn_ok".equalsIgnoreCase(((FButton)list.get(i)).getId())) {
					((FButton)list.get(i)).setMnemonic('O');
				}
				if ("btn_cancel".equalsIgnoreCase(((FButton)list.get(i)).getId())) {
					((FButton)list.get(i)).setMnemonic('C');
				}
            }
            
            // get(0) assumes the layout contains a panel_card control; if it does not, the
            // exception lands in the catch below.
            List list_panel=UITools.getControlById(this, "panel_card");
            FScrollPane panel=(FScrollPane)list_panel.get(0);
            card=new FInputPanel();
			// The card is created once here only to obtain its XML, which is edited below and fed
			// back through createByXml.
			card.create("001004101");
			panel.addControl(card);
			
			// Each flag is on only when its parameter equals "1"; any other value, including null,
			// turns the matching field off.
			String bis_autoCode=this.getUserPara("bis_autoCode");
			boolean biShow=true,mbShow=true,enShow=true;
			if (!"1".equalsIgnoreCase(this.getUserPara("bis_mb"))) {
				mbShow=false;
			}
			if (!"1".equalsIgnoreCase(this.getUserPara("bis_en"))) {
				enShow=false;
			}
			if (!"1".equalsIgnoreCase(this.getUserPara("bis_bi"))) {
				biShow=false;
			}
			
			String uiXML=card.getXml();
		    Document doc=null;
			doc=DocumentHelper.parseText(uiXML);
			Element root=doc.getRootElement();
			
            List tmp_list=root.elements();
			for(int i=0;i<tmp_list.size();i++){
				Element ee=(Element)tmp_list.get(i);
				List atts=ee.attributes();
				for(int e=0;e<atts.size();e++){
					
					// Despite its name this holds an attribute value, so an element matches
					// whenever any of its attributes has a value such as chr_code or mb_id.
					String attName=((Attribute)atts.get(e)).getValue();
					
					
					if(attName.equalsIgnoreCase("chr_code")){
						// When auto coding is on, the code field is hidden and filled with a
						// timestamp below. That value still goes through the pattern check in
						// validate, but not the code_rule check.
						if(bis_autoCode!=null && bis_autoCode.equalsIgnoreCase("1"))
						{
							ee.addAttribute("visible", "false");
						} else {
							ee.addAttribute("visible", "true");
						}					
					}else if(attName.equalsIgnoreCase("mb_id") && !mbShow){
						// After removing the element the attribute loop stops, since the detached
						// element needs no further checks.
						root.remove(ee);
						break;
					}else if(attName.equalsIgnoreCase("en_id") && !enShow){
						root.remove(ee);
						break;						
					}else if(attName.equalsIgnoreCase("bi_id") && !biShow){
						root.remove(ee);
						break;						
					}
				}
			}
			uiXML=doc.asXML();
			
			card.createByXml(uiXML);
			
			// Visibility decides the code source: when the XML hid the field, the code becomes the
			// current time in milliseconds as a digit string.
			FTextField chr_code=(FTextField)card.getSubControl("chr_code");
			if(!chr_code.isVisible()){
				chr_code.setValue(System.currentTimeMillis()+"");
			}
			
			String parentValue = "";
			
			FTreeAssistInput parent_id=(FTreeAssistInput)card.getSubControl("parent_id");
			XMLData data=new XMLData();
			
			// Example: with mb_id M1 and en_id E1 enabled, the result is " and (public_sign=1 or
			// (public_sign=0 and ( mb_id='M1' or en_id='E1' )))"; with none set it is " and
			// (public_sign=1)".
			conditionSql=" and (public_sign=1";
			String mbSql="";
			String enSql="";
			String biSql="";
			HashMap paraMap=this.bisTreeAssistDialog.getParaMap();
			if ("1".equalsIgnoreCase(this.getUserPara("bis_mb"))) {
				String mb_id=(String)paraMap.get("mb_id");
				if (mb_id!=null && !mb_id.equals("")) {
					FTreeAssistInput mbTree=(FTreeAssistInput)card.getSubControl("mb_id");
					mbTree.setValue(mb_id);
					// Single quotes are doubled so the value stays inside its SQL string literal.
					mbSql=" mb_id='"+mb_id.replace("'", "''")+"'";
				}
			}
			if ("1".equalsIgnoreCase(this.getUserPara("bis_en"))) {
				String en_id=(String)paraMap.get("en_id");
				if (en_id!=null && !en_id.equals("")) {
					FTreeAssistInput enTree=(FTreeAssistInput)card.getSubControl("en_id");
					enTree.setValue(en_id);
					enSql=" en_id='"+en_id.replace("'", "''")+"'";
				}
			}
			if ("1".equalsIgnoreCase(this.getUserPara("bis_bi"))) {
				String bi_id=(String)paraMap.get("bi_id");
				if (bi_id!=null && !bi_id.equals("")) {
					FTreeAssistInput biTree=(FTreeAssistInput)card.getSubControl("bi_id");
					biTree.setValue(bi_id);
					biSql=" bi_id='"+bi_id.replace("'", "''")+"'";
				}
			}
			if (!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("") || !biSql.equalsIgnoreCase("")) {
				conditionSql+=" or (public_sign=0 and (";
				if (!mbSql.equalsIgnoreCase("")) {
					conditionSql+=mbSql+" or";
				}
				if (!enSql.equalsIgnoreCase("")) {
					conditionSql+=enSql+" or";
				}
				if (!biSql.equalsIgnoreCase("")) {
					conditionSql+=biSql+" or";
				}
				// Cutting two characters drops the final "or" left by the appends above.
				conditionSql=conditionSql.substring(0,conditionSql.length()-2)+"))";
			}
			conditionSql+=")";
			
			// The parent picker is filled with the rows currently held by the owner's model.
			data.put("row",this.bisTreeAssistDialog.getModel().getData());
			parent_id.setData(data);
			if(parentValue!=null && !"".equalsIgnoreCase(parentValue))
				parent_id.setValue(parentValue);
			
			eleSet=op.getEleSet("BIS");		
			
			card.setLeftInset(10);
			card.setRightInset(10);
			card.setTopInset(5);
			
		} catch (Exception e) {
			e.printStackTrace();
			// On any setup failure the message is shown and the method returns before the size and
			// position below are applied.
			new MessageBox(e.getMessage(), 2, 1).show();
			return;
		}
    	// Fixed 350x380 size centred on the screen; the dialog is left hidden, so the caller must
    	// show it.
    	Dimension d = new Dimension(350,380);
    	this.setSize(d);
		this.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-d.width)/2,(Toolkit.getDefaultToolkit().getScreenSize().height-d.height)/2);
		this.setVisible(false);
    	
    }
    
    
    /**
     * The button id is read by reflection from the event source; if that fails the event is logged
     * and ignored, and ids other than the two buttons do nothing.
     */
    public void click(ActionEvent e) throws Exception{
    	String id="";
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id=(String) m.invoke(e.getSource(), null);
			
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
    	
    	if(id.equalsIgnoreCase("btn_ok"))
    	{
    		try{
    			
    	    	XMLData bisData=card.getData();
    	     	
    	     	
    	    	String chr_code = bisData.get("chr_code").toString();
    	    	if(chr_code==null || chr_code=="") {
	         		throw new Exception("请输入项目编码！");
    	    	}
    	    	
    	    	// The code must be unique among all undeleted BIS values, with no public_sign
    	    	// scope, unlike the name check below.
    	    	List list1 = iCDictionary.findEleValues("BIS", null, null, false, null, null,"and is_deleted=0 and chr_code ='" + chr_code.replace("'", "''")+"'");
    	     	if (list1.size() > 0) {
	         		throw new Exception("项目编码重复，请重新输入项目编码！");
    	     	}
    	     	
    	     	String chr_name=bisData.get("chr_name").toString();
    	    	if(chr_name==null || chr_name=="") {
	         		throw new Exception("请输入项目名称！");
    	    	}
    	    	
    	     	String mb=(String)bisData.get("mb_id");
    	     	String en=(String)bisData.get("en_id");
    	     	String bi=(String)bisData.get("bi_id");
    	     	String public_sign=(String)bisData.get("public_sign");
    	     	
    	     	// Built the same way as conditionSql, but from the values entered on the card, so
    	     	// names only clash with public items and with private items of the chosen mb, en
    	     	// or bi.
    	     	String Sql=" and (public_sign=1";
    	     	String mbSql="";
    	     	String enSql="";
    	     	String biSql="";
    	     	if ("1".equalsIgnoreCase(this.getUserPara("bis_mb")) && mb!=null && !mb.equalsIgnoreCase("")) {
    	     		mbSql=" mb_id='"+mb.replace("'", "''")+"'";
    	     	}
    	     	if ("1".equalsIgnoreCase(this.getUserPara("bis_en")) && en!=null && !en.equalsIgnoreCase("")) {
    	     		enSql=" en_id='"+en.replace("'", "''")+"'";
    	     	}
    	     	if ("1".equalsIgnoreCase(this.getUserPara("bis_bi")) && bi!=null && !bi.equalsIgnoreCase("")) {
    	     		biSql=" bi_id='"+bi.replace("'", "''")+"'";
    	     	}
    	     	if (!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("") || !biSql.equalsIgnoreCase("")) {
    	     		Sql+=" or (public_sign=0 and (";
    	     		
    	     		if (!mbSql.equalsIgnoreCase("")) {
    	     			Sql+=mbSql+" or";
    	     		}
    	     		if (!enSql.equalsIgnoreCase("")) {
    	     			Sql+=enSql+" or";
    	     		}
    	     		if (!biSql.equalsIgnoreCase("")) {
    	     			Sql+=biSql+" or";
    	     		}
    	     		
    	     		Sql=Sql.substring(0,Sql.length()-2)+"))";
    	     	}
    	     	Sql+=")";

    	     	
    	    	List list = iCDictionary.findEleValues("BIS", null, null, false, null, null,Sql+" and is_deleted=0 and chr_name ='" + chr_name.replace("'", "''")+"'");
    	     	
    	    	boolean flag = true;
    	     	if (list.size() == 0) {
    	     	} else {
    	     		// A clash aborts through the catch below, which shows this message to the
    	     		// user.
    	     		throw new Exception("该预算项目已经存在，请重新录入！");
    	     	}
    	     	
    	     	// The record gets a fresh chr_id from UUIDRandom, a fixed level_num of 1 and
    	     	// owner_code 0, plus the year and region from Global.
    	     	XMLData map = new XMLData();
        		map.put("chr_name", chr_name);
        		map.put("chr_code",chr_code);
        		map.put("level_num","1");
        		map.put("is_deleted","0");
        		String lsId= UUIDRandom.generate();
        		map.put("chr_id",lsId);
        		map.put("parent_id",(String)bisData.get("parent_id"));
        		map.put("enabled", bisData.get("enabled"));
        		map.put("mb_id",mb);
        		map.put("en_id",en);
        		map.put("bi_id",bi);
        		map.put("set_year",Global.getSetYear());
        		map.put("public_sign",public_sign);
            	map.put("owner_code", "0");
        	 	map.put("rg_code", Global.getCurrRegion());
        	 	
        	 	// validate shows its own message and returns false; in that case nothing is
        	 	// inserted and the dialog stays open for correction.
        	 	flag = this.validate(map);
        	 	
        	 	if (flag) {
	         		// Order matters: the row is stored first, then added to the owner's reference
	         		// model, flagged as changed, and the tree is reloaded with the saved filter.
	         		op.insertEle("BIS", map);
	         		
	         		this.bisTreeAssistDialog.getRefModel().addRecord(map);
	         		this.bisTreeAssistDialog.getRefModel().setDataSourceChanged(true);
	         		
	        		this.bisTreeAssistDialog.getModel().setSearchCondition(conditionSql);
	         		this.bisTreeAssistDialog.initData();
        	 	}
        	 	if (flag) {
		     		iCDictionary=null;
		     		this.dispose();
        	 	}
	    			
    		} catch(Exception e1){
    			// The message is shown here and the exception is then rethrown, so the caller also
    			// sees the failure.
    			new MessageBox(e1.getMessage(), 2, 1).show();
    			
    			throw e1;
        	}
    	}
    	else if(id.equalsIgnoreCase("btn_cancel"))
    	{
    		iCDictionary=null;
    		dispose();
    	}
    }
    
    /**
     * Each call fetches the bean factory and parameter service again; click and validate call it
     * several times per OK press.
     */
    public static String getUserPara(String paraName) {
		BeanFactory parafactory = null;
		String para=null;
		 
		parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
		IParaManage ipara = (IParaManage) parafactory.getBean("sys.paraManService");
		para=ipara.getPara(paraName, "");
		
		return para;
    }
    
    
    /**
     * The checks run in a fixed order: code present, code characters, code rule, name present, no
     * quote in the name, then parent not equal to the new id. The first failure shows a message,
     * focuses the field where one applies, and returns false.
     */
    private boolean validate(Map data)
    {
    	MessageBox msg=null;
    	
    	String chr_code=(String)data.get("chr_code");
    	if(chr_code==null || chr_code.trim().equalsIgnoreCase("")){
    		msg=new MessageBox(this,"项目编码不能为空！",1,1);
    		msg.setVisible(true);
    		((FTextField)UITools.getFirstControlById(this,"chr_code")).setFocus();
    		return false;
    	}
    	
		
		// The timestamp code produced in init is all digits, so it always passes this check.
		boolean isMatch = chr_code.matches("[\\w-_]+");
		if(!isMatch){
			msg=new MessageBox(this,"项目编码只允许字母、数字、中横杠-以及下横杠_！" ,1,1);
			msg.setVisible(true);
			((FTextField)UITools.getFirstControlById(this,"chr_code")).setFocus();
			return false;
		}
    	
		
		String code_rule ="";
		if (eleSet==null) {
			code_rule = "";
		} else {
			code_rule =(String)eleSet.get("code_rule");
		}
		
		// The rule is skipped when auto-coding is on. Example: rule 3-2-2 gives cumulative lengths
		// 3, 5 and 7, so a 5-character code passes and a 4-character one fails.
		if(code_rule!=null && !"".equals(code_rule) && !"1".equalsIgnoreCase(getUserPara("bis_autoCode"))) {
			
			// the code length must equal one of the cumulative level lengths of the rule
			int totallevel = 0;
			boolean isReach = false;
						
			try{
				StringTokenizer st = new StringTokenizer(code_rule,"-");
				while (st.hasMoreTokens()) {
					// A token that is not a number throws here and is reported as a faulty rule
					// configuration.
					totallevel = totallevel + Integer.parseInt(st.nextToken());
				    if (chr_code.length() == totallevel) {
				      isReach = true;
				    }
				}
				
			} catch(Exception ex){
				msg=new MessageBox(this,"项目编码规则设置有误,请检查配置！",1,1);
				msg.setVisible(true);
				return false;
			}
			if (!isReach) {
				msg=new MessageBox(this,"项目编码不符合编码规则" + code_rule + "！",1,1);
				msg.setVisible(true);
				((FTextField)UITools.getFirstControlById(this,"chr_code")).setFocus();
				return false;		
			}			
		}
    	
    	
    	String chr_name=(String)data.get("chr_name");
    	if(chr_name==null || chr_name.trim().equalsIgnoreCase("")){
    		msg=new MessageBox(this,"项目名称不能为空！",1,1);
    		msg.setVisible(true);
    		((FTextField)UITools.getFirstControlById(this,"chr_name")).setFocus();
    		return false;
    	}  
    	// Names with a quote are refused outright, even though the queries above escape quotes.
    	if (chr_name.indexOf('\'') >= 0) {
    		msg=new MessageBox(this,"项目名称中不能包含单引号！",1,1);
    		msg.setVisible(true);
    		((FTextField)UITools.getFirstControlById(this,"chr_name")).setFocus();
    		return false;
		}  	
    	
    	String parent_id=(String)data.get("parent_id");
    	if(parent_id!=null && !parent_id.equalsIgnoreCase("")){
    		// chr_id is the fresh UUID set in click, so the parent may only match it if the picker
    		// returned that same id.
    		if(parent_id.equalsIgnoreCase((String)data.get("chr_id"))){
	    		msg=new MessageBox(this,"不允许将要素的父级指向自身！",1,1);
	    		msg.setVisible(true);
	    		((FTreeAssistInput)UITools.getFirstControlById(this,"parent_id")).setFocus();
	    		return false;
    		}
    	}
    	
    	return true;
    }
    
}
