package com.milatec.pf.security.remote;

import java.security.cert.X509Certificate;

/**
 *远端数字签名接口，用于接收客户端发来的数字签名及待签文件，
 * 然后使用原证书对数字签名提供的信息进行签名校验
 */

public interface IRemoteSigner {

   /**
   * 对报文进行数字签名
   * @param byteSource byte[] 报文
   * @param certDN String 签名人证书DN
   * @param iAlgorithm int 数字签名及摘要算法
   * @return byte[] －－数字签名
   * @throws Exception
   */
  public byte[] signMessage(byte[] byteSource, String certDN,
                             int iAlgorithm) throws  Exception;

  /**
   * 使用文件对象对文件内容进行数字签名
   * @param strSourceFile String 　文件对象
   * @param certDN String 签名人证书DN
   * @param iAlgorithm int 数字签名及摘要算法
   * @return byte[]
   * @throws Exception
   */
  public byte[] signFile(String strSourceFile,
                         String certDN, int iAlgorithm) throws Exception ;

 // 数字签名校验

  /**
   * 对数字签名进行校验
   * @param byteSource byte[]　原始报文
   * @param signInform byte[] 签名信息
   * @param strCertDN String 证书DN
   * @return int 　返回１表示成功，０表示失败
   * @throws Exception
   */
 public int verifyMessage(byte[] byteSource,byte[] signInform,
                          String strCertDN) throws Exception;

 /**
  * 使用文件方式对数字签名校验
  * @param sourceFile String 原始报文文件对象
  * @param signInform byte[] 　签名信息
  * @param strCertDN String 证书DN
  * @return int 　返回１表示成功，０表示失败
  * @throws Exception
  */
  public int verifyMessage(String sourceFile,byte[] signInform,
                           String strCertDN) throws Exception;
  /**
   * 使用PKCS7格式对报文进行数字签名
   * @param byteSource byte[]　原始报文
   * @param certificate X509Certificate　证书对象
   * @param iAlgorithm int 数字签名及摘要算法
   * @return byte[] 返回签名后的报文
   * @throws Exception
   */
  public byte[] signPKCS7(byte[] byteSource,
                          X509Certificate certificate,
                          int iAlgorithm) throws Exception;


 /**
  * 校验PKCS7格式的数字签名
  * @param pkcs7 byte[] 　签名信息
  * @return int 　返回１表示成功，０表示失败
  * @throws Exception
  */
  public int verifyPKCS7(byte[] pkcs7) throws Exception;


}
