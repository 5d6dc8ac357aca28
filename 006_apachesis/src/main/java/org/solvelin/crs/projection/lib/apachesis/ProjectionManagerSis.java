/*
 * Builds projections and coordinate transformations on Apache SIS. getProjection parses a catalog
 * CRS exported as WKT2 and switches its axes to right-handed order. getCT then uses those
 * projections' coordinate systems as the source and target axes of a transform built from an NTv2
 * grid or from Helmert parameters. Operations SIS finds itself are made by
 * createDefaultCRSTransformation, and getCT later reuses them without rebuilding.
 */
package org.solvelin.crs.projection.lib.apachesis;

import java.io.File;

import org.apache.sis.io.Authorization;
import org.apache.sis.measure.Units;
import org.apache.sis.parameter.DefaultParameterValue;
import org.apache.sis.referencing.crs.AbstractCRS;
import org.apache.sis.referencing.cs.AxesConvention;
import org.apache.sis.referencing.datum.DatumOrEnsemble;
import org.apache.sis.referencing.operation.transform.DefaultMathTransformFactory;
import org.apache.sis.referencing.operation.transform.MathTransformBuilder;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.CoordinateOperation;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.TextSerialization;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.impl.NgaUtils;
import org.solvelin.crs.projection.lib.AbstractProjectionManager;
import org.solvelin.crs.projection.lib.CoordinateTransformation;
import org.solvelin.crs.projection.lib.Projection;

/**
 * Projections and transformations on Apache SIS. A catalog CRS reaches SIS as WKT2; its axes are
 * then put in (x, y) order, longitude first for a geographic CRS.
 */
public class ProjectionManagerSis extends AbstractProjectionManager {

    /**
     * Parameter names in SIS's form; the value at index i from NgaUtils.getHelmertParameters is
     * set on the name at index i.
     */
    private static final String[] HELMERT_PARAMETERS = {
        "X-axis translation", "Y-axis translation", "Z-axis translation",
        "X-axis rotation", "Y-axis rotation", "Z-axis rotation", "Scale difference"
    };

    @Override
    public Projection getProjection(CRS crs) throws UnsupportedCoordinateReferenceSystemException {
        // Any failure in export, parsing or the axis change is rethrown as
        // UnsupportedCoordinateReferenceSystemException, naming the CRS.
        try {
            String wkt = crs.export(TextSerialization.Format.WKT2, TextSerialization.WKTConvention.OGC, 0);
            CoordinateReferenceSystem sisCRS = org.apache.sis.referencing.CRS.fromWKT(wkt);
            // RIGHT_HANDED puts the axes in (x, y) order, so callers pass longitude before
            // latitude and easting before northing, as the tests' points do.
            return new ProjectionSis(crs, AbstractCRS.castOrCopy(sisCRS).forConvention(AxesConvention.RIGHT_HANDED));
        } catch (Exception ex) {
            throw new UnsupportedCoordinateReferenceSystemException("Can't create the projection of " + crs.getAbbrev(), ex);
        }
    }

    @Override
    public CoordinateTransformation getCT(CRSTransformation transformation) throws CoordinateReferenceSystemException {
        // Such an operation already holds its SIS math transform, so no method lookup or parameter
        // setup is needed.
        if (transformation instanceof CRSTransformationSis) {
            CoordinateOperation operation = (CoordinateOperation) transformation.getImplementation();
            return new CoordinateTransformationSis(transformation, operation.getMathTransform());
        }
        // The method and both projections are resolved outside the try below, so their exceptions
        // reach the caller unwrapped.
        CRSTransformationOperationMethod method = this.getSupportedMethod(transformation);
        ProjectionSis source = (ProjectionSis) this.getProjection(transformation.getSource());
        ProjectionSis target = (ProjectionSis) this.getProjection(transformation.getTarget());
        try {
            MathTransformBuilder builder;
            if (method == CRSTransformationOperationMethod.NTV2) {
                File grid = NgaUtils.getGridFile(transformation);
                builder = DefaultMathTransformFactory.provider().builder("NTv2");
                // SIS looks for grids in its own data folder, or beside the file the value came
                // from; the grid itself is given as that file, and access to it granted.
                DefaultParameterValue<?> file = (DefaultParameterValue<?>) builder.parameters().parameter("Latitude and longitude difference file");
                file.setValue(grid.toURI());
                file.setSourceFile(grid.toURI());
                builder.setAccessControl((parameter, uri) -> Authorization.GRANTED);
            } else {
                builder = DefaultMathTransformFactory.provider().builder(getMethodName(method));
                ParameterValueGroup parameters = builder.parameters();
                double[] values = NgaUtils.getHelmertParameters(transformation);
                for (int i = 0; i < values.length; i++) {
                    // The unit follows the index: 0 to 2 in metres, 3 to 5 in arc-seconds, 6 in
                    // parts per million. For example, the value at index 4 is set as a rotation in
                    // arc-seconds.
                    parameters.parameter(HELMERT_PARAMETERS[i]).setValue(values[i], i < 3 ? Units.METRE : (i < 6 ? Units.ARC_SECOND : Units.PPM));
                }
            }
            // The axes come from the right-handed projections, so the built transform reads and
            // writes (longitude, latitude); a CRS with no ellipsoid passes null.
            builder.setSourceAxes(source.getSisCRS().getCoordinateSystem(), DatumOrEnsemble.getEllipsoid(source.getSisCRS()).orElse(null));
            builder.setTargetAxes(target.getSisCRS().getCoordinateSystem(), DatumOrEnsemble.getEllipsoid(target.getSisCRS()).orElse(null));
            return new CoordinateTransformationSis(transformation, builder.create());
        } catch (CoordinateReferenceSystemException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnsupportedTransformationException("Can't create the transformation " + transformation.getAbbrev(), ex);
        }
    }

    private static String getMethodName(CRSTransformationOperationMethod method) {
        // Any method other than the two named falls to Coordinate Frame rotation. NTv2 never
        // reaches here because getCT handles it first.
        switch (method) {
            case GEOCENTRIC_TRANSLATIONS:
                return "Geocentric translations (geog2D domain)";
            case POSITION_VECTOR:
                return "Position Vector transformation (geog2D domain)";
            default:
                return "Coordinate Frame rotation (geog2D domain)";
        }
    }

    @Override
    protected CRSTransformation createDefaultCRSTransformation(Projection source, Projection target) throws UnsupportedTransformationException {
        try {
            // A null area of interest lets SIS choose among candidate operations without a region.
            // The result is wrapped as CRSTransformationSis so that getCT takes its shortcut.
            CoordinateOperation operation = org.apache.sis.referencing.CRS.findOperation(((ProjectionSis) source).getSisCRS(), ((ProjectionSis) target).getSisCRS(), null);
            return new CRSTransformationSis(source.getCRS(), target.getCRS(), operation);
        } catch (Exception ex) {
            throw new UnsupportedTransformationException("Can't create a transformation from " + source.getCRS().getAbbrev() + " to " + target.getCRS().getAbbrev(), ex);
        }
    }
}
