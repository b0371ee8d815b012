package com.milatec.pf.offline.server.service;

/**
 * 下载相关的文件接口
 */
public interface ISyncFileService {
	
	/**
	 * 下载数据库文件
	 * 
	 * @param skip 要跳过的字节数
	 * @param readSize 要读取的字节数
	 */
	public byte[] downLoadDb(long skip, int readSize);
	
	/**
	 * 支持ODBC的dll 
	 * sql anywhere 的动态库
	 * @param skip 要跳过的字节数
	 * @param readSize 要读取的字节数
	 * @return
	 */
	 public byte[] downDbDriver(long skip, int readSize);
	 
	 /**
	  * @param skip 要跳过的字节数
	  * @param readSize 要读取的字节数
	  * @return
	  */
	 public byte[] downDbeng9(long skip, int readSize);
	 
	 /**
	  * @param skip 要跳过的字节数
	  * @param readSize 要读取的字节数
	  * @return
	  */
	 public byte[] downDbctrs9(long skip, int readSize);
	 
	 /**
	  * @param skip 要跳过的字节数
	  * @param readSize 要读取的字节数
	  * @return
	  */
	 public byte[] downDbjodbc9(long skip, int readSize);
	 
	 /**
	  * @param skip 要跳过的字节数
	  * @param readSize 要读取的字节数
	  * @return
	  */
	 public byte[] downDbsever9(long skip, int readSize);
	 
	 /**
	  * @param skip 要跳过的字节数
	  * @param readSize 要读取的字节数
	  * @return
	  */
	 public byte[] downDblgzh9(long skip, int readSize);
	 
	 /**
	  * @param skip 要跳过的字节数
	  * @param readSize 要读取的字节数
	  * @return
	  */
	 public byte[] downDblgen9(long skip, int readSize);
}
