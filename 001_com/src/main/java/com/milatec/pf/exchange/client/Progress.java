/*
 * Holds progress figures set by hand, with total starting at 1 and finished at 0. The number and
 * name accessors synchronize on the instance, so a reader thread sees the values a worker thread
 * set.
 */
package com.milatec.pf.exchange.client;

/**
 * 手动设置总量和当前位置的进度
 */
public class Progress implements IProgress {

  private long total = 1;
  private long finished = 0;
  private String objectName = "";
  private String message = "";

  public Progress() {
  }

  public synchronized String getObjectName() {
    return objectName;
  }

  public synchronized void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  public synchronized long getFinished() {
    return finished;
  }

  public synchronized void setFinished(long currentPos) {
    this.finished = currentPos;
  }

  public synchronized long getTotal() {
    return total;
  }

  public synchronized void setTotal(long totalSize) {
    this.total = totalSize;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

}
