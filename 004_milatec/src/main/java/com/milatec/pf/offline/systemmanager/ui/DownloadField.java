/*
 * Writes a byte array to a file and reports success as a boolean; main copies one file to another
 * by feeding it the result of FieldUpload.read.
 */
package com.milatec.pf.offline.systemmanager.ui;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DownloadField
{

	/**
	 * 将byte转化成文件
	 */
	public boolean write(byte[] dataByte, String sOutFileName){
		boolean lbReturn  = false ;  
		// Empty input returns before any file is opened or created.
		if( dataByte == null || dataByte.length < 1 ){
			System.out.println("failed!");
			return false ;
		}
		OutputStream fileOutputStream = null ;
		try {
			fileOutputStream = new FileOutputStream(sOutFileName);
		} catch (FileNotFoundException e1) {
			// A path that cannot be opened leaves the stream null; the write below then throws and
			// is caught, so the result is false.
			e1.printStackTrace();
		}
		try {
			fileOutputStream.write( dataByte );
			lbReturn = true;
		}
		catch( Exception ex ){
			System.out.println("faild!");
			lbReturn  = false ;
		}
		finally{			
			if( fileOutputStream != null ){
				try{
					fileOutputStream.close();
				}
				catch( Throwable ex ){}
			}
		}
		return lbReturn ;
	}
	public static void main(String[] args){
		FieldUpload ff=new FieldUpload("c:\\sample.txt");
		DownloadField df=new DownloadField();
		try{
			df.write(ff.read(), "c:\\sample_copy.txt");
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}
}
