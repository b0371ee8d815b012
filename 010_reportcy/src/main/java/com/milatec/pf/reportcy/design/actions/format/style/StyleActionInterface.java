/*
 * Contract for style actions: executeStyle maps a style against a reference style, updateStyle
 * refreshes the control, and getStyleCatchAble exposes the cache.
 */
package com.milatec.pf.reportcy.design.actions.format.style;

import com.milatec.pf.reportcy.common.ifun.io.IStyleCacheAble;
import com.fr.base.Style;

public interface StyleActionInterface {

	public Style executeStyle(Style style, Style defStyle);

	public void updateStyle(Style style);

	public IStyleCacheAble getStyleCatchAble();

}
