package com.milatec.pf.exchange.client;

/**
 * Total and finished are counts in the same unit. Both implementations start total at 1.
 */
public interface IProgress {
  /**
   * the size of the progress
   */
  public long getTotal();
  public String getMessage();
  /**
   * the current pos of the progress
   */
  public long getFinished();
  public String getObjectName();
  
  /**
   * set the size of the progress
   */
  public void setTotal(long totalSize);
  public void setMessage(String message);
  /**
   * set the current pos of the progress
   */
  public void setFinished(long currentPos);
  public void setObjectName(String objectName);
}
