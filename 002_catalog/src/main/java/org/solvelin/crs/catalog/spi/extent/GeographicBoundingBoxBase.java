/*
 * Stores a longitude/latitude box as four float bounds and answers equality and overlap questions
 * about it. isTheSame requires all four bounds to be exactly equal. The point test uses strict
 * inequalities, while the box tests turn each box into a Rectangle2D and let that class decide the
 * overlap.
 */
package org.solvelin.crs.catalog.spi.extent;

import java.awt.geom.Rectangle2D;

import org.solvelin.crs.catalog.extent.GeographicBoundingBox;
import org.solvelin.tools.lib.util.IsTheSame;

public class GeographicBoundingBoxBase implements GeographicBoundingBox {

    protected float westBoundLongitude;
    protected float eastBoundLongitude;
    protected float northBoundLatitude;
    protected float southBoundLatitude;

    protected GeographicBoundingBoxBase(){}
    
    /**
     * Bounds are taken as west, east, north, south; the north bound comes before the south bound
     * here.
     */
    public GeographicBoundingBoxBase(float westBoundLongitude, float eastBoundLongitude, float northBoundLatitude, float southBoundLatitude) {
        this.westBoundLongitude = westBoundLongitude;
        this.eastBoundLongitude = eastBoundLongitude;
        this.northBoundLatitude = northBoundLatitude;
        this.southBoundLatitude = southBoundLatitude;
    }

    @Override
    public float getWestBoundLongitude() {
        return westBoundLongitude;
    }

    @Override
    public float getEastBoundLongitude() {
        return eastBoundLongitude;
    }

    @Override
    public float getSouthBoundLatitude() {
        return southBoundLatitude;
    }

    @Override
    public float getNorthBoundLatitude() {
        return northBoundLatitude;
    }

    public boolean isTheSame(IsTheSame obj) {
        if(!(obj instanceof GeographicBoundingBox)){
            return false;
        }
        GeographicBoundingBox other = (GeographicBoundingBox) obj;
        
        return 
            this.eastBoundLongitude == other.getEastBoundLongitude() &&
            this.northBoundLatitude == other.getNorthBoundLatitude() &&
            this.southBoundLatitude == other.getSouthBoundLatitude() &&
            this.westBoundLongitude == other.getWestBoundLongitude() ;
    }
    
    public boolean intersects(double x, double y) {
        // Strict comparisons put edge points outside: with west 0, east 10, south 0, north 5, the
        // point (5, 2) gives true but (10, 2) and (5, 0) give false.
        return westBoundLongitude < x && 
                eastBoundLongitude > x && 
                southBoundLatitude < y && 
                northBoundLatitude > y;
    }

    public boolean intersects(GeographicBoundingBox other) {
        // Both boxes pass through the same getRectangle conversion, so their corners are built in
        // the same way.
        return this.getRectangle(this).intersects(this.getRectangle(other));
    }

    public boolean intersects(Rectangle2D rect) {
        return this.getRectangle(this).intersects(rect);
    }

    /**
     * Builds x = west, y = south, width = east - west, height = north - south; for west 170 and
     * east -170 the width is -340, and Rectangle2D.intersects returns false for a rectangle with a
     * non-positive width or height.
     */
    private Rectangle2D getRectangle(GeographicBoundingBox gbb) {
        return new Rectangle2D.Double(
                gbb.getWestBoundLongitude(),
                gbb.getSouthBoundLatitude(),
                gbb.getEastBoundLongitude() - gbb.getWestBoundLongitude(),
                gbb.getNorthBoundLatitude() - gbb.getSouthBoundLatitude());
    }
}
