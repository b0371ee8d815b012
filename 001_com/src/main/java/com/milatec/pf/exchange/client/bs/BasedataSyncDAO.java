/*
 * Moves base-data rows between local database tables and lists of field-name-to-value maps.
 * findLocalTableVersion reports the highest last_ver in a table. findBaseData reads the rows whose
 * last_ver falls in a version window into maps, and saveBaseData writes received maps back,
 * updating or inserting each row by primary key. The write path is driven by field-description
 * maps keyed by ConstantsUtil attributes: saveBaseData picks the key fields, existRecord probes
 * for each row, and getWriteSql and getWriteParams build the statement and its ordered string
 * parameters. Each public method takes its own connection from PoolManager and closes it before
 * returning.
 */
package com.milatec.pf.exchange.client.bs;

import com.milatec.pf.exchange.exception.BaseDataExchangeException;
import com.milatec.pf.exchange.util.ConstantsUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BasedataSyncDAO {
	/**
	 * Shared logger; findBaseData logs each query it builds.
	 */
	private static Logger log = Logger.getLogger(BasedataSyncDAO.class);
    /**
     * 读取本地基本数据同步表单最新版本号
     * @param tableName
     * @throws SQLException
     * @return
     */
    public String findLocalTableVersion(String tableName) throws SQLException {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // An empty table makes max(last_ver) return SQL NULL, which the check below also maps to
        // -1, so a successful read never hands back null. The maximum is read with getString, so
        // it is returned as text whatever the column type.
        String ret = "-1";
        try {
            con = PoolManager.getInstance().getConnection();
            stmt = con.prepareStatement("SELECT max(last_ver) FROM " + tableName);
            rs = stmt.executeQuery();
            if (rs.next()) {
                ret = rs.getString(1);
            }

            if (ret == null) {
                ret = "-1";
            }
        } catch (Exception ex) {
            ;
        } finally {

            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
        }
        return ret;
    }
    /**
     * 查找表单中的数据，返回值为List<Map>对象,Map中存在字段名与字段值的对应关系
     * @param fieldLst
     * @param tableName
     * @param startVer
     * @param endVer
     * @throws SQLException
     * @throws UnsupportedEncodingException 
     * @throws IOException 
     * @return
     */
    public List findBaseData(List fieldLst,String tableName, String startVer, String endVer) throws SQLException, UnsupportedEncodingException, IOException {
    	// A null bound is treated like an empty one, which means that side of the version window
    	// is not applied.
    	if (startVer == null) {
    		startVer = "";
        }
        if (endVer == null) {
        	endVer = "";
        }
        List recordList = new ArrayList();
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection con = null;
        boolean existLastVer = false;
        List fieldNames = new ArrayList();
        try {
        	String fieldNameSql = "";
        	Map fieldMap;
        	String fieldName = "";
        	// Builds the select list and keeps the names in the same order, so the row loop below
        	// reads exactly the selected columns; entries without a field name are skipped.
        	for(Iterator fieldIt = fieldLst.iterator();fieldIt.hasNext();){
        		fieldMap= (Map)fieldIt.next();
        		if(fieldMap.get(ConstantsUtil.ATT_FIELD_NAME)!=null){
        			fieldName = fieldMap.get(ConstantsUtil.ATT_FIELD_NAME).toString();
        			fieldNameSql = fieldNameSql + fieldName + ",";
        			if("last_ver".equals(fieldName)){
        				existLastVer = true;
        			}
        			fieldNames.add(fieldName);
        		}
        	}
        	//截取字符串
            fieldNameSql = fieldNameSql.substring(0,fieldNameSql.length()-1);
            
            StringBuffer strsql = new StringBuffer();
            strsql.append("select ");
            strsql.append(fieldNameSql);
            strsql.append(" from ");
            strsql.append(tableName);
            strsql.append(" WHERE (1=1) ");
            
            // 版本条件的参数值
            List params = new ArrayList();
            // Version window, bound as string parameters in params order. With start 5 and end 9
            // the query gets last_ver > ? AND last_ver <= ? with [5, 9]. With only end 9 it gets
            // last_ver <= ? or last_ver is null, so rows that were never versioned are included.
            // With both bounds empty every row is returned.
            if (!"".equals(startVer)) {
            	strsql.append(" AND (last_ver > ?)");
            	params.add(startVer);
            	//如果endVer不为空，加入条件
            	if (!"".equals(endVer)) {
            		strsql.append(" AND (last_ver <= ?)");
            		params.add(endVer);
            	}
            }else{
            	//startVer为空，endVer不为空时，加入条件
                if (!"".equals(endVer)) {
                		strsql.append(" AND (last_ver <= ? or (last_ver is null))");
                		params.add(endVer);
                }
            }
        	
            log.info("client upload data sql:"+strsql.toString());

            con = PoolManager.getInstance().getConnection();
            ps = con.prepareStatement(strsql.toString());
            for (int i = 0; i < params.size(); i++) {
            	ps.setString(i + 1, (String) params.get(i));
            }
            rs = ps.executeQuery();
            
            // Each row becomes a map keyed by field name; SQL NULL is stored as an empty string,
            // so every map holds every selected field with a non-null value.
            if (rs.next()){
            	do{
            		
            		Map recordMap = new HashMap();
            		for(int i=0;i<fieldNames.size();i++){
            			fieldName = fieldNames.get(i).toString();
            			String value = rs.getString(fieldName);
            			if(value!=null){
            				recordMap.put(fieldName, value);
            			}else{
            				recordMap.put(fieldName, "");
            			}
            		}
            		recordList.add(recordMap);
            	}while (rs.next());
            }

        } finally {
            // Close failures are printed rather than thrown, so an exception from the query is not
            // replaced by one from cleanup.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (con != null) {
                    con.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return recordList;
    }
    /**
     * 保存数据到表中，更新或者插入
     * @param tableName
     * @param recordLst
     * @param fieldsLst
     * @throws BaseDataExchangeException
     */
    public void saveBaseData(String tableName, List recordLst, List fieldsLst) throws BaseDataExchangeException {
        // A null record list writes nothing and opens no connection.
        if (recordLst == null) {
            return;
        }
        boolean bRecordExist = false;
        List keyFields = new ArrayList();
        //收集主键字段
        Map fieldMap;
        Object keyObj;
        // Key fields are those whose ATT_IS_PK attribute has the text 1. With none, rows could not
        // be matched for update, so the method fails before opening a connection.
        for(Iterator fieldsIt = fieldsLst.iterator();fieldsIt.hasNext();){
        	fieldMap=(Map) fieldsIt.next();
        	keyObj = fieldMap.get(ConstantsUtil.ATT_IS_PK);
        	if(keyObj!=null){
        		if("1".equals(keyObj.toString())){
        			keyFields.add(fieldMap.get(ConstantsUtil.ATT_FIELD_NAME));
        		}
        	}
        }
        if (keyFields.isEmpty()) {
            throw new BaseDataExchangeException("表主键字段未定义！");
        }
        Map recordMap;
        String strSql;
        Connection conn = null;

        try {
        	conn = PoolManager.getInstance().getConnection();
        	// All records go in one transaction. existRecord runs on this same connection, so a
        	// row inserted earlier in the loop counts as existing for a later record with the same
        	// key, and any failure rolls back every write.
        	conn.setAutoCommit(false);
        	for(Iterator recordIt = recordLst.iterator();recordIt.hasNext();){
        		recordMap = (Map) recordIt.next();
                bRecordExist = existRecord(tableName, recordMap, keyFields, conn);
                strSql = "";
                if (bRecordExist) {
                    strSql = getWriteSql(tableName, fieldsLst, recordMap, "update");
                } else {
                    strSql = getWriteSql(tableName, fieldsLst, recordMap, "insert");
                }
                System.out.println(strSql);
                // The parameter list is built with the same insert/update choice as the SQL, so
                // placeholders and values line up.
                List writeParams = getWriteParams(fieldsLst, recordMap, bRecordExist ? "update" : "insert");
                PreparedStatement ps = conn.prepareStatement(strSql);
                try {
                    for (int i = 0; i < writeParams.size(); i++) {
                        ps.setString(i + 1, (String) writeParams.get(i));
                    }
                    ps.execute();
                } finally {
                    // Closed after each record so statements do not pile up on the shared
                    // connection.
                    ps.close();
                }
            
        	}
        	conn.commit();

        } catch (Exception e1) {
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            e1.printStackTrace();
            throw new BaseDataExchangeException("交换中心客户端保存同步基数数据错误！");
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 构建SQL语句
     * @param tableName
     * @param fieldLst
     * @param recordMap
     * @param type
     * @return
     */
    private String getWriteSql(String tableName,List fieldLst,Map recordMap,String type){
        StringBuffer ret = new StringBuffer();
        String fieldName = "";
        String fieldType = "";
        // Insert names every described field and adds one placeholder per field, in list order.
        // For example, fields id and name give insert into t (id,name) values (?,?).
        if(type.equalsIgnoreCase("insert")){
            StringBuffer sField = new StringBuffer();
            StringBuffer sValue = new StringBuffer();
            sField.append(" (");
            sValue.append(" (");
            Map fieldMap;
            for(int i=0;i<fieldLst.size();i++){
            	fieldMap = (Map)fieldLst.get(i);
            	fieldName = (String)fieldMap.get(ConstantsUtil.ATT_FIELD_NAME);
            	fieldType = (String)fieldMap.get(ConstantsUtil.ATT_EXCHANGE_TYPE);
            	
            	if(fieldType==null){
            		fieldType="VARCHAR2";
            	}
            	sField.append(fieldName);
            	sField.append(",");
        		sValue.append("?");
        		sValue.append(",");
    			
            }
            // Replaces the trailing comma with the closing parenthesis, which assumes the field
            // list is non-empty.
            sField.replace(sField.length()-1, sField.length(), ")");
            sValue.replace(sValue.length()-1, sValue.length(), ")");

            ret = new StringBuffer();
            ret.append("insert into ");
            ret.append(tableName);
            ret.append(sField);
            ret.append(" values");
            ret.append(sValue);

        }else{
            // Update sets every non-key field and matches on every key field, appending each key
            // as "and k=?" after the always-true (1=1). For example, key id with fields name and
            // ver gives update t set name=?,ver=? where (1=1) and id=?.
            ret.append("update ");
            ret.append(tableName);
            ret.append(" set ");
            String strCondition = "";
            String isPrimaryKey = "";
            StringBuffer sField = new StringBuffer();
            boolean bMultikey = false;
            Map fieldMap;
            for(int i=0;i<fieldLst.size();i++){
            	fieldMap = (Map)fieldLst.get(i);
            	fieldName = (String)fieldMap.get(ConstantsUtil.ATT_FIELD_NAME);
            	isPrimaryKey = (String)fieldMap.get(ConstantsUtil.ATT_IS_PK);
            	if("1".equals(isPrimaryKey)){
        			strCondition = strCondition + " and " + fieldName + "=?";
        		}else{
            	
        		// bMultikey only records that an assignment was already written, so commas fall
        		// between assignments.
        		if(bMultikey){
        			sField.append(",");
        		}
        		
        		sField.append(fieldName);
        		sField.append("=?");
        		
        		bMultikey=true;
    	
        		}
            }
            ret.append(sField.toString());
            ret.append(" where (1=1)" + strCondition);
        }
        return ret.toString();
    }

    /**
     * 按SQL语句中参数的顺序收集字段值
     * @param fieldLst
     * @param recordMap
     * @param type
     * @return
     */
    private List getWriteParams(List fieldLst, Map recordMap, String type){
        // Values come back as strings in the placeholder order of getWriteSql: insert keeps list
        // order, while update puts non-key values first and key values last, giving [name, ver,
        // id] for the example there. A field missing from the record is sent as the text null
        // through String.valueOf.
        List setParams = new ArrayList();
        List keyParams = new ArrayList();
        Map fieldMap;
        String fieldName;
        if(type.equalsIgnoreCase("insert")){
            for(int i=0;i<fieldLst.size();i++){
                fieldMap = (Map)fieldLst.get(i);
                fieldName = (String)fieldMap.get(ConstantsUtil.ATT_FIELD_NAME);
                setParams.add(String.valueOf(recordMap.get(fieldName)));
            }
        }else{
            for(int i=0;i<fieldLst.size();i++){
                fieldMap = (Map)fieldLst.get(i);
                fieldName = (String)fieldMap.get(ConstantsUtil.ATT_FIELD_NAME);
                if("1".equals((String)fieldMap.get(ConstantsUtil.ATT_IS_PK))){
                    keyParams.add(String.valueOf(recordMap.get(fieldName)));
                }else{
                    setParams.add(String.valueOf(recordMap.get(fieldName)));
                }
            }
        }
        setParams.addAll(keyParams);
        return setParams;
    }

    /**
     * 转义SQL字符串常量中的单引号
     * @param value
     * @return
     */
    private static String escapeValue(Object value){
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 判断给出的条件的数据是否存在
     * @param tableName
     * @param recordMap
     * @param keyLst
     * @param conn
     * @return
     */
    private boolean existRecord(String tableName,Map recordMap,List keyLst,Connection conn){
        boolean bExist = false;

        StringBuffer sb = new StringBuffer();
        // Builds select 1 with one k=? per key. Checking keyValues before adding puts "and" in
        // front of every key after the first.
        sb.append("select 1 from " + tableName + " where ");

        Iterator keyIt = keyLst.iterator();
        String keyName = "";
        String keyValue = "";
        List keyValues = new ArrayList();
        while(keyIt.hasNext()){
        	keyName = (String)keyIt.next();
        	// A record lacking a key field throws NullPointerException here, outside the try;
        	// saveBaseData catches it and rolls back.
        	keyValue = recordMap.get(keyName).toString();
        	if(!keyValues.isEmpty()){
        		sb.append(" and ");
        	}
        	sb.append(keyName + "=?");
        	keyValues.add(keyValue);
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        // The connection belongs to the caller and stays open; only the statement and result set
        // are closed here, and SQL errors are rethrown unchecked.
        try{
            ps = conn.prepareStatement(sb.toString());
            for(int i=0;i<keyValues.size();i++){
                ps.setString(i + 1, (String)keyValues.get(i));
            }
            rs = ps.executeQuery();
            // One matching row is enough. If several rows share the key, they still count as
            // existing and the later update changes all of them.
            if(rs.next()){
                bExist = true;
            }

        }catch(Exception ex){
            throw new RuntimeException(ex);
        }finally{
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return bExist;
    }

}
