/*
 * Marker that combines cancel support with the action callback and adds no methods of its own.
 */
package com.milatec.pf.reportcy.common.ifun.event;

public abstract interface ICancelAbleAction extends ICancelAble, IAction {
}
