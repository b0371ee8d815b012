/*
 * Stores objects by integer coordinates shifted by an origin point, so coordinates down to the
 * origin (for example -1 with origin (-1,-1)) map to array index 0. Writes grow the array as
 * needed, reads past the upper edge return null, and coordinates below the origin give negative
 * indices and throw.
 */
package com.milatec.pf.gl.core.ui.table;

public class ObjectMatrix {
    /**
     * The initial 1x1 array comes with maxX and maxY at 0, so the first write always reallocates.
     * After any growth every row has the same length, maxY.
     */
    private Object[][] points = new Object[1][1];
    private Point opoint = null;
    private int maxX = 0;
    private int maxY = 0;

    public static final Point DEFAULT_O_POINT = new Point(0,0);

    public ObjectMatrix() {
        this(DEFAULT_O_POINT);
    }

    public ObjectMatrix(Point point){
        opoint = point;
    }

    public Object getPointObject(Point point){
        return getPointObject(point.getX(),point.getY());
    }

    public Object getPointObject(int x,int y){
        // Only the upper bounds are checked. Also, when x is in range, the y check uses that row's
        // length.
        if ((x-opoint.getX())>=points.length 
            || (y-opoint.getY())>=points[x-opoint.getX()].length )
            return null;
        return points[x-opoint.getX()][y-opoint.getY()];
    }

    public void setPointObject(Point point,Object newObject){
        setPointObject(point.getX(),point.getY(),newObject);
    }

    public void setPointObject(int x,int y,Object newObject){
        // Example: origin (-1,-1) and set(2,3) gives relative (3,4). maxX becomes 4 and maxY 5, a
        // 4x5 array is built, old entries are copied into its top-left, and the object goes to
        // [3][4].
        int relatX = x-opoint.getX();
        int relatY = y-opoint.getY();
        // grow the backing array when the point lies outside it
        if ((relatX+1)> maxX
            || (relatY+1)> maxY){
            if ((relatX+1)> maxX)
                maxX = relatX+1;
            if ((relatY+1)>maxY)
                maxY = relatY+1;

            Object[][] newPoints = new Object[maxX][maxY];
            for (int i =0; i<points.length; i++)
                for (int j=0; j<points[i].length; j++)
                    newPoints[i][j] = points[i][j];
            points = newPoints;
        }
        points[relatX][relatY] = newObject;
    }

    public void removePointObject(int x,int y){
        int relatX = x-opoint.getX();
        int relatY = y-opoint.getY();
        // No growth or bounds check, so the point must already lie inside the array.
        points[relatX][relatY] = null;
    }
}
