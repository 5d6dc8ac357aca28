package org.solvelin.crs.catalog;

/**
 * Method of a transformation.
 */
public enum CRSTransformationOperationMethod {
    GEOCENTRIC_TRANSLATIONS,
    POSITION_VECTOR,
    COORDINATE_FRAME,
    NTV2,
    OTHER
}
