package org.solvelin.crs.catalog;

/**
 * Kind of a coordinate reference system.
 */
public enum CRSType {
    GeographicCRSType,
    GeocentricCRSType,
    ProjectedCRSType,
    VerticalCRSType,
    EngineeringCRSType,
    TemporalCRSType,
    CompoundCRSType,
    OtherCRSType
}
