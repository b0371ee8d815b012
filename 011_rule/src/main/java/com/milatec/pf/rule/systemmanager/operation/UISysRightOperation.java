/*
 * Gives the system-rights pages one entry point: the constructor pulls an ISysRight service from a
 * Spring bean factory built from an XML config, and most methods pass their arguments to it and
 * return its result. Two kinds of local work remain. getEleByRight reads element data through
 * CDD_Element and reshapes it into a record list. getRightType and parse2UIData turn row data or
 * form values into the string codes the pages use. The service field is set once in the
 * constructor and shared by every delegating call.
 */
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
 * The operation class for ui
 */

public class UISysRightOperation extends UIOperation {

  private ISysRight sysRightBean;

  public UISysRightOperation() {
    // The config path and bean name must match the Spring XML; if the bean is missing or is not an
    // ISysRight, construction fails.
    BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/rule/systemmanager/conf/SysRightconf.xml");
    sysRightBean = (ISysRight) factory.getBean("sys.sysRightConfigureService");
  }
  
  /**
   * 根据要素表查询其对应的要素数据
   * @param eleTable 字典tabledictid
   * @return List
   */
  public List getEleByRight(String eleTable)
  {
    CDD_Element busi = new CDD_Element();
    XMLData mapData = new XMLData();
    ArrayList listData = new ArrayList();
    try
    {
      // Element data is serialized to XML under root "data" and parsed back, so the caller gets
      // the record-list shape of an XMLData.
      String returnData = ParseXML.convertObjToXml(busi.getEle(eleTable, -1,
          false), "data").toString();
      mapData = ParseXML.convertXmlToObj(returnData);
      listData = (ArrayList)mapData.getRecordList();
    }
    catch(Exception e1)
    {
      // Any failure in the fetch or round trip is printed and rethrown unchecked, so callers never
      // get a partial list.
      e1.printStackTrace();
      throw new RuntimeException(e1);
    }
    return listData;
  }
  
  /**
   * 获得所有角色列表 
   * @return List
   */
  public List getRoles()
  {
    return sysRightBean.getRoles();
  }
  
  /**
   *  根据查询条件获得权限组列表 
   * @return List
   */
  public List getRightGroupByCondition(String condition)
  {
    return sysRightBean.getRightGroupByCondition(condition);
  }
  
  /**
   *  获得指定年度启用的要素列表 
   * @return List
   */
  public List getEnabledEle(String setyear)
  {
    return sysRightBean.getEnabledEle(setyear);
  }

  /**
   *  获得所有数集或权限组列表 
   * @return List
   */
  public List getAllSysRightGroup()
  {
    return sysRightBean.getAllSysRightGroup();
  }
  
  /**
   *  获得所有应用信息
   * @return List
   */
  public List getAllSysApp()
  {
    return sysRightBean.getAllSysApp();
  }
  
  /**
   *  根据权限组标识查询指定权限组或数集
   * @param right_group_id 权限组标识【也是数集编号】
   * @return List
   */
  public List getSysRightGroup(String right_group_id)
  {
    return sysRightBean.getSysRightGroup(right_group_id);
  }
  
  /**
   *  根据权限组标识查询指定权限组类别或数集类别
   * @param right_group_id 权限组标识【也是数集编号】
   * @return List
   */
  public List getSysRightGroupType(String right_group_id)
  {
    return sysRightBean.getSysRightGroupType(right_group_id);
  }
  
  /**
   *  根据权限组标识查询指定权限组明细或数集明细
   * @param right_group_id 权限组表标识【也是数集编号】
   * @return List
   */
  public List getSysRightGroupDetail(String right_group_id)
  {
    return sysRightBean.getSysRightGroupDetail(right_group_id);
  }
  
  /**
   * 保存或更新权限信息
   * @param xmlData XMLData 页面XML数据处理
   * @throws Exception
   */
  public String saveOrUpdateSysRight(XMLData xmlData) throws Exception
  {
    // The service's result string is returned unchanged, and its checked exceptions reach the
    // caller.
    return sysRightBean.saveOrUpdateSysRight(xmlData);
  }
  
  /**
   * 通过判断返回权限类别
   */
  public String getRightType(List tableData)
  {
    // Codes: "2" for an empty list; otherwise start at "1" and let each row overwrite it, so the
    // last deciding row wins.
    Iterator tableD = tableData.iterator();
    String return_str = "1";
    if (tableD.hasNext())
    {
      while (tableD.hasNext())
      {
        HashMap rowD = new HashMap();
        rowD = (HashMap) tableD.next();
        // right_group_describe is read on every row and right_type on rows not marked "003", so a
        // missing key throws NullPointerException. Trace: a row (describe "001", type "0") then a
        // row (describe "003") gives "0" then "1", returning "1".
        if (rowD.get("right_group_describe").toString().equals("003"))
        {
          return_str = "1";
        }
        else
        {
          if (rowD.get("right_type").toString().equals("0"))
          {
            return_str = "0";
          }
        }
      }
    }
    else
    {
      return_str = "2";
    }
    return return_str;
  }
  
  /**
   * 通过用户权限组标识及权限类别删除权限信息
   */
  public String deleteSysRight(String roleId, String rightGroupId, String right_type)
  {
	  return sysRightBean.deleteSysRight(roleId, rightGroupId, right_type);
  }
  
  /**
   *  页面之间数据传递问题 -- 将bool转成string
   * @return XMLData
   */
  public XMLData parse2UIData(XMLData xmlData)
  {
    // Rewrites "enabled" on the passed object itself: "0" becomes "false" and any other value
    // becomes "true"; a missing key leaves the data untouched.
    if (xmlData.get("enabled") != null)
    {
      String enabled = "true";
      if (xmlData.get("enabled").equals("0"))
      {
        enabled = "false";
      }
      xmlData.remove("enabled");
      xmlData.put("enabled", enabled);
    }
    return xmlData;
  }
  
  /**
   * 当选择某节点时，显示出其主要权限
   * @return List
   */
  public List getMainRightInfoByRuleId(String ruleid)
  {
	  return sysRightBean.getMainRightInfoByRuleId(ruleid);
  }
  
  /**
   * 当选择某节点时，显示出其附加权限
   * @return List
   */
  public List getSuperAdditionRightInfoByRuleId(String ruleid)
  {
	  return sysRightBean.getSuperAdditionRightInfoByRuleId(ruleid);
  }
  
  /**
   * 当选择某节点时，显示出其减少的权限
   * @return List
   */
  public List getMinusRightInfoByRuleId(String ruleid)
  {
	  return sysRightBean.getMinusRightInfoByRuleId(ruleid);
  }
  
  /**
   * 当选择某节点时，显示出这个节点的权限
   * @return true/false
   */
  public boolean isAllRight(String ruleid)
  {
	  // The answer comes entirely from the service's lookup for this ruleid.
	  return sysRightBean.isAllRight(ruleid);
  }
}
