/*
 * Each test runs on a fresh temporary copy of the test catalog, which setUp points the catalog at
 * and tearDown deletes, so deleting a grid or registering a transformation in one test leaves the
 * others untouched. The tests check that Proj4J is the registered projection support, that a
 * Coordinate Frame registration lands on the same point as EPSG:1024, that a translation-only one
 * lands near it but not on it, and that a transformation whose grid file is gone can't be made.
 */
package org.solvelin.crs.projection.lib.proj4j;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.exception.UnsupportedTransformationException;
import org.solvelin.crs.catalog.impl.CRSCatalogManagerImpl;
import org.solvelin.crs.projection.lib.CoordinateTransformation;
import org.solvelin.crs.projection.lib.ProjectionLocator;
import org.solvelin.crs.projection.lib.ProjectionManager;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;

/**
 * Registration, the Helmert conventions and the missing grid, on a copy of the test catalog.
 */
public class TransformationRulesTest extends TestCase {

    private File folder;
    private CRSCatalogManager catalog;
    private ProjectionManager manager;
    private CRS mgi;
    private CRS etrs89;

    @Override
    protected void setUp() throws Exception {
        folder = Files.createTempDirectory("crs-data").toFile();
        // The copy must exist before the catalog is pointed at it in the next steps.
        CRSCatalogManagerImpl.copyTestDataTo(folder);
        // The locators hand out managers only after every library has registered.
        new DefaultLibrariesInitializer().fullInitialize();
        catalog = CRSCatalogLocator.getManager();
        catalog.setSystemDataUrl(folder.toURI().toURL());
        manager = ProjectionLocator.getProjectionManager();
        mgi = catalog.getCRS("EPSG:4312");
        etrs89 = catalog.getCRS("EPSG:4258");
    }

    @Override
    protected void tearDown() throws Exception {
        FileUtils.deleteQuietly(folder);
    }

    /**
     * Every code is applied to the same fixed point, so the results of different transformations
     * can be compared directly; apply overwrites the point in place.
     */
    private double[] apply(String code) throws Exception {
        CoordinateTransformation ct = manager.getCT(catalog.getCT(code));
        double[] point = ct.createPoint(13.35, 47.72647);
        ct.apply(point);
        return point;
    }

    public void testRegisteredAsProjectionSupport() throws Exception {
        assertTrue(manager instanceof ProjectionManagerProj4j);
        assertNull(catalog.getDefaultCRSTransformation(mgi, catalog.getCRS("EPSG:4326")).getReference());
        assertTrue(catalog.isSupported(catalog.getCT("EPSG:1024").getReference()));
        // An unknown code gives null, not an exception.
        assertNull(manager.getProjection("EPSG:999999"));
    }

    public void testHelmertConventions() throws Exception {
        double[] expected = apply("EPSG:1024");
        // Coordinate Frame rotations are those of Position Vector with the sign changed.
        catalog.registerCT(9607, mgi, etrs89, "frame", "FRAME", 577.326f, 90.129f, 463.919f, -5.137f, -1.474f, -5.297f, 2.4232f);
        double[] frame = apply("USER:FRAME");
        assertEquals(expected[0], frame[0], 1e-6);
        assertEquals(expected[1], frame[1], 1e-6);
        // Without rotations and scale the shift lands metres away, not on the same point.
        catalog.registerCT(9603, mgi, etrs89, "translations", "TRANS", 577.326f, 90.129f, 463.919f, 0, 0, 0, 0);
        double[] translated = apply("USER:TRANS");
        // The latitudes must differ by more than 1e-5 degrees, proving the rotations matter, but
        // by less than 1e-3, proving the translations alone still land close.
        assertTrue(Math.abs(expected[1] - translated[1]) > 1e-5);
        assertEquals(expected[1], translated[1], 1e-3);
    }

    public void testMissingGrid() throws Exception {
        File grid = new File(folder, "data/gsb/MGI_ETRS89_test.gsb");
        // The delete must succeed, or a failure below could have another cause.
        assertTrue(grid.delete());
        try {
            manager.getCT(catalog.getCT("EPSG:5891"));
            fail("a transformation without its grid can't be made");
        } catch (UnsupportedTransformationException ex) {
            // expected
        }
    }
}
