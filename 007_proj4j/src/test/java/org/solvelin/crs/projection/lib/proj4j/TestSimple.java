/*
 * Tests a Proj4j-backed projection manager by looking up EPSG codes, picking a transformation
 * between two of them, and checking points transformed in place. Before each test, setUp
 * initializes the libraries and points the CRS catalog's system data at a test resource folder, so
 * every lookup reads that data. Each test logs a failure as a warning and then rethrows it, so
 * JUnit still reports it.
 */
package org.solvelin.crs.projection.lib.proj4j;

import junit.framework.TestCase;

import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.projection.lib.CoordinateTransformation;
import org.solvelin.crs.projection.lib.Projection;
import org.solvelin.crs.projection.lib.ProjectionManager;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.text.DMSNumberFormat;
import org.solvelin.tools.util.MathUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestSimple extends TestCase {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(TestSimple.class);
    

    /**
     * The name constructor is the JUnit 3 way to run a single named test method.
     */
    public TestSimple(String testName) {
        super(testName);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // Library initialization runs first in each setUp, and only then is the catalog fetched
        // from the locator and configured.
        new DefaultLibrariesInitializer().fullInitialize();
        CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
        // Class.getResource returns null when the folder is not on the test classpath; the
        // trailing slash makes the URL name a directory.
        catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));
    }

    protected void tearDown() throws Exception {
        super.tearDown();
    }

    public void testExistProjection() throws Exception {
        try {
            ProjectionManager manager = new ProjectionManagerProj4j();
            
            // The first code that returns null fails the assertion, and the remaining codes are
            // not checked.
            String[] codes = new String[] { "EPSG:4326", "EPSG:25830", "EPSG:4312", "EPSG:4258" };
            for (String code : codes) {
                Projection proj = manager.getProjection(code);
                assertNotNull(proj);
            }
            
        } catch(Throwable th) {
            LOGGER.warn("testExistProjection",th);
            // Rethrowing the caught Throwable compiles under "throws Exception" because the try
            // block can only throw Exception or unchecked types.
            throw th;
        }
    }
    
    public void testCT1() throws Exception {
        try {
            ProjectionManager manager = new ProjectionManagerProj4j();
            Projection src = manager.getProjection("EPSG:4312");
            Projection target = manager.getProjection("EPSG:4258");
            assertNotNull(src);
            assertNotNull(target);
            CoordinateTransformation trans = manager.getCT(src, target);
            assertNotNull(trans);
            // The expected abbreviation pins which transformation the manager picks for this
            // source and target pair, so a change in that choice fails here.
            assertEquals("EPSG:1024", trans.getAbbrev());
            
        } catch(Throwable th) {
            LOGGER.warn("testCT1",th);
            throw th;
        } 
        
    }
    
    public void testCT2() throws Exception {
        try {
            // WGS84/WGS84
            // EPSG:25830/WGS84
            // longitud:  0 18 36
            // latitud:  39 27 36
            // easting :  784.784,35
            // northing:  4.373.056,92
            ProjectionManager manager = new ProjectionManagerProj4j();
            Projection src = manager.getProjection("EPSG:4326");
            Projection target = manager.getProjection("EPSG:25830");
            assertNotNull(src);
            assertNotNull(target);
            CoordinateTransformation trans = manager.getCT(src, target);
            assertNotNull(trans);

            DMSNumberFormat dmsFormater = new DMSNumberFormat(false);
            
            // The point is longitude first, then latitude, each parsed from degrees, minutes and
            // seconds.
            double[] point = new double[] {
                dmsFormater.parse("0 18 36"),
                dmsFormater.parse("39 27 36")
            };
            
            // apply overwrites the array, so afterwards point holds easting in index 0 and
            // northing in index 1.
            trans.apply(point);
              
            // These doubles are boxed and compared with equals, so the match must be exact with no
            // tolerance, and any change in the last digit fails.
            assertEquals(784784.3459361552, point[0]);
            assertEquals(4373056.4921551095, point[1]);
            
        } catch(Throwable th) {
            LOGGER.warn("testCT2",th);
            throw th;
        } 
        
    }
    
    public void testCT3() throws Exception {
        try {
            // longitud:  15 28 12
            // latitud:   47 04 12
            ProjectionManager manager = new ProjectionManagerProj4j();
            Projection src = manager.getProjection("EPSG:4312");
            Projection target = manager.getProjection("EPSG:4258");
            assertNotNull(src);
            assertNotNull(target);
            CoordinateTransformation trans = manager.getCT(src, target);
            assertNotNull(trans);

            DMSNumberFormat dmsFormater = new DMSNumberFormat(false);
            
            double[] point = new double[] {
                dmsFormater.parse("15 28 12"),
                dmsFormater.parse("47 04 12")
            };
            
            // The printed values are only for reading by hand; the assertions below do not use
            // them.
            System.out.println("source[0]      : " + point[0]);
            System.out.println("source[1]      : " + point[1]);
            
            trans.apply(point);
              
            System.out.println("expected[0]    : " + dmsFormater.parse("15 28 8.382"));
            System.out.println("transformed[0] : " + point[0]);

            System.out.println("expected[1]    : " + dmsFormater.parse("47 4 10.571"));
            System.out.println("transformed[1] : " + point[1]);
            
            // The tolerance is in the units parse returns, degrees, a tenth of the shift; the
            // expected values are written in degrees, minutes and seconds to match the source.
            assertTrue(MathUtils.equals(dmsFormater.parse("15 28 8.382"), point[0], 0.0001));
            assertTrue(MathUtils.equals(dmsFormater.parse("47 4 10.571"), point[1], 0.0001));
            
        } catch(Throwable th) {
            LOGGER.warn("testCT3",th);
            throw th;
        }
    }
}
