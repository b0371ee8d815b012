/*
 * Caches serialized objects as numbered files in a per-instance temporary directory and reads them
 * back by the same integer index. The constructor builds a timestamped name prefix, then initDir
 * picks or creates the directory, either under the report temp folder or under the FineReport
 * cache directory. save writes one file per index and records it in indexFileMapping; with
 * threading on, a background thread writes it and fileWriteOkByThread tracks FALSE while writing
 * and TRUE when done. read then polls that flag before loading. release deletes the directory and
 * both maps, then calls initDir so the same instance can be reused.
 */
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.reportcy.common.ifun.IRelease;
import com.fr.base.FRContext;
import com.fr.util.Utils;

import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class BatchTempFile implements IRelease {
	static public long now = -1;
	static{
		// Runs once when the class loads: records the load time in now, then removes folders under
		// the report temp directory that are older than five hours before that moment.
		if(now==-1){
			now = System.currentTimeMillis();
			//删除早于该时间的临时目录
			long lastData = DateEx.DateAdd(now,-5,Calendar.HOUR).getTimeInMillis();
			boolean isReportLocal = true;
			File dir = new File(FileEx.getTempDir(isReportLocal));
			FileEx.deleteFoldersByTime(lastData, dir, true);
		}		
	}
	/**
	 * Small demo that builds one instance per folder mode, prints whether threaded writes are on,
	 * and releases each one.
	 */
	public static void main(String[] args) {
		BatchTempFile spt = new BatchTempFile("reportid",false);
		System.out.println(spt.isUseThread());
		spt.release();
		spt = new BatchTempFile("reportid",true);
		System.out.println(spt.isUseThread());
		spt.release();
	}

	/**
	 * Defaults to the system temp folder mode (userSystemTempFolder true).
	 */
	public BatchTempFile(String reportID) {
		this(reportID,true);
	}

	/**
	 * Reuses catchDirectory when it is already set, as happens when release calls initDir again.
	 * Otherwise it asks FileEx for a catch directory under the report temp dir. If that throws
	 * IOException, it falls back to a unique folder from getFile.
	 */
	private void initByTempFolder() {
		File file = catchDirectory;
		if(file == null){
			try {
				file = FileEx.getTempCatchDirectory(filePrefix,FileEx.getTempDir(true));
			} catch (IOException ex) {
				Log.logger.error("", ex);
				file = getFile(new File(FileEx.getTempDir(true)), filePrefix);
			}
		}
		// The folder is only marked for deletion at JVM exit when this call had to create it.
		if(!file.exists()){
	       Utils.mkdirs(file);
	       file.deleteOnExit();//虚拟机退出时自动删除
		}
		catchDirectory = file;
	}
	
	/**
	 * Chooses the base folder by the constructor flag; each branch leaves catchDirectory non-null
	 * for save to use.
	 */
	private void initDir(){
		if(this.userSystemTempFolder){
			initByTempFolder();
		}else{
			initByFineReport();
		}
		if(Log.isDebugEnabled()){
			StringBuffer txt1 = new StringBuffer();
			txt1.append("catchDirectory=").append(catchDirectory);
			Log.logger.debug(txt1.toString());
		}
	}
	/**
	 * Same as initByTempFolder, but a new folder is placed under FineReport's cache directory with
	 * no IOException fallback.
	 */
	private void initByFineReport() {
		File file = catchDirectory;
		if(file == null){
			file = getFile(FRContext.getFRContext().getCacheDirectory(),filePrefix);	
		}
		if(!file.exists()){
	       Utils.mkdirs(file);
	       file.deleteOnExit();//虚拟机退出时自动删除
		}
		catchDirectory = file;
	}
	/**
	 * Both maps are created before initDir, and filePrefix must be set before it, because getFile
	 * builds folder names from filePrefix.
	 */
	public BatchTempFile(String reportID, boolean userSystemTempFolder) {

		super();
		this.reportID = reportID;
		indexFileMapping = new Hashtable(3);
		fileWriteOkByThread = new Hashtable(3);
		this.userSystemTempFolder = userSystemTempFolder;
		filePrefix = makeFilePrefix(reportID);
		initDir();
	}
	
    /**
     * 创建一个不重名的缓存目录
     */
	 public File getFile(File parent, String prefix) {
		 // The first candidate name is prefix plus a generated int ID, e.g. "240101_120000_rpt" +
		 // ID.
		 File cacheFile = new File(parent, prefix + CellElementTools.generateIntID());
		 int i = 0;
		 // While the name is taken, it retries with a fresh ID, a random 0 to 999 value and a loop
		 // counter appended, so repeated collisions keep producing new names.
		 while (cacheFile.exists()) {
			 cacheFile = new File(parent, prefix + CellElementTools.generateIntID() + "_" +  (int)(Math.random()*1000) + i);
	         i++;
	     }
		 // If a plain mkdir fails, for example because parents are missing, FileEx.makeDirs is
		 // tried instead.
		 if(!cacheFile.mkdir()){
	    	 FileEx.makeDirs(cacheFile);
		 }
	    // deleteOnExit only removes a directory that is empty at JVM exit, so cached files must be
	    // cleared by release.
	    cacheFile.deleteOnExit();
	    return cacheFile;
	}
	 /**
	  * 通过报表ID，包建特定的文件名
	  */
	private String makeFilePrefix(String reportID) {
		// A null ID becomes whatever sNull returns; an empty ID, or one with ':', '\\' or '/'
		// after its first character, is replaced by "id" so it cannot break the path.
		String tmp = StringEx.sNull(reportID);
		if(StringEx.isEmpty(tmp) || tmp.indexOf(":")>0
				|| tmp.indexOf("\\")>0 || tmp.indexOf("/")>0){
			tmp = "id";
		}
		// For example, reportID "sales" at 2024-03-05 14:07:09 gives "240305_140709_sales", and
		// "a/b" gives "240305_140709_id".
		StringBuffer str = new StringBuffer(DateEx.getDateStringByFormat("yyMMdd_HHmmss")).append("_").append(tmp);
		return str.toString();
	}
	/**
	 * 根据下标和索引生成一个文件名
	 * @param fillIndex
	 * @return
	 */
	private String getFileNameByTime(int fillIndex){
		int index = -1;
		// -1 means "take the next counter value"; any other value reuses that index, which save
		// does when overwriting an existing entry.
		if(-1==fillIndex){
			index = getFileIndex();
		}else{
			index = fillIndex;
		}
		
    	// For example, counter value 3 yields the name "3_t".
    	String name = index + "_t";
    	
		return name;
	}
	
    /**
     * 得到FileIndex
     */    
    private synchronized int getFileIndex() {
        // Post-increment under the instance lock, so concurrent saves never get the same number:
        // the first call returns 0 and leaves 1.
        int result = fileIndex;
        fileIndex++;
        return result;
    }
    /**
     * 得到Cache数量
     * @return int
     */
    public int getFileCount(){
    	// Counts only the fresh numbers handed out since the last release; overwriting an already
    	// mapped index does not raise it.
    	return this.fileIndex;
    }
    /**
     * Returns null for null input and sends byte arrays to the byte[] overload. In threaded mode
     * the returned file may still be being written, so callers should read through read(index)
     * rather than opening the file directly.
     */
    public File save(int index, Object object) throws Exception {
		if(object==null){
			return null;
		}
		if(object instanceof byte[]){
			return save(index, (byte[])object);
		}
		long now = 0;
		if(Log.isDebugEnabled()){
			now = System.currentTimeMillis();
		}
		File cacheFile = null;
    	Integer key = new Integer(index);
		try {
	    	String fileName = "";
	    	boolean isFillIndex = false;
        	// When the index already has a file, the old file is deleted on another thread and the
        	// new file name reuses the index instead of a new counter value.
        	if(indexFileMapping.containsKey(key)){
        		File file = (File)indexFileMapping.get(key);
        		try {
            		removeFile(file);//remove
            		isFillIndex = true;
				} catch (Exception ex) {
					Log.logger.error("", ex);
					isFillIndex = true;
				}
        	}
        	if(isFillIndex){
        		fileName = getFileNameByTime(index);
        	}else{
        		fileName = getFileNameByTime(-1);
        	}
			// The name built above is passed to FileEx.createTempFile inside catchDirectory, so
			// catchDirectory must be initialised first.
			cacheFile = FileEx.createTempFile(fileName, catchDirectory);

			// The FALSE flag is set before the writer thread starts, so a reader never sees the
			// key as finished before writing has begun.
			if(isUseThread()){
				fileWriteOkByThread.put(key, Boolean.FALSE);
				storeByThread(cacheFile, object,key);
			}else{
				store(cacheFile, object);
			}

		} catch (Exception ioe) {
			ioe.printStackTrace();
			throw ioe;
		}finally{
			// Runs even when writing failed, so the index still maps to the created file. If
			// createTempFile itself threw, cacheFile is null and reg only logs the problem.
			reg(key, cacheFile);
		}

		if(Log.isDebugEnabled()){
			StringBuffer txt1 = new StringBuffer();
			txt1.append("save(index=").append(index).append(")结束");
			txt1.append(".obj= ").append(object==null?null:object.getClass().getName());
			txt1.append("\t");
			txt1.append("fileCount=").append(getFileCount()).append("\t");
			txt1.append("cacheFile=").append(cacheFile);
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));	
		}
		return cacheFile;
	}
    /**
     * 注册记录
     * @param index Integer
     * @param cacheFile File
     * @return boolean
     */
	private boolean reg(Integer index,File cacheFile) {
		boolean isFillIndex = false;
		// A null key or file is not stored, so a later read of that index finds no mapping and
		// loads nothing.
		if(index!=null && cacheFile!=null){
			indexFileMapping.put(index, cacheFile);	
		}else{
			Log.logger.error("index=" + index + "没有记录到indexFileMapping成功,catchFile==null");
		}
		return isFillIndex;
	}
	/**
	 * 使用新的线程删除报表文件夹
	 * @param file
	 */
	private void removeFile(final File file) {
		
		//使用多线程来删除
		Thread thread = new Thread(){

			// The delete runs on a new thread, so the file may still exist when the caller
			// continues; failures are silently ignored.
			public void run() {
				if(file!=null && file.exists()){
					file.delete();
				}
			}
			
		};
		
		thread.start();
	}
	private void storeByThread(final File cacheFile,final Object object,final Integer key) throws Exception {
		// Writes the file in the background and, in the finally block, always sets the key's flag
		// to TRUE, even on failure, so a polling reader stops waiting and tries the load.
		Thread thread = new Thread(){
			
			public void run() {
                try {
					store(cacheFile, object);
				} catch (Exception ex) {
					StringBuffer message = new StringBuffer();
					message.append("通过多线程方式来保存缓存文件:")
					.append("保存的路径是:").append(cacheFile).append(",\t")
					.append("object对象是").append(object).append(",\t")
					.append("indexFileMapping的对应关系是:")
					.append(indexFileMapping);
					Log.logger.error(message, ex);
				}finally{
					fileWriteOkByThread.put(key, Boolean.TRUE);
				}
			}
			
		};
		// Priority 2 is below Thread.NORM_PRIORITY (5), which favours request threads over cache
		// writes.
		thread.setPriority(2);
		thread.start();
	}
	private void store(File cacheFile, Object object) throws Exception {
		// In conversion mode the object is first turned into bytes by IoUtil and stored as a
		// serialized byte[]. load must then run with the same flag to turn those bytes back into
		// an object.
		if(isConverToByteArray){
			byte[] bytes = IoUtil.writeObjectToByteArray(object);
			store(cacheFile,bytes);
			return;
		}
		FileOutputStream out = null;
		ObjectOutputStream reportPageObjectOutput = null;
		try {
			out = new FileOutputStream(cacheFile);
			reportPageObjectOutput = new ObjectOutputStream(out);
			// Plain mode writes the object with Java serialization, so it and everything it
			// references must be Serializable.
			reportPageObjectOutput.writeObject(object);
			reportPageObjectOutput.flush(); 
			reportPageObjectOutput.close();
		} catch (Exception ioe) {

			throw ioe;//异常抛出
		} finally {
			if (reportPageObjectOutput != null) {
				reportPageObjectOutput.close();
				reportPageObjectOutput = null;
			}
			if (out != null) {
				out.close();
				out = null;
			}
		}
	}
	/**
	 * Writes the array as one serialized byte[] object, not as raw file content, so load gets it
	 * back through readObject.
	 */
	private void store(File cacheFile, byte[] bytes) throws Exception {
		FileOutputStream out = null;
		ObjectOutputStream reportPageObjectOutput = null;
		try {
			out = new FileOutputStream(cacheFile);
			reportPageObjectOutput = new ObjectOutputStream(out);
			reportPageObjectOutput.writeObject(bytes);
			reportPageObjectOutput.flush(); 
			reportPageObjectOutput.close();
		} catch (Exception ioe) {

			throw ioe;//异常抛出
		} finally {
			if (reportPageObjectOutput != null) {
				reportPageObjectOutput.close();
				reportPageObjectOutput = null;
			}
			if (out != null) {
				out.close();
				out = null;
			}
		}
	}
	/**
	 * Streams the file straight into an ObjectInputStream with no conversion-flag handling; a null
	 * or missing file returns null.
	 */
	public Object load1(File file) throws Exception {
		if(file!=null && file.exists()){
			Object report = null;
			ObjectInputStream reportInput = null;
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
				reportInput = new ObjectInputStream(
						fileInputStream);
				report = reportInput.readObject();
				reportInput.close();
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (reportInput != null) {
					try {
						reportInput.close();
					} catch (IOException ex) {
					}
					reportInput = null;
				}
				if(fileInputStream!=null){
					try {
						fileInputStream.close();
					} catch (IOException ex) {
					}
					fileInputStream = null;
				}
			}
			return report;
		}else{
			return null;
		}
	}
	/**
	 * Writes the object as java.beans XML to a sibling file named after cacheFile's base name with
	 * ".xml", e.g. "3_t.tmp" gives "3_t.xml". That file is marked for deletion at JVM exit.
	 */
	private void writeXML(File cacheFile,Object object) throws Exception{
		FileOutputStream out = null;
		BufferedOutputStream reportPageObjectOutput = null;
		XMLEncoder encoder =  null;
		try {
			//序列化为xml格式
    		String filepath = cacheFile.getAbsolutePath();
    		String fileName = FilenameUtils.getBaseName(filepath);
    		String parent = cacheFile.getParent();
    		// Any existing file of that name is reused and overwritten.
    		File file = new File(parent,fileName + ".xml");
    		if(!file.exists()){
    			file.createNewFile();
    		}
    		file.deleteOnExit();
			out = new FileOutputStream(file);
			reportPageObjectOutput = new BufferedOutputStream(out);
			encoder =  new XMLEncoder(reportPageObjectOutput);
			encoder.writeObject(object);	
			encoder.close();
			
			reportPageObjectOutput.flush(); 
			reportPageObjectOutput.close();
		} catch (Exception ioe) {
			throw ioe;//异常抛出
		} finally {
			if(encoder !=  null){
				encoder.close();
				encoder = null;
			}
			if (reportPageObjectOutput != null) {
				reportPageObjectOutput.close();
				reportPageObjectOutput = null;
			}
			if (out != null) {
				out.close();
				out = null;
			}
		}		
	}
	/**
	 * A null or missing file returns null instead of throwing; this is how unmapped indexes and
	 * unfinished writes show up to loadByThread.
	 */
	public Object load(File file) throws Exception {
		if(file!=null && file.exists()){
			Object report = null;
			ObjectInputStream ois = null;
			ByteArrayInputStream byteArrayInputStream = null;	
			byte[] bytesb = null;
			try {
				// The whole file is read into memory first, so the file handle is not held while
				// objects are rebuilt.
				byte[] bytes =IoUtil.getBytesFromFile(file);
				byteArrayInputStream = new ByteArrayInputStream(bytes);	
				ois = new ObjectInputStream(byteArrayInputStream);
				// In conversion mode the stored value must be a byte[], otherwise the cast throws
				// ClassCastException.
				if(this.isConverToByteArray){
					bytesb = (byte[]) ois.readObject();
				}else{
					report = ois.readObject();
				}

				ois.close();
				bytes = null;
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException ex) {
					}
					ois = null;
				}
				if(byteArrayInputStream!=null){
					try {
						byteArrayInputStream.close();						
					} catch (Exception e) {
						Log.logger.error("", e);
					}
					byteArrayInputStream = null;
				}
			}
			// Decoding happens after the streams are closed; bytesb holds exactly the bytes that
			// store produced with IoUtil.writeObjectToByteArray.
			if(this.isConverToByteArray){
				report = IoUtil.readObjectFromByteArray(bytesb);
			}
			bytesb = null;			
			return report;
		}else{
			return null;
		}
	}
	/**
	 * Resets the counter so new names restart at "0_t", deletes cached files and maps, then
	 * rebuilds the folder.
	 */
	public void release() {
		this.fileIndex = 0;
		if(this.catchDirectory!=null){
			// File.delete fails on a non-empty directory, so FileEx.deleteDir is used; it is
			// called once more with errors ignored.
			if(!this.catchDirectory.delete()){
				FileEx.deleteDir(this.catchDirectory);
			}
	        try {
	        	FileEx.deleteDir(this.catchDirectory);
			} catch (Exception ex) {
			}
		}else{
			//防止删除不了
			if(this.indexFileMapping!=null){
				// Without a directory, each recorded file is deleted on its own background thread.
				Iterator iter = this.indexFileMapping.keySet().iterator();
				while(iter.hasNext()){
					Object key = iter.next();
					File file = (File) this.indexFileMapping.get(key);
					removeFile(file);//异步删除文件
				}
			}
		}
		if(indexFileMapping!=null){
			indexFileMapping.clear();
		}
		if(fileWriteOkByThread!=null){
			fileWriteOkByThread.clear();
		}
		// catchDirectory still holds the old path, so initDir recreates that same folder rather
		// than picking a new name.
		initDir();
	}
	private String reportID;
	private String filePrefix = "";
	/**
	 * Next fresh index for file names; read and changed only through getFileIndex, and reset by
	 * release.
	 */
	private int fileIndex = 0; 
	/**
	 * Index to the File holding that index's data; filled by reg and read by both load paths.
	 */
	Map indexFileMapping = null;
	/**
	 * Index to Boolean: FALSE while a background write runs, TRUE once it ends; no entry means no
	 * threaded write was started.
	 */
	Map fileWriteOkByThread = null;
	/**
	 * Starts true and nothing in this class assigns it, so save and read use the threaded paths.
	 */
	private boolean useThread = true;
	private File catchDirectory;//文件缓存的路径
	protected boolean userSystemTempFolder = false;
	/**
	 * Equals the -1 sentinel that getFileNameByTime treats as "take the next counter value".
	 */
	private static final int GET_NEW_FILE_INDEX = -1;
	/**
	 * 按下标读取缓存对象
	 * @return
	 * @throws Exception
	 */
	public Object read(int index) throws Exception{
		Object readObj = null;
		// Must match the mode used by save: threaded reads wait on fileWriteOkByThread, while
		// non-threaded reads load at once.
		if(isUseThread()){
			readObj = loadByThread(index);
		}else{
			readObj = loadNoThread(index);
		}
		return readObj;
	}
	private Object loadByThread(int index) throws Exception{
		Object retVal = null;
		long now = 0;
		if(Log.isDebugEnabled()){
			now = System.currentTimeMillis();
		}
		Integer key = new Integer(index);
		boolean isLabel = false;
		int sleepIndex = 0;
		// Up to 20 tries with 200 ms sleeps: the counter reaches 20 after 19 sleeps, so an index
		// that never loads is given up after about 3.8 seconds.
		final int MAX_ALLOW = 20;
		final int SLEEP_TIME = 200;
		try{
			if(isLabel){
				Log.logger.debug("----------------------------is to goto break outer");
			}
			while(true ){
    			
            	// The flag tells three cases apart: no entry (no background write, so load
            	// directly), TRUE (write finished, so load), FALSE (still writing, so only wait).
            	Object isVal = fileWriteOkByThread.get(key);
            	// A missing index makes load(null) return null, so this branch keeps retrying
            	// until the try limit and then returns null.
            	if(isVal == null){
				Object obj = indexFileMapping.get(key);		
					File file = (File)obj;	
					if(Log.isDebugEnabled()){
						StringBuffer txt1 = new StringBuffer();
						txt1.append("index=").append(index).append(",path=").append(file);
						Log.logger.debug(txt1.toString());
					}
					try{
						retVal = load(file);
					}catch(Exception ex){
						Log.logger.error("", ex);
						retVal = null;
					}
					if(retVal!=null){
						break;
					}else{
						try{
							isLabel = true;
							if(Log.isDebugEnabled()){
								StringBuffer txt1 = new StringBuffer();
								txt1.append("线程休眠").append(SLEEP_TIME).append("毫秒");
								Log.logger.debug(txt1.toString());
							}
							sleepIndex++;
							if(sleepIndex>=MAX_ALLOW){
								break;
							}
							Thread.sleep(SLEEP_TIME);
						}catch(java.lang.InterruptedException e){
							Log.logger.error("", e);
							break;
						}
					}	

            	}else if(Boolean.TRUE.equals(isVal)){
					// A null result here means the finished write failed or left an empty file; it
					// is retried like the other cases.
					Object obj = indexFileMapping.get(key);		
					File file = (File)obj;	
					if(Log.isDebugEnabled()){
						StringBuffer txt1 = new StringBuffer();
						txt1.append("index=").append(index).append(",path=").append(file);
						Log.logger.debug(txt1.toString());
					}
					try{
						retVal = load(file);
					}catch(Exception ex){
						Log.logger.error("", ex);
						retVal = null;
					}
					if(retVal!=null){
						break;
					}else{
						try{
							isLabel = true;
							if(Log.isDebugEnabled()){
								StringBuffer txt1 = new StringBuffer();
								txt1.append("线程休眠").append(SLEEP_TIME).append("毫秒");
								Log.logger.debug(txt1.toString());
							}
							sleepIndex++;
							if(sleepIndex>=MAX_ALLOW){
								break;
							}
							Thread.sleep(SLEEP_TIME);
						}catch(java.lang.InterruptedException e){
							Log.logger.error("", e);
							break;
						}
					}
            		
            	}else{
            		// An interrupt in this waiting branch is only logged and the loop continues,
            		// while the loading branches stop on interrupt.
            		try{
						if(Log.isDebugEnabled()){
							StringBuffer txt1 = new StringBuffer();
							txt1.append("线程休眠").append(SLEEP_TIME).append("毫秒....else....");
							Log.logger.debug(txt1.toString());
						}
						sleepIndex++;
						if(sleepIndex>=MAX_ALLOW){
							break;
						}
						Thread.sleep(SLEEP_TIME);
					}catch(java.lang.InterruptedException e){
						Log.logger.error("", e);
					}   
            	}
			}
		}catch(Exception e){
			// Any unexpected exception is logged and followed by at most one more sleep; the loop
			// is not resumed.
			Log.logger.error("", e);
			if(retVal==null){
				try{
					if(Log.isDebugEnabled()){
						StringBuffer txt1 = new StringBuffer();
						txt1.append("线程休眠").append(SLEEP_TIME).append("毫秒");
						Log.logger.debug(txt1.toString());
					}
					sleepIndex++;
					if(sleepIndex<MAX_ALLOW){
						Thread.sleep(SLEEP_TIME);
					}
				}catch(java.lang.InterruptedException ex){
					Log.logger.error("", e);
				}
			}
		}finally{
			if(Log.isDebugEnabled()){
				Log.logger.debug(ReportTools.getLoggingTime("read(" + index + ")", now));
			}
			//读取失败时返回null，不再向外抛出
			if(retVal==null){
				return retVal;
			}
		}		    	
		return retVal;
	}
	/**
	 * Loads once with no waiting; unlike loadByThread, exceptions from load reach the caller.
	 */
	private Object loadNoThread(int index) throws Exception{
		long now = System.currentTimeMillis();
		// An index with no mapping gives a null File, which load turns into a null result.
		Object obj = indexFileMapping.get(new Integer(index));
			
		File file = (File)obj;		
		if(Log.isDebugEnabled()){
			StringBuffer txt1 = new StringBuffer();
			txt1.append("index=").append(index).append(",path=").append(file);
			Log.logger.debug(txt1.toString());
		}
		
		Object loadObj = load(file);
		if(Log.isDebugEnabled()){
			StringBuffer txt1 = new StringBuffer();
			txt1.append(ReportTools.getLoggingTime("read(index=" + index + ")结束", now));
			Log.logger.debug(txt1.toString());
		}
		
		return loadObj;
	}	
	/**
	 * Checked on every save and read to pick the threaded or the direct path.
	 */
	public boolean isUseThread() {
		return useThread;
	}
	public void setUseThread(boolean useThread) {
	}
	/**
	 * Same flow as save(int, Object), but the array is always written by store(File, byte[]),
	 * whatever isConverToByteArray is set to.
	 */
	public File save(int index, byte[] object) throws Exception {
		if(object==null){
			return null;
		}
		long now = 0;
		if(Log.isDebugEnabled()){
			now = System.currentTimeMillis();
		}
		File cacheFile = null;
    	Integer key = new Integer(index);
		try {
    	String fileName = "";
    	boolean isFillIndex = false;
    	if(indexFileMapping.containsKey(key)){
    		File file = (File)indexFileMapping.get(key);
    		try {
        		removeFile(file);//remove
        		isFillIndex = true;
			} catch (Exception ex) {
				Log.logger.error("", ex);
				isFillIndex = true;
			}
    	}
    	if(isFillIndex){
    		fileName = getFileNameByTime(index);
    	}else{
    		fileName = getFileNameByTime(-1);
    	}
		cacheFile = FileEx.createTempFile(fileName,catchDirectory);

		// The flag is set to FALSE before the thread starts, matching the Object overload.
		if(isUseThread()){
			fileWriteOkByThread.put(key, Boolean.FALSE);
			storeByThread(cacheFile, object,key);
		}else{
			store(cacheFile, object);
		}

		} catch (Exception ioe) {
			ioe.printStackTrace();
			throw ioe;
		}finally{
			reg(key, cacheFile);
		}

		if(Log.isDebugEnabled()){
			StringBuffer txt1 = new StringBuffer();
			txt1.append("save(index=").append(index).append(")结束. ");
			txt1.append("fileCount=").append(getFileCount()).append("\t");
			txt1.append("index=").append(index).append("\t");
			txt1.append("cacheFile=").append(cacheFile);
			Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(), now));		
		}
		return cacheFile;
	}
	/**
	 * When true, objects are stored as serialized byte arrays produced by IoUtil; it must have the
	 * same value at save time and load time.
	 */
	private boolean isConverToByteArray = false;
	public boolean isConverToByteArray(){
		return this.isConverToByteArray;
	}
	public void setConverToByteArray(boolean isConverToByteArray){
		this.isConverToByteArray = isConverToByteArray;
	}
}
