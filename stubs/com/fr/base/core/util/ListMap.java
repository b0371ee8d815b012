// Stand-in for the outside report engine's class com.fr.base.core.util.ListMap.
package com.fr.base.core.util;

import java.util.LinkedHashMap;

/** A map that keeps its entries in the order they were put. */
public class ListMap extends LinkedHashMap {
}
