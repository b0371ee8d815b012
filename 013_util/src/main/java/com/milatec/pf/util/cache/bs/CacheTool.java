/*
 * Supplies shared constants for save types, function codes and the cache directory. It measures
 * objects by serializing them and reads the memory and disk limits from cache.properties.
 */
package com.milatec.pf.util.cache.bs;

import com.milatec.pf.util.interfaces.LogClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

/**
 * 缓存工具类
 * <BR> 1 计算对象的大小
 * <BR> 2 计算内存和磁盘的大小
 *
 */
public class CacheTool {
	
	/**
	 * The spelling MENORY is used as it stands; Cache compares against its value.
	 */
	public static final String MENORY = "MENORY";

	public static final String DISK = "DISK";
	
	/**
	 * Disk content is stored here as key plus group name plus .ser.
	 */
	public static final String CACHEFILE = "C:/cache/";
	
	public static final String WRITE = "W";
	
	public static final String REMOVER = "R";
	
	/**
	 * 返回对象的大小
	 * @param o 被检测的对象
	 * @return
	 */
	public static int sizeOfObject(Object o) {
		
		if (o == null) {
			return 0;
		}

		// The size is the byte count of Java serialization output, stream header included, not
		// heap size. Null gives 0, and an object that fails to serialize logs the error and
		// returns the bytes written before the failure.
		ByteArrayOutputStream buf = new ByteArrayOutputStream(4096);
		ObjectOutputStream out;
		try {
			out = new ObjectOutputStream(buf);
			out.writeObject(o);
			out.flush();
			buf.close();
		} catch (IOException e) {
			LogClient.error(e.getMessage());
		}
		return buf.size();
	}
	
	public int MaxMemorySize(){
		int memory =0;
		Properties props = new Properties();
		
		// The relative name resolves against this class's package. With no file the limit stays 0,
		// while a missing memorySize key makes Integer.parseInt throw NumberFormatException, which
		// is not caught here.
		InputStream is = getClass().getResourceAsStream("cache.properties");
		if (is != null) {
			try {
				props.load(is);
				String key = "memorySize";
				memory = Integer.parseInt(props.getProperty(key));
			} catch (IOException e1) {
				LogClient.error(e1.getMessage());
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					LogClient.error(e.getMessage());
				}
			}
		}
		return memory;
	}
	
	public int MaxDiskSize(){
		int disk=0;
		Properties props = new Properties();
		
		// Same lookup as MaxMemorySize, using the diskSize key.
		InputStream is = getClass().getResourceAsStream("cache.properties");
		if (is != null) {
			try {
				props.load(is);
				String key1 = "diskSize";
				disk = Integer.parseInt(props.getProperty(key1));
			} catch (IOException e) {
				LogClient.error(e.getMessage());
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					LogClient.error(e.getMessage());
				}
			}
		}
		return disk;
	}
}
