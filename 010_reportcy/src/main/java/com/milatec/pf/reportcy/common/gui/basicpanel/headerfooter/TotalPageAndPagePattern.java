/*
 * Builds the element list for "共M页－－第N页" (M pages in total, page N): text, total page count, text,
 * page number, text. setSeletedPattern matches against it, and the matching format button inserts
 * it.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.TextHFElement;

public class TotalPageAndPagePattern extends AbstractPattern {

	public TotalPageAndPagePattern(){
		super();
		patternList.add(new TextHFElement("共",null));
		patternList.add(new NumberOfPageHFElement());
		patternList.add(new TextHFElement("页－－第",null));
		patternList.add(new PageNumberHFElement());
		patternList.add(new TextHFElement("页",null));
	}
}
