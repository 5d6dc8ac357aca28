/*
 * Converts objects read by the NGA CRS library into this catalog's own types: bounding boxes,
 * extents, units, axes, ellipsoids, prime meridians, datums and whole CRS definitions. It also
 * pulls Helmert values and NTv2 grid files from the NGA coordinate operation behind a catalog
 * transformation. createCRS is the main path. It gathers the name, the first identifier, the
 * remark and the first usage's extent, builds axes through getAxis and createCoordinateSystemAxes,
 * builds the datum through createDatum and maps the type, then hands everything to a CRSImpl in
 * one init call. The helpers call each other bottom-up, so a unit or axis is built the same way
 * wherever it appears.
 */
package org.solvelin.crs.catalog.impl;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import mil.nga.crs.CRS;
import mil.nga.crs.CRSType;
import mil.nga.crs.CompoundCoordinateReferenceSystem;
import mil.nga.crs.CoordinateReferenceSystem;
import mil.nga.crs.SimpleCoordinateReferenceSystem;
import mil.nga.crs.common.Axis;
import mil.nga.crs.common.AxisDirectionType;
import mil.nga.crs.common.CoordinateSystem;
import mil.nga.crs.common.Identifiable;
import mil.nga.crs.common.Unit;
import mil.nga.crs.geo.GeoCoordinateReferenceSystem;
import mil.nga.crs.geo.GeoDatum;
import mil.nga.crs.operation.CoordinateOperation;
import mil.nga.crs.operation.OperationParameter;
import mil.nga.crs.projected.ProjectedCoordinateReferenceSystem;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.solvelin.crs.catalog.AxisDirection;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CoordinateSystemAxis;
import org.solvelin.crs.catalog.datum.Datum;
import org.solvelin.crs.catalog.datum.Ellipsoid;
import org.solvelin.crs.catalog.datum.PrimeMeridian;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.extent.Extent;
import org.solvelin.crs.catalog.extent.GeographicBoundingBox;
import org.solvelin.crs.catalog.extent.VerticalExtent;
import org.solvelin.crs.catalog.spi.CoordinateSystemAxisBase;
import org.solvelin.crs.catalog.spi.datum.DatumBase;
import org.solvelin.crs.catalog.spi.datum.EllipsoidBase;
import org.solvelin.crs.catalog.spi.datum.PrimeMeridianBase;
import org.solvelin.crs.catalog.spi.extent.ExtentBase;
import org.solvelin.crs.catalog.spi.extent.GeographicBoundingBoxBase;
import org.solvelin.crs.catalog.spi.extent.VerticalExtentBase;
import org.solvelin.unit.MeasureTools;

/**
 * Has only static methods and no fields, so calls share no state and need no set-up order.
 */
public class NgaUtils {



    public static GeographicBoundingBox createGeographicBoundingBox(mil.nga.crs.common.GeographicBoundingBox ngabox) {

        // A null box gives null, as a null vertical extent does.
        if (ngabox == null) {
            return null;
        }
        // Arguments go in this order: lower-left longitude, upper-right longitude, upper-right
        // latitude, lower-left latitude. Each is narrowed from double to float, so digits beyond
        // float precision are dropped.
        return new GeographicBoundingBoxBase((float) ngabox.getLowerLeftLongitude(),
                (float) ngabox.getUpperRightLongitude(),
                (float) ngabox.getUpperRightLatitude(),
                (float) ngabox.getLowerLeftLatitude());
    }

    /**
     * Returns the unit parsed from its name, paired with its conversion factor. If a step fails,
     * whatever was already set is kept, so the result can be (null, 1.0) or (null, factor).
     */
    public static Pair<javax.measure.Unit, Double> createUnit(Unit ngaUnit) {
        double factor = 1D;
        javax.measure.Unit unit = null;
        try {
            // Throws for a missing unit, factor or unknown name. The catch below absorbs this, so
            // such a unit never stops the conversion.
            factor = ngaUnit.getConversionFactor();
            unit = MeasureTools.getUnitFormat().parse(ngaUnit.getName());
        } catch (Exception ex) {
            // ignore
        }
        return new ImmutablePair<javax.measure.Unit, Double>(unit, factor);
    }

    public static VerticalExtent createVerticalExtent(mil.nga.crs.common.VerticalExtent ngaVerticalExtent) {
        if (ngaVerticalExtent == null) {
            return null;
        }
        // The heights are copied as given and are not scaled by the unit's conversion factor. The
        // unit pair travels alongside them instead.
        return new VerticalExtentBase(ngaVerticalExtent.getMinimumHeight(),
                ngaVerticalExtent.getMaximumHeight(),
                createUnit(ngaVerticalExtent.getUnit())
        );
    }

    /**
     * The NGA extent itself must not be null, because its getters are called directly. createCRS
     * only reaches this method when the CRS has at least one usage.
     */
    public static Extent createExtent(mil.nga.crs.common.Extent ngaextent) {

        // Each list always has exactly one element. It holds null when the NGA extent has no
        // bounding box, or no vertical part.
        return new ExtentBase(ngaextent.getAreaDescription(),
                Collections.singletonList(createGeographicBoundingBox(ngaextent.getGeographicBoundingBox())),
                Collections.singletonList(createVerticalExtent(ngaextent.getVerticalExtent()))
        );
    }

    public static AxisDirection getAxisDirection(AxisDirectionType ngaAxisDirection) {
        // Switching on a null enum throws NullPointerException, so a missing direction fails here
        // rather than becoming OTHER. Any constant without a case below maps to OTHER.
        switch (ngaAxisDirection) {
            case COLUMN_NEGATIVE:
                return AxisDirection.COLUMN_NEGATIVE;
            case COLUMN_POSITIVE:
                return AxisDirection.COLUMN_POSITIVE;
            case DISPLAY_DOWN:
                return AxisDirection.DISPLAY_DOWN;
            case DISPLAY_LEFT:
                return AxisDirection.DISPLAY_LEFT;
            case DISPLAY_RIGHT:
                return AxisDirection.DISPLAY_RIGHT;
            case DISPLAY_UP:
                return AxisDirection.DISPLAY_UP;
            case DOWN:
                return AxisDirection.DOWN;
            case EAST:
                return AxisDirection.EAST;
            case EAST_NORTH_EAST:
                return AxisDirection.EAST_NORTH_EAST;
            case EAST_SOUTH_EAST:
                return AxisDirection.EAST_SOUTH_EAST;
            case FUTURE:
                return AxisDirection.FUTURE;
            case GEOCENTRIC_X:
                return AxisDirection.GEOCENTRIC_X;
            case GEOCENTRIC_Y:
                return AxisDirection.GEOCENTRIC_Y;
            case GEOCENTRIC_Z:
                return AxisDirection.GEOCENTRIC_Z;
            case NORTH:
                return AxisDirection.NORTH;
            case NORTH_EAST:
                return AxisDirection.NORTH_EAST;
            case NORTH_NORTH_EAST:
                return AxisDirection.NORTH_NORTH_EAST;
            case NORTH_NORTH_WEST:
                return AxisDirection.NORTH_NORTH_WEST;
            case NORTH_WEST:
                return AxisDirection.NORTH_WEST;
            case PAST:
                return AxisDirection.PAST;
            case ROW_NEGATIVE:
                return AxisDirection.ROW_NEGATIVE;
            case ROW_POSITIVE:
                return AxisDirection.ROW_POSITIVE;
            case SOUTH:
                return AxisDirection.SOUTH;
            case SOUTH_EAST:
                return AxisDirection.SOUTH_EAST;
            case SOUTH_SOUTH_EAST:
                return AxisDirection.SOUTH_SOUTH_EAST;
            case SOUTH_SOUTH_WEST:
                return AxisDirection.SOUTH_SOUTH_WEST;
            case SOUTH_WEST:
                return AxisDirection.SOUTH_WEST;
            case UP:
                return AxisDirection.UP;
            case WEST:
                return AxisDirection.WEST;
            case WEST_NORTH_WEST:
                return AxisDirection.WEST_NORTH_WEST;
            case WEST_SOUTH_WEST:
                return AxisDirection.WEST_SOUTH_WEST;
            default:
                return AxisDirection.OTHER;
        }
    }

    public static CoordinateSystemAxis createCoordinateSystemAxis(Axis ngaAxis) {

        // The unit goes through createUnit, so an unparseable axis unit yields a null unit in the
        // pair instead of an exception.
        return new CoordinateSystemAxisBase(ngaAxis.getName(),
                ngaAxis.getAbbreviation(),
                getAxisDirection(ngaAxis.getDirection()),
                createUnit(ngaAxis.getUnit())
        );
    }

    /**
     * A null list, which getAxis gives for a CRS without axes, gives an empty list.
     */
    public static List<CoordinateSystemAxis> createCoordinateSystemAxes(List<Axis> ngaAxes) {
        List<CoordinateSystemAxis> axes = new ArrayList<>();
        // Axes are added in the same order as the source list.
        for (Axis ngaAxis : ngaAxes == null ? Collections.<Axis>emptyList() : ngaAxes) {
            axes.add(createCoordinateSystemAxis(ngaAxis));
        }
        return axes;
    }

    public static String getAbbrev(CRSCatalogManager catalog, Identifiable ngaObj) {
        // Only the first identifier is used, even when the object carries several.
        if (!ngaObj.hasIdentifiers()) {
            return null;
        }
        String authorityName = ngaObj.getIdentifier(0).getName();
        // Joins authority and code with a colon. For example, authority "EPSG" and code "4326"
        // give "EPSG:4326".
        return authorityName + ":" + ngaObj.getIdentifier(0).getUniqueIdentifier();
    }

    public static String getAuthority(CRSCatalogManager catalog, Identifiable ngaObj) {
        if (!ngaObj.hasIdentifiers()) {
            return null;
        }
        return ngaObj.getIdentifier(0).getName();
    }

    public static String getIdentifier(CRSCatalogManager catalog, Identifiable ngaObj) {
        if (!ngaObj.hasIdentifiers()) {
            return null;
        }
        return ngaObj.getIdentifier(0).getUniqueIdentifier();
    }

    public static Ellipsoid createEllipsoid(CRSCatalogManager catalog, mil.nga.crs.geo.Ellipsoid ngaEllipsoid) {
        // An inverse flattening of 0, as WKT writes it, or an infinite one marks a sphere, whose
        // semi-minor axis equals the semi-major axis.
        boolean sphere = ngaEllipsoid.getInverseFlattening() == 0 || Double.isInfinite(ngaEllipsoid.getInverseFlattening());
        // Always true, for spheres as well as ellipsoids.
        boolean ivfDefinitive = true;
        double inverseFlattening = ngaEllipsoid.getInverseFlattening();
        // Example: semi-major axis 6378137 and inverse flattening 298.257223563 give 6378137 × (1
        // − 1/298.257223563) ≈ 6356752.314.
        double semiMinorAxis = sphere ? ngaEllipsoid.getSemiMajorAxis() : ngaEllipsoid.getSemiMajorAxis() * (1D - 1 / inverseFlattening);
        double semiMajorAxis = ngaEllipsoid.getSemiMajorAxis();
        return new EllipsoidBase(sphere, ivfDefinitive, inverseFlattening, semiMinorAxis, semiMajorAxis,
                createUnit(ngaEllipsoid.getUnit())
        );
    }

    public static PrimeMeridian createPrimeMeridian(CRSCatalogManager catalog, mil.nga.crs.geo.PrimeMeridian ngaPrimeMeridian) {
        javax.measure.Unit unit = null;
        return new PrimeMeridianBase(ngaPrimeMeridian.getName(),
                ngaPrimeMeridian.getLongitude(),
                unit
        );
    }

    public static Datum createDatum(CRSCatalogManager catalog, CRS ngaCrs) {
        GeoDatum ngaDatum = null;
        // Only geographic/geodetic and projected CRSs carry a datum directly. Any other simple
        // type, such as vertical or engineering, reaches the final else and returns null.
        if (ngaCrs instanceof GeoCoordinateReferenceSystem) {
            ngaDatum = ((GeoCoordinateReferenceSystem) ngaCrs).getGeoDatum();
        } else if (ngaCrs instanceof ProjectedCoordinateReferenceSystem) {
            ngaDatum = ((ProjectedCoordinateReferenceSystem) ngaCrs).getGeoDatum();
        } else if (ngaCrs instanceof CompoundCoordinateReferenceSystem) {
            CompoundCoordinateReferenceSystem compound = (CompoundCoordinateReferenceSystem) ngaCrs;
            // Recurses into each component in order and returns the first datum found. For
            // example, in a projected-plus-vertical compound, the projected part's datum wins and
            // later components are not examined.
            for (SimpleCoordinateReferenceSystem x : compound.getCoordinateReferenceSystems()) {
                Datum datum = createDatum(catalog, x);
                if (datum != null) {
                    return datum;
                }
            }
            return null;
        } else {
            return null;
        }

        // The two flags come from the CRS type, not the datum. For a projected CRS both are false,
        // since its type is neither GEODETIC nor VERTICAL.
        return new DatumBase(ngaDatum.getName(),
                getAbbrev(catalog, ngaDatum),
                createEllipsoid(catalog, ngaDatum.getEllipsoid()),
                ngaDatum.hasPrimeMeridian() ? createPrimeMeridian(catalog, ngaDatum.getPrimeMeridian()) : null,
                ngaCrs.getType() == CRSType.GEODETIC,
                ngaCrs.getType() == CRSType.VERTICAL,
                null
        );
    }

    public static org.solvelin.crs.catalog.CRSType getCRSType(CRSCatalogManager catalog, CRSType ngaCRSType) {
        // As in getAxisDirection, a null type throws NullPointerException. Types without a case
        // fall back to OtherCRSType.
        switch (ngaCRSType) {
            case COMPOUND:
                return org.solvelin.crs.catalog.CRSType.CompoundCRSType;
            case ENGINEERING:
                return org.solvelin.crs.catalog.CRSType.EngineeringCRSType;
            case GEODETIC:
                return org.solvelin.crs.catalog.CRSType.GeocentricCRSType;
            case GEOGRAPHIC:
                return org.solvelin.crs.catalog.CRSType.GeographicCRSType;
            case PROJECTED:
                return org.solvelin.crs.catalog.CRSType.ProjectedCRSType;
            case TEMPORAL:
                return org.solvelin.crs.catalog.CRSType.TemporalCRSType;
            case VERTICAL:
                return org.solvelin.crs.catalog.CRSType.VerticalCRSType;
            default:
                return org.solvelin.crs.catalog.CRSType.OtherCRSType;
        }
    }

    public static org.solvelin.crs.catalog.CRS createCRS(SimpleCoordinateReferenceSystem ngaCrs, boolean userDefined) {
        // Looks up the catalog manager through the locator on every call.
        CRSCatalogManager catalog = CRSCatalogLocator.getManager();
        return createCRS(catalog, ngaCrs, userDefined);
    }

    public static List<Axis> getAxis(CoordinateReferenceSystem ngaCrs) {
        if (ngaCrs instanceof CompoundCoordinateReferenceSystem) {
            CompoundCoordinateReferenceSystem compound = (CompoundCoordinateReferenceSystem) ngaCrs;
            // Returns the axes of the first component whose coordinate system lists any. For
            // example, a compound of a projected and a vertical CRS yields only the projected
            // part's axes.
            for (SimpleCoordinateReferenceSystem x : compound.getCoordinateReferenceSystems()) {
                CoordinateSystem cs = x.getCoordinateSystem();
                if (cs != null) {
                    List<Axis> axis = cs.getAxes();
                    if (axis != null) {
                        return axis;
                    }
                }
            }
            return null;
        } else if (ngaCrs instanceof SimpleCoordinateReferenceSystem) {
            CoordinateSystem cs = ((SimpleCoordinateReferenceSystem) ngaCrs).getCoordinateSystem();
            if (cs != null) {
                List<Axis> axis = cs.getAxes();
                if (axis != null) {
                    return axis;
                }
            }
            // A null result here is turned into an empty list by createCoordinateSystemAxes.
            return null;
        } else {
            return null;
        }
    }

    public static org.solvelin.crs.catalog.CRS createCRS(CRSCatalogManager catalog, CoordinateReferenceSystem ngaCrs, boolean userDefined) {
        // Starts from a fresh CRSImpl. The four-argument overload below fills whatever instance it
        // is given.
        return createCRS(catalog, ngaCrs, userDefined, new CRSImpl());
    }

    /**
     * Fills and returns the supplied crs itself, so a caller can pass in an instance it created
     * beforehand.
     */
    public static org.solvelin.crs.catalog.CRS createCRS(CRSCatalogManager catalog, CoordinateReferenceSystem ngaCrs, boolean userDefined, CRSImpl crs) {
        String name = ngaCrs.getName();
        String authorityName = getAuthority(catalog, ngaCrs);
        String identifier = getIdentifier(catalog, ngaCrs);
        String description = ngaCrs.getRemark();
        Extent domainOfValidity = null;
        // Only the first usage's extent becomes the domain of validity. Later usages are not read.
        if (ngaCrs.hasUsages()) {
            domainOfValidity = createExtent(ngaCrs.getUsage(0).getExtent());
        }

        List<CoordinateSystemAxis> axis = createCoordinateSystemAxes(getAxis(ngaCrs));
        Datum datum = createDatum(catalog, ngaCrs);
        org.solvelin.crs.catalog.CRSType type = getCRSType(catalog, ngaCrs.getType());

        // These four stay null on this path: no identifier set, base CRS, conversion from base or
        // component list is built here.
        Set<String> identifiers = null;
        org.solvelin.crs.catalog.CRS baseCRS = null;
        CRSTransformation conversionFromBase = null;
        List<org.solvelin.crs.catalog.CRS> components = null;

        // Everything is passed in one init call, together with the original NGA object and the
        // userDefined flag as given.
        crs.init(ngaCrs, name, authorityName, identifier, identifiers, description, domainOfValidity, datum, type, baseCRS, conversionFromBase, axis, components, userDefined);

        return crs;
    }


    /**
     * The Helmert parameters of a catalog transformation in metres, arc-seconds and parts per
     * million, whatever units its WKT gives: the X, Y and Z translations, then, when it has them,
     * the X, Y and Z rotations and the scale difference.
     */
    public static double[] getHelmertParameters(CRSTransformation transformation) {
        // The transformation's implementation must be an NGA CoordinateOperation, otherwise the
        // cast throws ClassCastException. The array has one slot per parameter, so a
        // three-parameter method yields only three values.
        List<OperationParameter> parameters = ((CoordinateOperation) transformation.getImplementation()).getMethod().getParameters();
        double[] values = new double[parameters.size()];
        for (int i = 0; i < values.length; i++) {
            OperationParameter parameter = parameters.get(i);
            values[i] = parameter.getValue();
            // A parameter with no unit, or with a unit whose conversion factor is null, keeps its
            // raw value unchanged.
            if (parameter.hasUnit() && parameter.getUnit().getConversionFactor() != null) {
                // The position decides the target unit. Indices 0–2 target metres (1), 3–5 target
                // one arc-second in radians, and 6 onward target parts per million (1E-6).
                double unit = i < 3 ? 1 : (i < 6 ? Math.toRadians(1.0 / 3600) : 1E-6);
                // The conversion factor first brings the value to its base unit, then dividing by
                // the target gives the wanted unit. Example: a translation of 0.1 with factor 1000
                // gives 100 metres; a scale of 2E-6 with factor 1 gives 2 ppm.
                values[i] = values[i] * parameter.getUnit().getConversionFactor() / unit;
            }
        }
        return values;
    }

    /**
     * The grid file of an NTv2 transformation, found by the catalog under data/gsb. A grid that is
     * not a file, such as one in a jar, is copied to a temporary file.
     *
     * @throws UnsupportedTransformationException when the catalog has no such grid
     */
    public static File getGridFile(CRSTransformation transformation) throws IOException, URISyntaxException, UnsupportedTransformationException {
        for (OperationParameter parameter : ((CoordinateOperation) transformation.getImplementation()).getMethod().getParameters()) {
            // Parameters that are not files give no URL and are skipped. File parameters are
            // looked up by file name through the catalog manager, which must be a
            // CRSCatalogManagerImpl for the cast to succeed.
            URL url = parameter.isFile() ? ((CRSCatalogManagerImpl) CRSCatalogLocator.getManager()).getShiftGridURL(parameter.getFileName()) : null;
            if (url == null) {
                continue;
            }
            // A grid already on the file system is returned directly, with no copy.
            if ("file".equals(url.getProtocol())) {
                return new File(url.toURI());
            }
            // Each call makes a new copy. The temporary name ends with "_" plus the grid's file
            // name, and the file is removed when the JVM exits.
            File file = File.createTempFile("grid", "_" + parameter.getFileName());
            file.deleteOnExit();
            FileUtils.copyURLToFile(url, file);
            return file;
        }
        // Reached when no parameter resolves to a grid, including when the method has no
        // parameters at all.
        throw new UnsupportedTransformationException("Grid of " + transformation.getAbbrev() + " not found");
    }
}
