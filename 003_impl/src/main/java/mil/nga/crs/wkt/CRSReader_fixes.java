package mil.nga.crs.wkt;

import java.io.IOException;

import mil.nga.crs.CRS;
import mil.nga.crs.common.CoordinateSystem;
import mil.nga.crs.common.CoordinateSystemType;
import mil.nga.crs.projected.ProjectedCoordinateReferenceSystem;

/**
 * Reads WKT with CRSReader and mends what that reader gets wrong for the texts this catalog reads.
 */
public class CRSReader_fixes {

    private CRSReader_fixes() {
    }

    public static CRS read(String text) throws IOException {
        CRS crs = CRSReader.read(text);
        // A WKT1 PROJCS takes the type of its coordinate system from the datum of its GEOGCS, so it
        // comes back ellipsoidal; a projected CRS has a Cartesian one.
        if (crs instanceof ProjectedCoordinateReferenceSystem) {
            CoordinateSystem cs = ((ProjectedCoordinateReferenceSystem) crs).getCoordinateSystem();
            if (cs != null && cs.getType() == CoordinateSystemType.ELLIPSOIDAL) {
                cs.setType(CoordinateSystemType.CARTESIAN);
            }
        }
        return crs;
    }
}
