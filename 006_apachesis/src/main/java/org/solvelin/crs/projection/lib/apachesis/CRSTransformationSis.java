/*
 * Wraps an operation that Apache SIS found as a catalog transformation, and writes it as WKT with
 * SIS's own formatter instead of from catalog data.
 */
package org.solvelin.crs.projection.lib.apachesis;

import org.apache.sis.io.wkt.Convention;
import org.apache.sis.io.wkt.WKTFormat;
import org.opengis.referencing.operation.CoordinateOperation;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.exception.UnsupportedWKTConventionException;
import org.solvelin.crs.catalog.spi.DefaultCRSTransformation;

/**
 * A transformation that Apache SIS finds itself between two CRSs, written as WKT by SIS.
 */
public class CRSTransformationSis extends DefaultCRSTransformation {

    public CRSTransformationSis(CRS source, CRS target, CoordinateOperation operation) {
        super(source, target, operation);
    }

    @Override
    public String export(Format format, WKTConvention convention, int indentation) {
        // Only the OGC convention is written; any other throws before formatting starts.
        if (convention != WKTConvention.OGC) {
            throw new UnsupportedWKTConventionException(convention);
        }
        WKTFormat wktFormat = new WKTFormat();
        // Any format other than WKT1 is written as WKT2. An indentation of zero or less gives a
        // single line, so 4 gives four-space nesting.
        wktFormat.setConvention(format == Format.WKT1 ? Convention.WKT1 : Convention.WKT2);
        wktFormat.setIndentation(indentation <= 0 ? WKTFormat.SINGLE_LINE : indentation);
        return wktFormat.format(this.getImplementation());
    }
}
