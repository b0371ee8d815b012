/*
 * Runs BaseFileReader on classpath resources; IOExceptions are only printed, so neither test fails
 * on a read error.
 */
package com.milatec.pf.offline.server.service.test;

import com.milatec.pf.offline.server.service.impl.BaseFileReader;

import java.io.IOException;

import junit.framework.TestCase;

public class BaseFileOperatorTest extends TestCase {
	
	public void testReadFile() {
		try {
			for(int i = 0;i < 10; i++) {
				// A fresh reader each pass, since read closes the stream; 4048000 is the chunk
				// size.
				BaseFileReader op = new BaseFileReader("server/dbserv9.dll");
				op.read(0L, 4048000);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void testGetFileByteSize(){
		BaseFileReader op = new BaseFileReader("server/sybase.db");
		try {
			System.out.println(op.getByteSize());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
