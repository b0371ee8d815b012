/*
 * Reads a classpath resource whose stream is opened once in the constructor. Each read method
 * closes that stream, so one instance serves a single read, and getByteSize must be called before
 * it.
 */
package com.milatec.pf.offline.server.service.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 基础的文件读取
 */
public class BaseFileReader {
	
	private InputStream in = null;
	
	private String filePath;
	
	public BaseFileReader(String filePath) {
		this.filePath = filePath;
		in = BaseFileReader.class.getClassLoader().getResourceAsStream(filePath);
	}
	
	/**
	 * 跳过指定字节数后读取文件
	 * 
	 * @param skip 要跳过的字节数
	 * @param readSize 每次读取的缓冲大小
	 * @return byte[]
	 * @throws IOException
	 */
	public byte[] read(long skip, int readSize) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (in == null) {
			throw new IOException("Can not read the file in classpath--" + filePath);
		}
		// An empty or exhausted stream skips the loop and yields an empty array.
		if (in.available() > 0) {
			in.skip(skip);
			// readSize is only the chunk size: the loop copies everything from skip to the end, so
			// skip 100 on a 1000-byte file returns 900 bytes.
			byte[] buffer = new byte[readSize];
			int length;
			while((length = in.read(buffer)) != -1) {
				data.write(buffer, 0, length);
			}
		}
		in.close();
		return data.toByteArray();
	}
	
	/**
	 * 读取全部文件
	 * 
	 * @return byte[]
	 * @throws IOException
	 */
	public byte[] read() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (in == null) {
			throw new IOException("Can not read the file in classpath--" + filePath);
		}
		if (in.available() > 0) {
			int value = 0;
			while((value = in.read()) != -1) {
				data.write(value);
			}
		}
		in.close();
		return data.toByteArray();
	}
	
	/**
	 * 获取文件的字节大小
	 * 
	 * @return int
	 * @throws IOException
	 */
	public int getByteSize() throws IOException {
		if (in == null) {
			throw new IOException("Can not read the file in classpath--" + filePath);
		}
		// Reports what available() gives for the still unread stream.
		return in.available();
	}
}
