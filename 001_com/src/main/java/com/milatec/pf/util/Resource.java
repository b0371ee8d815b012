/*
 * Loads ImageIcons by file name and caches them in the static resourceMap. getImage checks the
 * cache under the bare name and under imageDir plus the name, then falls back to reLoadImage. That
 * method tries the classpath root, then imageDir on the classpath, and finally scans the jar files
 * next to this class's code source. Icons are cached under the name as requested, so the next
 * getImage hits on its first lookup.
 */
package com.milatec.pf.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;

public class Resource {
	public static XMLData resourceMap = new XMLData();
	public static String imageDir = "images"; // 图片存储的目录
	public static boolean isDebug = true;
	public Resource() {
	}
	/**
	 * A null or empty name returns null. Otherwise the lookup order is cache by name, cache by
	 * imageDir/name, then a reload.
	 */
	public static ImageIcon getImage(String fileName){
		if(fileName == null || "".equalsIgnoreCase(fileName)){
			return null;
		}else if (resourceMap.get(fileName) != null){
			return (ImageIcon)resourceMap.get(fileName);
		}else if (resourceMap.get(imageDir+"/"+fileName) != null){
			return (ImageIcon)resourceMap.get(imageDir+"/"+fileName);
		}else {
			return reLoadImage(fileName);
		}
	}
	public static ImageIcon reLoadImage(String sourceFile){
		ImageIcon retObj = null;
		// This is the path of the jar or directory this class was loaded from, URL-encoded, so it
		// is decoded before being used as a File.
		String filePath = Resource.class.getProtectionDomain().getCodeSource().getLocation().getFile();

		try {
			filePath = URLDecoder.decode(filePath,"UTF-8");
		} catch (Exception uee) {
			// If decoding fails, only %20 is turned back into a space.
			filePath = filePath.replaceAll("%20", " ");
		}
		File sourceObj = new File(filePath);
		URL reFileObj=Resource.class.getResource("/"+sourceFile);
		if (reFileObj == null){
			reFileObj=Resource.class.getResource("/"+imageDir+"/"+sourceFile);
		}
		if (reFileObj == null){
			// 在当前jar所在目录的jar包中查找，当前jar优先
			File[] jarFiles = sourceObj.getParentFile().listFiles();
			List fileIterator = new ArrayList();
			for(int i=0;jarFiles != null && i<jarFiles.length;i++){
				// The jar this class came from goes to index 0, so it is searched first. The other
				// files keep the order listFiles returned.
				if (jarFiles[i].getPath().equalsIgnoreCase(filePath)){
					fileIterator.add(0,jarFiles[i]);
				}else{
					fileIterator.add(jarFiles[i]);
				}
			}
			for(int i=0;i<fileIterator.size();i++){
				byte[] b=readResourceFromJar((File)fileIterator.get(i),sourceFile);
				if (b != null){
					retObj = new ImageIcon(b);
					// Caches and stops at the first jar that yields bytes. A name found nowhere is
					// not cached, so every request for it rescans the directory.
					resourceMap.put(sourceFile,retObj);
					break;
				}
			}
		}else{
			retObj = new ImageIcon(reFileObj);
			resourceMap.put(sourceFile,retObj);
		}
		sourceObj = null;
		return retObj;
	}
	protected static byte[] readResourceFromJar(File processFile,String sourceFile){
		byte[] b=null;
		ZipFile zipfile=null;
		try{
			// Only files whose name contains ".jar" anywhere are opened; anything else returns
			// null.
			if ((processFile != null)&&(processFile.exists())&&(processFile.getName().indexOf(".jar") != -1)){
				zipfile=new ZipFile(processFile);
				Enumeration e=zipfile.entries();
				ZipEntry entry=null;
				while(e.hasMoreElements()){
					entry=(ZipEntry)e.nextElement();
					String currentName=entry.getName();
					// Directory entries end with '/', and it is removed so they compare like file
					// names.
					if (currentName.charAt(currentName.length()-1)=='/'){
						currentName=currentName.substring(0,currentName.length()-1);
					}
					// Matches either a case-insensitive exact name or "/"+name anywhere in the
					// entry path. For "a.png" this matches "images/a.png" and also "x/a.png.bak";
					// the first match in zip order wins.
					if (currentName.equalsIgnoreCase(sourceFile) || (currentName.indexOf("/"+sourceFile) != -1)){
						BufferedInputStream is=new BufferedInputStream(zipfile.getInputStream(entry));
						ByteArrayOutputStream fos =new ByteArrayOutputStream();
						int count;
						// Copies the entry one byte at a time into memory.
						while((count=is.read())!=-1){
							fos.write(count);
						}
						b=fos.toByteArray();
						fos.close();
						fos=null;
						is.close();
						is=null;
						break;
					}
				}
			}
		}catch(Exception e){
		}finally{
			if (zipfile != null){
				try{
					zipfile.close();
				}catch(Exception ce){
				}
			}
		}
		// Any exception while opening or reading is caught, so the caller sees null just as for a
		// missing entry. The zip file is closed in either case.
		return b;
	}
	public static String getImageDir() {
		return imageDir;
	}
	public static void setImageDir(String imageDir) {
		Resource.imageDir = imageDir;
	}
	public static boolean isDebug() {
		return isDebug;
	}
	public static void setDebug(boolean isDebug) {
		Resource.isDebug = isDebug;
	}
	/**
	 * Prints each sample string decoded with UTF-8 and with gbk so the two results can be
	 * compared.
	 */
	public static void main(String[] arg) throws UnsupportedEncodingException{
		String filePath = "%e9%ab%98%e6%95%8f";
	    System.out.println(URLDecoder.decode(filePath,"UTF-8"));
	    System.out.println(URLDecoder.decode(filePath,"gbk"));

	    filePath = "testuser%20testuser";
	    System.out.println(URLDecoder.decode(filePath,"UTF-8"));
	    System.out.println(URLDecoder.decode(filePath,"gbk"));
	}
}
