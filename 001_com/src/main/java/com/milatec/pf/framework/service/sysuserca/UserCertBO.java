/*
 * Implements the user-certificate operations over the sys_user_certificate table and the user
 * table sys_usermanage. The three batch methods walk a list of XMLData user records and ask the
 * injected IUserCertRequest to create, update or revoke a CA certificate. They write the matching
 * table change through the injected GeneralDAO only when the returned map's result_code equals
 * result_ok. The code writes is_delete "1" when a certificate is issued or renewed and "4" when it
 * is revoked. The other methods are read queries and a direct state update, using Oracle (+) outer
 * joins.
 */
package com.milatec.pf.framework.service.sysuserca;

import com.milatec.pf.framework.interfaces.IUserCert;
import com.milatec.pf.framework.interfaces.IUserCertRequest;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FLog;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.interfaces.LogDTO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserCertBO implements IUserCert {

	/**
	 * Key and success value looked up in the maps returned by IUserCertRequest.
	 */
	public static String RESULT_CODE = "result_code";

	public static String RESULT_OK = "result_ok";

	public static String RESULT_ERROR = "result_error";

	/**
	 * Map keys whose values are copied into the matching CERT_* columns.
	 */
	public static String CERT_REFNO = "REFNO";

	public static String CERT_AUTHCODE = "AUTHCODE";

	public static String CERT_SN = "SN";

	public static String CERT_DN = "DN";
	
	public static String CERT_NOTAFTER = "NOTAFTER";

	private GeneralDAO dao;

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	private IUserCertRequest userCertRequest;

	public void setUserCertRequest(IUserCertRequest userCertRequest) {
		this.userCertRequest = userCertRequest;
	}

	public void setLevelNumber(int level_num) {
	}

	/**
	 * Issues certificates for users whose state is empty or "4"; all other users are skipped. On
	 * success a revoked user's old row is deleted, then a new row with state "1" is inserted. A
	 * failed result writes nothing and moves on. A single log entry is written for the whole
	 * batch.
	 */
	public void createUserCert(List userList) throws SQLException {
		String date = DateHandler.getToday();
		
		String insertSql="insert into sys_user_certificate(USER_ID,USER_CODE,CREATE_DATE,LAST_OP_DATE,IS_DELETE,CERT_REFNO,CERT_AUTHCODE,CERT_SN,CERT_DN,CERT_NOTAFTER) values (?, ?, ?, ?,?,?,?,?,?,?)";
		String deleteSql="delete from sys_user_certificate c where c.user_id=?";
		
		// A null list returns before logging, but an empty list still writes the log entry with
		// user code "".
		if (userList == null) {
			return;
		}
		Iterator userIt = userList.iterator();
		Map resultMap=null;
		String user_code="";
		String cert_refno="";
		String cert_authcode="";
		String cert_sn="";
		String cert_dn="";
		String cert_notafter="";
		while (userIt.hasNext()) {
			XMLData userInfo = (XMLData) userIt.next();
			
			String is_delete;
			if(userInfo.get("is_delete")==null){
				is_delete="";				
			}else{
				is_delete=(String)userInfo.get("is_delete");				
			}

			String user_id = (String) userInfo.get("user_id");
			// Assigned for every record, skipped or not, so the final log remark names the last
			// record's user code.
			user_code = (String) userInfo.get("user_code");

			if("".equals(is_delete)||"4".equals(is_delete)){
				resultMap = this.userCertRequest.createCA(userInfo);
				
				// Each cert_* value is reassigned on every pass, so a missing key yields "" rather
				// than the previous user's value.
				String result_code = (String) resultMap.get(RESULT_CODE);
				if (resultMap.get(CERT_REFNO)!=null){
					cert_refno = (String) resultMap.get(CERT_REFNO);					
				}else{
					cert_refno="";
				}
				if (resultMap.get(CERT_AUTHCODE)!=null){
					cert_authcode = (String) resultMap.get(CERT_AUTHCODE);
				}else{
					cert_authcode="";
				}
				if (resultMap.get(CERT_SN)!=null){
					cert_sn = (String) resultMap.get(CERT_SN);					
				}else{
					cert_sn="";
				}
				if (resultMap.get(CERT_DN)!=null){
					cert_dn = (String) resultMap.get(CERT_DN);
				}else{
					cert_dn="";
				}
				
				if (resultMap.get(CERT_NOTAFTER)!=null){
					cert_notafter = (String) resultMap.get(CERT_NOTAFTER);
				}else{
					cert_notafter="";
				}
				
				if (RESULT_OK.equals(result_code)) {
					if("4".equals(is_delete)){
						// Clears the revoked row before the insert below adds the new one for the
						// same user_id.
						dao.executeBySql(deleteSql, new Object[] { user_id });
					}
					// LAST_OP_DATE starts empty and IS_DELETE is set to "1".
					dao.executeBySql(insertSql, new Object[] {user_id,user_code,date,"","1",cert_refno,cert_authcode,cert_sn,cert_dn,cert_notafter});

					
					
					System.out.println("end");
				}				
				
			}
		}
		
		// 记录日志
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		// Needs an online user in the session; the remark names that operator and the last user
		// code.
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "创建了用户：" + user_code + "的CA证书");
		try {
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Renews certificates for users whose state is neither empty nor "4", the opposite set from
	 * createUserCert. On success it updates only the reference number, auth code, expiry, date and
	 * state "1", leaving SN and DN untouched. One log entry follows the batch and names the last
	 * record's user_id.
	 */
	public void updateUserCert(List userList) throws SQLException {
		String date = DateHandler.getToday();
		String updateSql="update sys_user_certificate set last_op_date=?,cert_refno=?,cert_authcode=?,cert_notafter=?,is_delete=? where user_id=?";

		if (userList == null) {
			return;
		}
		Iterator userIt = userList.iterator();
		Map resultMap=null;
		String user_id="";
		String cert_refno="";
		String cert_authcode="";
		String cert_notafter="";
		while (userIt.hasNext()) {
			XMLData userInfo = (XMLData) userIt.next();
			
			String is_delete;
			if(userInfo.get("is_delete")==null){
				is_delete="";				
			}else{
				is_delete=(String)userInfo.get("is_delete");				
			}
			user_id = (String) userInfo.get("user_id");
			// Users with no state or state "4" are left alone here; they are the ones
			// createUserCert handles.
			if("".equals(is_delete)||"4".equals(is_delete)){
				
			}else{
				resultMap = this.userCertRequest.updateCA(userInfo);
				
				String result_code = (String) resultMap.get(RESULT_CODE);
				if (resultMap.get(CERT_REFNO)!=null){
					cert_refno = (String) resultMap.get(CERT_REFNO);					
				}else{
					cert_refno="";
				}
				if (resultMap.get(CERT_AUTHCODE)!=null){
					cert_authcode = (String) resultMap.get(CERT_AUTHCODE);
				}else{
					cert_authcode="";
				}
				
				if (resultMap.get(CERT_NOTAFTER)!=null){
					cert_notafter = (String) resultMap.get(CERT_NOTAFTER);
				}else{
					cert_notafter="";
				}
				
				if (RESULT_OK.equals(result_code)) {
					dao.executeBySql(updateSql, new Object[] {date,cert_refno,cert_authcode,cert_notafter,"1",user_id});			
				}				
			}
		}
		// 记录日志
		LogDTO logDto = new LogDTO();
		logDto.setLog_type("1");
		logDto.setLog_level(new Integer(0));
		logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "修改了用户：" + user_id + "的CA证书");
		try {
			FLog.writeLog(logDto);
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}

	/**
	 * Revokes certificates one user at a time and writes a log entry for each revoked user, unlike
	 * the batch-wide entry of the other two methods. The row is kept and marked "4", which puts
	 * the user back in the set createUserCert processes.
	 */
	public void deleteUserCert(List userList, int deleteType) throws SQLException {
		String date = DateHandler.getToday();
		String updateSql="update sys_user_certificate c set c.is_delete='4',c.last_op_date=? where c.user_id=?";

		
		
		if (userList == null) {
			return;
		}
		Iterator userIt = userList.iterator();
		while (userIt.hasNext()) {
			XMLData userInfo = (XMLData) userIt.next();
			
			String is_delete;
			if(userInfo.get("is_delete")==null){
				is_delete="";				
			}else{
				is_delete=(String)userInfo.get("is_delete");				
			}
			String user_id = (String) userInfo.get("user_id");

				// deleteCA is called for every user, whatever the user's state. The row is marked
				// '4' only when the CA reports RESULT_OK.
				Map resultMap = this.userCertRequest.deleteCA(userInfo);
				// A null map is treated the same as a failed result.
				if (resultMap == null || !RESULT_OK.equals(resultMap.get(RESULT_CODE))) {
					continue;
				}

				dao.executeBySql(updateSql, new Object[] {date,user_id});
				
				// 记录日志
				LogDTO logDto = new LogDTO();
				logDto.setLog_type("1");
				logDto.setLog_level(new Integer(0));
				logDto.setRemark(SessionUtil.getOnlineUser().getUser_name() + "删除了用户：" + user_id + "的CA证书");
				try {
					FLog.writeLog(logDto);
				} catch (Exception e) {
					e.printStackTrace();
				}					
						
		}
	}

	public List findUserCertByOrg(List data) throws SQLException {
		return null;
	}

	
	/**
	 * Returns every user row copied into a new list, or null rather than an empty list when the
	 * table has no rows.
	 */
	public List getUserList() throws SQLException{
		
		String sql = "select u.* from sys_usermanage u";

		List list=null;
		
		List userList=dao.findBySql(sql);
		
		if(userList!=null&&userList.size()>0){
			list=new ArrayList();
			for(int i=0;i<userList.size();i++){
				XMLData userData=(XMLData)userList.get(i);
				list.add(userData);
			}
		}
		
		return list;
	}
	
	public List getCertificate(String code) throws SQLException{


		// Prefix search on user code among enabled users. The (+) outer join keeps users without a
		// certificate row, whose certificate columns come back null. For example, "ab" matches
		// "ab1" but not "xab".
		String sql = new StringBuffer().append("select um.user_id,um.user_code,um.user_name,uc.create_date,uc.last_op_date,uc.is_delete ")
		.append(",uc.cert_refno,uc.cert_authcode,uc.cert_sn,um.org_code,um.telephone,um.email,um.birthday,um.address")
		.append(" from sys_usermanage um, sys_user_certificate uc ")
		.append(" where um.user_id = uc.user_id(+) ")
		.append(" and um.enabled=1")
		.append(" and um.user_code like ? ")
		.append(" order by um.user_code asc").toString();

		List back = dao.findBySql(sql, new Object[] { code + "%" });
		
		return back;
	}
	
	public List getUserCertList(){
	
		// Here the (+) sits on the user side, so the join starts from certificate rows.
		String sql="select um.user_id,um.user_code,um.user_name,uc.create_date,uc.last_op_date,uc.is_delete ,uc.cert_refno,uc.cert_authcode,uc.cert_sn from sys_usermanage um, sys_user_certificate uc  where uc.user_id = um.user_id(+)  and um.enabled=1 order by um.user_code asc";
  
		
		return dao.findBySql(sql);
	}
	
	
	public List getUserCertByUserCode(String userCode) throws Exception {
		// Substring search: the code is wrapped in % on both sides, so "ab" also matches "xab".
		// is_delete is returned under the name state.
		String sql = new StringBuffer().append("select um.user_id,um.user_code,um.user_name,uc.create_date,uc.last_op_date,uc.is_delete state,uc.cert_refno,uc.cert_authcode,uc.cert_sn,uc.cert_dn,uc.cert_notafter,um.org_code,um.telephone,um.email,um.birthday,um.address")
		.append(" from sys_user_certificate uc ,sys_usermanage um")
		.append(" where uc.user_id(+) = um.user_id ")
		.append(" and um.enabled=1")
		.append(" and um.user_code like ? ")
		.append(" order by um.user_code asc").toString();
		
		List result = dao.findBySql(sql, new Object[] { "%" + userCode + "%" });

		return result;
	}

	/**
	 * Builds an IN filter from the given states, so {1, 4} appends " and uc.is_delete in(1,4)". An
	 * empty array adds no filter and lists all enabled rows. The ints are written into the SQL
	 * text rather than bound.
	 */
	public List getuserCertByStates(int[] state) throws Exception {
		String sql = "select um.user_id,um.user_code,um.user_name,uc.create_date,uc.last_op_date,uc.is_delete state ,uc.cert_refno,uc.cert_authcode,uc.cert_sn,uc.cert_dn,uc.cert_notafter ,um.org_code,um.telephone,um.email,um.birthday,um.address"
			+" from  sys_user_certificate uc, sys_usermanage um" 
			+" where uc.user_id = um.user_id(+) and um.enabled=1";
		
		if (state.length > 0) {

			StringBuffer stateStr = new StringBuffer();
			for (int i = 0; i < state.length; i++) {
				stateStr.append(state[i]).append(",");
			}
			// Drops the trailing comma left by the loop.
			stateStr.deleteCharAt(stateStr.length() - 1);
			sql = sql + " and uc.is_delete in(" + stateStr.toString() + ")";
		}
		sql = sql + " order by um.user_code asc";

		return dao.findBySql(sql);
	}

	/**
	 * Sets the state of the rows with this user code and stamps last_op_date with the database's
	 * sysdate instead of DateHandler's date string.
	 */
	public void updateUserCertToState(String usercode, int state)
			throws Exception {
		String updateSql="update sys_user_certificate c set c.is_delete=?,c.last_op_date=sysdate where c.user_code=?";
		dao.executeBySql(updateSql,new Object[]{new Integer(state),usercode});
	}

	public List getSingleUserCert(String code) throws SQLException {
		// Exact-match counterpart of getUserCertByUserCode, returning the same columns.
		String sql = new StringBuffer().append("select um.user_id,um.user_code,um.user_name,uc.create_date,uc.last_op_date,uc.is_delete state")
		.append(",uc.cert_refno,uc.cert_authcode,uc.cert_sn,uc.cert_dn,uc.cert_notafter,um.org_code,um.telephone,um.email,um.birthday,um.address")
		.append(" from sys_user_certificate uc ,sys_usermanage um ")
		.append(" where uc.user_id = um.user_id(+)  and um.enabled=1")
		.append(" and um.user_code =?").toString();

		return dao.findBySql(sql, new Object[] { code });
	}
}
