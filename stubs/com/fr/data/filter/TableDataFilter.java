// Stand-in for the outside report engine's class com.fr.data.filter.TableDataFilter.
package com.fr.data.filter;

import com.fr.base.XMLable;

public interface TableDataFilter extends XMLable {

}
