/*
 * Builds the element list for "第N页/共M页" (page N, of M pages): text, page number, text, total page
 * count, text. setSeletedPattern matches lists against it, and the matching format button inserts
 * it.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.TextHFElement;

public class PageAndTotalPagePattern extends AbstractPattern{
	
	public PageAndTotalPagePattern(){
		super();
		patternList.add(new TextHFElement("第",null));
		patternList.add(new PageNumberHFElement());
		patternList.add(new TextHFElement("页/共",null));
		patternList.add(new NumberOfPageHFElement());
		patternList.add(new TextHFElement("页",null));
	}
}
