// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.TimeHFElement.
package com.fr.report.core.headerfooter;

public class TimeHFElement extends HFElement {

}
