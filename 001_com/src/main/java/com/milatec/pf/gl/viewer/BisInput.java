/*
 * Shows a non-modal dialog that adds one "BIS" element record. It builds its form from a UI XML
 * file and an input panel loaded by id. It then edits that panel's XML so the code field is hidden
 * when auto coding is on, and drops each mb/en/bi field whose user parameter is not "1". While the
 * code field is hidden, the code is filled from the time, or from a rule-value class named by the
 * owning dialog, according to bis_type in the owner's parameter map; listeners on en_id and mb_id
 * regenerate it. On OK, click checks that the code and the name are unique, runs validate, and
 * inserts the record. It then pushes the record into the owner's models and reloads the owner,
 * using the filter that init built.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.RuleValueUtil;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import org.springframework.beans.factory.BeanFactory;

/**
 * Owned by a BisTreeAssistDialog, whose parameter map, models and rule-value class name it reads
 * both while building and on OK.
 */
public class BisInput extends JDialog {

	private static final long serialVersionUID = -2853052423461127741L;

	private BisTreeAssistDialog bisTreeAssistDialog;
	
	/**
	 * Input panel holding all entry fields; click reads every submitted value from its getData.
	 */
	private FInputPanel card;
	
	private IControlDictionary iCDictionary = null;
	
	private EleOperation op = new EleOperation();

	/**
	 * Element settings for "BIS"; validate reads code_rule from it. It stays null when init fails
	 * before loading it, and validate then skips the rule check.
	 */
	private XMLData eleSet = null;
	
	/**
	 * Visibility filter built in init from the preset mb/en/bi ids; it is handed to the owner's
	 * model as its search condition after a successful insert.
	 */
	private String conditionSql = "";
	
	/**
	 * The code field; when hidden, init and the two tree listeners write generated codes into it.
	 */
	private FTextField chr_code = null;

	private IBillTypeServices iBillType = null;
	
	/**
	 * Unit and office selectors; either is null when its field was removed from the panel XML.
	 */
	private FTreeAssistInput enTree = null;

	private FTreeAssistInput mbTree = null;

		
	/**
	 * Lazily fetches the bill-type service from the Spring factory on first call and returns the
	 * cached instance afterwards, unless setIBillType replaced it.
	 */
	public IBillTypeServices getIBillType() {
		if(null == iBillType) {
			BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/billtype.xml");
			iBillType = (IBillTypeServices) factory.getBean("sys.billTypeService");
		}
		return iBillType;
	}

	public void setIBillType(IBillTypeServices billType) {
		iBillType = billType;
	}
	
	/**
	 * init runs here, so the owner must already have its parameter map, model and rule-value class
	 * ready when this dialog is built.
	 */
	public BisInput(BisTreeAssistDialog bisTreeAssistDialog) {
		super(bisTreeAssistDialog, "新增预算项目", false);
		this.bisTreeAssistDialog = bisTreeAssistDialog;
		init();
	}
	
	
	private void init() {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		try {

		    // The outer panel comes from BisTreeInput.xml; the dictionary service fetched next is
		    // the one click uses for its duplicate checks.
		    UIControlFactory factory = new UIControlFactory("com/milatec/pf/gl/viewer/BisTreeInput.xml");
			getContentPane().add((FPanel)factory.createControlById("panel"));
			BeanFactory cfactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
			iCDictionary = (com.milatec.pf.dictionary.interfaces.IControlDictionary) cfactory1.getBean("sys.controlDictionaryService");
			
		    // Each button found by type gets a RefAdapter bound to this dialog; click tells the
		    // buttons apart by their id.
		    java.util.List list = UITools.getControlByType(this, "button");
		    for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addActionListener(new RefAdapter(this));
				if("btn_ok".equalsIgnoreCase(((FButton) list.get(i)).getId())){
				     ((FButton) list.get(i)).setMnemonic('O');
				}
				if("btn_cancel".equalsIgnoreCase(((FButton) list.get(i)).getId())){
				    ((FButton) list.get(i)).setMnemonic('C');
				}
			}
			// 获取滚动面板
			java.util.List list_panel = UITools.getControlById(this, "panel_card");
			// Assumes the first control with id panel_card is a scroll pane; the custom input
			// panel is placed inside it.
			FScrollPane panel = (FScrollPane) list_panel.get(0);
			// 自定义面板
			card = new FInputPanel();
			// The panel is first built from this id only to obtain its XML, which is edited below
			// and fed back through createByXml.
			card.create("001004101");
			panel.addControl(card);

			
			//处理编码是否属于自动编码，属于则编码隐藏，不允许修改
			String bis_autoCode =this.getUserPara("bis_autoCode");			
			
			// A field is kept only when its parameter equals "1", ignoring case; any other value
			// hides it.
			boolean biShow = true;
			boolean mbShow = true;
			boolean enShow = true;
			//业务处室
			if(!"1".equalsIgnoreCase(this.getUserPara("bis_mb"))){				
				mbShow = false;
			}
			
			//预算单位
			if(!"1".equalsIgnoreCase(this.getUserPara("bis_en"))){				
				enShow = false;
			}		
			
			//预算项目
			if(!"1".equalsIgnoreCase(this.getUserPara("bis_bi"))){
				biShow = false;
			}
			
			String uiXML = card.getXml();
			org.dom4j.Document doc = org.dom4j.DocumentHelper.parseText(uiXML); 
			org.dom4j.Element root = doc.getRootElement();
			List tmp_list = root.elements();
			// Each child element of the root is scanned, and the match is on any attribute value.
			// An element naming chr_code has its visibility set; an element naming a disabled
			// mb/en/bi field is removed, and the break stops scanning that element's attributes.
			for(int i=0;i<tmp_list.size();i++){
				org.dom4j.Element ee = (org.dom4j.Element)tmp_list.get(i);
				java.util.List atts = ee.attributes();
				for(int e=0;e<atts.size();e++){
					//属性的值
					String attName = ((org.dom4j.Attribute)atts.get(e)).getValue();
					//项目编码按自动编码参数显示或隐藏
					if(attName.equalsIgnoreCase("chr_code")){
						// Auto coding ("1") hides the code field, and everything below that
						// generates codes depends on it being invisible.
						if(bis_autoCode != null&&bis_autoCode.equalsIgnoreCase("1")){
							ee.addAttribute("visible","false");
						}else{
							ee.addAttribute("visible","true");
						}
						
					}else if(attName.equalsIgnoreCase("mb_id") && mbShow == false){
						root.remove(ee);
						break;
					}else if(attName.equalsIgnoreCase("en_id") && enShow == false){
						root.remove(ee);
						break;
					}else if(attName.equalsIgnoreCase("bi_id") && biShow == false){
						root.remove(ee);
						break;
					}
				}			
			}
			//得到新的xml
			uiXML = doc.asXML();			
			//新建
			card.createByXml(uiXML);
			HashMap paraMap =bisTreeAssistDialog.getParaMap();

			
			chr_code = (FTextField) card.getSubControl("chr_code");
			// With the code hidden, a code is generated only in these cases. If bis_type is
			// missing or empty, or no rule class is set, the current millisecond time becomes the
			// code. If bis_type is "2", the rule class supplies it with no id. For "0" and "1" the
			// code waits for a unit or office selection.
			if (!chr_code.isVisible()){
				if (	(paraMap.get("bis_type") == null) ||("".equalsIgnoreCase((String) paraMap
						.get("bis_type")))
 			 		||("".equalsIgnoreCase(bisTreeAssistDialog.getRuleValueClass()))	)
				{
					chr_code.setValue(System
							.currentTimeMillis() + "");
				} 
				else if("2".equalsIgnoreCase((String) paraMap.get("bis_type"))){
					String billNo ="";	//预算单据号
					if(!"".equalsIgnoreCase(bisTreeAssistDialog.getRuleValueClass())) {
						RuleValueUtil ruleValue = null;
						// The class named by the owner is created reflectively, so it must have a
						// no-argument constructor and be a RuleValueUtil; a failure here falls to
						// the outer catch and aborts the layout.
						ruleValue = 
							(RuleValueUtil) (Class.forName(bisTreeAssistDialog.getRuleValueClass())).newInstance();
						billNo = ruleValue.getBisInputBillNo(null,"2");
					} 
					
					chr_code.setValue(billNo + "");
					
				}


			}


		  // Attached only if the unit field survived. It fires when the code is hidden, the new
		  // value is non-null, bis_type is "0" and a rule class is set; the code is then
		  // regenerated for the selected unit.
		  enTree = (FTreeAssistInput)card.getSubControl("en_id");
        if(enTree != null){
        	enTree.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent vce) {
					if(!chr_code.isVisible())
					if(vce.getNewValue() != null && "0".equalsIgnoreCase((String) paraMap.get("bis_type"))) {
						if(! "".equalsIgnoreCase(bisTreeAssistDialog.getRuleValueClass())) {
							String billNo ="";
							RuleValueUtil ruleValue = null;
							try {
								ruleValue = 
									(RuleValueUtil) (Class.forName(bisTreeAssistDialog.getRuleValueClass())).newInstance();
							} catch (Exception e) {
								e.printStackTrace();
								new MessageBox(e.getMessage(), 2, 1).show();
								return;
							}	
							
							billNo = ruleValue.getBisInputBillNo((String)vce.getNewValue(),"0");
							chr_code.setValue(billNo + "");
						} 
					}
					
					
				}
				
			});
        }
        
        // Same scheme as the unit listener, but for offices, with bis_type "1".
        mbTree = (FTreeAssistInput)card.getSubControl("mb_id");
        if(mbTree != null){
        	mbTree.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent vce) {
					
					if(!chr_code.isVisible())
						if(vce.getNewValue() != null && "1".equalsIgnoreCase((String) paraMap.get("bis_type"))) {
							if(! "".equalsIgnoreCase(bisTreeAssistDialog.getRuleValueClass())) {
								String billNo ="";
								RuleValueUtil ruleValue = null;
								try {
									ruleValue = 
										(RuleValueUtil) (Class.forName(bisTreeAssistDialog.getRuleValueClass())).newInstance();
								} catch (Exception e) {
									e.printStackTrace();
									new MessageBox(e.getMessage(), 2, 1).show();
									return;
								}	
								
								billNo = ruleValue.getBisInputBillNo((String)vce.getNewValue(),"1");
								chr_code.setValue(billNo + "");
							} 
						}
					
				}
				
			});
        }
			       
			//设置上级项目
			String parentValue = "";
			FTreeAssistInput parent_id = (FTreeAssistInput) card.getSubControl("parent_id");			

			XMLData data = new XMLData();

			// For example, with only mb_id A preset the filter becomes " and (public_sign=1 or
			// (public_sign=0 and ( mb_id='A' )))", while with none preset it is " and
			// (public_sign=1)"; quotes in ids are doubled before being embedded.
			conditionSql = " and (public_sign=1";
			String mbSql = "";
			String enSql = "";
			String biSql = "";
			
			//取得系统业务处室的参数
			if("1".equalsIgnoreCase(this.getUserPara("bis_mb"))){
				String mb_id = (String) paraMap.get("mb_id");				
				if (mb_id != null && mb_id != "") {
					// The tree is non-null here, because the same bis_mb parameter kept the field
					// in the panel.
					mbTree.setValue(mb_id);	
					mbSql = " mb_id='" + mb_id.replaceAll("'", "''") + "'";					
				}
			}
			
			if("1".equalsIgnoreCase(this.getUserPara("bis_en"))){
				String en_id = (String) paraMap.get("en_id");				
				if (en_id != null && en_id != "") {					
					enTree.setValue(en_id);
					enSql = " en_id='" + en_id.replaceAll("'", "''") + "'";					
				}
			}
			
			if("1".equalsIgnoreCase(this.getUserPara("bis_bi"))){
				String bi_id = (String) paraMap.get("bi_id");				
				if (bi_id != null && bi_id != "") {
					FTreeAssistInput biTree = (FTreeAssistInput) card.getSubControl("bi_id");
					biTree.setValue(bi_id);
					biSql = " bi_id='" + bi_id.replaceAll("'", "''") + "'";					
				}
			}
			
			if(!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("") || !biSql.equalsIgnoreCase("")) {
				conditionSql += " or (public_sign=0 and (";
				if(!mbSql.equalsIgnoreCase(""))
					conditionSql += mbSql+" or";
				if(!enSql.equalsIgnoreCase(""))
					conditionSql += enSql+" or";
				if(!biSql.equalsIgnoreCase(""))
					conditionSql += biSql+" or";
				// 去掉末尾多余的 "or"
				conditionSql = conditionSql.substring(0,conditionSql.length()-2)+")";
					
				conditionSql += ")";
			}
			
			conditionSql += ")";


		   // The parent selector offers the rows currently held by the owner's model.
		   data.put("row", bisTreeAssistDialog.getModel().getData());
	       parent_id.setData(data);
	       if ((parentValue != null) && (!"".equalsIgnoreCase(parentValue)))
	         parent_id.setValue(parentValue);

			eleSet = op.getEleSet("BIS");
			card.setLeftInset(10);
			card.setRightInset(10);
			card.setTopInset(5);
						
				
			
		} catch (Exception e) {
			e.printStackTrace();
			new MessageBox(e.getMessage(), 2, 1).show();
			return;
		}	
		
		// Centred 350 by 380 and left hidden; the owner decides when to show it.
		Dimension d = new Dimension(350,380);
		setSize(d);
		
    	setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - d.width)/2,
            (Toolkit.getDefaultToolkit().getScreenSize().height - d.height)/2);
		setVisible(false);
		
	}
	
	/**
	 * Reads the source's id reflectively through getId and logs and ignores events whose source
	 * lacks one. On OK, each failed check throws, which shows a message box and rethrows to the
	 * caller, and the dialog stays open. Cancel releases the dictionary reference and disposes.
	 */
	public void click(java.awt.event.ActionEvent e) throws Exception {
		String id = "";
		try {
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			LogClient.error(e1.getMessage());
			return;
		}
		
		if(id.equalsIgnoreCase("btn_ok")) {
			try {
								
				//得到项目编码
				XMLData bisData = card.getData();	
				java.lang.String chr_code = bisData.get("chr_code").toString();				
				
				if(chr_code == null || chr_code == ""){
					throw new Exception("请输入项目编码！");
				}else{
					//校验项目编码，重复则不可以添加
					java.util.List list1 = iCDictionary.findEleValues("BIS",null,null,false,null,null,"and is_deleted=0 and chr_code ='" + chr_code.replaceAll("'", "''")+"'");
					if(list1.size()>0) {
						throw new Exception("项目编码重复，请重新输入项目编码！");
					}
				}
				java.lang.String chr_name = bisData.get("chr_name").toString();	
				
				if(chr_name == null || chr_name == ""){
					throw new Exception("请输入项目名称！");
				} 				
	
				String mb = (String)bisData.get("mb_id");
				String en = (String)bisData.get("en_id");
				String bi = (String)bisData.get("bi_id");

				// bis_type "0" requires a unit and "1" requires an office; other types require
				// neither.
				if(("0".equals(bisTreeAssistDialog.getParaMap().get("bis_type"))) && (en == null || "".equals(en))){
			        throw new Exception("请输入预算单位！");
				}
				if( ("1".equals(bisTreeAssistDialog.getParaMap().get("bis_type"))) && (mb == null || "".equals(mb)) ){
				        throw new Exception("请输入业务处室！"); 
				}
				

				String public_sign = (String)bisData.get("public_sign");
				
				// Built in the same shape as conditionSql, but from the values on the form rather
				// than the preset ones; the substring here closes both groups at once.
				String Sql = " and (public_sign=1";
				String mbSql = "";
				String enSql = "";
				String biSql = "";
				
				//取得系统业务处室的参数
				if("1".equalsIgnoreCase(this.getUserPara("bis_mb"))){
					if (mb != null && !mb.equalsIgnoreCase("")) {
						mbSql = " mb_id='" + mb.replaceAll("'", "''") + "'";					
					}		
				}
				
				if("1".equalsIgnoreCase(this.getUserPara("bis_en"))){
					if (en != null && !en.equalsIgnoreCase("")) {					
						enSql = " en_id='" + en.replaceAll("'", "''") + "'";					
					}
				}
				
				if("1".equalsIgnoreCase(this.getUserPara("bis_bi"))){
					if (bi != null && !bi.equalsIgnoreCase("")) {
						biSql = " bi_id='" + bi.replaceAll("'", "''") + "'";					
					}		
				}
				
				if(!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("") || !biSql.equalsIgnoreCase("")) {
					Sql += " or (public_sign=0 and (";
					if(!mbSql.equalsIgnoreCase(""))
						Sql += mbSql+" or";
					if(!enSql.equalsIgnoreCase(""))
						Sql += enSql+" or";
					if(!biSql.equalsIgnoreCase(""))
						Sql += biSql+" or";
					
					Sql = Sql.substring(0,Sql.length()-2)+"))";
				}	
				
				Sql += ")";
				//校验同一预算名称要求具有唯一性，如果存在，则禁止录入
				java.util.List list = iCDictionary.findEleValues("BIS",null,null,false,null,null,Sql+" and is_deleted=0 and chr_name ='" + chr_name.replaceAll("'", "''")+"'");
				boolean flag = true;

				if(list.size() == 0) {
					XMLData map = new XMLData();
					map.put("chr_name",chr_name);
					map.put("chr_code",chr_code);

					// 设置级次
					map.put("level_num", "1");
					// 设置是否删除
					map.put("is_deleted", "0");
					// 设置Id
					String  lsId= UUIDRandom.generate();
					map.put("chr_id", lsId);
					map.put("parent_id", (String) bisData.get("parent_id"));

					map.put("enabled",  bisData.get("enabled"));
					map.put("mb_id", mb);
					map.put("en_id", en);
					map.put("bi_id", bi);
					
					map.put("set_year",Global.getSetYear());

					map.put("public_sign",public_sign);
					
					map.put("owner_code","0");
					
					map.put("rg_code",Global.getCurrRegion());

					// validate shows its own message and returns false on a bad record; nothing is
					// inserted and the dialog stays open for correction.
					flag = validate(map);
					if (flag){
					    // After the insert, the owner's ref model gets the record and is marked
					    // changed; the owner's model then takes the filter and the owner reloads.
					    op.insertEle("BIS", map);
					    bisTreeAssistDialog.getRefModel().addRecord(map);
					    bisTreeAssistDialog.getRefModel().setDataSourceChanged(true);
					    bisTreeAssistDialog.getModel().setSearchCondition(conditionSql);
					    bisTreeAssistDialog.initData();
					}
					
				}
				else if(list.size() != 0){
					flag = false;
					throw new Exception("该预算项目已经存在，请重新录入！");
				}
				// Only a successful insert reaches here, so the dialog closes only after saving.
				if (flag) {
					iCDictionary = null;
					dispose();
				}
			} catch (Exception e1) {

				new MessageBox(e1.getMessage(), 2, 1)
						.show();
				throw e1;
			}
		}else if(id.equalsIgnoreCase("btn_cancel")){
			iCDictionary = null;
			dispose();//销毁窗口
		}
	}

	/**
	 * 取得系统参数
	 */
	public static String getUserPara(String paraName){
		BeanFactory parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
		IParaManage ipara = (IParaManage)parafactory.getBean("sys.paraManService");
		return ipara.getPara(paraName,"");
	}


	/** * 自定义校验方法 */
	private boolean validate(Map data) {
		MessageBox msg = null;
		//编码规则取自要素设置，按该规则校验
		String chr_code = (String) data.get("chr_code");
		
		if (chr_code == null || chr_code.trim().equalsIgnoreCase("")) {
			msg = new MessageBox(this, "项目编码不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "chr_code")).setFocus();
			return false;
		}
		// Accepts only word characters plus the listed separators, so "AB_01" passes and "AB 01"
		// fails.
		if (!chr_code.matches("[\\w-_]+")) {
			msg = new MessageBox(this, "项目编码只允许字母、数字、中横杠-以及下横杠_！", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "chr_code")).setFocus();
			return false;
		}
		// Each segment of code_rule is one level's length, and the code must end exactly on a
		// level boundary. For example, "3-2-2" gives cumulative lengths 3, 5 and 7, so 5
		// characters passes and 4 fails. A non-numeric segment is reported as a configuration
		// error. A code generated with auto coding on (bis_autoCode 1) is not checked.
		String code_rule = eleSet==null ? "" : (String) eleSet.get("code_rule");
		if ((code_rule != null)&&(!"".equals(code_rule))&&(!"1".equalsIgnoreCase(getUserPara("bis_autoCode")))) {
			int totallevel = 0;
			boolean isReach = false;
			try{
				StringTokenizer st = new StringTokenizer(code_rule,"-");
				while(st.hasMoreTokens()){
					totallevel += Integer.parseInt(st.nextToken());
					if(chr_code.length() == totallevel) isReach = true;
				}
			}
			catch(Exception e){
				msg = new MessageBox(this, "项目编码规则设置有误,请检查配置！", 1, 1);
				msg.setVisible(true);
				return false;
			}			
			if(!isReach){
				msg = new MessageBox(this, "项目编码不符合编码规则" + code_rule + "！", 1, 1);
				msg.setVisible(true);
				((FTextField) UITools.getFirstControlById(this, "chr_code")).setFocus();
				return false;
			}
		}
		String chr_name = (String) data.get("chr_name");
		if (chr_name == null || chr_name.trim().equalsIgnoreCase("")) {
			msg = new MessageBox(this, "项目名称不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "chr_name")).setFocus();
			return false;
		}
		// A single quote in the name is rejected outright.
		if (chr_name.indexOf('\'') >= 0) {
			msg = new MessageBox(this, "项目名称中不能包含单引号！", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "chr_name")).setFocus();
			return false;
		}
		String parent_id = (String) data.get("parent_id");
		if((parent_id != null)&&(!parent_id.equalsIgnoreCase(""))){
			// Because click always assigns a fresh UUID to chr_id, this only fails if the chosen
			// parent id equals that new id.
			if(parent_id.equalsIgnoreCase((String)data.get("chr_id"))){
				msg = new MessageBox(this, "不允许将要素的父级指向自身！", 1, 1);
				msg.setVisible(true);
				((FTreeAssistInput) UITools.getFirstControlById(this, "parent_id")).setFocus();
				return false;
			}
		}
		return true;
	}
}
