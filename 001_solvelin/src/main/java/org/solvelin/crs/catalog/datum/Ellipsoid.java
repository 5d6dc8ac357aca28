package org.solvelin.crs.catalog.datum;

import javax.measure.Unit;
import javax.measure.quantity.Length;

import org.solvelin.tools.lib.util.IsTheSame;

/**
 * Coordinates on the Earth's surface can be measured with respect to
 * an {@link Ellipsoid}, often called the <cite>geodetic datum</cite> or
 * <cite>horizontal datum</cite>, by three numbers: <var>longitude</var>,
 * <var>latitude</var> and height above ellipsoid (generabled called
 * <cite>ellipsoidal height</cite>, denoted <var>h</var> or <var>He</var>).
 * This model better fit the local geoid that the simpler sphere.
 */
public interface Ellipsoid extends IsTheSame {

    /**
     * Returns the unit of length.
     * 
     * @return The unit of length.
     */
    public Unit<Length> getAxisUnit();

    /**
     * Length of the semi-major axis of the ellipsoid.
     * <cite>Semi-major axis</cite> (often denoted <var>a</var>) is half of the
     * ellipsoid's longest diameter. For example the Earth radius at the
     * equator is about 6378.137 km.
     * 
     * @return The ellipsoid equatorial radius.
     */
    public double getSemiMajorAxis();

    /**
     * Length of the semi-minor axis of the ellipsoid.
     * The <cite>semi-minor axis</cite> (often denoted <var>b</var>) is half of the
     * ellipsoid's smallest diameter. For example the Earth radius at the
     * poles is about 6356.752 km.
     * 
     * @return The ellipsoid polar radius.
     */
    public double getSemiMinorAxis();

    /**
     * Returns the inverse of the <cite>flattening factor</cite> of the ellipsoid.
     * The {@linkplain #getSemiMinorAxis semi minor axis} <var>b</var> is linked to
     * the {@linkplain #getSemiMajorAxis semi major axis} <var>a</var> by the
     * flattening factor <var>f</var> as below:
     *
     * <blockquote><var>b</var> &nbsp;=&nbsp; <var>a</var> (1 &nbsp;-&nbsp; 1/<var>f</var>)</blockquote>
     *
     * @return The inverse of the flattening factor.
     */
    public double getInverseFlattening();

    /**
     * Indicates if the inverse flattening parameter is definitive. I.e. if it is not the result of some reduction
     * (or computation) from another definitive parameter. In any case that information is not part of the ISO 19111
     * conceptual schema. This information is provided for compatibility with formats such as WKT.
     *
     * @return true if the inverse flattening parameter is definitive.
     * @see #getInverseFlattening()
     */
    public boolean isIvfDefinitive();

    /**
     * 
     * @return true if the ellipsoid is actually a sphere.
     */
    public boolean isSphere();

}
