/*
 * Hashes a byte array with MD5 (algorithm 0) or SHA-1 (algorithm 1) and returns the digest's
 * Base64 text as bytes. Before hashing, adjacent byte pairs are swapped when os.name lacks
 * "WINDOWS", and the first two bytes are always dropped.
 */
package com.milatec.pf.security.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java.util.Base64;

/**
 * 摘要运算类
 */

public class DigestUtils {

  public DigestUtils() {
  }

  /**
   * Returns null for null input or for any algorithm other than 0 or 1.
   */
  public static byte[] digestMessage(byte[] byteSource, int iAlgorithm) {
    if (null == byteSource) {
      return null;
    }

    MessageDigest hashMessage = null;

    if (0 == iAlgorithm) {
      try {
        hashMessage = MessageDigest.getInstance("MD5");
      }
      catch (NoSuchAlgorithmException ex) {
        ex.printStackTrace();
      }
    }
    else if (1 == iAlgorithm) {
      try {
        hashMessage = MessageDigest.getInstance("SHA-1");
      }
      catch (NoSuchAlgorithmException ex1) {
        ex1.printStackTrace();
      }
    }
    else
      return null;


    // 非Windows系统下交换每对相邻字节的顺序
    if(System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") == -1){
      // The swap is done in place, so the caller's array changes: {a,b,c} becomes {b,a,c}, and an
      // odd last byte stays put.
      int n = byteSource.length/2;
      for(int i=0; i<n; i++){
             byte s = byteSource[i*2];
             byteSource[i*2] = byteSource[i*2+1];
             byteSource[i*2+1] = s;
          }

    }


    // 去掉前两个字节
    byte  [] unicodeByte = new byte[byteSource.length-2];
    // Only bytes from index 2 on are hashed, so {1,2,3,4} hashes {3,4}.
    for(int i=0;i<byteSource.length-2;i++) {
       unicodeByte[i] = byteSource[i+2];
    }



    hashMessage.update(unicodeByte);
    // A 16-byte MD5 digest gives 24 Base64 characters.
    byte[] b64EncodingDigest = Base64.getEncoder().encodeToString(hashMessage.digest()).getBytes();
    System.out.println("+++" + b64EncodingDigest + "+++");
    return b64EncodingDigest;

  }

  public static byte[] digestFile(String strSourceFile, int iAlgorithm) {
    return null;
  }


}
