// Stand-in for the outside report engine's class com.fr.data.core.bind.BindUtils.
package com.fr.data.core.bind;

public class BindUtils {

}
