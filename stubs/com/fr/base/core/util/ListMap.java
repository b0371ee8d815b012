// Stand-in for the outside report engine's class com.fr.base.core.util.ListMap.
package com.fr.base.core.util;

public class ListMap {

}
