// Stand-in for the outside report engine's class com.fr.report.highlight.HighlightAction.
package com.fr.report.highlight;

import com.fr.base.XMLable;

public interface HighlightAction extends XMLable {

}
