// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.ImageHFElement.
package com.fr.report.core.headerfooter;

public class ImageHFElement extends HFElement {

}
