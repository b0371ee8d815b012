/*
 * Collects the names of files found under a directory or inside archive files into a set. A file
 * whose name ends with one of the configured suffixes (by default .jar and .war) is opened as a
 * JarFile, and the names of its non-directory entries are added. Archives nested inside archives
 * are copied to temporary files, read recursively and then deleted. The surface variant opens at
 * most one level of archive.
 */
package com.milatec.pf.reportcy.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class FileReader {

    /**
     * When null, isRecursiveZip always returns false, so no file is treated as an archive.
     */
    private Set suffix = null;

    public FileReader(){
        suffix = new HashSet();
        suffix.add(".jar");
        suffix.add(".war");
    }

    /**
     * The caller's set is used as given; each element's toString is matched against the end of a
     * name.
     */
    public FileReader(Set suffix){
        this.suffix = suffix;
    }

    public Set read(File file) throws IOException{
        Set entries = new HashSet();
        read(file,entries,false);
        return entries;
    }

    /**
     * In surface mode a directory is walked with archive opening turned off, so archives on disk
     * are recorded as paths. A single file is opened as a jar, and the archives inside it are
     * recorded by name without being expanded.
     */
    public Set read(File file,boolean surface) throws IOException{
        if(surface){
            Set entries = new HashSet();
            if(file.isDirectory())
                read(file,entries,true);
            else{
                // The file is opened as a jar whatever its suffix, so a non-archive file makes the
                // JarFile constructor throw an IOException.
                JarFile jarFile = new JarFile(file);
                try{
                    read(jarFile,entries,false);
                }
                finally{
                    jarFile.close();
                }
            }
            return entries;
        }
        else
            return read(file);
    }

    private void read(File file,Set entrySet,boolean ignoreJar) throws IOException{
        String name = file.getName();
        if(file.isDirectory()){
            File files[] = file.listFiles();
            for(int i = 0;i < files.length;i ++)
                read(files[i],entrySet,ignoreJar);
        }
        else if(isRecursiveZip(name) && !ignoreJar){
            JarFile entry = new JarFile(file);
            try{
                read(entry,entrySet,true);
            }
            finally{
                entry.close();
            }
        }
        else{
            // Plain files on disk are recorded by full path, while archive entries are recorded by
            // entry name.
            entrySet.add(file.getPath());
        }
    }

    private void read(JarFile jarFile,Set entrySet,boolean recursive) throws IOException{
        Enumeration e = jarFile.entries();
        while(e.hasMoreElements()){
            JarEntry jarEntry = (JarEntry)e.nextElement();
            if(jarEntry.isDirectory())
                continue;
            String entryName = jarEntry.getName();
            // A nested archive is expanded only when recursive is true; otherwise its name is
            // added like any other entry.
            if(isRecursiveZip(entryName) && recursive){
                JarFile innerJarFile = getJarFile(jarFile,jarEntry);
                try{
                    read(innerJarFile,entrySet,recursive);
                }
                finally{
                    innerJarFile.close();
                    // The temporary copy made by getJarFile is removed after it is closed.
                    new File(innerJarFile.getName()).delete();
                }
            }
            else{
                // The set keeps one copy of a name, so an entry found in two archives is recorded
                // once.
                if(!entrySet.add(entryName)){

                }
            }
        }
    }

    private JarFile getJarFile(JarFile jarFile,JarEntry jarEntry) throws IOException{
        InputStream in = new BufferedInputStream(jarFile.getInputStream(jarEntry));
        // A nested entry cannot be opened as a JarFile directly, so its bytes are first copied to
        // a temporary file.
        File temporary = File.createTempFile("clazzjarfile", ".jar");
        OutputStream out = new BufferedOutputStream(new FileOutputStream(temporary));
        byte buf[] = new byte[1024];
        int len;
        while((len = in.read(buf)) > 0)
            out.write(buf,0,len);
        out.flush();
        out.close();
        in.close();
        return new JarFile(temporary);
    }

    /**
     * The match is case-sensitive: "lib/a.jar" matches ".jar", but "A.JAR" does not.
     */
    private boolean isRecursiveZip(String name) {
        if (suffix == null) {
            return false;
        }
        Iterator i = suffix.iterator();
        while (i.hasNext()) {
            if (name.endsWith(i.next().toString()))
                return true;
        }
        return false;
    }

}
