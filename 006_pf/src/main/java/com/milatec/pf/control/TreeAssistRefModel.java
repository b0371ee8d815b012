package com.milatec.pf.control;

import com.milatec.pf.control.assist.AbstractAssistSourceRefModel;

/**
 * Adds no members of its own to AbstractAssistSourceRefModel.
 */
public abstract class TreeAssistRefModel extends AbstractAssistSourceRefModel {
    public TreeAssistRefModel() {
        super();
    }

}
