/*
 * Serves fixed database and driver files from the server folder on the classpath. Every method
 * builds a fresh BaseFileReader and returns the bytes from skip to the end of the file. Any
 * failure becomes a printed stack trace and a null result.
 */
package com.milatec.pf.offline.server.service.impl;

import com.milatec.pf.offline.server.service.ISyncFileService;

public class SyncFileServiceImpl implements ISyncFileService {

	public byte[] downLoadDb(long skip, int readSize) {
		try {
			// A new reader per call is required because read closes its stream after one use.
			BaseFileReader op = new BaseFileReader("server/sybase.db");
			return op.read(skip, readSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means the resource was missing or reading failed, unlike the empty array returned
		// for an empty or fully skipped file.
		return null;
	}
	
	public byte[] downDbDriver(long skip, int readSize) {
		try {
			BaseFileReader op = new BaseFileReader("server/dbodbc9.dll");
			return op.read(skip, readSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	 public byte[] downDbeng9(long skip, int readSize){
		 try {
			 BaseFileReader op = new BaseFileReader("server/dbeng9.exe");
			 // With skip 4096 the result is every byte after the first 4096.
			 return op.read(skip, readSize);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 return null;
	 }

	 public byte[] downDbctrs9(long skip, int readSize){
		 try {
			 BaseFileReader op = new BaseFileReader("server/dbctrs9.dll");
			 return op.read(skip, readSize);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 return null;
	 }

	 public byte[] downDbjodbc9(long skip, int readSize){
		 try {
			 BaseFileReader op = new BaseFileReader("server/dbjodbc9.dll");
			 return op.read(skip, readSize);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 return null;
	 }

	 public byte[] downDbsever9(long skip, int readSize){
		 try {
			 BaseFileReader op = new BaseFileReader("server/dbserv9.dll");
			 return op.read(skip, readSize);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 return null;
	 }

	 public byte[] downDblgzh9(long skip, int readSize){
		 try {
			 BaseFileReader op = new BaseFileReader("server/dblgzh9.dll");
			 return op.read(skip, readSize);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 return null;
	 }
	 
	 public byte[] downDblgen9(long skip, int readSize){
		 try {
			 BaseFileReader op = new BaseFileReader("server/dblgen9.dll");
			 return op.read(skip, readSize);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 return null;
	 }
	
}
