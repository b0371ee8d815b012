// Stand-in for the outside report engine's class com.fr.report.highlight.Highlight.
package com.fr.report.highlight;

import com.fr.base.XMLable;

public interface Highlight extends XMLable {

}
