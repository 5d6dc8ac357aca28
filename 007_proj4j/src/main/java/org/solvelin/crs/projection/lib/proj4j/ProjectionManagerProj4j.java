/*
 * Builds Proj4J projections and coordinate transforms from catalog CRSs and transformations.
 * getProjection turns a catalog CRS into PROJ parameter text and wraps the Proj4J CRS made from
 * it. getCT reuses those projections and rebuilds the source CRS with a datum that carries the
 * catalog's shift, either a grid or Helmert parameters. createDefaultCRSTransformation lets Proj4J
 * transform directly between two projections. Failures reach callers as the catalog's
 * unsupported-CRS or unsupported-transformation exceptions, with the original as the cause.
 */
package org.solvelin.crs.projection.lib.proj4j;

import java.io.File;

import mil.nga.crs.util.proj.ProjParser;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.datum.Datum;
import org.locationtech.proj4j.datum.Grid;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedCoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.impl.NgaUtils;
import org.solvelin.crs.catalog.spi.DefaultCRSTransformation;
import org.solvelin.crs.projection.lib.AbstractProjectionManager;
import org.solvelin.crs.projection.lib.CoordinateTransformation;
import org.solvelin.crs.projection.lib.Projection;

/**
 * Projections and transformations on Proj4J. A catalog CRS reaches Proj4J as PROJ parameters; a
 * geographic CRS takes (longitude, latitude) in degrees.
 */
public class ProjectionManagerProj4j extends AbstractProjectionManager {

    /**
     * Both factories belong to the manager and are shared by every call on it.
     */
    private final CRSFactory crsFactory = new CRSFactory();
    private final CoordinateTransformFactory transformFactory = new CoordinateTransformFactory();

    @Override
    public Projection getProjection(CRS crs) throws UnsupportedCoordinateReferenceSystemException {
        // Any failure, including a CRS whose implementation is not an NGA CRS and so fails the
        // cast, becomes UnsupportedCoordinateReferenceSystemException.
        try {
            String parameters = ProjParser.paramsText((mil.nga.crs.CRS) crs.getImplementation());
            return new ProjectionProj4j(crs, crsFactory.createFromParameters(crs.getAbbrev(), parameters));
        } catch (Exception ex) {
            throw new UnsupportedCoordinateReferenceSystemException("Can't create the projection of " + crs.getAbbrev(), ex);
        }
    }

    /**
     * The catalog's transformation runs through WGS 84 as Proj4J does: the source CRS takes its
     * parameters, or its grid, as the shift to WGS 84, and the target CRS none.
     */
    @Override
    public CoordinateTransformation getCT(CRSTransformation transformation) throws CoordinateReferenceSystemException {
        // A transformation that already holds a Proj4J transform is wrapped as it is, with no
        // method check and no datum rebuilding.
        if (transformation.getImplementation() instanceof CoordinateTransform) {
            return new CoordinateTransformationProj4j(transformation, (CoordinateTransform) transformation.getImplementation());
        }
        CRSTransformationOperationMethod method = this.getSupportedMethod(transformation);
        // These calls sit outside the try, so a CRS with no projection throws its own exception
        // unwrapped; the casts hold only for projections built by this manager.
        CoordinateReferenceSystem source = ((ProjectionProj4j) this.getProjection(transformation.getSource())).getProj4jCRS();
        CoordinateReferenceSystem target = ((ProjectionProj4j) this.getProjection(transformation.getTarget())).getProj4jCRS();
        try {
            Datum datum;
            // The grid replaces the Helmert parameters, so the datum is given null values; the
            // source ellipsoid is kept so the grid shift starts from the right figure.
            if (method == CRSTransformationOperationMethod.NTV2) {
                File grid = NgaUtils.getGridFile(transformation);
                datum = new Datum(transformation.getAbbrev(), null, Grid.fromNadGrids(grid.getAbsolutePath()), source.getDatum().getEllipsoid(), source.getName());
            } else {
                double[] values = NgaUtils.getHelmertParameters(transformation);
                // Indices 3 to 5 hold the rotations; Coordinate Frame rotations are Position
                // Vector rotations with the opposite sign, so a frame rotation of -5.137 enters
                // Proj4J as 5.137. The array is changed in place.
                if (method == CRSTransformationOperationMethod.COORDINATE_FRAME) {
                    for (int i = 3; i < 6; i++) {
                        values[i] = -values[i];
                    }
                }
                datum = new Datum(transformation.getAbbrev(), values, null, source.getDatum().getEllipsoid(), source.getName());
            }
            // The new CRS keeps the source name, parameters and projection, and only its datum
            // changes.
            source = new CoordinateReferenceSystem(source.getName(), source.getParameters(), datum, source.getProjection());
            // A zero three-parameter shift tells Proj4J the target is already WGS 84, so the whole
            // shift comes from the source datum.
            Datum wgs84 = new Datum("WGS84", new double[]{0, 0, 0}, null, target.getDatum().getEllipsoid(), target.getName());
            target = new CoordinateReferenceSystem(target.getName(), target.getParameters(), wgs84, target.getProjection());
            return new CoordinateTransformationProj4j(transformation, transformFactory.createTransform(source, target));
        } catch (CoordinateReferenceSystemException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new UnsupportedTransformationException("Can't create the transformation " + transformation.getAbbrev(), ex);
        }
    }

    /**
     * Proj4J works from the two CRSs' own datums here, with no catalog parameters, and both
     * projections must have come from this manager.
     */
    @Override
    protected CRSTransformation createDefaultCRSTransformation(Projection source, Projection target) throws UnsupportedTransformationException {
        try {
            return new DefaultCRSTransformation(source.getCRS(), target.getCRS(), transformFactory.createTransform(((ProjectionProj4j) source).getProj4jCRS(), ((ProjectionProj4j) target).getProj4jCRS()));
        } catch (Exception ex) {
            throw new UnsupportedTransformationException("Can't create a transformation from " + source.getCRS().getAbbrev() + " to " + target.getCRS().getAbbrev(), ex);
        }
    }
}
