// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.ParameterHFElement.
package com.fr.report.core.headerfooter;

public class ParameterHFElement extends HFElement {

}
