/*
 * Progress sink: set a maximum, push ProgressStepsValueState updates, then call completed or
 * cancel; isCanceled reports cancellation.
 */
package com.milatec.pf.reportcy.common.ifun.progress;

/**
 * ProgressBean 或 ProgressStepsValueState 的接口
 */
public interface IStepsValueAble 
{
  void setMaximum(int value);

  void updateStepsValues(ProgressStepsValueState ProgressStepsValueState);

  void completed();

  void cancel();

  boolean isCanceled();

  public int getStepsValue();
}
