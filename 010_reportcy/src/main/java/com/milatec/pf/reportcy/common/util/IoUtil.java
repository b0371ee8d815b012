/*
 * Static I/O helpers for turning objects and reports into bytes and files, and back again. Most
 * writers have a matching reader. Plain Java serialization is done by writeObjectToByteArray and
 * readObjectFromByteArray, and the Report variants wrap them with debug timing. The Bak pair goes
 * through TemplateExporter and TemplateImporter instead. The file cache methods nest one
 * serialized layer inside another, and the compress pair adds GZIP. There are also helpers that
 * load and save Properties files and that write strings or collections of lines to streams and
 * writers.
 */
package com.milatec.pf.reportcy.common.util;

import com.fr.report.Report;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class  IoUtil {
    
    /**
     * The system directory separator character.
     */
    public static final char DIR_SEPARATOR = File.separatorChar;

    /**
     * Fixed Unix and Windows line endings for callers that need a specific ending rather than the
     * platform one in LINE_SEPARATOR.
     */
    public static final String LINE_SEPARATOR_UNIX = "\n";

    public static final String LINE_SEPARATOR_WINDOWS = "\r\n";
    /**
     * The system line separator string.
     */
    public static final String LINE_SEPARATOR;
    static {
        // println on a PrintWriter emits the platform line ending, so capturing it in a
        // StringWriter yields "\n" on Unix-like systems and "\r\n" on Windows; the writeLines
        // methods fall back to this value when given a null ending.
        StringWriter buf = new StringWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
    }
    /**
     * 对象序列话
     * @param obj 待序列话对象
     * @return byte 序列化后的对象(根据传入的Object对应的类必须实现Serializable接口)
     * @throws Exception
     */
    public static byte[] writeObjectToByteArray(Object obj) throws IOException {
        // A null object returns null rather than the bytes of a serialized null reference, which
        // matches readObjectFromByteArray returning null for null input.
        if(obj==null){
            return null;
        }
        byte[] byteArray = null;
        ObjectOutputStream os = null;
        ByteArrayOutputStream bout = null;
        try{
        	bout = new ByteArrayOutputStream();
        	os = new ObjectOutputStream(bout);
        	// Standard Java serialization, so obj and everything it references must be
        	// Serializable; otherwise a NotSerializableException, which is an IOException, is
        	// logged and rethrown.
        	os.writeObject(obj);
        	byteArray = bout.toByteArray();
        }catch(IOException ex){
        	Log.logger.error("",ex);
        	throw ex;
        }finally{
        	 if(os!=null){
        	 	os.close();
        	 }
        	 os = null;
             if(bout!=null){
                bout.close();
             }
             bout = null;
        }
        return byteArray;
    }
    /**
     * 对象转换
     * @param byteArray
     * @return Object
     * @throws Exception
     */
    public static Object readObjectFromByteArray(byte[] byteArray) throws IOException,ClassNotFoundException{
    	// Null input gives null output without touching any stream.
    	if(byteArray==null){
    		return null;
    	}
    	ByteArrayInputStream bytei = null;
    	ObjectInputStream is  = null;
    	Object obj = null;
    	try{
    		bytei = new ByteArrayInputStream(byteArray);
    		is = new ObjectInputStream(bytei);
    		// Reads exactly one object and returns it uncast; IOException and
    		// ClassNotFoundException are each logged and then rethrown unchanged.
    		obj = is.readObject();
    	}catch(IOException ex){
    		Log.logger.error("",ex);
    		throw ex;
    	}catch(ClassNotFoundException ex){
    		Log.logger.error("",ex);
    		throw ex;
    	}finally{
            if(bytei!=null){
                bytei.close();
                bytei = null;
            }
            if(is!=null){
                is.close();
                is = null;
            }
    	}
    	return obj;
    }
    /**
     * 将Report对象转换成byte二进制数组
     * @param report
     * @return byte[]
     */
    public static byte[] writeReportToByteArray(Report report){
    	byte[] byteArray = null;
    	// The start time is taken only when debug logging is on; otherwise it stays 0 and is never
    	// read.
    	long begin = Log.isDebugEnabled()?System.currentTimeMillis():0;  
    	if(report==null){
    		return byteArray;
    	}
    	// Serialization failures are logged and swallowed, so callers get null both for a null
    	// report and for a failed write.
    	try{
        	byteArray = writeObjectToByteArray(report);
    	}catch(IOException e){
    		Log.logger.error("",e);
    	}
    	if(Log.isDebugEnabled()){
    		StringBuffer txt1 = new StringBuffer();
            txt1.append("");
            txt1.append(ReportTools.getLoggingTime("writeReportToByteArray",begin));
    		Log.logger.debug(txt1.toString());
    	}
    	return byteArray;
    }
    /**
     * 将传入的byte数组转换成Report
     * @param byteArray 不可以为空
     * @return Report
     * @throws Exception
     */
    public static Report readReportFromByteArray(byte[] byteArray) throws Exception{
    	if(byteArray==null){
    		return null;
    	}
    	long begin = Log.isDebugEnabled()?System.currentTimeMillis():0;
    	Report report = null;
    	// Deserialization exceptions propagate to the caller, unlike in writeReportToByteArray,
    	// which swallows its errors.
    	Object obj = readObjectFromByteArray(byteArray);
    	// Bytes that deserialize to something other than a Report give null instead of a
    	// ClassCastException.
    	if(obj instanceof Report){
    		report = (Report)obj;
    	}
    	if(Log.isDebugEnabled()){
    		StringBuffer txt1 = new StringBuffer();
            txt1.append("");
            txt1.append(ReportTools.getLoggingTime("readReportFromByteArray",begin));
    		Log.logger.debug(txt1.toString());
    	}
    	return report;
    }
    /**
     * 将Report对象转换成byte二进制数组
     * @param report
     * @return byte[]
     */
    public static byte[] writeReportToByteArrayBak(Report report){
    	byte[] byteArray = null;
    	if(report==null){
    		return byteArray;
    	}
    	ByteArrayOutputStream bout = null;
    	try{
    		bout = new ByteArrayOutputStream();
    	    // Encodes the report with TemplateExporter instead of Java serialization, and
    	    // readReportFromByteArrayBak is its matching reader; any exception is logged and null
    	    // is returned.
    	    TemplateExporter templateXMLExporter = new TemplateExporter(bout); 
    	    templateXMLExporter.exportReport(report);
    	    byteArray = bout.toByteArray();
    	}catch(Exception ex){
    		Log.logger.error("",ex);
    	}finally{
            if(bout!=null){
                try{
                    bout.close();
                }catch(IOException ex){
                    Log.logger.error("",ex);
                }
            }
            bout = null;
    	}
    	return byteArray;
    }
    /**
     * 将传入的byte数组转换成Report
     * @param byteArray 不可以为空
     * @return Report
     * @throws Exception
     */
    public static Report readReportFromByteArrayBak(byte[] byteArray) throws Exception{
    	if(byteArray==null){
    		return null;
    	}
    	Report report = null;
    	ByteArrayInputStream bytei = null;
    	try{
    		bytei = new ByteArrayInputStream(byteArray);
            // Unlike the writer, import failures are logged and then rethrown.
            TemplateImporter templateImporter = new TemplateImporter(bytei);
            report = templateImporter.generateReport();
    	}catch(Exception ex){
    		Log.logger.error("",ex);
    		throw ex;
    	}finally{
            if(bytei!=null){
                bytei.close();
            }
            bytei = null;
    	}
    	return report;
    }

    public static void expFile(Report reportResult) {
        // The file name is the current time in milliseconds under a fixed directory, so two
        // exports in the same millisecond target one file and the later overwrites the earlier.
        String path = "D:\\xml\\"
        + System.currentTimeMillis() + ".xml";
        File file = new File(path);
        // Makes sure the parent directory exists before the stream is opened, since opening a file
        // in a missing directory fails.
        if (!file.exists()) {
            Utils.mkdirs(file.getParentFile());
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
        TemplateExporter templateXMLExporter = new TemplateExporter(fileOutputStream);
            templateXMLExporter.exportReport(reportResult);
        } catch (Exception e) {
        Log.logger.error("",e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Log.logger.error("",ex);
                }
            }
            fileOutputStream = null;
        }
        
    }
    /**
     * Stand-alone entry point that passes two fixed paths to FileEx.copy and prints any failure's
     * stack trace.
     */
    public static void main(String[] args) 
    {
        String path ="C:/Documents and Settings/Administrator/.FineReport/pageSetting";
        String src = path + "/96F6D7EC.xml";
        String dir="c:/a.xml/96F6D7EC.xml";
        try
        {
            FileEx.copy(new File(dir),new File(src));
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 读取文件
     * @param filePath
     * @return Properties
     * @throws Exception
     */
    public static Properties getPropByPath(String filePath) throws Exception {
        // A null path returns null. A missing file is created empty, along with its parent
        // directories, so a new path yields empty Properties and leaves an empty file on disk.
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                Utils.mkdirs(file.getParentFile());
            }
            file.createNewFile();
        }
        Properties properties = new Properties();
        FileInputStream fileinputstream = null;
        try {
            fileinputstream = new FileInputStream(file);
            // Load errors are logged and swallowed, returning whatever entries were read before
            // the failure; the stream is closed and nulled here so the finally block does not
            // close it a second time.
            properties.load(fileinputstream);
            fileinputstream.close();
            fileinputstream = null;
        } catch (Exception ex) {
           Log.logger.error("",ex);
        } finally {
            if (fileinputstream != null) {
                // Reached only when loading failed; an IOException from this close is not caught
                // and reaches the caller.
                fileinputstream.close();
            }
            fileinputstream = null;
        }
        return properties;
    }

    /**
     * 写入文件
     * @param filePath
     * @param properties
     * @return
     */
    public static boolean saveProperties(String filePath, Properties properties)
            throws IOException {
        // Unlike getPropByPath, a bad argument throws instead of returning null.
        if (StringEx.isEmpty(filePath)) {
            throw new IllegalArgumentException("文件路径不允许为null");
        }
        if (properties == null) {
            throw new IllegalArgumentException("properties不允许为null");
        }
        File file = new File(filePath);
        if (!file.exists()) {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                Utils.mkdirs(file.getParentFile());
            }
            file.createNewFile();
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Replaces the whole file. Properties.store with a null comment still writes a
            // timestamp comment line before the entries.
            properties.store(fileOutputStream, null);
            fileOutputStream.close();
            fileOutputStream = null;
        } catch (IOException e) {
            throw e;
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
        }
        // Always true when the method returns normally; every failure surfaces as an exception.
        return true;
    }

    public static void write(final String data, final java.io.OutputStream output, final String encoding)
    throws java.io.IOException {
        if ( data != null ) {
            // A null encoding falls back to the platform default charset. An unknown charset name
            // throws UnsupportedEncodingException, which is an IOException.
            if ( encoding == null ) {
                write( data, output );
            } else {
                output.write( data.getBytes( encoding ) );
            }
        }
    }
    public static void write(final String data, final java.io.OutputStream output)
    throws java.io.IOException {
        // Null data writes nothing; output is neither flushed nor closed, which stays the caller's
        // job.
        if ( data != null ) {
            output.write( data.getBytes() );
        }
    }
    /**
     * Accepts null and ignores any IOException raised while closing.
     */
    public static void closeQuietly(java.io.OutputStream output) {
        try {
            if (output != null) {
                output.close();
                output =null;
            }
        } catch (IOException ioe) {
        }
    }
    /**
     * Writes each element's toString followed by lineEnding, encoded with the platform default
     * charset; a null element writes only the ending. Example: ["a", null, "b"] with "\n" gives
     * a\n\nb\n.
     */
    public static void writeLines(Collection lines, String lineEnding, OutputStream output) throws IOException {
        if(lines == null) {
            return;
        }
        // Because a null lineEnding is replaced here, the inner do-while exits after each element,
        // so every element is followed by exactly one ending.
        if(lineEnding == null) {
            lineEnding = LINE_SEPARATOR;
        }
        Iterator it = lines.iterator();

        while(true) {
            Object line;
            do {
                if(!it.hasNext()) {
                    return;
                }

                line = it.next();
                if(line != null) {
                    output.write(line.toString().getBytes());
                }
            } while(lineEnding == null);

            output.write(lineEnding.getBytes());
        }
    }
    public static void writeLines(Collection lines, String lineEnding, OutputStream output, String encoding) throws IOException {
        // A null encoding delegates to the default-charset overload; otherwise both the lines and
        // the ending are encoded with the named charset.
        if(encoding == null) {
            writeLines(lines, lineEnding, output);
        } else {
            if(lines == null) {
                return;
            }
            if(lineEnding == null) {
                lineEnding = LINE_SEPARATOR;
            }
            Iterator it = lines.iterator();

            while(true) {
                Object line;
                do {
                    if(!it.hasNext()) {
                        return;
                    }

                    line = it.next();
                    if(line != null) {
                        output.write(line.toString().getBytes(encoding));
                    }
                } while(lineEnding == null);

                output.write(lineEnding.getBytes(encoding));
            }
        }
    }

    /**
     * Character variant with the same layout as the byte versions; encoding is left to the Writer.
     */
    public static void writeLines(Collection lines, String lineEnding, Writer writer) throws IOException {
        if(lines == null) {
            return;
        }
        if(lineEnding == null) {
            lineEnding = LINE_SEPARATOR;
        }
        Iterator it = lines.iterator();

        while(true) {
            Object line;
            do {
                if(!it.hasNext()) {
                    return;
                }

                line = it.next();
                if(line != null) {
                    writer.write(line.toString());
                }
            } while(lineEnding == null);

            writer.write(lineEnding);
        }
    }
    /**
     * 将对象序列化成byte二进制数组后写入文件
     * @param cacheFile
     * @param object
     */
    public static void writeObjectToByteArray(File cacheFile,
            Object object) throws Exception {
        // Does nothing, silently, if either argument is null.
        if (cacheFile == null) {
            return;
        }
        if (object == null) {
            return;
        }
        FileOutputStream out = null;
        ObjectOutputStream reportPageObjectOutput = null;
        try {
            out = new FileOutputStream(cacheFile);
            reportPageObjectOutput = new ObjectOutputStream(
                    out);
            // The object is serialized to bytes first, and that byte[] is then written as one
            // serialized object. The file therefore holds a serialized array wrapping the
            // serialized object. readObject(File) undoes both layers, while readObjectByPath would
            // return only the byte[].
            byte[] bytes = writeObjectToByteArray(object);
            reportPageObjectOutput.writeObject(bytes);
            reportPageObjectOutput.flush();
            reportPageObjectOutput.close();
        } catch (Exception ioe) {
            throw ioe;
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
     * 从文件中读取byte二进制数组并转换成对象
     * @param file
     * @return Object
     * @throws Exception
     */
    public static Object readObject(File file) throws Exception {
        // A null or missing file gives null instead of an exception.
        if (file == null || !file.exists()) {
            return null;
        }
        Object object = null;
        ObjectInputStream in = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            // Reads the whole file into memory and unwraps the outer serialized byte[]. It then
            // deserializes the inner object with readObjectFromByteArray. A file whose outer
            // object is not a byte[] fails with ClassCastException.
            byte[] bytes = getBytesFromFile(file);
            byteArrayInputStream = new ByteArrayInputStream(
                    bytes);
            in = new ObjectInputStream(byteArrayInputStream);
            byte[] bytesb = (byte[]) in.readObject();
            in.close();
            object = readObjectFromByteArray(bytesb);
            return object;
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    /** do nothing */
                }
                in = null;
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e) {
                    Log.logger.error("",e);
                }
                byteArrayInputStream = null;
            }
        }
    }
    /**
     * 读取file文件数组
     * @param file
     * @return
     */
    public static byte[] getBytesFromFile(File file) throws Exception {
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The size is fixed before reading; files over Integer.MAX_VALUE bytes cannot fit in
            // one array and are rejected.
            long length = file.length();
            if (length > Integer.MAX_VALUE) {
                throw  new Exception("文件长度("+length+")过大,大于 Integer.MAX_VALUE("+Integer.MAX_VALUE+")");
            }
            byte[] bytes = new byte[(int) length];
            int offset = 0;
            int numRead = 0;
            // read may return fewer bytes than asked, so offset advances until the array is full
            // or read returns -1 at end of stream. Example: a 10-byte file read as 8 then 2 ends
            // with offset 10, and an empty file skips the loop and yields a zero-length array.
            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length
                            - offset)) >= 0) {
                offset += numRead;
            }
            // A file that shrank after length() was taken leaves the array short, which raises
            // IOException.
            if (offset < bytes.length) {
                throw new IOException("Could not completely read file "
                        + file.getName());
            }
            return bytes;
        } catch (Exception ex) {
            throw ex;
        }finally{
            if(is!=null){
                is.close();
                is = null;
            }
        }
    }
    /**
     * 对象压缩,转换成byte[] 二进制
     * @param object
     * @return byte[]
     * @throws IOException
     */
    public static byte[] writeCompressObject(Object object) throws IOException{
        long begin = Log.isDebugEnabled()?System.currentTimeMillis():0;
        byte[] byteArray = null;
        ByteArrayOutputStream byteOS = null;
        GZIPOutputStream  gzout = null;
        ObjectOutputStream out = null;
        try{
            byteOS = new ByteArrayOutputStream();
            // Data flows from serialization, through GZIP compression, into the memory buffer.
            gzout = new GZIPOutputStream(byteOS);
            out = new ObjectOutputStream(gzout);
            // A null object is allowed and is stored as a serialized null, which
            // readCompressObject returns as null.
            out.writeObject(object);
            out.flush();
            // Both wrappers must be closed before toByteArray, because closing the GZIP stream
            // writes its remaining compressed data and trailer; without them the bytes cannot be
            // decompressed.
            out.close();
            gzout.close();
            byteArray = byteOS.toByteArray();
            byteOS.close();
        }catch(IOException e){
            Log.logger.error("",e);
            throw e;
        }finally{
        	if(byteOS!=null){
        		byteOS.close();
                byteOS = null;
        	}
        	if(gzout!=null){
        		gzout.close();
                gzout = null;
        	}
        	if(out!=null){
        		out.close();
                out = null;
        	}
        }
        if(Log.isDebugEnabled()){
        	StringBuffer txt1 = new StringBuffer();
            txt1.append("对象压缩,转换为byte array:");
            Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),begin));
        }
        return byteArray;
    }
    /**
     * 将压缩对象进行解压缩
     * @param data
     * @return
     */
    public static Object readCompressObject(byte[] data)throws IOException,ClassNotFoundException{
        // Null input returns null before any stream is built.
        if(data==null){
            return null;
        }
        long begin = Log.isDebugEnabled()?System.currentTimeMillis():0;
        Object object = null;
        ByteArrayInputStream stream = null;
        GZIPInputStream gzin = null;
        ObjectInputStream in = null;
        try{
            stream = new ByteArrayInputStream(data);
            // GZIPInputStream reads the GZIP header in its constructor, so non-GZIP input fails
            // here with an IOException, which is logged and rethrown. ClassNotFoundException
            // propagates without being logged.
            gzin = new GZIPInputStream(stream);
            in  = new ObjectInputStream(gzin);
            object = in.readObject();
            stream.close();
            gzin.close();
            in.close();
        }catch(IOException ex){
            Log.logger.error("",ex);
            throw ex;
        }finally{
        	if(stream!=null){
        		stream.close();
            	stream = null;
        	}
        	if(gzin!=null){
        		gzin.close();
            	gzin = null;
        	}
        	if(in!=null){
        		in.close();
               in = null;
        	}
        }
        if(Log.isDebugEnabled()){
        	StringBuffer txt1 = new StringBuffer();
            txt1.append("对压缩对象进行解压缩:");
        	Log.logger.debug(ReportTools.getLoggingTime(txt1.toString(),begin));
        }
        return object;
    }
    public static Object readObjectByPath(File cacheFile) throws ClassNotFoundException,IOException {
        // Reads one object straight from the file with no outer byte[] layer, pairing with files
        // written by a single ObjectOutputStream.writeObject. A null or missing file gives null.
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }
        Object object = null;
        ObjectInputStream reportInput = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(cacheFile);
            reportInput = new ObjectInputStream(fileInputStream);
            object = reportInput.readObject();
            reportInput.close();
            fileInputStream.close();
            return object;
        } catch (FileNotFoundException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        } catch (ClassNotFoundException ex) {
            throw ex;
        } finally {
            if (reportInput != null) {
                try {
                    reportInput.close();
                } catch (IOException ex) {
                    /** do nothing */
                }
                reportInput = null;
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex) {
                    /** do nothing */
                }
                    fileInputStream = null;
            }
        }
    }
}
