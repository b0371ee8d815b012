/*
 * Loads images as ImageIcon objects and caches them in one shared static map. getImage checks the
 * cache under the bare path and under the imageDir-prefixed path, and on a miss calls reLoadImage.
 * reLoadImage tries the classpath with the same two paths, and otherwise scans the files beside
 * the code source, with its own jar first, using readResourceFromJar. Newly loaded images are
 * stored under the bare requested path.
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

/**
 *
 * <p>Title:图片资源加载类 </p>
 *
 */
public class Resource {
    /**
     * Shared by all callers; reLoadImage keys entries by the path exactly as requested, without
     * the imageDir prefix.
     */
    public static XMLData resourceMap = new XMLData();
    /**
     * Used as the secondary prefix for both cache and classpath lookups; changing it does not
     * affect icons already cached.
     */
    static public String imageDir = "images";
    static public boolean isDebug=true;
    /**
     * 从缓存、classpath或jar包里面读取图片资源文件
     * 生成ImageIcon对象
     * @param filePath String //图片资源的路径
     * @return ImageIcon
     */
    public static ImageIcon getImage(String filePath) {
        ImageIcon image = null;
        // A null or empty path returns null without touching the cache.
        if (filePath != null && !"".equalsIgnoreCase(filePath)) {
            if (resourceMap.get(filePath) != null) {
                image = (ImageIcon) resourceMap.get(filePath);
            } else {
                if (resourceMap.get(imageDir + "/" + filePath) != null) {
                    image = (ImageIcon) resourceMap.get(imageDir + "/" +
                            filePath);
                } else {
                    image = reLoadImage(filePath);
                }
            }
        }
        return image;
    }

    public static ImageIcon reLoadImage(String filePath) {
        ImageIcon image = null;
        // The code source location is URL-encoded, so it is decoded to match real file names. If
        // decoding fails, only encoded spaces are restored.
        String jarPath = Resource.class.getProtectionDomain().getCodeSource().
                getLocation().getFile();
        try {
            jarPath = URLDecoder.decode(jarPath,"UTF-8");
        } catch (Exception ex) {
            jarPath = jarPath.replaceAll("%20"," ");
        }


        File file = new File(jarPath);

        //优先尝试从全 classpath 中读取，如果 jar 内存在我们则使用它们
        URL url = Resource.class.getResource("/" + filePath);
        if (url == null) {
            url = Resource.class.getResource("/" + imageDir + "/" + filePath);
        }

        if (url == null) {
            //如果找不到我们再用老办法，逐个读取同目录下的jar包
            File[] fileArray = file.getParentFile().listFiles();
            List fileList = new ArrayList();
            if (fileList != null) {
                //我们在读取的时候有个优先权的问题，因为对于同一个文件的读取是从第一个包含它的ZIP包中读取的，
                //因此我们需要把当前这个JAR放在前面，以便优先从中读取
                for (int ii = 0; ii < fileArray.length; ii++) {
                    // For example, if the directory lists a.jar, util.jar (this code) and b.jar,
                    // the search order becomes util.jar, a.jar, b.jar.
                    if (fileArray[ii].getPath().equalsIgnoreCase(jarPath)) {
                        fileList.add(0, fileArray[ii]);
                    } else {
                        fileList.add(fileArray[ii]);
                    }
                }
            }

            byte[] byteArray;
            // The first jar that yields bytes wins and the search stops, so later jars with the
            // same entry are ignored.
            for (int i = 0; i < fileList.size(); i++) {
                File temp = (File) fileList.get(i);
                byteArray = readResourceFromJar(temp, filePath);
                if (byteArray != null) {
                    image = new ImageIcon(byteArray);
                    // A path found in no jar is not cached, so each later request scans the jars
                    // again.
                    resourceMap.put(filePath, image);
                    break;
                }
            }
        } else {
            image = new ImageIcon(url);
            resourceMap.put(filePath, image);
        }
        file = null;
        return image;

    }

    /**
     * 从指定 JAR 包中读取资源，返回第一个匹配的条目内容
     * @param file File
     * @param filePath String
     * @return byte[]
     */
    protected static byte[] readResourceFromJar(File file, String filePath) {
        byte[] arrayByte = null;
        ZipFile zipfile = null;
        try {
            // Only existing files whose name contains ".jar" are opened; every other file yields
            // null.
            if ((file != null) && (file.exists()) &&
                (file.getName().indexOf(".jar") != -1)) {
                BufferedInputStream in = null;
                ByteArrayOutputStream out = null;
                zipfile = new ZipFile(file);
                Enumeration enu = zipfile.entries();
                ZipEntry temp = null;

                while (enu.hasMoreElements()) {
                    temp = (ZipEntry) enu.nextElement();
                    String name = temp.getName();
                    // A trailing slash is stripped so that directory entries are compared by their
                    // bare name.
                    if (name.charAt(name.length() - 1) == '/') {
                        name = name.substring(0, name.length() - 1);
                    }

                    // Matches a whole-name equal ignoring case, or any name containing "/" plus
                    // the path. For example, "a.png" matches both "images/a.png" and
                    // "x/a.png.bak".
                    if (name.equalsIgnoreCase(filePath) ||
                        (name.indexOf("/" + filePath) != -1)) {
                        in = new BufferedInputStream(zipfile.getInputStream(temp));
                        out = new ByteArrayOutputStream();
                        int value = 0;
                        while ((value = in.read()) != -1) {
                            out.write(value);
                        }
                        // arrayByte is set only after the whole entry has been read, so a failure
                        // during reading leaves it null.
                        arrayByte = out.toByteArray();
                        out.close();
                        out = null;
                        in.close();
                        in = null;
                        // Only the first matching entry in the zip's entry order is returned.
                        break;
                    }
                }
            }
        } catch (Exception ee) {
            // 出错时返回已读取到的内容（可能为null）
        } finally {
            // The zip is closed whether a match was found, nothing matched or an exception
            // occurred.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (Exception ce) {
                }
            }
        }
        return arrayByte;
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
     * Prints two percent-encoded samples decoded as UTF-8 and as GBK, so the results of the two
     * charsets can be compared.
     */
    public static void main(String[] arg) throws
            UnsupportedEncodingException {
        String filePath = "%e9%ab%98%e6%95%8f";
        System.out.println(URLDecoder.decode(filePath,"UTF-8"));
        System.out.println(URLDecoder.decode(filePath,"gbk"));

        String filePath2 = "sample%20sample";
        System.out.println(URLDecoder.decode(filePath2,"UTF-8"));
        System.out.println(URLDecoder.decode(filePath2,"gbk"));

    }
}
