/*
 * Holds the settings of one workflow node: its ids, code, name, type and audit fields, the names
 * of the business, summary and relation tables and columns it works on, notification and
 * auto-audit timing as ints, and four lists of child records. All state is plain get/set with no
 * validation. toXMLData turns the readable bean properties into an XMLData map through
 * PropertyUtils.describe. clone copies the node and then gives each non-empty child list a new
 * ArrayList of cloned elements, so those lists in the copy are separate objects.
 */
package com.milatec.pf.workflow.systemmanager.dto;

import com.milatec.pf.util.DTO;
import com.milatec.pf.util.XMLData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

public class DTOWfNode extends DTO implements Serializable,Cloneable
{
	private static final long serialVersionUID = -1908927320367220842L;

	/**
	 * The identity, audit and date fields are all Strings, so dates are kept in whatever text form
	 * the caller supplies and no format is checked.
	 */
	private String NODE_ID;
	private String WF_ID;
	private String NODE_CODE;
	private String NODE_NAME;
	private String NODE_TYPE;
	private String REMARK;
	private String CREATE_USER;
	private String CREATE_DATE;
	private String LATEST_OP_USER;
	private String LATEST_OP_DATE;

    //工作流业务单据表名称
	private String WF_TABLE_NAME;
	//工作流业务单据汇总表名称
	private String GATHER_TABLE_NAME;
	//工作流业务单据id列名称
	private String ID_COLUMN_NAME;
	//工作流业务单据汇总表id列名称
	private String GATHER_COLUMN_NAME;
	//汇总标志位的列名称
	private String GATHER_FLAG;
	//工作流业务单据汇总表与工作流业务单据合并的关联表名称
	private String OUTER_TABLE_NAME;
	
	//工作流业务单据汇总表与工作流业务单据合并的关联表中工作流业务单据id关联的列名称
	private String OUTER_COLUMN_NAME;
	
	//工作流业务单据汇总表与工作流业务单据合并的关联表中集团单据id关联的列名称
	private String RELATION_COLUMN_NAME;
	
	//是否启动通知功能以及通知启动时间
	private int SEND_MSG_FLAG;
	/**
	 * The time count and its unit code are separate ints; nothing in this class converts or
	 * range-checks them.
	 */
	private int SEND_MSG_TIME;
	private int SEND_MSG_TIME_UNIT;
	
	//是否启动自动审核功能
	private int AUTO_AUDIT_FLAG;
	private int AUTO_AUDIT_TIME;
	private int AUTO_AUDIT_TIME_UNIT;


	/**
	 * The four child lists start empty rather than null and are raw Lists; only the casts in clone
	 * fix their element types: DTOModuleNode, DTORoleNode, DTOWfNodeTollyActionType and
	 * DTOWfNodeActionInspect, in that order.
	 */
	private List module_list = new ArrayList();
	private List role_list = new ArrayList();
	private List tolly_list = new ArrayList();
	private List inspect_list = new ArrayList();	

	public String getNODE_ID()
	{
		return NODE_ID;
	}

	public void setNODE_ID(String NODE_ID)
	{
		this.NODE_ID = NODE_ID;
	}

	public String getWF_ID()
	{
		return WF_ID;
	}

	public void setWF_ID(String WF_ID)
	{
		this.WF_ID = WF_ID;
	}

	public String getNODE_CODE()
	{
		return NODE_CODE;
	}

	public void setNODE_CODE(String NODE_CODE)
	{
		this.NODE_CODE = NODE_CODE;
	}

	public String getNODE_NAME()
	{
		return NODE_NAME;
	}

	public void setNODE_NAME(String NODE_NAME)
	{
		this.NODE_NAME = NODE_NAME;
	}

	public String getNODE_TYPE()
	{
		return NODE_TYPE;
	}

	public void setNODE_TYPE(String NODE_TYPE)
	{
		this.NODE_TYPE = NODE_TYPE;
	}

	public String getREMARK()
	{
		return REMARK;
	}

	public void setREMARK(String REMARK)
	{
		this.REMARK = REMARK;
	}

	public String getCREATE_USER()
	{
		return CREATE_USER;
	}

	public void setCREATE_USER(String CREATE_USER)
	{
		this.CREATE_USER = CREATE_USER;
	}

	public String getCREATE_DATE()
	{
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE)
	{
		this.CREATE_DATE = CREATE_DATE;
	}

	public String getLATEST_OP_USER()
	{
		return LATEST_OP_USER;
	}

	public void setLATEST_OP_USER(String LATEST_OP_USER)
	{
		this.LATEST_OP_USER = LATEST_OP_USER;
	}

	public String getLATEST_OP_DATE()
	{
		return LATEST_OP_DATE;
	}

	public void setLATEST_OP_DATE(String LATEST_OP_DATE)
	{
		this.LATEST_OP_DATE = LATEST_OP_DATE;
	}

	/**
	 * @return 返回 wF_TABLE_NAME。
	 */
	public String getWF_TABLE_NAME()
	{
		return WF_TABLE_NAME;
	}
	/**
	 * @param table_name 要设置的 wF_TABLE_NAME。
	 */
	public void setWF_TABLE_NAME(String table_name)
	{
		WF_TABLE_NAME = table_name;
	}
	/**
	 * Prints only NODE_ID, so two nodes with the same id but different settings look the same in
	 * logs.
	 */
	public String toString()
	{
		return new ToStringBuilder(this).append("NODE_ID", getNODE_ID())
				.toString();
	}

	/**
	 * Returns the live list, not a copy, so callers that add to it change this node directly.
	 */
	public List getModule_list()
	{
		return module_list;
	}

	/**
	 * Stores the reference as given, so passing null replaces the empty default and later getter
	 * calls return null.
	 */
	public void setModule_list(List module_list)
	{
		this.module_list = module_list;
	}

	public List getRole_list()
	{
		return role_list;
	}

	public void setRole_list(List role_list)
	{
		this.role_list = role_list;
	}

	public List getTolly_list()
	{
		return tolly_list;
	}

	public void setTolly_list(List tolly_list)
	{
		this.tolly_list = tolly_list;
	}

	/**
	 * 设置 汇总标志位
	 * @param gather_flag
	 */
	public void setGATHER_FLAG(String gather_flag) {
		GATHER_FLAG = gather_flag;
	}

	/**
	 * 获取汇总标志位
	 */
	public String getGATHER_FLAG() {
		return GATHER_FLAG;
	}

	/**
	 * 获取单据id列名称
	 */
	public String getID_COLUMN_NAME() {
		return ID_COLUMN_NAME;
	}

	/**
	 * 设置单据id列名称
	 * @param id_column_name
	 */
	public void setID_COLUMN_NAME(String id_column_name) {
		ID_COLUMN_NAME = id_column_name;
	}

	/**
	 * 获取单据汇总表表名
	 */
	public String getGATHER_TABLE_NAME() {
		return GATHER_TABLE_NAME;
	}

	/**
	 * 设置单据汇总表表名
	 * @param gather_table_name
	 */
	public void setGATHER_TABLE_NAME(String gather_table_name) {
		GATHER_TABLE_NAME = gather_table_name;
	}
	
	/**
	 * 获取业务单据汇总表id列名称
	 */
	public String getGATHER_COLUMN_NAME() {
		return GATHER_COLUMN_NAME;
	}

	/**
	 * 设置业务单据汇总表id列名称
	 */
	public void setGATHER_COLUMN_NAME(String gather_column_name) {
		GATHER_COLUMN_NAME = gather_column_name;
	}
	
	/**
	 * 获取业务单据汇总表与业务单据合并的关联表中业务单据id关联的列名称
	 */
	public String getOUTER_COLUMN_NAME() {
		return OUTER_COLUMN_NAME;
	}

	/**
	 * 设置业务单据汇总表与业务单据合并的关联表中业务单据id关联的列名称
	 */
	public void setOUTER_COLUMN_NAME(String outer_column_name) {
		OUTER_COLUMN_NAME = outer_column_name;
	}

	/**
	 * 设置工作流业务单据汇总表与工作流业务单据合并的关联表名称
	 * @param outer_table_name
	 */
	public void setOUTER_TABLE_NAME(String outer_table_name) {
		OUTER_TABLE_NAME = outer_table_name;
	}

	/**
	 * 获取工作流业务单据汇总表与工作流业务单据合并的关联表名称
	 */
	public String getOUTER_TABLE_NAME() {
		return OUTER_TABLE_NAME;
	}

    /**
     * 获取普通业务单据id与业务单据汇总id之间的关联表中方案业务单据id的列名称
     */
	public String getRELATION_COLUMN_NAME() {
		return RELATION_COLUMN_NAME;
	}

    /**
     * 设置普通业务单据id与业务单据汇总id之间的关联表中方案业务单据id的列名称
     * @param relation_column_name
     */
	public void setRELATION_COLUMN_NAME(String relation_column_name) {
		RELATION_COLUMN_NAME = relation_column_name;
	}
	
	/**
	 * 获取节点检查项的list
	 */
	public List getInspect_list() {
		return inspect_list;
	}

	/**
	 * 设置节点检查项的list
	 */
	public void setInspect_list(List inspect_list) {
		this.inspect_list = inspect_list;
	}
	

	/**
	 * The int fields default to 0 when never set, which cannot be told apart from an explicit 0.
	 */
	public int getSEND_MSG_FLAG() {
		return SEND_MSG_FLAG;
	}

	public void setSEND_MSG_FLAG(int send_msg_flag) {
		SEND_MSG_FLAG = send_msg_flag;
	}

	public int getSEND_MSG_TIME() {
		return SEND_MSG_TIME;
	}

	public void setSEND_MSG_TIME(int send_msg_time) {
		SEND_MSG_TIME = send_msg_time;
	}

	public int getAUTO_AUDIT_FLAG() {
		return AUTO_AUDIT_FLAG;
	}

	public void setAUTO_AUDIT_FLAG(int auto_audit_flag) {
		AUTO_AUDIT_FLAG = auto_audit_flag;
	}

	public int getAUTO_AUDIT_TIME() {
		return AUTO_AUDIT_TIME;
	}

	public void setAUTO_AUDIT_TIME(int auto_audit_time) {
		AUTO_AUDIT_TIME = auto_audit_time;
	}

	public int getSEND_MSG_TIME_UNIT() {
		return SEND_MSG_TIME_UNIT;
	}

	public void setSEND_MSG_TIME_UNIT(int send_msg_time_unit) {
		SEND_MSG_TIME_UNIT = send_msg_time_unit;
	}

	public int getAUTO_AUDIT_TIME_UNIT() {
		return AUTO_AUDIT_TIME_UNIT;
	}

	public void setAUTO_AUDIT_TIME_UNIT(int auto_audit_time_unit) {
		AUTO_AUDIT_TIME_UNIT = auto_audit_time_unit;
	}

	/**
	 * Returns null only if describe yields null; any exception from describe or putAll goes on to
	 * the caller.
	 */
	public XMLData toXMLData() throws Exception
	{
		XMLData vbo = null;
		try
		{
			// describe reads every readable bean property, so the map holds each String and int
			// field, the four lists as list objects, and a class entry from getClass.
			Map map = PropertyUtils.describe(this);
			if (map != null)
			{
				vbo = new XMLData();
				vbo.putAll(map);
			}
		} catch (Exception e)
		{
			throw e;
		}
		return vbo;
	}
	
	public Object clone() throws CloneNotSupportedException {
		
		// The inherited clone makes the copy first; the loops below then replace its non-empty
		// lists with new ones.
		DTOWfNode clonenode=(DTOWfNode)super.clone();
		
		//模块云方案分配表
		DTOModuleNode module=null;
		// A null or empty list is skipped, so that field in the copy keeps whatever the inherited
		// clone left there; for example, an empty module list is not replaced with a fresh one.
		if(null!=this.getModule_list()&&0!=this.getModule_list().size()){
			int moduleLen = this.getModule_list().size();
			List rlist=new ArrayList();
			for (int i = 0; i < moduleLen; i++) {
				// Each element must be a DTOModuleNode. Any other type makes this cast throw
				// ClassCastException, and the clone fails.
				module=(DTOModuleNode)((DTOModuleNode)this.getModule_list().get(i)).clone();
				rlist.add(module);
			}
			// The copy's list is always an ArrayList, whatever List implementation the original
			// held.
			clonenode.setModule_list(rlist);
		}
		
		//角色云方案分配表
		DTORoleNode role=null;
		if(null!=this.getRole_list()&&0!=this.getRole_list().size()){
			int roleLen = this.getRole_list().size();
			List rlist=new ArrayList();
			for (int i = 0; i < roleLen; i++) {
				role=(DTORoleNode)((DTORoleNode)this.getRole_list().get(i)).clone();
				rlist.add(role);
			}
			clonenode.setRole_list(rlist);
		}
		
		//按钮类型
		DTOWfNodeTollyActionType tolly=null;
		if(null!=this.getTolly_list()&&0!=this.getTolly_list().size()){
			int tollyLen = this.getTolly_list().size();
			List rlist=new ArrayList();
			for (int i = 0; i < tollyLen; i++) {
				// Tolly records are cloned through DTOWfNodeTollyActionType.clone, which delegates
				// to the inherited clone.
				tolly=(DTOWfNodeTollyActionType)((DTOWfNodeTollyActionType)this.getTolly_list().get(i)).clone();
				rlist.add(tolly);
			}
			clonenode.setTolly_list(rlist);
		}
		
		//检查规则
		DTOWfNodeActionInspect inspect=null;
		if(null!=this.getInspect_list()&&0!=this.getInspect_list().size()){
			int inspectLen = this.getInspect_list().size();
			List rlist=new ArrayList();
			for (int i = 0; i < inspectLen; i++) {
				// A CloneNotSupportedException from any element's clone aborts the whole copy, so
				// no partly built node is returned.
				inspect=(DTOWfNodeActionInspect)((DTOWfNodeActionInspect)this.getInspect_list().get(i)).clone();
				rlist.add(inspect);
			}
			clonenode.setInspect_list(rlist);
		}		
		return clonenode;
	}

}
