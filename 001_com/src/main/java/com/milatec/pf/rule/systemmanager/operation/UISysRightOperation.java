package com.milatec.pf.rule.systemmanager.operation;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.rule.systemmanager.ibs.ISysRight;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

/**
 * Thin client-side wrapper: every call except getEleByRight, getRightType and parse2UIData is
 * passed to the ISysRight bean fetched from the Spring configuration.
 */
public class UISysRightOperation extends UIOperation {
	private ISysRight sysRightBean = null;
	public UISysRightOperation() {
		// The bean factory is looked up on every construction, so each new instance reads
		// SysRightconf.xml; a missing bean fails here, not on first use.
		BeanFactory factory = BeanFactoryUtil
		.getBeanFactory("com/milatec/pf/rule/systemmanager/conf/SysRightconf.xml");
		sysRightBean = (ISysRight) factory
						.getBean("sys.sysRightConfigureService");
	}
	/**
	 * 获得指定要素表的要素，返回一个列表。
	 * @param eleTable
	 * @return
	 */
	public List getEleByRight(String eleTable) {
		CDD_Element busi = new CDD_Element();
		XMLData mapData = new XMLData();
		ArrayList listData = new ArrayList();		
		try {
			// Element data goes to XML and back so that getRecordList can return it as rows. Any
			// failure is thrown to the caller, never taken for an empty element table.
			String returnData = ParseXML.convertObjToXml(busi.getEle(
					eleTable, -1, false), "data").toString();
			mapData = ParseXML.convertXmlToObj(returnData);
			listData = (ArrayList) mapData.getRecordList();		
		} catch (Exception e1) {
			e1.printStackTrace();
			throw new RuntimeException(e1);
		}
		return listData;
	}
	/**
	 * 获得角色列表
	 * @return
	 */
	public List getRoles(){
		return sysRightBean.getRoles();
	}
	/**
	 * 根据条件获得权限组列表
	 * @param condition
	 * @return
	 */
	public List getRightGroupByCondition(String condition){
		return sysRightBean.getRightGroupByCondition(condition);
	}
	/**
	 * 获得所有可用要素
	 * @param setyear
	 * @return
	 */
	public List getEnabledEle(String setyear){
		return sysRightBean.getEnabledEle(setyear);
	}
	
	/**
	 * 获得所有权限组信息
	 * 
	 * @return  所有权限组信息
	 */
	public List getAllSysRightGroup(){
		return sysRightBean.getAllSysRightGroup();
	}
	/**
	 * 获得所有的系统应用
	 * @return
	 */
	public List getAllSysApp(){
		return sysRightBean.getAllSysApp();
	}

	/**
	 * 获得单个权限组
	 * 
	 * @param right_group_id
	 * @return 相应权限组
	 */
	public List getSysRightGroup(String right_group_id){
		return sysRightBean.getSysRightGroup(right_group_id);
	}
	/**
	 * 获得单个权限组类型
	 * 
	 * @param right_group_id
	 * @return 相应权限组类型
	 */
	public List getSysRightGroupType(String right_group_id){
		return sysRightBean.getSysRightGroupType(right_group_id);
	}
	/**
	 * 获得单个权限组细节
	 * 
	 * @param right_group_id
	 * @return 相应权限组细节
	 */
	public List getSysRightGroupDetail(String right_group_id){
		return sysRightBean.getSysRightGroupDetail(right_group_id);
	}
	public String saveOrUpdateSysRight(XMLData xmlData) throws Exception{
		return sysRightBean.saveOrUpdateSysRight(xmlData);
	}
	/**
	 * Returns "2" for an empty list. Otherwise the last row that matches a rule decides: "1" for a
	 * row described "003", "0" for right_type "0". Example: rows [right_type 0, describe 003] give
	 * "1"; the reverse order gives "0". Both keys must be present in every row.
	 */
	public String getRightType(List tableData){
		Iterator tableD = tableData.iterator();
		String return_str = "1";
		if(tableD.hasNext()){
			while(tableD.hasNext()){
				HashMap rowD = new HashMap();
				rowD = (HashMap)tableD.next();
				if(rowD.get("right_group_describe").toString().equals("003")){//003为超级权限
					return_str = "1";
				}else if(rowD.get("right_type").toString().equals("0")){
					return_str = "0";//表示这条权限为排除
				}
			}
		}else{
			return_str = "2";
		}
		return return_str;
	}
	/**
	 * 删除单个权限组
	 * 
	 * @param roleId
	 * @param rightGroupId
	 * @param right_type
	 */
	public String deleteSysRight(String roleId, String rightGroupId,
			String right_type){
		return sysRightBean.deleteSysRight(roleId,rightGroupId,right_type);
	}

	/**
	 * Only "0" becomes "false"; any other non-null value becomes "true". The same object is
	 * changed in place and returned.
	 */
	public XMLData parse2UIData(XMLData xmlData) {

		if (xmlData.get("enabled") != null) {
			String enabled = "true";
			if (xmlData.get("enabled").equals("0"))
				enabled = "false";
			xmlData.remove("enabled");
			xmlData.put("enabled", enabled);
		}

		return xmlData;
	}
	/**
	 * 获取规则对应的主体权限信息
	 * @param ruleid
	 * @return
	 */
	public List getMainRightInfoByRuleId(String ruleid){
		return sysRightBean.getMainRightInfoByRuleId(ruleid);
	}
	/**
	 * 获取规则对应的主体的超级增加权限信息
	 * @param ruleid
	 * @return
	 */
	public List getSuperAdditionRightInfoByRuleId(String ruleid){
		return sysRightBean.getSuperAdditionRightInfoByRuleId(ruleid);
	}
	/**
	 * 获取规则对应的主体减少权限信息
	 * @param ruleid
	 * @return
	 */
	public List getMinusRightInfoByRuleId(String ruleid){
		return sysRightBean.getMinusRightInfoByRuleId(ruleid);
	}
	/**
	 * 该规则是否对于主体来说，是全选
	 * @param ruleid
	 * @return
	 */
	public boolean isAllRight(String ruleid){
		return sysRightBean.isAllRight(ruleid);
	}
	/**
	 * 生成规则对应的树形目录
	 * @param ruleid
	 * @return
	 */
	public List getMainRightInfoTreeByRuleId(String ruleid){
		return sysRightBean.getMainRightInfoTreeByRuleId(ruleid);
	}
}
