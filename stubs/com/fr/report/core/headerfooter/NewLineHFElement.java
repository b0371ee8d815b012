// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.NewLineHFElement.
package com.fr.report.core.headerfooter;

public class NewLineHFElement extends HFElement {

}
