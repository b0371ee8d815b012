// Stand-in for the outside report engine's class com.fr.report.core.ParameterHelper.
package com.fr.report.core;

public class ParameterHelper {

}
