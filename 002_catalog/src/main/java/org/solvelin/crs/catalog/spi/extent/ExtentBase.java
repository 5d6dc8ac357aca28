/*
 * Holds a description together with collections of horizontal bounding boxes and vertical extents.
 * The public constructor wraps each given collection in an unmodifiable view or substitutes an
 * empty list for null, so the getters never return null after it. Because these are views, later
 * changes the caller makes to the original collections still show through. isTheSame compares the
 * two collections through CRSCommons and ignores the description.
 */
package org.solvelin.crs.catalog.spi.extent;

import java.util.Collection;
import java.util.Collections;

import org.solvelin.crs.catalog.extent.Extent;
import org.solvelin.crs.catalog.extent.GeographicBoundingBox;
import org.solvelin.crs.catalog.extent.VerticalExtent;
import org.solvelin.crs.catalog.spi.CRSCommons;
import org.solvelin.tools.lib.util.IsTheSame;

public class ExtentBase implements Extent{

    protected String description;

    /**
     * The geographic component of an extent (for example, the lines of longitude and latitude).
     */
    protected Collection<GeographicBoundingBox> horizontalBoundingBoxList;

    protected Collection<VerticalExtent> verticalBoundingBoxList;

    /**
     * Unlike the public constructor, this leaves both collections null.
     */
    protected ExtentBase(){}
    
    public ExtentBase(String description, Collection<GeographicBoundingBox> horizontalBoundingBoxList, Collection<VerticalExtent> verticalBoundingBoxList) {
        this.description = description;

        // A null argument becomes Collections.emptyList(), so "no boxes" and "null" compare the
        // same way afterwards.
        if(horizontalBoundingBoxList != null){
            this.horizontalBoundingBoxList =  Collections.unmodifiableCollection(horizontalBoundingBoxList);
        }else{
            this.horizontalBoundingBoxList = Collections.emptyList();
        }

        if(verticalBoundingBoxList != null){
            this.verticalBoundingBoxList =  Collections.unmodifiableCollection(verticalBoundingBoxList);
        }else{
            this.verticalBoundingBoxList = Collections.emptyList();
        }
    }

    public String getDescription() {
        return description;
    }

    @Override
    public Collection<GeographicBoundingBox> getGeographicElements() {
        return horizontalBoundingBoxList;
    }

    @Override
    public Collection<VerticalExtent> getVerticalElements() {
        return verticalBoundingBoxList;
    }

    public boolean isTheSame(IsTheSame obj) {
        if(!(obj instanceof Extent)){
            return false;
        }
        Extent other = (Extent) obj;
        // The vertical elements are compared only when the horizontal ones already match.
        if(!CRSCommons.isTheSame(this.horizontalBoundingBoxList, other.getGeographicElements())){
            return false;
        }
        if(!CRSCommons.isTheSame(this.verticalBoundingBoxList, other.getVerticalElements())){
            return false;
        }
        return true;
    }

}
