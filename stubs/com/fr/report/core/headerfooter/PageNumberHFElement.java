// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.PageNumberHFElement.
package com.fr.report.core.headerfooter;

public class PageNumberHFElement extends HFElement {

}
