/*
 * Tests the catalog manager against the test data on the class path. It covers lookup and wildcard
 * search of CRS entries, parsing of WKT1 .prj files and WKT2 texts, ellipsoid conversion, WKT2
 * export and round trips, transformation lookup and method kinds, and where shift grids are found.
 * setUp re-initializes the libraries before each test and points the manager at the test folder,
 * so each test starts from that data.
 */
package org.solvelin.crs.catalog.impl;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.solvelin.crs.catalog.AuthorityReference;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSReference;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.CRSTransformationReference;
import org.solvelin.crs.catalog.TextSerialization.Format;
import org.solvelin.crs.catalog.TextSerialization.WKTConvention;
import org.solvelin.crs.catalog.datum.Ellipsoid;
import org.solvelin.crs.catalog.exception.UnsupportedFormatException;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.exception.UnsupportedWKTConventionException;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;

/**
 * Reads the bundled test catalog through the manager that the libraries register.
 */
public class CatalogTest extends TestCase {

    /**
     * Class-path folder of the test catalog. It ends with '/', which setSystemDataUrl requires for
     * a folder, as testDataLocation checks.
     */
    private static final String TEST_DATA = "/org/solvelin/crs/catalog/test/";

    private CRSCatalogManager catalog;

    @Override
    protected void setUp() throws Exception {
        new DefaultLibrariesInitializer().fullInitialize();
        catalog = CRSCatalogLocator.getCRSCatalogManager();
        catalog.setSystemDataUrl(this.getClass().getResource(TEST_DATA));
    }

    static String resource(String name) throws Exception {
        URL url = CatalogTest.class.getResource(TEST_DATA + name);
        // Reads a test file as UTF-8 text, for example
        // resource("data/authorities/EPSG/crs/4326.wkt") for the WGS 84 definition.
        return IOUtils.toString(url, StandardCharsets.UTF_8);
    }

    static List<String> abbrevs(Iterable<?> items) {
        List<String> result = new ArrayList<>();
        for (Object item : items) {
            // A transformation gives its abbreviation; anything else gives its toString, which for
            // the reference classes is also the abbreviation.
            result.add(item instanceof CRSTransformation ? ((CRSTransformation) item).getAbbrev() : item.toString());
        }
        return result;
    }

    public void testLookUpAndSearch() throws Exception {
        List<String> authorities = new ArrayList<>();
        for (AuthorityReference authority : catalog.getAuthorityReferences()) {
            authorities.add(authority.getId());
        }
        assertEquals(List.of("EPSG", "USER"), authorities);

        CRS crs = catalog.getCRS("EPSG", "4326");
        assertEquals("EPSG:4326", crs.getAbbrev());
        // Looking up by authority and id, or by abbreviation, returns the very same object.
        assertSame(crs, catalog.getCRS("EPSG:4326"));
        assertEquals("WGS 84", crs.getReference().getDescription());

        assertEquals(List.of("EPSG:4326"), abbrevs(catalog.searchCRS("*4326*")));
        // The pattern matches descriptions ignoring case, for example "ETRS89 / UTM zone 30N", and
        // the results are expected in this order.
        assertEquals(List.of("EPSG:25830", "EPSG:23030"), abbrevs(catalog.searchCRS("*utm zone 30n")));
        // An empty pattern is expected to return all six EPSG CRS entries of the test data.
        assertEquals(6, catalog.searchCRS(catalog.getAuthorityReference("EPSG"), "").size());

        assertNull(catalog.getCRS("EPSG:999999"));
        assertNull(catalog.getCRS("NOAUTH:4326"));
        // An unknown code, an unknown authority and a bare code without authority all give null
        // rather than an exception.
        assertNull(catalog.getCRS("4326"));
    }

    public void testParseWkt1AndWkt2() throws Exception {
        CRS prj = catalog.parseCRS(resource("data2/Provincias_ETRS89_30N.prj"));
        mil.nga.crs.projected.ProjectedCoordinateReferenceSystem projected
                = (mil.nga.crs.projected.ProjectedCoordinateReferenceSystem) prj.getImplementation();
        // A WKT1 projected CRS must come back with a Cartesian coordinate system, not the
        // ellipsoidal one of its geographic part.
        assertEquals(mil.nga.crs.common.CoordinateSystemType.CARTESIAN, projected.getCoordinateSystem().getType());
        // This .prj is expected to have no catalog entry.
        assertNull(prj.getReference());

        CRS geographic = catalog.parseCRS(resource("data2/esp_provincias.prj"));
        assertTrue(geographic.getImplementation() instanceof mil.nga.crs.geo.GeoCoordinateReferenceSystem);

        CRS wkt2 = catalog.parseCRS(resource("data/authorities/EPSG/crs/25830.wkt"), Format.WKT2);
        assertEquals("EPSG:25830", wkt2.getAbbrev());
        assertEquals("ETRS89 / UTM zone 30N", wkt2.getReference().getDescription());
        // createGeographic goes from the projected CRS to its base entry in the catalog.
        assertEquals("EPSG:4258", wkt2.createGeographic().getAbbrev());

        // Removing the bounding box from the area still lets the text resolve to EPSG:4326.
        String areaWithoutBox = resource("data/authorities/EPSG/crs/4326.wkt").replace(",BBOX[-90,-180,90,180]", "");
        assertEquals("EPSG:4326", catalog.parseCRS(areaWithoutBox).getAbbrev());
    }

    public void testEllipsoid() throws Exception {
        String wkt = resource("data/authorities/EPSG/crs/4326.wkt");
        Ellipsoid wgs84 = NgaUtils.createEllipsoid(catalog, ellipsoidOf(catalog.parseCRS(wkt)));
        assertFalse(wgs84.isSphere());
        assertEquals(6356752.314, wgs84.getSemiMinorAxis(), 0.001);
        assertEquals("m", String.valueOf(wgs84.getAxisUnit()));

        // Replacing 298.257223563 with 0 in the text is expected to give a sphere whose semi-minor
        // axis equals 6378137.
        Ellipsoid sphere = NgaUtils.createEllipsoid(catalog, ellipsoidOf(catalog.parseCRS(wkt.replace("298.257223563", "0"))));
        assertTrue(sphere.isSphere());
        assertEquals(6378137.0, sphere.getSemiMinorAxis());
    }

    private static mil.nga.crs.geo.Ellipsoid ellipsoidOf(CRS crs) {
        // Works only for a geographic CRS; the cast fails for any other kind.
        return ((mil.nga.crs.geo.GeoCoordinateReferenceSystem) crs.getImplementation()).getGeoDatum().getEllipsoid();
    }

    public void testExport() throws Exception {
        CRS crs = catalog.getCRS("EPSG:25830");
        String wkt = crs.export(Format.WKT2, WKTConvention.OGC, 2);
        assertTrue(wkt, wkt.startsWith("PROJCRS[\"ETRS89 / UTM zone 30N\""));
        // Indentation 2 gives lines that start with two spaces, while indentation 0 gives a single
        // line.
        assertTrue(wkt, wkt.contains("\n  "));
        // The indented text parses back to the same entry.
        assertEquals("EPSG:25830", catalog.parseCRS(wkt).getAbbrev());
        assertFalse(crs.export(Format.WKT2, WKTConvention.OGC, 0).contains("\n"));

        CRSTransformation ct = catalog.getCT("EPSG:1024");
        // Transformations round-trip the same way, here with indentation 4.
        assertEquals("EPSG:1024", catalog.parseCT(ct.export(Format.WKT2, WKTConvention.OGC, 4)).getAbbrev());

        try {
            // Only WKT2 with the OGC convention is written, and each exception message names the
            // refused value.
            crs.export(Format.WKT1, WKTConvention.OGC, 0);
            fail("WKT1 can't be written");
        } catch (UnsupportedFormatException ex) {
            assertEquals("Format not supported: WKT1", ex.getMessage());
        }
        try {
            crs.export(Format.WKT2, WKTConvention.ESRI, 0);
            fail("ESRI can't be written");
        } catch (UnsupportedWKTConventionException ex) {
            assertEquals("WKT convention not supported: ESRI", ex.getMessage());
        }
    }

    public void testTransformations() throws Exception {
        CRSTransformation bursaWolf = catalog.getCT("EPSG:1024");
        assertEquals("EPSG:1024", bursaWolf.getAbbrev());
        assertEquals(CRSTransformationOperationMethod.POSITION_VECTOR, bursaWolf.getMethod());
        assertEquals("EPSG:4312", bursaWolf.getSource().getAbbrev());
        assertEquals("EPSG:4258", bursaWolf.getTarget().getAbbrev());
        assertEquals("MGI to ETRS89 (4)", bursaWolf.getReference().getDescription());

        CRS source = catalog.getCRS("EPSG:4312");
        CRS target = catalog.getCRS("EPSG:4258");
        // The CRS form and the abbreviation form both list the two transformations in the same
        // order.
        assertEquals(List.of("EPSG:1024", "EPSG:5891"), abbrevs(catalog.getCTs(source, target)));
        assertEquals(List.of("EPSG:1024", "EPSG:5891"), abbrevs(catalog.getCTs("EPSG:4312", "EPSG:4258")));
        // The single-result form is expected to return EPSG:1024, the first one listed.
        assertEquals("EPSG:1024", catalog.getCT(source, target).getAbbrev());
        // Direction matters: no transformation runs from EPSG:4258 to EPSG:4312 in the test data.
        assertNull(catalog.getCT(target, source));

        CRSReference sourceRef = source.getReference();
        CRSReference targetRef = target.getReference();
        assertEquals(List.of("EPSG:1024", "EPSG:5891"), abbrevs(catalog.getAvailableCTs(sourceRef, targetRef)));
        // The pattern is tried only on entries between the two CRSs; "*(5)" keeps just EPSG:5891,
        // and in the next search "*1024" matches through the abbreviation.
        assertEquals(List.of("EPSG:5891"), abbrevs(catalog.searchCTs(sourceRef, targetRef, "*(5)")));
        assertEquals(List.of("EPSG:1024"), abbrevs(catalog.searchCTs(catalog.getAuthorityReference("EPSG"), "*1024")));

        CRSTransformation grid = catalog.parseCT(resource("data/authorities/EPSG/transformation/5891.wkt"));
        assertEquals(CRSTransformationOperationMethod.NTV2, grid.getMethod());
        // A parsed definition equals the catalog's EPSG:5891 but not EPSG:1024.
        assertTrue(grid.isTheSame(catalog.getCT("EPSG:5891")));
        assertFalse(grid.isTheSame(bursaWolf));

        try {
            // A CRS text passed to parseCT is refused with UnsupportedTransformationException.
            catalog.parseCT(resource("data/authorities/EPSG/crs/4326.wkt"));
            fail("a CRS is no transformation");
        } catch (UnsupportedTransformationException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("The coordinate operation is not supported: Need a Operation"));
        }
    }

    public void testDataLocation() throws Exception {
        assertNotNull(((CRSCatalogManagerImpl) catalog).getShiftGridURL("MGI_ETRS89_test.gsb"));
        assertNull(((CRSCatalogManagerImpl) catalog).getShiftGridURL("missing.gsb"));
        catalog.setSystemDataUrl(null);
        // With no data URL, the grid is still expected to be found through the class path.
        assertNotNull(((CRSCatalogManagerImpl) catalog).getShiftGridURL("on-class-path.gsb"));

        File folder = Files.createTempDirectory("crs-data").toFile();
        try {
            CRSCatalogManagerImpl.copyTestDataTo(folder);
            assertTrue(new File(folder, "data/gsb/MGI_ETRS89_test.gsb").isFile());
            // The folder URL with its trailing slash removed, to check that setSystemDataUrl
            // rejects it.
            URL withoutSlash = new URL(folder.toURI().toURL().toString().replaceAll("/$", ""));
            try {
                catalog.setSystemDataUrl(withoutSlash);
                fail("a folder URL must end with '/'");
            } catch (IllegalArgumentException ex) {
                assertEquals("url must end with '/'.", ex.getMessage());
            }
        } finally {
            // Deletes the temporary copy even when an assertion fails.
            FileUtils.deleteQuietly(folder);
        }
    }
}
