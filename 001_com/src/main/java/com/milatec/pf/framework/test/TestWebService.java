/*
 * Integer.parseInt on "a" throws NumberFormatException before anything prints.
 */
package com.milatec.pf.framework.test;

public class TestWebService {
  public TestWebService() {
  }

  public static void main(String[] args) {
    String s = "a";
    int i = Integer.parseInt(s);
    System.out.println(i);
  }
}
