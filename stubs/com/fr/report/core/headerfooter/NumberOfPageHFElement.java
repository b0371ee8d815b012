// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.NumberOfPageHFElement.
package com.fr.report.core.headerfooter;

public class NumberOfPageHFElement extends HFElement {

}
