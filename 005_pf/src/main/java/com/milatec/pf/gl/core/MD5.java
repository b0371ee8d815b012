/*
 * Wraps a MessageDigest for MD5: the constructor calls Init, Update feeds each string's UTF-8
 * bytes, and asHex finishes the digest and returns 32 lowercase hex digits.
 */
package com.milatec.pf.gl.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：Init 开始一次计算，Update 追加内容，asHex 取十六进制结果。
 */
public class MD5 {

  private MessageDigest digest = null;

  public MD5() {
    Init();
  }

  public void Init() {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }

  public void Update(String s) {
    try {
      digest.update(s.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  public String asHex() {
    // digest() also resets the MessageDigest, so a later Update starts a new hash without Init.
    byte[] hash = digest.digest();
    StringBuffer sb = new StringBuffer(hash.length * 2);
    for (int i = 0; i < hash.length; i++) {
      // Pads one-digit bytes, so 0x0a becomes "0a" rather than "a" and each byte gives exactly two
      // characters.
      if ((hash[i] & 0xff) < 0x10) {
        sb.append("0");
      }
      sb.append(Long.toString(hash[i] & 0xff, 16));
    }
    return sb.toString();
  }

}
