/*
 * Keeps the styles of one row as separate serialized files, mapping each cell ID to the path of
 * its file. A store first writes a new CellElementStyleCache file, and only then deletes the
 * previous file and points the map at the new one. A read deserializes the file named by the map
 * on every call.
 */
package com.milatec.pf.reportcy.object.stylecache;

import com.fr.base.Style;
import com.fr.base.core.FRCoreContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 每行信息的缓存对象<br>
 */
public class StyleCacheByRow {
    /**
     * Cell ID to file path string; only the path is held in memory, while the style itself lives
     * in the file.
     */
    private Map styleCacheByColumn = new HashMap();

    private int rowIndex;

    private File cacheDirectory;

    /**
     * 构造函数<br>
     * 
     * @param cacheDirectory
     *            缓存文件所在目录
     */
    public StyleCacheByRow(File cacheDirectory) {
        super();
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * 保存单元格样式到缓存文件<br>
     * 
     * @param style
     *            要缓存的样式
     * @param cellID
     *            单元格唯一标识符
     * @return
     */
    public boolean putCellElementStyle(Style style, String cellID) {
        // The previous file for this cell is deleted once the new one is written, which keeps at
        // most one file per cell ID.
        Object obj = styleCacheByColumn.get(cellID);

        CellElementStyleCache cacheStyle = new CellElementStyleCache(style,
                cellID);
        
        // Returns false if the cache file could not be written; the previous entry is kept.
        File newObjectCacheFile = writeObjectToCacheFile(cacheStyle);
        if (newObjectCacheFile == null) {
            return false;
        }

        if (obj != null && obj instanceof String) {
            File oldFile = new File((String) obj);
            oldFile.delete();
        }
        
        styleCacheByColumn.put(cellID, newObjectCacheFile.getPath());
		
        return true;
    }

    /**
     * 从缓存文件读取单元格样式<br>
     * 
     * @param CellID
     *            单元格唯一标识符
     * @return 样式缓存对象
     */
    public CellElementStyleCache getCellElementStyleCacheByColumn(String CellID) {
        // Returns null when the cell has no entry, its file is gone, or reading fails, in which
        // case the error is logged. Each call deserializes a fresh copy, so changes to the
        // returned object do not reach the cache.
        Object object = styleCacheByColumn.get(CellID);

        CellElementStyleCache cellStyle = null;

        if (object instanceof String) {
            ObjectInputStream in = null;
            FileInputStream fileIn = null;
            try {
                File objectCacheFile = new File((String) object);

                if (!objectCacheFile.exists()) {
                    return cellStyle;
                }

                fileIn = new FileInputStream(objectCacheFile);
                in = new ObjectInputStream(fileIn);
                // The cast relies on the file having been written by writeObjectToCacheFile with a
                // CellElementStyleCache.
                cellStyle = (CellElementStyleCache) in.readObject();
                close(in);
            } catch (Exception e) {
                FRCoreContext.log(e);
            } finally {
                close(in);
                close(fileIn);
            }
        }
        return cellStyle;

    }

    /**
     * 获取列索引<br>
     * 
     * @return 返回列索引数组
     */
    public int[] getColumnIndex() {
        return StyleCacheUtil.getIntArrayFromMap(styleCacheByColumn);
    }

    /**
     * 写入缓存文件<br>
     * 
     * @param obj
     *            为需要缓存的对象
     * @return 缓存对象文件对象
     */
    private File writeObjectToCacheFile(Object obj) {
        // The name is S_ followed by an ID, chosen by StyleCacheUtil.getFile so that it does not
        // match an existing file.
        File cacheObjectFile = StyleCacheUtil.getFile(cacheDirectory, "S_");

        FileOutputStream out = null;
        ObjectOutputStream reportPageObjectOutput = null;
        boolean written = false;
        try {
            out = new FileOutputStream(cacheObjectFile);
            reportPageObjectOutput = new ObjectOutputStream(out);

            reportPageObjectOutput.writeObject(obj);
            reportPageObjectOutput.flush();
            reportPageObjectOutput.close();

            // Marked for deletion at exit only once fully written; a partly written file is
            // deleted below instead.
            cacheObjectFile.deleteOnExit();
            written = true;
        } catch (Exception e) {
            FRCoreContext.log(e);
        } finally {
            // 关闭流输出
            close(reportPageObjectOutput);
            close(out);
        }

        // A failed write removes the file and returns null, which putCellElementStyle reports as
        // false.
        if (!written) {
            cacheObjectFile.delete();
            return null;
        }
        return cacheObjectFile;
    }

    /**
     * Errors on closing are ignored, so callers can close in finally blocks without masking an
     * earlier exception.
     */
    private void close(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e1) {
            }
            outputStream = null;
        }
    }

    private void close(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e1) {
            }
            inputStream = null;
        }
    }

}
