package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.assist.AbstractTreeAssistInput;

/**
 * Tree assist input whose coa id can be set by subclasses.
 */
public abstract class AbstractBisTreeAssistInput extends AbstractTreeAssistInput {
  /**
   * Each subclass decides how the coa id is kept or applied.
   */
  abstract public void setCoaId(String coaId);
}
