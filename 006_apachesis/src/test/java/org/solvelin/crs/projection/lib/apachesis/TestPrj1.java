/*
 * Checks that a .prj file holding WKT text can be turned into a catalog CRS and then into a
 * Projection through the managers that the locators return. Each test sets the catalog manager's
 * system data URL to the test resource folder. It then reads the .prj resource as UTF-8 lines
 * rejoined with newlines, parses the text, and asks the projection manager for the matching
 * Projection. The second test also builds a coordinate transformation from that projection to
 * EPSG:4326. setUp runs the full library initialization before each test, so the locators have
 * implementations registered.
 */
package org.solvelin.crs.projection.lib.apachesis;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import junit.framework.TestCase;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.projection.lib.Projection;
import org.solvelin.crs.projection.lib.ProjectionLocator;
import org.solvelin.crs.projection.lib.ProjectionManager;
import org.solvelin.crs.projection.lib.ProjectionUtils;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestPrj1 extends TestCase {

    private static final Logger LOGGER = LoggerFactory.getLogger(TestPrj1.class);


    public TestPrj1(String testName) {
        super(testName);
    }

    /**
     * JUnit 3 creates a fresh instance and calls setUp for each test method, so library
     * initialization runs once per test rather than once per class.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // Registramos librerías
        new DefaultLibrariesInitializer().fullInitialize();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    /**
     * TestPrj
     * @throws java.lang.Exception 
     */
    public void testPrj1() throws Exception {
        try {            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            // Each test sets the data URL itself before any catalog call, so it does not depend on
            // which test ran first.
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            // Obtenemos el PRJ en formato texto (usamos una librería externa para leer a String)
            URL url = this.getClass().getResource("/org/solvelin/crs/catalog/test/data2/esp_provincias.prj");
            String wkt;
            try (InputStream in = url.openStream()) {
                // readLines drops the line terminators, so joining with "\n" rebuilds multi-line
                // WKT text; try-with-resources closes the stream even if reading fails.
                wkt = StringUtils.join(IOUtils.readLines(in, StandardCharsets.UTF_8), "\n");
            }
            CRS crs = catalog.parseCRS(wkt);
            assertNotNull(crs);
            
            // Ahora obtenemos la proyección desde el crs
            ProjectionManager projectionManager = ProjectionLocator.getProjectionManager();
            Projection proj = projectionManager.getProjection(crs);
            assertNotNull(proj);
          
        } catch (Throwable th) {
            // Any failure, assertion errors included, is logged under the test name and then
            // rethrown, so JUnit still reports the test as failed.
            LOGGER.warn("testPrj1", th);
            throw th;
        }
    }

    /**
     * TestPrj
     * @throws java.lang.Exception 
     */
    public void testPrj2() throws Exception {
        try {            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            // Obtenemos el PRJ en formato texto (usamos una librería externa para leer a String)
            URL url = this.getClass().getResource("/org/solvelin/crs/catalog/test/data2/Provincias_ETRS89_30N.prj");
            String wkt;
            try (InputStream in = url.openStream()) {
                wkt = StringUtils.join(IOUtils.readLines(in, StandardCharsets.UTF_8), "\n");
            }
            CRS crs = catalog.parseCRS(wkt);
            assertNotNull(crs);
            
            // Ahora obtenemos la proyección desde el crs
            ProjectionManager projectionManager = ProjectionLocator.getProjectionManager();
            // The pipeline is the same as in testPrj1 with a different .prj file; the extra step
            // after the projection check has no assertion, so it passes as long as building the
            // transformation to EPSG:4326 throws nothing.
            Projection proj = projectionManager.getProjection(crs);
            assertNotNull(proj);
            
            // Obtenemos una CT desde la proyección hacia EPSG:4326
            ProjectionUtils.getCT(proj, ProjectionUtils.getProjection("EPSG:4326"));
            
        } catch (Throwable th) {
            LOGGER.warn("testPrj2", th);
            throw th;
        }
    }
    

    
    
    
}
