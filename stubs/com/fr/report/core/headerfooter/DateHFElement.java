// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.DateHFElement.
package com.fr.report.core.headerfooter;

public class DateHFElement extends HFElement {

}
