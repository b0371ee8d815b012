package com.milatec.pf.util.loginValidate;

import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sec.UserDTO;

/**
 * 提供用户验证操作。
 */
public interface ILoginValidate {
	/**
	 * 用户验证
	 * 
	 * @param	userCode 用户代码
	 * @param	pwd      密码
	 * @return	ture : 密码正确 false : 密码错误。
	 */
	public boolean loginValidate(String userCode, String pwd);

	/**
	 * 获得用户ID
	 */
	public String getUserId(String userCode);
	
	/**
	 * 查找用户
	 * @param usercode
	 * @param pwd
	 * @return
	 */
	
	public UserDTO findUser(String usercode, String pwd) throws Exception;
	
	/**
	 * 获得用户安全等级
	 * @param userCode
	 * @return
	 */
	public int getUserSecurity_level(String userCode);

    /**
     * NB ca用户验证
     * @param userCode
     * @param pwd
     * @param cert_sn
     * @return
     * @throws AppException
     */
	public boolean loginValidate4NBCA(String userCode, String pwd,String cert_sn) throws AppException;
	
	/**
	 * 通过CAid获取用户代码
	 * @param caId
	 * @return
	 */
	public String getUserMsgByCAId(String caId) throws Exception;
	
	/**
	 * CA绑定
	 * @param userCode
	 * @param caId
	 */
	public void bindCertificat(String userCode, String caId,String user_id);
	
	public void updateBind( String caId,String user_id);
	
	public int checkisBinded(String caId,String user_id);
	
	public void dropBind(String caId,String user_id);
	
	public String  getCaidCash(String caId);
}
