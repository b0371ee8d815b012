/*
 * An abstract type for BIS tree models that adds nothing to AbstractBisTreeRefModel.
 */
package com.milatec.pf.gl.viewer;

public abstract class BisTreeRefModel extends AbstractBisTreeRefModel {

}
