/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException;
 * main is empty.
 */
package com.milatec.pf.gl.core.daosupport;

public class SqlIllegalException extends RuntimeException {
  public SqlIllegalException() {
  }

  public SqlIllegalException(String message) {
    super(message);
  }

  public SqlIllegalException(Throwable cause) {
    super(cause);
  }

  public SqlIllegalException(String message, Throwable cause) {
    super(message, cause);
  }

  public static void main(String[] args) {
  }


}
