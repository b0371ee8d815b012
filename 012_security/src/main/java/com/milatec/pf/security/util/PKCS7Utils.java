package com.milatec.pf.security.util;

import java.security.cert.X509Certificate;

public class PKCS7Utils {

  /**
   * 从PKCS7格式数据中获取证书
   * @param pkdata byte[]
   * @return X509Certificate[]
   */
    public static X509Certificate[] getCerts(byte[] pkdata) {

        return null;
    }
  /**
   * 从PKCS7格式数据中获取原始数据
   * @param pkdata byte[]
   * @return byte[]
   */
    public static byte[] getSourceData(byte[] pkdata) {
        return null;
   }



}
