/*
 * Marker subtype of IAction that adds no methods and marks step-value actions by type.
 */
package com.milatec.pf.reportcy.common.ifun.event;

public abstract interface IStepsValueAction extends IAction {
}
