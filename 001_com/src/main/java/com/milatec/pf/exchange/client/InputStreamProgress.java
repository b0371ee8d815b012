/*
 * Estimates how far an input stream has been read. setInputStream records available() as the
 * total, and each getFinished recomputes finished as that total minus the current available().
 * With no stream, total stays 1 and finished keeps whatever setFinished stored.
 */
package com.milatec.pf.exchange.client;

import java.io.IOException;
import java.io.InputStream;

/**
 * 根据httpRequest的request数据预计读取进度
 */
public class InputStreamProgress implements IProgress {

  private long total = 1;
  private InputStream inputStream = null;
  private String objectName = "";
  private String message = "";
  private long finished;

  public InputStreamProgress() {
  }

  public InputStreamProgress(InputStream input) {
    setInputStream(input);
  }

  public synchronized String getObjectName() {
    return objectName;
  }

  public synchronized void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  /**
   * @see com.milatec.pf.exchange.client.IProgress#getFinished()
   */
  public synchronized long getFinished() {
    try {
      if (inputStream != null) {
          // A stream with 100 bytes available at the start and 60 now gives 40. available() is an
          // estimate for many streams, so this figure is one too.
          this.finished = this.total - inputStream.available();
      }
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return finished;
  }

  /**
   * @see com.milatec.pf.exchange.client.IProgress#setFinished(long)
   */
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

  public InputStream getInputStream() {
    return inputStream;
  }

  public void setInputStream(InputStream inputStream) {
    this.inputStream = inputStream;
    try {
      if (this.inputStream != null) {
        // Total is taken once here; setTotal can override it later.
        this.total = inputStream.available();
      }
    }
    catch (IOException e) {
      // should not happened
      e.printStackTrace();
    }
  }
}
