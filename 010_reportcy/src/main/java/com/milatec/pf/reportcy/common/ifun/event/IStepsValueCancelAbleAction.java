/*
 * Marker that combines cancelable and step-value actions; both parents reach the same single
 * actionPerformed.
 */
package com.milatec.pf.reportcy.common.ifun.event;

public abstract interface IStepsValueCancelAbleAction extends ICancelAbleAction, IStepsValueAction {
}
