// Stand-in for the outside report engine's class com.fr.report.core.ParameterHelper.
package com.fr.report.core;

import com.fr.report.parameter.Parameter;

public class ParameterHelper {
    public static Parameter[] cloneParameters(Parameter[] parameters) { if (parameters == null) return null; Parameter[] copy = new Parameter[parameters.length]; for (int i = 0; i < parameters.length; i++) { try { copy[i] = parameters[i] == null ? null : (Parameter) parameters[i].clone(); } catch (CloneNotSupportedException e) { copy[i] = parameters[i]; } } return copy; }
}
