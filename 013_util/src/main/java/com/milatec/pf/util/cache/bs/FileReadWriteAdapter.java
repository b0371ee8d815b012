/*
 * Stores cache content as Java-serialized files named key plus group name plus .ser under
 * CacheTool.CACHEFILE, and reads, deletes or bulk-reads them. Only the content object is written,
 * not the CacheEntity, so metadata stays in memory. removeEntity sets isRead false while it runs,
 * so a readEntity on the same adapter that checks it meanwhile returns null without reading. I/O
 * and class failures are logged and end in null, an empty or partial list, or no file.
 */
package com.milatec.pf.util.cache.bs;

import com.milatec.pf.util.cache.ibs.IReadWriteAdapter;
import com.milatec.pf.util.interfaces.LogClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 硬盘缓存管理器
 * <BR> 1 将硬盘中的缓存的内容读到内存中 --readEntity()
 * <BR> 2 删除硬盘中的缓存文件          --removeEntity()
 * <BR> 3 读取全部缓存文件的内容     --readAllEntity()
 * <BR> 4 将缓存的内容放到硬盘中        --writeEntity()
 */
public class FileReadWriteAdapter implements IReadWriteAdapter {
    
    private boolean isRead = true ;
    public Object readEntity(String entityKey) {
		Object oo = null;
		if((entityKey== null) || (entityKey.equals(""))){
			return oo;
		}
		try {
			// A missing file gives null, which CachePolicyManager.readEntity turns into a null
			// entity.
			if (new File(CacheTool.CACHEFILE + entityKey + ".ser").exists()) {
				
				FileInputStream in = new FileInputStream(new File(CacheTool.CACHEFILE
						+ entityKey + ".ser"));
				try {
					ObjectInputStream ois = null ;
					if(isRead()){
						ois = new ObjectInputStream(in);
						oo = ois.readObject();
						ois.close();
					}
				} finally {
					in.close();
				}
				
			}
		} catch (FileNotFoundException e) {
		    LogClient.error(e.getMessage());
		} catch (IOException e) {
		    LogClient.error(e.getMessage());
		} catch (ClassNotFoundException e) {
		    LogClient.error(e.getMessage());
		}
		return oo;
	}

	public void removeEntity(String entityKey) {
		setRead(false) ;
		// The flag is restored to true on both exit paths.
		if((entityKey== null) || (entityKey.equals(""))){
			setRead(true) ;
			return ;
		}
		File file = new File(CacheTool.CACHEFILE + entityKey+ ".ser");
		if (file.exists()) {
			file.delete();
		}
		setRead(true) ;
	}

	public void writeEntity(CacheEntity entity) {
	    synchronized(this){
			if (entity != null) {
			    try {
			        String cacheName = entity.getKey() + entity.getGroupName();
					File dir = new File(CacheTool.CACHEFILE);
					boolean bDir = false;
					bDir = dir.exists();
					// If the directory still cannot be made, the FileOutputStream below throws and
					// the outer catch logs it.
					if(!bDir) bDir = dir.mkdir();
					ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
							CacheTool.CACHEFILE + cacheName + ".ser"));
					try {
						out.writeObject(entity.getData());
					} catch (Exception e) {
						// On a failed write the partial file is deleted and the exception rethrown
						// to the outer catch, so no half-written .ser file remains.
						out.close();
						new File(CacheTool.CACHEFILE + cacheName + ".ser").delete();
						throw e;
					}
					// The switch to DISK happens only after a successful write, and it lets
					// Cache.deleteEntity drop this entity's memory copy.
					if (CacheTool.MENORY.equals(entity.getType())) {
						entity.setType("DISK");
					}
					out.close();
			    } catch (Exception ex) {
			        LogClient.error(ex.getMessage());
			    }
			}
	    }
	}

	/**
	 * 计算硬盘及文件的大小
	 *@param file 
	 */
	public static long totalFileSize(File file) {
		if (file.isFile())
			return file.length();
		File[] subFiles = file.listFiles();
		long size = 0;
		int len = subFiles.length;
		for (int i = 0; i < len; i++)
			size += totalFileSize(subFiles[i]);
		// A plain file returns bytes, but a directory returns its summed children divided by 1024
		// twice. Two 1048576-byte files give 2, while a directory holding 500000 bytes gives 0.
		return size / 1024 / 1024;
	}

	/**
	 * 从硬盘上读取所有的缓存文件并将内容返回
	 *
	 */
	public List readAllEntity() {
		// This reads every entry of CACHEFILE and adds each stored content object to the list.
		// The first I/O or class failure stops the loop, and the entries read so far
		// are returned.
		List list = new ArrayList();
		try {
			FileInputStream in ;
			ObjectInputStream ois;
			File file = new File(CacheTool.CACHEFILE);
			String[] fileList = file.list();
			// A missing directory makes list() return null, giving an empty result.
			int fileListLength = fileList == null ? 0 : fileList.length;
			for(int i = 0;i<fileListLength;i++){
				in = new FileInputStream(new File(file, fileList[i]));
				try {
					ois = new ObjectInputStream(in);
					if (ois != null) {
						list.add(ois.readObject());
					}
				} finally {
					in.close();
				}
			}
		} catch (FileNotFoundException e) {
		    LogClient.error(e.getMessage());
		} catch (IOException e) {
		    LogClient.error(e.getMessage());
		} catch (ClassNotFoundException e) {
		    LogClient.error(e.getMessage());
		}

		return list;
	}

	/**
	 * Synchronized on the adapter, the same monitor writeEntity locks.
	 */
	public synchronized boolean isRead() {
		return isRead;
	}

	public synchronized void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
