/*
 * Gives a screen access to bill-number rules: the constructor pulls the rule, dictionary,
 * application and bill-type services from Spring bean factories, and most methods delegate to
 * them. Several lookups catch any exception, print it and return null, or true for the code-exists
 * check, so callers must handle those values. The save, delete, getBillType and
 * findSysBillNoRuleById calls pass exceptions on instead. A few helpers work on data alone: they
 * turn dictionary element lists into codes or names, and give rule lines a display label.
 */
package com.milatec.pf.gl.systemmanager.sysbillnorule.ui;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ibs.ISysBillNoRule;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.ISysAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

public class UISysBillNoRuleOperation extends UIOperation{
	
	private ISysBillNoRule sysBillNoRuleService;
	
	private IDictionary dictionary;
	
	private ISysAppUtil sysAppUtilBean;//应用业务模块
	
	private ISysBillType sysBillTypeService;
	
	public UISysBillNoRuleOperation(){
		BeanFactory billnorulefactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbillnorule/conf/sysBillNoRuleconf.xml");
		sysBillNoRuleService 			= (ISysBillNoRule) billnorulefactory.getBean("sys.sysBillNoRuleService");
		BeanFactory dictionaryFactory    = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
		dictionary                 		= (IDictionary) dictionaryFactory.getBean("sys.dictionaryService");
		
		// The application-module service comes from the same bean factory as the rule service, not
		// from a separate configuration.
		sysAppUtilBean 					= (ISysAppUtil)billnorulefactory.getBean("sys.sysAppUtilBoService");//应用业务模块
		BeanFactory billTypeFactory = BeanFactoryUtil
			.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");	
		sysBillTypeService = (ISysBillType) billTypeFactory
			.getBean("sys.sysBillTypeService");
	}
	
	public List findAllSysBillNoRules(){
		try{
			return sysBillNoRuleService.findAllSysBillNoRules();
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	public XMLData findSysBillNoRuleById(String bnr_id)throws Exception{
		return sysBillNoRuleService.findSysBillNoRuleById(bnr_id);
	}
	
	public boolean isBillNoRuleCodeExist(String billnoruleCode){
		try{
			return sysBillNoRuleService.isBillNoRuleCodeExist(billnoruleCode);
		}catch(Exception e){
			e.printStackTrace();
			// On failure the code is reported as existing, so a caller checking for duplicates
			// treats it as taken.
			return true;
		}
	}
	
	public List findSysBillNoRuleLinesByBillnoruleId(String billnoruleId){
		try{
			return sysBillNoRuleService.findSysBillNoRuleLinesByBillnoruleId(billnoruleId);
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	
	public List findSysBillNoRuleElesByBillnorulelineId(String billnorulelineId){
		try{
			return sysBillNoRuleService.findSysBillNoRuleElesByBillnorulelineId(billnorulelineId);
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	public List getEleSet(){
		// The dictionary is asked only for elements matching the condition fragment enabled=1.
		return dictionary.getElementSet("and enabled=1");
	}
	/*
	 * 获取所有的要素代码
	 */
	public Vector getEleCodes(){
		List eleList = getEleSet();
		// getEleCodes and getEleNames each fetch the element set again, so their entries line up
		// by index only if the set is unchanged between the two calls.
		Vector v = new Vector(eleList.size());
		for(int i = 0;i < eleList.size();i++){
			v.add(((Map)eleList.get(i)).get("ele_code"));
		}
		return v;
	}
	
	public String[] getEleNames(){
		List eleList = getEleSet();
		String[] ens = new String[eleList.size()];
		for(int i = 0;i < eleList.size();i++){
			ens[i] = (String)((Map)eleList.get(i)).get("ele_name");
		}
		return ens;
	}
	
	/**
	 * 根据要素代码获取其最大级次数值
	 */
	public Integer getMaxLevelNumByEleCode(String eleCode){
		// Returns null when the code has no element, when the bill-type service is missing, or
		// when the lookup fails; otherwise it returns the maximum level number for the element's
		// ele_source.
		XMLData sysEle = dictionary.getElementSetByCode(eleCode);
		if(sysEle != null){
			String eleSource = (String)sysEle.get("ele_source");
			try {
				if(null == sysBillTypeService){
					return null;
				}
				return sysBillTypeService.getMaxLevelNumByEleSource(eleSource);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	public List findSysBilltypesByBillnoruleId(String billnoruleId){
		try{
			return sysBillNoRuleService.findSysBilltypesByBillnoruleId(billnoruleId);
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	/*
	 * 保存或更新系统编码规则对象
	 * return void
	 */
	public void saveorUpdateSysBillNoRule(XMLData xmlData) throws Exception{
		 sysBillNoRuleService.saveorUpdateSysBillNoRule(xmlData);
		 return ;
	}
	
	public List getBillType(String billNoRuleId)throws Exception{
		return sysBillNoRuleService.getBillType(billNoRuleId);
	}
	
	public void deleteSysBillNoRule(XMLData xmlData)throws Exception{
		sysBillNoRuleService.deleteSysBillNoRule(xmlData);
	}
	
	public void deleteSysBillNoRuleByBillNoRuleId(String billnoruleId)throws Exception{
		sysBillNoRuleService.deleteSysBillNoRuleByBillNoRuleId(billnoruleId);
	}
	
	public void parseBillNoRuleLineData4DisplayLineFormat(XMLData lineData){
		if(lineData != null){
			String lineType 	= (String)lineData.get("line_type");//行类型
			String lineFormat  	= (String)lineData.get("line_format");//行定义格式
			// Only element lines (line_type "2") map format 0, 1 or 2 to the code, name and
			// short-name labels, and any other format on such a line leaves line_format_name
			// unset; other line types show line_format as it is.
			if("2".equals(lineType)){//当行类型为要素时
				if("0".equals(lineFormat)){
					lineData.put("line_format_name", "编码");
				}else if("1".equals(lineFormat)){
					lineData.put("line_format_name", "名称");
				}else if("2".equals(lineFormat)){
					lineData.put("line_format_name", "简称");
				}
			}else{
				lineData.put("line_format_name", lineFormat);
			}
			
		}
	}
	
	public boolean isExist3LineType(FTable billnorulelineTable){
		List lines = billnorulelineTable.getData();
		// A missing or empty table counts as having a type-3 line; otherwise the result is true
		// only when some row has line_type "3".
		if(lines == null || lines.isEmpty()){
			return true;
		}
		for(int i = 0;lines != null && i < lines.size();i++){
			String lineType = (String)((XMLData)lines.get(i)).get("line_type");
			if("3".equals(lineType)){
				return true;
			}
		}
		return false;
	}
	
    public List findAllSysApps(){
    	// Starts as an empty list, so a SQLException gives an empty list rather than null.
    	List tmp=new ArrayList();
		try {
			tmp = sysAppUtilBean.findAllSysApps();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tmp;
    }

    public Object[] getAllSysAppforFComboBox(){
    	// Unlike findAllSysApps, a SQLException here leaves the result null.
    	Object tmp[]=null;
		try {
			tmp = sysAppUtilBean.getAllSysAppforFComboBox();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tmp;
    }	
}
