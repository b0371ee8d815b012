/*
 * Abstract subclass of TreeAssistRefModel that declares no members of its own.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.TreeAssistRefModel;

public abstract class AbstractBisTreeRefModel extends TreeAssistRefModel {
}
