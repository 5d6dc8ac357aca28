/*
 * Wraps a mil.nga.crs definition behind the catalog's CRS type. Export writes WKT2 through
 * CRSWriter, and the static export also serves transformations, because CRSTransformationImpl
 * calls it. Catalog questions about the entry, its support and its geographic base are answered by
 * looking up this CRS's abbreviation, or its base's authority and id, in the manager from
 * CRSCatalogLocator. Persistence saves one-line WKT2 and a userDefined flag; loading reads them
 * back through CRSReader_fixes and NgaUtils.createCRS, which fills this object.
 */
package org.solvelin.crs.catalog.impl;

import java.io.IOException;

import mil.nga.crs.CoordinateReferenceSystem;
import mil.nga.crs.geo.GeoCoordinateReferenceSystem;
import mil.nga.crs.projected.ProjectedCoordinateReferenceSystem;
import mil.nga.crs.wkt.CRSReader_fixes;
import mil.nga.crs.wkt.CRSWriter;

import org.apache.commons.lang3.StringUtils;

import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSType;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemRuntimeException;
import org.solvelin.crs.catalog.exception.UnsupportedFormatException;
import org.solvelin.crs.catalog.exception.UnsupportedWKTConventionException;
import org.solvelin.crs.catalog.spi.AbstractCRS;
import org.solvelin.tools.persistence.PersistentState;
import org.solvelin.tools.persistence.exception.PersistenceException;

/**
 * A CRS held by a mil.nga.crs definition.
 */
public class CRSImpl extends AbstractCRS {

    @Override
    public Object getImplementation() {
        return implementation;
    }

    @Override
    public String export(Format format, WKTConvention convention, int indentation) {
        return export((mil.nga.crs.CRS) implementation, format, convention, indentation);
    }

    /**
     * Writes WKT2 of the OGC convention, on one line when the indentation is 0.
     */
    static String export(mil.nga.crs.CRS crs, Format format, WKTConvention convention, int indentation) {
        // Both checks run before anything is written, so a format other than WKT2 or a convention
        // other than OGC throws and produces no output.
        if (format != Format.WKT2) {
            throw new UnsupportedFormatException(format);
        }
        if (convention != WKTConvention.OGC) {
            throw new UnsupportedWKTConventionException(convention);
        }
        try {
            if (indentation <= 0) {
                return CRSWriter.write(crs);
            }
            // Each nesting level is indented by that many spaces; for example, 2 gives lines that
            // start with two spaces.
            return CRSWriter.writePretty(crs, StringUtils.repeat(' ', indentation));
        } catch (IOException ex) {
            // The IOException is wrapped in an unchecked exception, so export declares no checked
            // exception.
            throw new CoordinateReferenceSystemRuntimeException(ex, "Can't write the WKT");
        }
    }

    /**
     * @return the catalog entry with this CRS's authority and identifier, or null
     */
    @Override
    public CRSReference getReference() {
        if (this.getAbbrev() == null) {
            return null;
        }
        try {
            // A failed lookup becomes null, so callers need only the null check.
            return CRSCatalogLocator.getManager().getCRSReference(this.getAbbrev());
        } catch (CoordinateReferenceSystemException ex) {
            return null;
        }
    }

    /**
     * A CRS outside the catalog can't be asked about, and counts as supported.
     */
    @Override
    public boolean isSupported() {
        CRSReference reference = this.getReference();
        return reference == null || CRSCatalogLocator.getManager().isSupported(reference);
    }

    /**
     * @return this CRS when it is geographic; for a projected one, its base CRS as the catalog
     * holds it; null otherwise
     */
    @Override
    public CRS createGeographic() {
        if (this.type == CRSType.GeographicCRSType) {
            return this;
        }
        if (implementation instanceof ProjectedCoordinateReferenceSystem) {
            // The base is not turned into a CRS directly; its authority and id are looked up, so
            // the result is whatever the catalog returns for them, for example EPSG:4258 for
            // EPSG:25830 in the tests.
            GeoCoordinateReferenceSystem base = ((ProjectedCoordinateReferenceSystem) implementation).getBase();
            CRSCatalogManager catalog = CRSCatalogLocator.getManager();
            try {
                return catalog.getCRS(NgaUtils.getAuthority(catalog, base), NgaUtils.getIdentifier(catalog, base));
            } catch (CoordinateReferenceSystemException ex) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void saveToState(PersistentState state) throws PersistenceException {
        state.set("wkt", this.export(Format.WKT2, WKTConvention.OGC, 0));
        // Stored as the text true or false; loadFromState reads it back with parseBoolean, so a
        // missing value comes back as false.
        state.set("userDefined", String.valueOf(this.userDefined));
    }

    @Override
    public void loadFromState(PersistentState state) throws PersistenceException {
        try {
            // Expects the keys that saveToState writes. The cast fails for WKT that is not a
            // coordinate reference system, and that failure, like a parse error, becomes a
            // PersistenceException.
            CoordinateReferenceSystem crs = (CoordinateReferenceSystem) CRSReader_fixes.read(state.getString("wkt"));
            NgaUtils.createCRS(CRSCatalogLocator.getManager(), crs, Boolean.parseBoolean(state.getString("userDefined")), this);
        } catch (IOException | RuntimeException ex) {
            throw new PersistenceException(ex);
        }
    }
}
