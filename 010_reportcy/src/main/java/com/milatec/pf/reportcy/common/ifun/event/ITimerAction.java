/*
 * Marker subtype of IAction that adds no methods and marks timer actions by type.
 */
package com.milatec.pf.reportcy.common.ifun.event;

public abstract interface ITimerAction extends IAction {
}
