/*
 * Declares one operation that deletes a book set by its chr_id.
 */
package com.milatec.pf.gl.systemmanager.glbookset.ibs;

public interface IGLBookSet {
	public void deleteBookSet(String chr_id) throws Exception;
}
