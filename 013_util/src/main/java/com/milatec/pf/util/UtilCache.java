/*
 * Holds process-wide lookup caches in public static maps and one list, shared by every caller in
 * the JVM. Each map except nextNodeMap starts null and is created on the first put or UI lookup,
 * and getters return null until then. UI XML entries are keyed by uiid plus a year, so one uiid is
 * cached separately for each year. Only the two UI XML methods are synchronized.
 */
package com.milatec.pf.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * Simple用于缓存数据的类<br>
 *
 */
public class UtilCache {
	/**
	 * Keys are uiid followed by the year, built by uiKey, and this map is read and written only
	 * under the class lock in getUIXML and putUIXML.
	 */
	public static Map uiMap = null;
	//专门存放权限模块的组装对象，这里不会自动更新
	public static List rightEleList = null;
	// uiid + billtypeid -> uixml of that bill type's screen
	public static Map billtypeUiMap = null;
	// bill type code -> coa_id
	public static Map coaIdMap = null;
	// CONDITION_ID -> its bsh expression
	public static Map ruleConditionMap = null;
	// NODE_ID -> the node's gather flag
	public static Map gatherNodeSignMap = null;
	// next nodes of a workflow node, cleared whenever a flow's routing is saved
	public static Map nextNodeMap = new HashMap();
	// pri_ele_code + element -> relation_id
	public static Map eleRelationMap = null;
	/**
	 * 返回对应uiid的uixml，没有则返回NULL<br>
	 *
	 * @param uiid
	 * @return
	 */
	public static synchronized String getUIXML(String uiid){
		// The first lookup creates the map and reports a miss instead of querying an empty map.
		if(uiMap == null){
			uiMap = new HashMap();
			return null;
		}
		return (String) uiMap.get(uiKey(uiid));
	}
	/**
	 * 界面缓存按 uiid+年度 存放，与各面板、服务清缓存时所用的键一致(服务端取登录年度)
	 */
	private static String uiKey(String uiid){
		// With no application context the year comes from Global's set year, otherwise from the
		// session's login year, and it is appended to the uiid string.
		return uiid + (SessionUtil.getApplicationContext() == null ? Global.getSetYear() : SessionUtil.getLoginYear());
	}
	/**
	 * 刷入缓存<br>
	 * 
	 * @param uiid
	 * @param xml
	 * @return
	 */
	public static synchronized boolean putUIXML(String uiid, String xml){
		if(uiMap == null){
			uiMap = new HashMap();
		}
		uiid = uiKey(uiid);
		// Both branches leave one entry for the key holding xml, and the method returns true in
		// every case.
		if(uiMap.containsKey(uiid)){
			uiMap.remove(uiid);
			uiMap.put(uiid, xml);
		}else{
			uiMap.put(uiid, xml);
		}
		return true;
	}
	/**
	 * 把list缓存一下<br>
	 *
	 * @param inpuList
	 */
	public static void putRightEleList(List inpuList){
		if(rightEleList == null){
			rightEleList = new ArrayList();
		}         
		// The caller's list object itself is kept, so later changes to it show through the cache.
		rightEleList = inpuList;
	}
	public static List getRightEleList(){
		if(rightEleList == null){
			return null;
		}
		return rightEleList;
	}

	public static String getBilltypeIdUIXML(String uiid, String billtypeid){
		return billtypeUiMap == null ? null : (String) billtypeUiMap.get(uiid + billtypeid);
	}
	public static void putBilltypeIdUIXML(String uiid, String billtypeid, String xml){
		if(billtypeUiMap == null){
			billtypeUiMap = new HashMap();
		}
		// The key is the two strings joined with no separator.
		billtypeUiMap.put(uiid + billtypeid, xml);
	}
	public static String getCoaIDByBillTypeCode(String billTypeCode){
		return coaIdMap == null ? null : (String) coaIdMap.get(billTypeCode);
	}
	public static void putCoaIDByBillTypeCode(String billTypeCode, String coaId){
		if(coaIdMap == null){
			coaIdMap = new HashMap();
		}
		// A later put for the same bill type code replaces the earlier coa_id.
		coaIdMap.put(billTypeCode, coaId);
	}
	public static void putRuleConditionExpression(String conditionId, String expression){
		if(ruleConditionMap == null){
			ruleConditionMap = new HashMap();
		}
		ruleConditionMap.put(conditionId, expression);
	}
	public static void putGatherNodeSign(String nodeId, String gatherFlag){
		if(gatherNodeSignMap == null){
			gatherNodeSignMap = new HashMap();
		}
		gatherNodeSignMap.put(nodeId, gatherFlag);
	}
	public static String getEleRelationID(String key){
		return eleRelationMap == null ? null : (String) eleRelationMap.get(key);
	}
	public static void putEleRelationID(String key, String relationId){
		if(eleRelationMap == null){
			eleRelationMap = new HashMap();
		}
		eleRelationMap.put(key, relationId);
	}
}
