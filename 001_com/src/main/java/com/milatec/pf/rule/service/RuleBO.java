/*
 * Checks whether a document's element values fall inside a rule's scope, and fills element fields
 * on documents from value-setting rules. isMatch reads a rule from sys_rule and, unless the rule
 * covers everyone, builds one query from the rule's groups: union groups (001/002) become OR
 * EXISTS terms and difference groups (003) become AND NOT EXISTS terms; any row returned means a
 * match. getMatchedRules, getMatchedELECODES and updateFVoucherDto call isMatch once per candidate
 * rule. getMatchedValues and updateFixedValueRuleInfoHelper work in bulk instead: they stage every
 * document as a row of sys_rule_data_catch, run one UPDATE per rule detail scoped through
 * sys_rule_cross_join_add, read the rows back by item_index, truncate the table, and copy the
 * changed fields onto the inputs through retValue.
 */
package com.milatec.pf.rule.service;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IRule;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.Session;

/**
 * Every public method apart from the constructor and the dao accessors queries through dao, so
 * setDao must be called before any of them; with dao still null they throw NullPointerException.
 */
public class RuleBO implements IRule {
    GeneralDAO dao = null;
    
    public RuleBO(){
    	
    }

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }
    
    /**
     * Returns false when no sys_rule row has this id and true when its right_type is "0".
     * Otherwise the groups are folded into one query, for example "select 1 from dual where 1=1
     * and (1=0  Or Exists (...)) And Not Exists (...)" for one union group and one difference
     * group. The document matches when that query returns a row.
     */
    public boolean isMatch(String ruleid,FBaseDTO baseDTO) throws Exception{
    	String select_sql = "";
    	// dual always yields exactly one row, so the appended conditions alone decide whether
    	// anything comes back.
    	String return_select_sql = "select 1 from dual where 1=1";
    	// The union block starts false and each union group is OR-ed in, so a rule with no 001 or
    	// 002 group leaves "(1=0 )" and never matches.
    	String union_select_sql = " and (1=0 ";
    	String minus_select_sql = "";
    	List select_list = new ArrayList();
    	List right_group_list = new ArrayList();
    	
    	select_sql = "select * from sys_rule" + Tools.addDbLink()
    		+ " where rule_id=?";
    	select_list = dao.findBySql(select_sql, new Object[]{ruleid});
    	if(select_list==null || select_list.size()==0){//没有找到该规则编号的规则组信息，直接返回false
    		return false;
    	}else{
    		// Only the first sys_rule row is checked, and "0" must arrive as a String for equals
    		// to succeed.
    		if(((Map) select_list.get(0)).get("right_type").equals("0")){//范围为0全体
    			return true;
    		}else{
    			select_sql = "select * from sys_right_group" + Tools.addDbLink()
	    			+ " where rule_id=?";	    			
    			right_group_list = dao.findBySql(select_sql, new Object[]{ruleid});
    			// Group codes other than 001, 002 and 003 are skipped and add nothing to the
    			// query.
    			for (int i = 0; i < right_group_list.size(); i++) {
    				String describe = ((Map)right_group_list.get(i)).get("right_group_describe").toString();//组类型
    				String right_group_id = ((Map)right_group_list.get(i)).get("right_group_id").toString();//组编号
    				if(describe.equals("001")||describe.equals("002")){//并集类型
    					// The document is turned into XMLData again for each group, and its
    					// element ids are read from that map.
    					union_select_sql = union_select_sql
    						+ getUnionGroupSql(right_group_id,baseDTO.toXMLData());    						
    				}
    				if(describe.equals("003")){//差集类型
    					minus_select_sql = minus_select_sql
	    					+ getMinusGroupSql(right_group_id,baseDTO.toXMLData());
    				}
    			}
    			// The ") " closes the union block before the difference terms, so each difference
    			// term is AND-ed with the union result as a whole.
    			return_select_sql = return_select_sql + union_select_sql
    				+ ") " + minus_select_sql;
    			select_list = dao.findBySql(return_select_sql);    			
    			if(select_list!=null && select_list.size()!=0){//能查到值，返回true
    				return true;
    			}    			
    			return false;//不能查到值
    		}    		
    	}
    	
    }
    
    /**
     * Builds one OR EXISTS term for a union group. For each element type of the group, an inner
     * EXISTS needs a sys_right_group_detail row for this group and element whose ele_value is
     * either '#' or the chr_code that the element's source table holds for the document's id. For
     * element EN with source table T and en_id E1, the term tests "b.ele_code = 'EN' and
     * (b.ele_value = (select chr_code from T where chr_id='E1') or b.ele_value = '#')". The inner
     * terms are AND-ed, so the document must satisfy every element of the group.
     */
    private String getUnionGroupSql(String right_group_id,XMLData inputXml){
    	// If the group has no element types, the term stays "Exists (select 1 from dual where
    	// 1=1)", which holds for any document and makes the whole union block true.
    	String return_sql = " Or Exists (select 1 from dual where 1=1";
    	List select_list = null;
    	String ele_code ;
    	String ele_value ;
    	String ele_source ;
    	// Element types come from sys_right_group_type, joined with sys_element to learn which
    	// table holds each element's codes; distinct keeps one inner term per element code and
    	// source pair.
    	String sql = "select distinct d.ele_code,e.ele_source  from sys_right_group_type"
    			+ Tools.addDbLink() + " d, sys_element" + Tools.addDbLink() + " e"
    			+ " where  d.ele_code=e.ele_code and d.right_group_id='" + right_group_id + "'";
    	select_list = dao.findBySql(sql);
    	for (int i = 0; i < select_list.size(); i++) {
			Map map = (Map)select_list.get(i);
			ele_code = map.get("ele_code").toString();
			ele_value = "";
			ele_source = map.get("ele_source").toString();
			// The document key is the element code in lower case plus "_id", for example EN
			// becomes en_id; a missing key gives an empty id.
			if (inputXml.get(ele_code.toLowerCase() + "_id")
					==null){
				ele_value = "";
			}else{
				// Single quotes are doubled so the id stays inside the quoted literal.
				ele_value=inputXml.get(ele_code.toLowerCase() + "_id").toString().replace("'", "''");
			}        	
			// ele_source is inserted as a table name straight from sys_element, with the same
			// Tools.addDbLink suffix as the other tables.
			return_sql = return_sql + " and exists (select 1 from sys_right_group_detail"
				+ Tools.addDbLink() + " b where "
				+ " b.right_group_id='" + right_group_id + "' and b.ele_code = '" + ele_code
				+ "' and (b.ele_value = (select chr_code from " + ele_source + ""
				+ Tools.addDbLink() + " where chr_id='" + ele_value + "') or b.ele_value = '#'))";
		}    	
    	return return_sql + ")";
    	
    }
    
    /**
     * Builds the AND NOT EXISTS term for a difference group from the same per-element EXISTS tests
     * as getUnionGroupSql, so a document that satisfies every element of the group is excluded. A
     * group with no element types gives "Not Exists (select 1 from dual where 1=1)", which is
     * false for every document, so such a rule then matches nothing.
     */
    private String getMinusGroupSql(String right_group_id,XMLData inputXml){
    	String return_sql = " And Not Exists (select 1 from dual where 1=1";
    	List select_list = null;
    	String ele_code ;
    	String ele_value ;
    	String ele_source ;
    	String sql = "select distinct d.ele_code,e.ele_source  from sys_right_group_type"
    			+ Tools.addDbLink() + " d, sys_element" + Tools.addDbLink() + " e"
    			+ " where  d.ele_code=e.ele_code and d.right_group_id='" + right_group_id + "'";
    	select_list = dao.findBySql(sql);
    	for (int i = 0; i < select_list.size(); i++) {
			Map map = (Map)select_list.get(i);
			ele_code = map.get("ele_code").toString();
			ele_value = "";
			ele_source = map.get("ele_source").toString();
			if (inputXml.get(ele_code.toLowerCase() + "_id")
					==null){
				ele_value = "";
			}else{
				ele_value=inputXml.get(ele_code.toLowerCase() + "_id").toString().replace("'", "''");
			}        	
			return_sql = return_sql + " and exists (select 1 from sys_right_group_detail"
				+ Tools.addDbLink() + " b where "
				+ " b.right_group_id='" + right_group_id + "' and b.ele_code = '" + ele_code
				+ "' and (b.ele_value = (select chr_code from " + ele_source + ""
				+ Tools.addDbLink() + " where chr_id='" + ele_value + "') or b.ele_value = '#'))";
		}    	
    	return return_sql + ")";
    }

	/**
	 * Each entry of ruleids must be a Map with a rule_id key. The entries that pass isMatch are
	 * returned as the same objects, in input order. Each entry costs at least one query, and more
	 * for rules that are not open to everyone.
	 */
	public List getMatchedRules(List ruleids, FBaseDTO baseDto)
			throws Exception {
		List return_list = new ArrayList();
		for(int i=0;i<ruleids.size();i++){
			String ruleid = ((Map)ruleids.get(i)).get("rule_id").toString();//取出规则id
			if(this.isMatch(ruleid, baseDto))//判断是否满足规则
				return_list.add(ruleids.get(i));
		}
		return return_list;
	}

	/**
	 * For each SYS_ELE_RULE row, scans the detail rows with the same ele_rule_id and keeps the
	 * ele_value of the last one whose rule matches, because the loop never breaks. For example,
	 * with details (R1, A) and (R2, B) where both rules match, the result is B; when none match,
	 * the value is "". One XMLData with ele_code and ele_value is returned per header row.
	 */
	public List getMatchedELECODES(String eleRuleId, FBaseDTO baseDTO)
			throws Exception {
		List return_list = new ArrayList();
		List ele_list = new ArrayList();
		ele_list = dao.findBySql("select * from SYS_ELE_RULE"
				+ Tools.addDbLink() + " where ELE_RULE_ID=?",
				new Object[]{eleRuleId});
		List value_list = new ArrayList();
		value_list = dao.findBySql("select * from SYS_ELE_RULE_DETAIL"
				+ Tools.addDbLink() + " where ELE_RULE_ID=?",
				new Object[]{eleRuleId});
		String ele_code = "";
        String ele_rule_id = "";
        String ele_value = "";
		for(int i=0;i<ele_list.size();i++){
			ele_code = ((Map)ele_list.get(i)).get("ele_code").toString();//取出要被填充的要素code
            ele_rule_id = ((Map)ele_list.get(i)).get("ele_rule_id").toString();//取出ele_rule_id
            ele_value = "";//返回的要素值
            for(int j=0; j<value_list.size();j++){//搜索明细表中的满足条件的赋值信息
            	String tmp_ele_rule_id = ((Map)value_list.get(j)).get("ele_rule_id").toString();//ele_rule_id
            	String tmp_rule_id = ((Map)value_list.get(j)).get("rule_id").toString();//rule_id
            	String tmp_ele_value = ((Map)value_list.get(j)).get("ele_value").toString();//ele_value
            	// The ele_rule_id test comes first, so isMatch, which runs queries, is evaluated
            	// only for detail rows of this header.
            	if(ele_rule_id.equals(tmp_ele_rule_id)//判断ele_rule_id
            			&&this.isMatch(tmp_rule_id, baseDTO)){//判断rule_id
            		ele_value = tmp_ele_value;
            	}            	
            }//for
            XMLData rowData = new XMLData();
			rowData.put("ele_code", ele_code);
			rowData.put("ele_value", ele_value);
			return_list.add(rowData);
		}
		return return_list;
	}

	/**
	 * Looks for the first detail row, per header, whose rule matches the voucher. Only the first
	 * header that finds a match writes into the map, while matchCount counts every header that
	 * found one. The map is copied back when exactly one header matched or when isForceWriteValue
	 * is set. For example, if two headers both match, matchCount is 2 and nothing changes unless
	 * forced; when forced, the first header's values are written.
	 */
	public void updateFVoucherDto(String eleRuleId, FVoucherDTO voucherDTO,boolean isForceWriteValue)
			throws Exception {
		List ele_list = new ArrayList();
		ele_list = dao.findBySql("select * from SYS_ELE_RULE"
				+ Tools.addDbLink() + " where ELE_RULE_ID=?",
				new Object[]{eleRuleId});
		List value_list = new ArrayList();
		value_list = dao.findBySql("select * from SYS_ELE_RULE_DETAIL"
				+ Tools.addDbLink() + " where ELE_RULE_ID=?",
				new Object[]{eleRuleId});
		String ele_code = "";
        String ele_rule_id = "";
        // The voucher's fields are edited in this map and reach the voucher only through copy at
        // the end; with force set and no match, the unchanged map is copied back.
        Map tmp_map = voucherDTO.toXMLData();
        int matchCount = 0;
		for(int i=0;i<ele_list.size();i++){
			ele_code = ((Map)ele_list.get(i)).get("ele_code").toString();//取出要被填充的要素code
            ele_rule_id = ((Map)ele_list.get(i)).get("ele_rule_id").toString();//取出ele_rule_id
            for(int j=0; j<value_list.size();j++){//搜索明细表中的满足条件的赋值信息
            	// Columns are cast rather than converted with toString here, so a null detail
            	// column gives null instead of throwing.
            	String tmp_ele_rule_id = (String)((Map)value_list.get(j)).get("ele_rule_id");//ele_rule_id
            	String tmp_rule_id = (String)((Map)value_list.get(j)).get("rule_id");//rule_id
            	String tmp_value_id = (String)((Map)value_list.get(j)).get("ele_value");//要素id
            	String tmp_value_code = (String)((Map)value_list.get(j)).get("ele_code");//要素code
            	String tmp_value_name = (String)((Map)value_list.get(j)).get("ele_name");//要素name
            	if(ele_rule_id.equals(tmp_ele_rule_id)//判断ele_rule_id
            			&&this.isMatch(tmp_rule_id, voucherDTO)){//判断rule_id
            		if(matchCount==0){
            			tmp_map.remove(ele_code.toLowerCase() + "_id");
    					// Sets the element's _id, _name and _code from the detail's ele_value,
    					// ele_name and ele_code, keyed on the header's element code in lower case.
    					tmp_map.put(ele_code.toLowerCase() + "_id",tmp_value_id);
    					tmp_map.put(ele_code.toLowerCase() + "_name",tmp_value_name);
    					tmp_map.put(ele_code.toLowerCase() + "_code",tmp_value_code);
            		}  
            		matchCount++;
            		// Stops at the first matching detail of this header, so later details for the
            		// same header never count.
            		break;//找到匹配信息，不再进行循环
            	}            	
            }//for
		}
		if (isForceWriteValue || matchCount==1){
	        voucherDTO.copy(tmp_map);
		}
	}
	
	/**
	 * Bulk version of value setting. Every entry of dtoList is staged in sys_rule_data_catch with
	 * its list position as item_index. Each detail of the ele rules whose codes are in matchedList
	 * becomes one UPDATE on the staged rows that fall inside its rule's groups. The rows are then
	 * read back in order, the table is truncated, and retValue copies the set fields onto the
	 * inputs. Any failure is rethrown wrapped, and the statements and session are closed in the
	 * finally block.
	 */
	public List getMatchedValues(List dtoList,String[] matchedList,boolean isForceWriteValue) throws Exception{
		Session session = dao.getSession(); 
		Statement statement = null;
		Statement insertStatement = null;
        try{
        	// Becomes 0 as soon as any FVoucherDTO is seen and stays 0, which tells retValue to
        	// return dtoList itself.
        	int flag = 1;//1为map，0为对象
        	List rs = null;
        	List union_right_rs = null;
        	List minus_right_rs = null;
        	List oldxmlDataArr = new ArrayList();//原始数据
            List shortNameArr = new ArrayList();//要素短名放入数组
            
            String ITEM_INDEX = null;
            String eleName = null;
            String eleCode = null;
            String eleValue = null;
            String rule_id = null;
            String shortName = null;

            StringBuffer select_sql = new StringBuffer();
            Connection conn = session.connection(); 
            statement = conn.createStatement();
            // Inserts use their own statement, which is run at once, so the staged rows exist
            // before the UPDATE batch on the other statement.
            insertStatement = conn.createStatement();
            
            String union_select_sql = "SELECT DISTINCT B.ELE_CODE " + 
             " FROM SYS_RIGHT_GROUP A, SYS_RIGHT_GROUP_TYPE B" +
             " WHERE A.RIGHT_GROUP_ID = B.RIGHT_GROUP_ID " + 
             " AND  (A.RIGHT_GROUP_DESCRIBE='001' OR A.RIGHT_GROUP_DESCRIBE='002') " +
             " AND  A.RIGHT_TYPE='1' " + 
             " AND  A.RULE_ID=? ";
            
            String minus_select_sql = "SELECT DISTINCT B.ELE_CODE" +
            " FROM SYS_RIGHT_GROUP A, SYS_RIGHT_GROUP_TYPE B" +
            " WHERE A.RIGHT_GROUP_ID = B.RIGHT_GROUP_ID " + 
            " AND  A.RIGHT_GROUP_DESCRIBE='003' " +
            " AND  A.RIGHT_TYPE='1' " + 
            " AND  A.RULE_ID=?"; 

            if(dtoList!=null && dtoList.size()>0){
                //将传入的FBaseDTO对象数组转化为XMLData数组
                for(int i=0;i<dtoList.size();i++){
                	XMLData xmlData = new XMLData();
                    if(dtoList.get(i) instanceof FVoucherDTO){
                    	flag = 0; //数据类型为FVoucherDto
                        xmlData = ((FVoucherDTO)dtoList.get(i)).toXMLData();
                        oldxmlDataArr.add(xmlData);
                        // The position is stored as item_index so the read-back can be ordered to
                        // line up with dtoList.
                        ITEM_INDEX = String.valueOf(i);
                        xmlData.put("item_index",ITEM_INDEX);
                        
                        insertStatement.addBatch(insertSql(xmlData));
                    }else{
                    	// For XMLData input, the original list is used as the list to write back
                    	// into, so retValue changes the caller's own maps.
                    	oldxmlDataArr = dtoList;
                        xmlData = (XMLData)dtoList.get(i);
                        xmlData.put("item_index",String.valueOf(i));
                        insertStatement.addBatch(insertSql(xmlData));
                    }
                }              
                insertStatement.executeBatch();
            }            
            
            // Selects each detail of the chosen ele rules with the header's ele_code as
            // ele_code_alias, which names the staging columns to set.
            select_sql.append(" select c.rule_id, b.ele_code ele_code_alias, c.ele_value, c.ele_code, c.ele_name ")
        			  .append(" from SYS_ELE_RULE b, SYS_ELE_RULE_DETAIL c ")
        			  .append(" where b.ele_rule_id=c.ele_rule_id")
        			  .append(" and b.ele_rule_code in ('");
        	// Builds the IN list with quotes doubled, so {"A","B"} gives "in ('A','B')".
        	for(int j = 0 ; j < matchedList.length ; j ++){
        		select_sql.append(String.valueOf(matchedList[j]).replace("'", "''"));
        		if(j< matchedList.length - 1){
        			select_sql.append("','");
        		}
			}
        	select_sql.append("')");
            
        	rs = dao.findBySql(select_sql.toString());
        	if(rs!=null && rs.size()>0){
                
        		for(int i=0;i<rs.size();i++){
                    StringBuffer update_sql = new StringBuffer();
                    
                    // Rows from findBySql are cast to XMLData here, and their values are read with
                    // lowercase column keys.
                    XMLData xml = (XMLData)rs.get(i);
                    
                    shortName = xml.get("ele_code_alias").toString();//被赋值要素的code_alias
                    // Aliases are added once per detail row, so repeats are possible; retValue
                    // then copies the same fields again.
                    shortNameArr.add(shortName);
                    eleName = (String)xml.get("ele_name");//要素的名字
                    eleCode = (String)xml.get("ele_code");//要素的code
                    eleValue = (String)xml.get("ele_value");//要素的value
                    rule_id = (String)xml.get("rule_id");
                    //循环赋值
                    update_sql.append("update SYS_RULE_DATA_CATCH t set t."
                    		                + shortName + "_id='").append(eleValue).append("', t." + shortName + "_code='")
                    		                .append(sqlValue(eleCode)).append("', t." + shortName + "_name='")
                    		                .append(sqlValue(eleName)).append("' where 1=1 ");
                    //添加并集范围
                    union_right_rs = dao.findBySql(union_select_sql,new Object[]{rule_id});
                    if(union_right_rs!=null && union_right_rs.size()>0){
                    	// A staged row stays in scope only if a sys_rule_cross_join_add row of
                    	// this rule equals it on every union element's _id column.
                    	update_sql.append(" and exists (select 1 from sys_rule_cross_join_add c where 1=1 ");
                    	for(int j=0;j<union_right_rs.size();j++){
                    		XMLData union_right_xml = (XMLData) union_right_rs.get(j);
                    		String union_right_element = union_right_xml.get("ele_code").toString();
                    		update_sql.append(" and c.")
                    			.append(union_right_element + "_id")
                    			.append("=t.").append(union_right_element + "_id");
                    	}
                    	// rule_id is appended without quotes, so it is compared as written in the
                    	// detail row.
                    	update_sql.append(" and c.rule_id = ").append(rule_id).append(")");
                    }
                    //添加差集范围
                    minus_right_rs = dao.findBySql(minus_select_sql,new Object[]{rule_id});
                    if(minus_right_rs!=null && minus_right_rs.size()>0){
                    	// A staged row is excluded when a cross-join row of this rule equals it on
                    	// every difference element's _id column.
                    	update_sql.append(" and not exists (select 1 from sys_rule_cross_join_add c  where 1=1 ");
                    	for(int k=0;k<minus_right_rs.size();k++){
                    		XMLData minus_right_xml = (XMLData)minus_right_rs.get(k);
                    		String minus_right_element = minus_right_xml.get("ele_code").toString();
                    		update_sql.append(" and c.")
                    			.append(minus_right_element + "_id")
                    			.append("=t.").append(minus_right_element + "_id");
                    	}
                    	update_sql.append(" and c.rule_id = ").append(rule_id).append(")");
                    }           
                    //执行赋值语句
                    statement.addBatch(update_sql.toString());
                }
        		
        		executeBatchSql(statement);
                
            }
        	// Ordering by to_number keeps "10" after "9"; a plain string sort would put "10"
        	// before "2" and misalign rows with dtoList.
        	List newxmlDataList = dao.findBySql("select * from sys_rule_data_catch order by to_number(item_index) ");
        	// The staging table is emptied after each run; the read-back must come first.
        	dao.executeBySql("truncate table sys_rule_data_catch ");
        	return retValue(shortNameArr,dtoList,oldxmlDataArr,newxmlDataList,flag);
        }catch (Exception e) {   
            // Any failure, including in statement setup, is rethrown wrapped with a fixed message
            // and the original as its cause.
            throw new Exception("对一组FVoucherDTO进行定值处理时出错,请检查", e);
        }finally{
        	if(statement!=null){
        		statement.close();
        	}
        	if(insertStatement!=null){
        		insertStatement.close();
        	}
        	dao.closeSession(session);
        }
	}

	/**
	 * Groups the entries by billtype_code and runs updateFixedValueRuleInfoHelper once per group,
	 * so each helper call sees a single bill type. Entries that are neither FVoucherDTO nor
	 * XMLData, or that have no or an empty billtype_code, are dropped and are not returned. For
	 * example, [V1(A), X2(B), V3(A)] becomes A:[V1,V3] and B:[X2]. The result joins the groups in
	 * HashMap key order, not in input order.
	 */
	public List updateFixedValueRuleInfo(List dtoList) throws Exception {
		
		Map m = new HashMap();
		for (int i = 0; i < dtoList.size(); i++) {
			XMLData xd = null;
			FVoucherDTO vou = null;
			if (dtoList.get(i) instanceof FVoucherDTO) {
				vou = (FVoucherDTO) dtoList.get(i);
				xd = ((FVoucherDTO) dtoList.get(i)).toXMLData();				
			}else if (dtoList.get(i) instanceof XMLData){
				vou=null;
				xd = (XMLData) dtoList.get(i);
			}
			if (xd!=null){
				String billTypeCode = 	xd.get("billtype_code")==null?"":xd.get("billtype_code").toString();
				if(!billTypeCode.equals("")){
					List ls = (List)m.get(billTypeCode);
			 
					if (ls ==null){
						ls = new ArrayList();
						m.put(billTypeCode, ls);	 
					}
					if (vou!=null) {
						// Copies the voucher's own XMLData back into it before it is queued, so
						// the voucher object itself is what the helper receives.
						vou.copy(xd);
						ls.add(vou);
					}else{
						ls.add(xd);
					}
				}
			}	
		}

		List resultList = new ArrayList();
		
		// The key set is turned into an array again on each pass; the order comes from HashMap
		// iteration.
		for (int i = 0; i < m.keySet().size(); i++) {
			String key = m.keySet().toArray()[i].toString();
			List retList = this.updateFixedValueRuleInfoHelper((List)m.get(key));
			resultList.addAll(retList);
			
		}
		return resultList;
		
		
	}
	
	/**
	 * Runs in two stages for a list of one bill type. First, each sys_billtype_valueset row with
	 * valueset_type 0 for the first item's billtype_code overwrites the field named by field_code
	 * with default_value on every item. Then the items are staged and updated as in
	 * getMatchedValues, using the ele rules linked to the bill type through SYS_BILLTYPE_VALUESET.
	 * The rows are read back, the table is truncated, and the results are returned through
	 * retValue.
	 */
	public List updateFixedValueRuleInfoHelper(List dtoList) throws Exception {
		int flag = 1;//1为map，0为对象
		List rs = null;
    	List union_right_rs = null;
    	List minus_right_rs = null;
    	List oldxmlDataArr = new ArrayList();//原始数据
        List shortNameArr = new ArrayList();//要素短名放入数组
        
        String ITEM_INDEX = null;
        String billType_id = null;
        String eleName = null;
        String eleCode = null;
        String eleValue = null;
        String rule_id = null;
        String shortName = null;
        String sqlStr = null;

        StringBuffer select_sql = new StringBuffer();
        
        if(dtoList!=null && dtoList.size()>0){
        	
        	if (dtoList.get(0) instanceof FVoucherDTO) {
        		// Defaults are chosen from the first item's bill type and applied to all items,
        		// which holds when the list comes from updateFixedValueRuleInfo.
        		billType_id = ((FVoucherDTO)dtoList.get(0)).getBilltype_code();
			}else{
				billType_id = ((XMLData)dtoList.get(0)).get("billtype_code")==null?"":((XMLData)dtoList.get(0)).get("billtype_code").toString();
			}
        	
        	if(!"".equals(billType_id)){
        		sqlStr = "  select t.* from sys_billtype_valueset t, sys_billtype tt " +
  			 " where tt.billtype_code = ? and t.valueset_type = 0 " +
  			 "  and t.billtype_id = tt.billtype_id"; 
        		
        		List defList = dao.findBySql(sqlStr,new Object[]{billType_id});
        		if(defList.size()>0){
        			for (int i = 0; i < dtoList.size(); i++) {
        				XMLData xd = null;
        				FVoucherDTO vou = null;
        				if (dtoList.get(i) instanceof FVoucherDTO) {
        					vou = (FVoucherDTO) dtoList.get(i);
        					xd = ((FVoucherDTO) dtoList.get(i)).toXMLData();				
        				}else if (dtoList.get(i) instanceof XMLData){
        					vou=null;
        					xd = (XMLData) dtoList.get(i);
        				}
        				if (xd !=null) {
        					for (int j = 0; j < defList.size(); j++) {
    							String code = ((Map)defList.get(j)).get("field_code").toString();
    							String value = ((Map)defList.get(j)).get("default_value").toString();
    							// field_code is lowercased to match the map's keys. XMLData items
    							// change in place, and vouchers get the result through copy.
    							xd.remove(code.toLowerCase());
    							xd.put(code.toLowerCase(), value);
    						}
        					if (vou!=null) {
        						vou.copy(xd);
        					}
    					}
        			}
        		}
        		
        	}
        }
		
		// The session is opened outside the try, but the finally still closes it along with the
		// statement.
		Session session = dao.getSession(); 
		Connection conn = session.connection(); 
        Statement statement = conn.createStatement();
        
		// The delete, the inserts and the updates all share this one batch, so they run only when
		// executeBatchSql is reached, which happens only if the bill type has rules.
		statement.addBatch("delete from sys_rule_data_catch");
		
        String union_select_sql = "SELECT DISTINCT B.ELE_CODE " + 
        " FROM SYS_RIGHT_GROUP A, SYS_RIGHT_GROUP_TYPE B" +
        " WHERE A.RIGHT_GROUP_ID = B.RIGHT_GROUP_ID " + 
        " AND  (A.RIGHT_GROUP_DESCRIBE='001' OR A.RIGHT_GROUP_DESCRIBE='002') " +
        " AND  A.RIGHT_TYPE='1' " + 
        " AND  A.RULE_ID=? ";

        String minus_select_sql = "SELECT DISTINCT B.ELE_CODE" +
        " FROM SYS_RIGHT_GROUP A, SYS_RIGHT_GROUP_TYPE B" +
        " WHERE A.RIGHT_GROUP_ID = B.RIGHT_GROUP_ID " + 
        " AND  A.RIGHT_GROUP_DESCRIBE='003' " +
        " AND  A.RIGHT_TYPE='1' " + 
        " AND  A.RULE_ID=?"; 
		try {
			if(dtoList!=null && dtoList.size()>0){
				//将传入的FBaseDTO对象数组转化为XMLData数组
				for(int i=0;i<dtoList.size();i++){
					XMLData xmlData = new XMLData();
					if(dtoList.get(i) instanceof FVoucherDTO){
						flag = 0; //数据类型为FVoucherDto
						xmlData = ((FVoucherDTO)dtoList.get(i)).toXMLData();
						oldxmlDataArr.add(xmlData);
						// billType_id is replaced by each item's own code, so the rule query uses
						// the last item's bill type; a null billtype_code throws here.
						billType_id = xmlData.get("billtype_code").toString();//取单据类型，用于查询赋值规则
						ITEM_INDEX = String.valueOf(i);
						xmlData.put("item_index",ITEM_INDEX);
					    statement.addBatch(insertSql(xmlData));
					}
					// This is a separate if rather than an else, so flag ends as the type of the
					// last item.
					if(dtoList.get(i) instanceof XMLData){
						flag = 1; //数据类型为XMLData
						xmlData = (XMLData)dtoList.get(i);
						oldxmlDataArr.add(xmlData);
						billType_id = xmlData.get("billtype_code").toString();
						ITEM_INDEX = String.valueOf(i);
						xmlData.put("item_index",ITEM_INDEX);
					    statement.addBatch(insertSql(xmlData));
					}
				}              
			}
			if  (billType_id != null && !billType_id.equals("")){
				// Details come from every SYS_BILLTYPE_VALUESET row of the bill type, not only
				// those with valueset_type 0, and are joined through SYS_ELE_RULE to their detail
				// rows.
				select_sql.append(" select c.rule_id,a.ele_rule_id, b.ele_code ele_code_alias, c.ele_value, c.ele_code, c.ele_name ")
						.append(" from SYS_BILLTYPE_VALUESET a, SYS_ELE_RULE b, SYS_ELE_RULE_DETAIL c , SYS_BILLTYPE d ")
						.append(" where a.ele_rule_id=b.ele_rule_id and b.ele_rule_id=c.ele_rule_id and a.billtype_id= d.billtype_id")
						.append(" and d.billtype_code = ? ");
				
				rs = dao.findBySql(select_sql.toString(),new Object[]{billType_id});
				
				if(rs!=null && rs.size()>0){
					
					for(int i=0;i<rs.size();i++){
						StringBuffer update_sql = new StringBuffer();
						
						XMLData xml = (XMLData)rs.get(i);
						
						shortName = xml.get("ele_code_alias").toString();//被赋值要素的code_alias
						// Each alias is kept once, so retValue copies each element's fields a
						// single time.
						if (i==0){
							shortNameArr.add(shortName);//防止重复添加
						}else{
							if (!shortNameArr.contains(shortName)){
								shortNameArr.add(shortName);
							}
						}				
						eleName = (String)xml.get("ele_name");//要素的名字
						eleCode = (String)xml.get("ele_code");//要素的code
						eleValue = (String)xml.get("ele_value");//要素的value
						rule_id = (String)xml.get("rule_id");
						//循环赋值
						update_sql.append("update SYS_RULE_DATA_CATCH t set t."
								+ shortName + "_id='").append(eleValue).append("', t." + shortName + "_code='")
								.append(sqlValue(eleCode)).append("', t." + shortName + "_name='")
								.append(sqlValue(eleName)).append("' where 1=1 ");
						//添加并集范围
						union_right_rs = dao.findBySql(union_select_sql,new Object[]{rule_id});
						if(union_right_rs!=null && union_right_rs.size()>0){
							update_sql.append(" and exists (select 1 from sys_rule_cross_join_add c where 1=1 ");
							for(int j=0;j<union_right_rs.size();j++){
								XMLData union_right_xml = (XMLData) union_right_rs.get(j);
								String union_right_element = union_right_xml.get("ele_code").toString();
								
								// Union elements with code IDF add no column condition, although
								// the EXISTS on this rule's cross-join rows is still required.
								if (!"IDF".equals(union_right_element)){
									update_sql.append(" and c.")
										.append(union_right_element + "_id")
										.append("=t.").append(union_right_element + "_id");
								}
							}
							update_sql.append(" and c.rule_id = ").append(rule_id).append(")");
						}
						//添加差集范围
						minus_right_rs = dao.findBySql(minus_select_sql,new Object[]{rule_id});
						if(minus_right_rs!=null && minus_right_rs.size()>0){
							update_sql.append(" and not exists (select 1 from sys_rule_cross_join_add c  where 1=1 ");
							for(int k=0;k<minus_right_rs.size();k++){
								XMLData minus_right_xml = (XMLData)minus_right_rs.get(k);
								String minus_right_element = minus_right_xml.get("ele_code").toString();
								update_sql.append(" and c.")
									.append(minus_right_element + "_id")
									.append("=t.").append(minus_right_element + "_id");
							}
							update_sql.append(" and c.rule_id = ").append(rule_id).append(" )");
						}
						//规则范围为空时不更新任何行
						if((minus_right_rs==null||minus_right_rs.size()==0)
								&&(union_right_rs==null||union_right_rs.size()==0)){
							update_sql.append(" and 1=0");
						}
						statement.addBatch(update_sql.toString());
					}
					executeBatchSql(statement);
				}
			}
			List newxmlDataList = dao.findBySql("select * from sys_rule_data_catch order by to_number(item_index) ");
			dao.executeBySql("truncate table sys_rule_data_catch ");
			return retValue(shortNameArr,dtoList,oldxmlDataArr,newxmlDataList,flag);
		} catch (Exception e) {
			// Exceptions are rethrown unchanged; the finally block still closes the statement and
			// the session.
			throw e;  
		}finally{
			if(statement!=null){
				statement.close();
			}
			if(session!=null){
				dao.closeSession(session);
			}
		}
	}
    /**
     * 同步执行批量语句
     */
    private synchronized void executeBatchSql(Statement statement) throws Exception  {
    	// The lock is on this RuleBO instance, so threads sharing one instance run these batches
    	// one at a time. The lock covers only executeBatch, not the read-back or the truncate.
    	statement.executeBatch();
    }

	/**
	 * Copies the element fields from the read-back rows onto the inputs by position: row j feeds
	 * both oldxmlDataList[j] and dtoList[j], so the read-back must hold the same rows in the same
	 * order. For each alias, _id, _code and _name are copied; for example, with alias EN and row 0
	 * holding en_id E1, both entry 0 lists get en_id E1. When flag is 0, dtoList is returned;
	 * otherwise the updated maps are returned.
	 */
	private List retValue(List shortNameArr, List dtoList, List oldxmlDataList, List newxmlDataList, int flag) {
		List returnList = new ArrayList();
        for(int j=0;j<newxmlDataList.size();j++){
        	
            for(int i=0;i<shortNameArr.size();i++){
            	// Aliases are lowercased because rows in this class are read with lowercase column
            	// keys, for example en_id.
            	String shortName = shortNameArr.get(i).toString().toLowerCase();
            	String ele_id = null;
            	String ele_code = null;
            	String ele_name = null;
            	ele_id = (String)((XMLData)newxmlDataList.get(j)).get(shortName + "_id");//取出要素的id
            	ele_code = (String)((XMLData)newxmlDataList.get(j)).get(shortName + "_code");//取出要素的code
            	ele_name = (String)((XMLData)newxmlDataList.get(j)).get(shortName + "_name");//取出要素的name
            	((XMLData)oldxmlDataList.get(j)).put(shortName + "_id", ele_id);//把要素id放入xmlDto
            	((XMLData)oldxmlDataList.get(j)).put(shortName + "_code", ele_code);//把要素的code放入xmlDto
            	((XMLData)oldxmlDataList.get(j)).put(shortName + "_name", ele_name);//把要素的name放入xmlDto
            	// A failure to set one property is printed and skipped, so the other fields and
            	// items are still processed.
            	try {
            		//逐一赋值
					BeanUtils.setProperty(dtoList.get(j), shortName + "_id", ele_id);
					BeanUtils.setProperty(dtoList.get(j), shortName + "_code", ele_code);
					BeanUtils.setProperty(dtoList.get(j), shortName + "_name", ele_name);

				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
            }
            if(flag==1){
            	returnList.add(oldxmlDataList.get(j));//新的对象数组
            }
        }
        if(flag==0){
        	return dtoList;
        }
        return returnList;
	}

	/**
	 * Builds one INSERT for the staging table with a fixed list of element _id, _code and _name
	 * columns, plus pk and item_index. Each value goes through sqlValue, so a missing key is
	 * inserted as an empty literal. Any other key in xmlData is not staged, and so cannot be
	 * changed by the rules.
	 */
	private String insertSql(XMLData xmlData){
		StringBuffer insert_sql = new StringBuffer();
					insert_sql.append("insert into sys_rule_data_catch"
                    		+ "(as_id,en_id,mk_id,bs_id,bi_id,bsi_id,bo_id,bk_id,mb_id,file_id,pm_id,in_bs_id,in_bis_id,cb_id,pb_id,ib_id,bac_id,bap_id"+
                    				",bai_id,bt_id,bp_id,bl_id,bis_id,inpm_id,ct_id,as_code,as_name,en_code,en_name,mk_code,mk_name,bs_code,bs_name,bi_code,bi_name"+
                    				",bsi_code,bsi_name,bo_code,bo_name,bk_code,bk_name,mb_code,mb_name,file_code,file_name,pm_code,pm_name,in_bs_code,in_bs_name"+
                    				",in_bis_code,in_bis_name,cb_code,cb_name,pb_code,pb_name,ib_code,ib_name,bac_code,bac_name,bap_code,bap_name,bai_code"+
                    				",bai_name,bt_code,bt_name,bp_code,bp_name,bl_code,bl_name,bis_code,bis_name,inpm_code,inpm_name,ct_code,ct_name"+
                    				",pk_id,pk_code,pk_name,item_index) "
                    		+ "values ( '" + sqlValue(xmlData.get("as_id"))
                    		+ "','" + sqlValue(xmlData.get("en_id"))
                    		+ "','" + sqlValue(xmlData.get("mk_id"))
                    		+ "','" + sqlValue(xmlData.get("bs_id"))
                    		+ "','" + sqlValue(xmlData.get("bi_id"))
                    		+ "','" + sqlValue(xmlData.get("bsi_id"))
                    		+ "','" + sqlValue(xmlData.get("bo_id"))
                    		+ "','" + sqlValue(xmlData.get("bk_id"))
                    		+ "','" + sqlValue(xmlData.get("mb_id"))
                    		+ "','" + sqlValue(xmlData.get("file_id"))
                    		+ "','" + sqlValue(xmlData.get("pm_id"))
                    		+ "','" + sqlValue(xmlData.get("in_bs_id"))
                    		+ "','" + sqlValue(xmlData.get("in_bis_id"))
                    		+ "','" + sqlValue(xmlData.get("cb_id"))
                    		+ "','" + sqlValue(xmlData.get("pb_id"))
                    		+ "','" + sqlValue(xmlData.get("ib_id"))
                    		+ "','" + sqlValue(xmlData.get("bac_id"))
                    		+ "','" + sqlValue(xmlData.get("bap_id"))
                    		+ "','" + sqlValue(xmlData.get("bai_id"))
                    		+ "','" + sqlValue(xmlData.get("bt_id"))
                    		+ "','" + sqlValue(xmlData.get("bp_id"))
                    		+ "','" + sqlValue(xmlData.get("bl_id"))
                    		+ "','" + sqlValue(xmlData.get("bis_id"))
                    		+ "','" + sqlValue(xmlData.get("inpm_id"))
                    		+ "','" + sqlValue(xmlData.get("ct_id"))
                    		+ "','" + sqlValue(xmlData.get("as_code"))
                    		+ "','" + sqlValue(xmlData.get("as_name"))
                    		+ "','" + sqlValue(xmlData.get("en_code"))
                    		+ "','" + sqlValue(xmlData.get("en_name"))
                    		+ "','" + sqlValue(xmlData.get("mk_code"))
                    		+ "','" + sqlValue(xmlData.get("mk_name"))
                    		+ "','" + sqlValue(xmlData.get("bs_code"))
                    		+ "','" + sqlValue(xmlData.get("bs_name"))
                    		+ "','" + sqlValue(xmlData.get("bi_code"))
                    		+ "','" + sqlValue(xmlData.get("bi_name"))
                    		+ "','" + sqlValue(xmlData.get("bsi_code"))
                    		+ "','" + sqlValue(xmlData.get("bsi_name"))
                    		+ "','" + sqlValue(xmlData.get("bo_code"))
                    		+ "','" + sqlValue(xmlData.get("bo_name"))
                    		+ "','" + sqlValue(xmlData.get("bk_code"))
                    		+ "','" + sqlValue(xmlData.get("bk_name"))
                    		+ "','" + sqlValue(xmlData.get("mb_code"))
                    		+ "','" + sqlValue(xmlData.get("mb_name"))
                    		+ "','" + sqlValue(xmlData.get("file_code"))
                    		+ "','" + sqlValue(xmlData.get("file_name"))
                    		+ "','" + sqlValue(xmlData.get("pm_code"))
                    		+ "','" + sqlValue(xmlData.get("pm_name"))
                    		+ "','" + sqlValue(xmlData.get("in_bs_code"))
                    		+ "','" + sqlValue(xmlData.get("in_bs_name"))
                    		+ "','" + sqlValue(xmlData.get("in_bis_code"))
                    		+ "','" + sqlValue(xmlData.get("in_bis_name"))
                    		+ "','" + sqlValue(xmlData.get("cb_code"))
                    		+ "','" + sqlValue(xmlData.get("cb_name"))
                    		+ "','" + sqlValue(xmlData.get("pb_code"))
                    		+ "','" + sqlValue(xmlData.get("pb_name"))
                    		+ "','" + sqlValue(xmlData.get("ib_code"))
                    		+ "','" + sqlValue(xmlData.get("ib_name"))
                    		+ "','" + sqlValue(xmlData.get("bac_code"))
                    		+ "','" + sqlValue(xmlData.get("bac_name"))
                    		+ "','" + sqlValue(xmlData.get("bap_code"))
                    		+ "','" + sqlValue(xmlData.get("bap_name"))
                    		+ "','" + sqlValue(xmlData.get("bai_code"))
                    		+ "','" + sqlValue(xmlData.get("bai_name"))
                    		+ "','" + sqlValue(xmlData.get("bt_code"))
                    		+ "','" + sqlValue(xmlData.get("bt_name"))
                    		+ "','" + sqlValue(xmlData.get("bp_code"))
                    		+ "','" + sqlValue(xmlData.get("bp_name"))
                    		+ "','" + sqlValue(xmlData.get("bl_code"))
                    		+ "','" + sqlValue(xmlData.get("bl_name"))
                    		+ "','" + sqlValue(xmlData.get("bis_code"))
                    		+ "','" + sqlValue(xmlData.get("bis_name"))
                    		+ "','" + sqlValue(xmlData.get("inpm_code"))
                    		+ "','" + sqlValue(xmlData.get("inpm_name"))
                    		+ "','" + sqlValue(xmlData.get("ct_code"))
                    		+ "','" + sqlValue(xmlData.get("ct_name"))
                    		+ "','" + sqlValue(xmlData.get("pk_id"))
                    		+ "','" + sqlValue(xmlData.get("pk_code"))
                    		+ "','" + sqlValue(xmlData.get("pk_name"))
                    		+ "','" + sqlValue(xmlData.get("item_index"))
                    		+ "')");
		return insert_sql.toString();
	}

	private String sqlValue(Object value){
		// null becomes "", and any other value becomes its String form with single quotes doubled,
		// so a'b becomes a''b inside the quoted literal.
		return value==null?"":String.valueOf(value).replace("'", "''");
	}
}
