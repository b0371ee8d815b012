/*
 * Process-wide singleton mapping each thread to one IProgress. beginProgress creates a Progress
 * lazily, addProgress replaces the entry, and endProgress removes it. A reader thread gets the
 * progress through getCurrentProgress, which looks up the thread last recorded by setCurrent. The
 * worker must therefore call setCurrent before the reader asks.
 */
package com.milatec.pf.exchange.client;

import java.util.HashMap;

public class ProgressManager {

  private static ProgressManager instance = null;
  private HashMap progressMap = new HashMap();
  private Object current;

  private ProgressManager() {
  }

  public static synchronized ProgressManager getInstance() {
    if (instance == null) {
      instance = new ProgressManager();
    }
    return instance;
  }

  public synchronized IProgress beginProgress() {
    Thread thread = Thread.currentThread();
    IProgress progress = (IProgress) this.progressMap.get(thread);
    if (progress == null) {
      progress = new Progress();
      this.progressMap.put(thread, progress);
    }
    return progress;
  }

  public synchronized IProgress endProgress() {
    Thread thread = Thread.currentThread();
    if (this.progressMap.containsKey(thread)) {
      return (IProgress) this.progressMap.remove(thread);
    }
    return null;
  }

  public synchronized void addProgress(IProgress progress) {
    Thread thread = Thread.currentThread();
    if (this.progressMap.containsKey(thread)) {
      this.progressMap.remove(thread);
    }
    this.progressMap.put(thread, progress);
  }

  /**
   * Returns null before any setCurrent call, or once that thread has ended its progress.
   */
  public synchronized IProgress getCurrentProgress() {
    if (current == null) {
      return null;
    }
    return (IProgress) this.progressMap.get(current);
  }

  public void setCurrent() {
    this.current = Thread.currentThread();
  }
}
