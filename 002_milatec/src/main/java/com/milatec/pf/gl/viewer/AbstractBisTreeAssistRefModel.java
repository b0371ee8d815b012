/*
 * Abstract tree reference model that adds no members to its parent.
 */
package com.milatec.pf.gl.viewer;

public abstract class AbstractBisTreeAssistRefModel extends AbstractBisTreeRefModel {
}
