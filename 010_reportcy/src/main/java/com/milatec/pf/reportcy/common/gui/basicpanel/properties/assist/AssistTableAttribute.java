/*
 * Builds a properties-table group with one child row per system element, where each row's editor
 * holds an SQL text, and writes the non-blank texts back as AssistExtendBean entries. populate
 * chooses the rows: with no attributes every system element gets one; otherwise displayType picks
 * either the already configured elements, prefilled with their SQL, or the ones not yet
 * configured. Each row is recorded in listAllTableAttribute under its element code, and update
 * reads back only the rows recorded there.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties.assist;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.PropertiesPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.TableAttribute;
import com.milatec.pf.reportcy.common.gui.util.LocalCodeMemoryManager;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.object.AssistExtendAttributes;
import com.milatec.pf.reportcy.object.AssistExtendBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

public class AssistTableAttribute extends TableAttribute {

	/**
	 * Prefix of every row label, so element DEPT named Department is shown as TXT followed by
	 * DEPT(Department).
	 */
	private static final String TXT = "       ";
	
	private boolean displayType = false;

	private JTable table;

	public AssistTableAttribute(String name, JTable table, PropertiesPane propertiesPane, boolean displayType) {
		super(name, 14);

		this.table = table;
		this.displayType = displayType;		
		
		initialCompononent();

	}

	/**
	 * Maps element code to row for every row added; a later row for the same code replaces the
	 * earlier entry.
	 */
	private Map listAllTableAttribute = null;

	private void initialCompononent() {
		listAllTableAttribute = new HashMap();
	}

	/**
	 * Rows get empty editors. Non-bean values are skipped, and an exception is printed and
	 * swallowed, keeping the rows already added.
	 */
	private void initAttributeTags() {
		try {
			Map map = LocalCodeMemoryManager.findAllSysElement();
			Iterator iter = map.keySet().iterator();
			while (iter.hasNext()) {
				SysElementDataBean sysElementDataBean = null;
				Object key = iter.next();
				Object obj = map.get(key);
				if (obj instanceof SysElementDataBean) {
					sysElementDataBean = (SysElementDataBean) obj;
				}
				if (sysElementDataBean == null) {
					continue;
				}
				TableAttribute ta = getTableAttribute(sysElementDataBean);
				addSubTableAttribute(ta);
				listAllTableAttribute.put(sysElementDataBean.getEleCode(), ta);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A null map adds nothing. When true, each assist key is looked up as a system element and
	 * keys that are not one are skipped. The row is prefilled with the entry's SQL if its value is
	 * an AssistExtendBean.
	 */
	private void initAttributeTags(Map assistBeanMap, boolean displayType) {		
		if (assistBeanMap == null) return;
		
		SysElementDataBean sysElementDataBean = null;
		
		try {
			Map map = LocalCodeMemoryManager.findAllSysElement();
			
			if(displayType){
			
				Iterator iter = assistBeanMap.keySet().iterator();
				while (iter.hasNext()) {
					sysElementDataBean = null;
					String name = StringEx.sNull(iter.next());
					Object obj = map.get(name);
					if (obj instanceof SysElementDataBean) {
						sysElementDataBean = (SysElementDataBean) obj;
					}
					if (sysElementDataBean == null) {
						continue;
					}
					
					Object assistObj = assistBeanMap.get(name);
					AssistExtendBean assistExtendBean = null;
					if(assistObj instanceof AssistExtendBean){
						assistExtendBean = (AssistExtendBean)assistObj;
					}
					
					TableAttribute ta = updateSubTableAttribute(sysElementDataBean);
					if(ta != null){
						if(assistExtendBean != null){
							String sql = assistExtendBean.getSql();
							ta.setEditorValue(ta.getEditor(), sql, false);
						}
					}
				}	
			}else{
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					sysElementDataBean = null;
					Object key = iter.next();
					Object obj = map.get(key);
					if (obj instanceof SysElementDataBean) {
						sysElementDataBean = (SysElementDataBean) obj;
					}
					if (sysElementDataBean == null) {
						continue;
					}
					
					String eleSource = sysElementDataBean.getEleCode();					
					// Configured elements are left out: with system codes A, B and C and an assist
					// map holding B, rows appear for A and C only.
					if(assistBeanMap.containsKey(eleSource)) continue;
					
					updateSubTableAttribute(sysElementDataBean);
	
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}				
	}

	private TableAttribute updateSubTableAttribute(SysElementDataBean sysElementDataBean) {

		if (sysElementDataBean == null) return null;

		TableAttribute ta = getTableAttribute(sysElementDataBean);
		addSubTableAttribute(ta);
		listAllTableAttribute.put(sysElementDataBean.getEleCode(), ta);
		
		return ta;
	}

	public void populate(AssistExtendAttributes assistExtendAttributes) {

		if(assistExtendAttributes == null){
			initAttributeTags();
			return;
		}

		Map map = assistExtendAttributes.getAssistMap();
		initAttributeTags(map,displayType);
	}
	
	/**
	 * Appends one bean per recorded row whose trimmed editor value is non-blank, after the beans
	 * already held; existing beans are kept and none are replaced.
	 */
	public void update(AssistExtendAttributes assistExtendAttributes) {
		if ((assistExtendAttributes == null) || (listAllTableAttribute == null)) {
			return;
		}
		List list = new ArrayList();
		Iterator iter = listAllTableAttribute.keySet().iterator();
		while (iter.hasNext()) {
			String name = StringEx.sNull(iter.next());
			Object obj = listAllTableAttribute.get(name);
			if (obj instanceof TableAttribute) {
				TableAttribute tableAttribute = (TableAttribute) obj;
				Object objObj = tableAttribute.getEditorValue();
				String sql = StringEx.sNullTrim(objObj);
				if (!StringEx.isEmpty(sql)) {
					AssistExtendBean assistExtendBean = new AssistExtendBean();					
					// The name comes from the element kept on the row, or else from the map key.
					Object objSys = tableAttribute.getAssistObject();
					if(objSys instanceof SysElementDataBean){
						SysElementDataBean sysElementDataBean = (SysElementDataBean)objSys;
						assistExtendBean.setName(sysElementDataBean.getEleCode());
					}else{
						assistExtendBean.setName(name);	
					}				
					assistExtendBean.setSql(sql);
					// Throwing here stops before the array is set, so assistExtendAttributes is
					// left unchanged; the message says the row's parameters may only be system
					// variables.
					if(assistExtendBean.isNotSystemParameter()){
						throw new RuntimeException(tableAttribute.getName() + "中的参数只能是系统变量.");
					}
					list.add(assistExtendBean);
				}
			}

		}
		AssistExtendBean oldArray[] = assistExtendAttributes.getAssistExtendBeanArary();
		// Sized exactly to the list, so List.toArray fills this same array and its return value
		// can be ignored.
		Object other = new AssistExtendBean[list.size()];
		list.toArray((AssistExtendBean[])other);
		AssistExtendBean bothArray[] = (AssistExtendBean[])ArrayUtils.addAll(oldArray, (AssistExtendBean[])other);
		assistExtendAttributes.setAssistExtendBeanArary(bothArray);		
	}

	/**
	 * Keeps the bean as the row's assist object so update can recover the element code, and fills
	 * the tooltip with the element's source table.
	 */
	private TableAttribute getTableAttribute(SysElementDataBean sysElementDataBean) {
		String eleSource = sysElementDataBean.getEleCode();
		String eleName = sysElementDataBean.getEleName();
		StringBuffer sb = new StringBuffer(TXT);
		sb.append(eleSource);
		sb.append("(");
		sb.append(eleName);
		sb.append(")");
		String sourceSb = sb.toString();
			
		TableAttribute ta = new TableAttribute(sourceSb, 0);
		ta.setAssistObject(sysElementDataBean);
		// 提示对应的表
		Object[] params = { sysElementDataBean.getEleSource()};	
		ta.setToolTip(tootTipFormat.format(params));
		return ta;
	} 
	
	public final static MessageFormat tootTipFormat = new MessageFormat("对应 {0} 表");
	
}
