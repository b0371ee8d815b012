package com.milatec.pf.reportcy.design.summary.bean;

import com.milatec.pf.reportcy.summary.object.source.AbstractSourceCol;

/**
 * The Class DefaultSourceCol.
 */
public class DefaultSourceCol extends AbstractSourceCol {

	
}
