/*
 * Concrete ID generator that adds nothing to the abstract base behavior.
 */
package com.milatec.pf.reportcy.object.id;

public class IDGeneratorImpl extends AbstractIDGenerator {

	private static final long serialVersionUID = -4656784722176979648L;

}
