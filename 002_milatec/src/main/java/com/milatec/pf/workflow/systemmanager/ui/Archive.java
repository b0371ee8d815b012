/*
 * In-memory archive that runs in one direction at a time: OpenForOutput or OpenForInput sets
 * isStoring and the buffer, and the shapes' Serialize methods branch on that flag to write or read
 * their fields. Numbers and booleans are stored as decimal text behind a length byte and objects
 * through Java serialization, so every load must read in exactly the order of the store. getBytes
 * hands out the stored bytes.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class Archive {
	ByteArrayInputStream Input = null;
	ByteArrayOutputStream output = null;
	public boolean isStoring;
	

	
	public void OpenForOutput()
	{
	
		isStoring = true;
		output = new ByteArrayOutputStream();
	}
	
	public void OpenForInput(byte[] buf)
	{
		isStoring = false;
		Input = new ByteArrayInputStream(buf);
	}
	
	public void close()
	{
		if(isStoring)
		{
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else
		{
			try {
				Input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	protected byte[] getBytes()
	{
		if(isStoring)
		{
			// Null in input mode; only a store produces bytes.
			return output.toByteArray();
		}else
		{
			return null;
		}
	}
	
	public void write(int d)
	{	
		// E.g. 42 is stored as a length byte of 2 followed by the text 42.
		String str = String.valueOf(d);
		this.write(str);		
	}
	
	public int read()
	{	
		String str = readString();
		return Integer.valueOf(str);		
	}
	
	public void write(boolean b)
	{	
		// Stored as the int 1 or 0; readBoolean treats anything but 1 as false.
		int i = 0;
		if(b)
			i=1;
		write(i);
	}
	
	public boolean readBoolean()
	{	
		int i = read();
		boolean b=false;
		if(i==1)
			b=true;
		return b;
	}
	
	public void write(double d)
	{	
		String str = String.valueOf(d);
		this.write(str.trim());		
	}
	
	public double readDouble()
	{	
		String str = readString();
		return Double.valueOf(str.trim());		
	}
	
	public void writePointD(PointD pt)
	{
		write(pt.x);
		write(pt.y);
	}
	public PointD readPointD()
	{
		PointD pt = new PointD();
		pt.x = readDouble();
		pt.y = readDouble();
		return pt;
	}
	public void write(String str)
	{		
		try {
			byte[] b = null;
			if(null!=str)
			{
				// Uses the platform default charset, as readString does, so both sides need the
				// same default.
				b = str.getBytes();
			}
			if(null!=b)
			{
				int iLen =b.length;
				// The length goes out as one byte, its low eight bits; null and the empty string
				// both become a 0 length.
				output.write(iLen);
				output.write(b);				
			}else
			{
				output.write(0);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void writeObj(Object obj) throws Exception
	{
		// Each call writes its own stream header, so every writeObj must be matched by exactly one
		// readObj at the same position.
		ObjectOutputStream oos = new ObjectOutputStream(output);
		oos.writeObject(obj);	
	}
	
	public Object readObj() throws Exception
	{				
		// The anonymous subclass checks each class name in the stream with isArchiveClass before
		// resolving it.
		ObjectInputStream ois = new ObjectInputStream(Input) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!isArchiveClass(desc.getName()))
					throw new InvalidClassException(desc.getName(), "unexpected class in archive");
				return super.resolveClass(desc);
			}
		};
		return ois.readObject();
		
	}
	
	/**
	 * Strips array brackets. A single remaining character is a primitive code, and "L...;" is
	 * unwrapped. For example, "[Ljava.lang.String;" becomes "java.lang.String" and is accepted.
	 * Any class outside the listed prefixes (the program's own, its mapping classes such as the
	 * flow condition SysWfCondition, and java.lang/util/math/sql) makes readObj throw
	 * InvalidClassException.
	 */
	private static boolean isArchiveClass(String name)
	{
		String n = name;
		while (n.startsWith("["))
			n = n.substring(1);
		if (n.length() == 1)
			return true;
		if (n.startsWith("L") && n.endsWith(";"))
			n = n.substring(1, n.length() - 1);
		return n.startsWith("com.milatec.pf.") || n.startsWith("mappingfiles.") || n.startsWith("java.lang.")
				|| n.startsWith("java.util.") || n.startsWith("java.math.")
				|| n.startsWith("java.sql.");
	}
	
	public String readString()
	{
		String str = null;
		// A 0 length or end of stream (-1) returns null, so an empty string reads back as null.
		int iLen = Input.read();
		if(iLen>0)
		{
			byte[] b =  new byte[iLen];
			Input.read(b, 0, iLen) ;
			str = new String(b);	
		}
		return str;
	}
	
	public void reset()
	{
		// Returns to the stream's mark, which is the start unless mark was called.
		Input.reset();
	}

}
