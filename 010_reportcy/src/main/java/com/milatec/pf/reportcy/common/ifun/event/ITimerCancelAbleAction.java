/*
 * Marker that combines cancel support with the timer action type and adds no methods.
 */
package com.milatec.pf.reportcy.common.ifun.event;

public abstract interface ITimerCancelAbleAction extends ICancelAble, ITimerAction {
}
