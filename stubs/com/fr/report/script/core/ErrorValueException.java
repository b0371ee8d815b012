// Stand-in for the outside report engine's class com.fr.report.script.core.ErrorValueException.
package com.fr.report.script.core;

public class ErrorValueException extends Exception {

}
