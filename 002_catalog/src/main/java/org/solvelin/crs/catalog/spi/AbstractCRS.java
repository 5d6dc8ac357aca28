/*
 * Base for catalog CRS implementations. init copies the description an implementation reads from
 * its library into protected fields, which subclasses then serve through the CRS interface. Only
 * the authority name and the abbreviation are answered here. The abbreviation joins authority and
 * identifier with ':' and is null when either is missing.
 */
package org.solvelin.crs.catalog.spi;

import java.util.List;
import java.util.Set;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSType;
import org.solvelin.crs.catalog.CoordinateSystemAxis;
import org.solvelin.crs.catalog.datum.Datum;
import org.solvelin.crs.catalog.extent.Extent;

/**
 * Keeps the description of a CRS that an implementation reads from its library.
 */
public abstract class AbstractCRS implements CRS {

    /**
     * The library's object for this CRS, exactly as passed to init.
     */
    protected Object implementation;
    protected String name;
    protected String authorityName;
    protected String identifier;
    protected Set<String> identifiers;
    protected String description;
    protected Extent domainOfValidity;
    protected Datum datum;
    protected CRSType type;
    protected CRS baseCRS;
    protected CRSTransformation conversionFromBase;
    protected List<CoordinateSystemAxis> axis;
    protected List<CRS> components;
    protected boolean userDefined;

    /**
     * Each field simply takes the reference it is given, so the set and lists stay shared with the
     * caller rather than copied. Until init runs, every field is null and userDefined is false.
     */
    public void init(Object implementation, String name, String authorityName, String identifier,
            Set<String> identifiers, String description, Extent domainOfValidity, Datum datum,
            CRSType type, CRS baseCRS, CRSTransformation conversionFromBase,
            List<CoordinateSystemAxis> axis, List<CRS> components, boolean userDefined) {
        this.implementation = implementation;
        this.name = name;
        this.authorityName = authorityName;
        this.identifier = identifier;
        this.identifiers = identifiers;
        this.description = description;
        this.domainOfValidity = domainOfValidity;
        this.datum = datum;
        this.type = type;
        this.baseCRS = baseCRS;
        this.conversionFromBase = conversionFromBase;
        this.axis = axis;
        this.components = components;
        this.userDefined = userDefined;
    }

    @Override
    public String getAuthorityName() {
        return authorityName;
    }

    @Override
    public String getAbbrev() {
        // Authority "EPSG" and identifier "4326" give "EPSG:4326". A null identifier gives null,
        // never "EPSG:null".
        return CRSCommons.makeAbbrev(authorityName, identifier);
    }
}
