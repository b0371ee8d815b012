/*
 * Contract for creating, updating, deleting and listing book sets: save and update take and return
 * XMLData, delete works by id, and the find method returns a raw List.
 */
package com.milatec.pf.gl.interfaces;

import com.milatec.pf.util.XMLData;

import java.util.List;

/**
 * 业务服务主接口.
 * 
 */
public interface BookSetService {

  public XMLData saveBookSet(XMLData data);

  public XMLData updateBookSet(XMLData data);

	public void deleteBookSet(String bookSetId);

	public List findAllBookSet();

}
