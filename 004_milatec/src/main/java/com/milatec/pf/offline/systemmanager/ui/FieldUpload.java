/*
 * Opens a file when constructed and returns all of its bytes from read, which closes the stream
 * when done.
 */
package com.milatec.pf.offline.systemmanager.ui;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FieldUpload {
	private InputStream in = null;
	private String filePath="";

	public FieldUpload(String filePath) {
		this.filePath=filePath ;
		try
		{
			in = new FileInputStream(filePath);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	public byte[] read() throws IOException{
		ByteArrayOutputStream data=new ByteArrayOutputStream();
		// A file that failed to open leaves the stream null and surfaces here as an IOException.
		if(in==null)
			throw new IOException("Can not read the file in classpath--"+filePath);
		
		// When available reports zero bytes the loop is skipped and an empty array is returned.
		if(in.available()>0) {
			int by = 0 ;
			while((by = in.read())!=-1){
				data.write(by);
			}
		}
		in.close();
		return data.toByteArray();
	}
	
}
