// Stands in for the outside financial platform's global settings (gov.mof.fasp.Globals).
package gov.mof.fasp;

public class Globals {

    public static boolean IS_UNIT_TEST = false;
}
