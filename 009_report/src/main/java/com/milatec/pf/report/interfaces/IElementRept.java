/*
 * Contract for the fuzzy element lookup by code or name that ElementBO implements.
 */
package com.milatec.pf.report.interfaces;

import com.milatec.pf.report.systemmanager.glquery.system.element.model.ElementModel;

import java.util.Vector;

public interface IElementRept {
  public Vector getFitElesByValue(ElementModel model) throws Exception;
}
