// Stand-in for the outside report engine's class com.fr.report.painter.core.ExpandSerial.
package com.fr.report.painter.core;

public class ExpandSerial {

}
