/*
 * Process-wide static store that maps a name, such as SHAPEOBJ, to a list of objects; each method
 * creates the map lazily, so any of them may be called first.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.util.ArrayList;
import java.util.Hashtable;

public class Clipboard {
	static Hashtable htable = null;
	static public String SHAPEOBJ = "shape";
	public Clipboard() {

	}

	static public void clear() {
		if (htable == null)
			htable = new Hashtable();
		htable.clear();
	}

	static public void clear(String name) {
		if (htable == null)
			htable = new Hashtable();
		ArrayList ilist = (ArrayList) htable.get(name);
		// Empties the list but keeps the name, so getObjCount then returns 0.
		if (ilist != null)
			ilist.clear();
	}

	static public void addObj(String name, Object obj) {
		if (htable == null)
			htable = new Hashtable();
		ArrayList ilist = (ArrayList) htable.get(name);
		if (ilist == null) {
			ilist = new ArrayList();
			htable.put(name, ilist);
		}
		ilist.add(obj);
	}

	static public int getObjCount(String name) {
		if (htable == null)
			htable = new Hashtable();
		ArrayList ilist = (ArrayList) htable.get(name);
		if (ilist != null)
			return ilist.size();
		else
			return 0;
	}

	static public Object getObj(String name, int i) {
		if (htable == null)
			htable = new Hashtable();
		ArrayList ilist = (ArrayList) htable.get(name);
		// An unknown name returns null; an index outside the list throws
		// IndexOutOfBoundsException.
		if (ilist != null)
			return ilist.get(i);
		else
			return null;
	}

}
