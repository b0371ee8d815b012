/*
 * Pairs a setter that takes certificate text with a getter that returns a javax.security.cert
 * X509Certificate.
 */
package com.milatec.pf.security.util;

import javax.security.cert.X509Certificate;

/**
 * 根据字符串（Base64编码）生成X509Certificate对象。
 */

public interface IFX509Certificate {

  public void setCertByString(String pCertString);
  public X509Certificate getX509Obj();
}
