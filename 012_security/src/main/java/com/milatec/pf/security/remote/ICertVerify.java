package com.milatec.pf.security.remote;

import java.security.cert.X509Certificate;

/**
 * 远端证书校验接口
 */

public interface ICertVerify {
/**
 * 校验证书链
 * @param cert X509Certificate 要校验的证书对象
 * @return int 校验成功返回１
 * @throws Exception
 */
public int verifyCertRoot(X509Certificate cert) throws Exception;
/**
 * 校验证书吊销列表
 * @param cert X509Certificate 要校验的证书对象
 * @return int 校验成功返回１
 * @throws Exception
 */
public int verifyCertCRL(X509Certificate cert) throws Exception;

/**
 * 校验证书合法有效期
 * @param cert X509Certificate 要校验的证书对象
 * @return int 校验成功返回１
 * @throws Exception
 */
public int verifyCertDate(X509Certificate cert) throws Exception;


}
