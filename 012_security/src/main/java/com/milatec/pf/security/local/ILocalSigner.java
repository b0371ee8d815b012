/*
 * Contract for signing with a certificate chosen on the client. A certificate is chosen by dialog,
 * by DN or by serial number, and the signing and verifying methods are declared alongside.
 * ObjectFactory creates implementations from the class named in security.properties.
 */
package com.milatec.pf.security.local;

import javax.security.cert.X509Certificate;

/**
 * 本地数字签名接口，使用客户端所选证书对报文或文件进行数字签名
 */
public interface ILocalSigner {

  /**
   * 选择证书
   * @param selectModel int 有效证书弹出模式
   * @return int 选中返回１，否则返回０
   */
  public int selectCertificate(int selectModel);

  public X509Certificate getCurrentCert();

  public int setCertificateByDN(String dn);

  public int setCertificateBySn(String sn);

  public byte[] signFile(String signFile, int iAlgorithm) throws Exception;

  public byte[] signMessage(byte[] data, int iAlgorithm) throws Exception;

  public byte[] signPKCS7(byte[] data, int iAlgorithm) throws Exception;

  public int verifyPKCS7(byte[] p7data) throws Exception;

  public int verifyMessage(byte[] data, byte[] signData, X509Certificate cert) throws Exception;

  public int verifyMessage(String signFile, byte[] signData, X509Certificate cert) throws Exception;

  public void setcodetype(int type) throws Exception;
}
