/*
 * Concrete form of AbstractCellExpandAble that adds no members of its own.
 */
package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.object.expand.AbstractCellExpandAble;

public class DefaultCellExpandAble extends AbstractCellExpandAble
{

}
