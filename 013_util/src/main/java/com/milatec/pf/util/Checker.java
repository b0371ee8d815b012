/*
 * Static input checks that measure strings by their byte count in the platform default charset and
 * by regular expressions.
 */
package com.milatec.pf.util;

import java.util.regex.Pattern;

public class Checker {
  public Checker() {
  }

  public static void main(String[] args) {
    // With max 11, the 12-byte input fails the length test, so false is printed before the pattern
    // is tried.
    System.out.println(matches(11,
                               "\\d{1,3}[.]\\d{1,3}[.]\\d{1,3}",
                               "010.0110.121" ));
  }


    /**
     * 字节长度不超过 max 且匹配 regex 时返回 true
     **/
    public static boolean matches(int max,String regex,String input){
      if(input.getBytes().length > max){
        return false ;
      }
      return Pattern.matches(regex,input) ;
    }
    public static boolean matches(int max,String input){
      if(input.getBytes().length > max){
        return false ;
      }
      return true ;
    }
    
    
    /*
     * 判断字符串中是否包含全角
     */
    public static boolean isGBK(String input){
      // A string of only single-byte characters has equal byte and char counts, so any multi-byte
      // character makes this true.
      if(input.getBytes().length != input.length() ){
        return true ;
      }
      else{
        return false ;
      }
    }
    
    //判断逻辑业务代码
    public static boolean isLogicalBusinessCode(String input){
      // The pattern must match the whole string and needs at least one character, so an empty
      // string returns false.
      if(input.matches("[\\w-_]+")){
        return true ;
      }
      else{
        return false ;
      }
    }
}
