/*
 * Exercises ProjectionManagerSis directly: it looks up projections by code, builds coordinate
 * transformations from two projections or from a catalog CRSTransformation, and applies them to
 * points. Each test first sets the catalog manager's system data URL to the test resource folder,
 * then creates its own manager instance. A transformation derived from two projections carries a
 * CRSTransformation whose reference is null. A transformation built from a catalog entry reports
 * that entry's code as its abbreviation. Points are double arrays in (X, Y) order that apply
 * transforms in place.
 */
package org.solvelin.crs.projection.lib.apachesis;

import junit.framework.TestCase;

import org.apache.commons.math.util.MathUtils;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.projection.lib.CoordinateTransformation;
import org.solvelin.crs.projection.lib.Projection;
import org.solvelin.crs.projection.lib.ProjectionManager;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestSimple extends TestCase {

    private static final Logger LOGGER = LoggerFactory.getLogger(TestSimple.class);


    public TestSimple(String testName) {
        super(testName);
    }

    /**
     * JUnit 3 calls setUp before every test method, so each test starts after a full library
     * initialization.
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
     * Pide distintas proyecciones
     * @throws java.lang.Exception 
     */
    public void testExistProjection() throws Exception {
        try {
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            // The manager is created directly rather than through ProjectionLocator, so these
            // tests exercise this implementation whichever one is registered.
            ProjectionManager manager = new ProjectionManagerSis();


            // Each code must resolve to a non-null Projection; the loop stops at the first failing
            // code, and the logged message names only the test, not the code.
            String[] codes = {"EPSG:4326", "EPSG:25830", "EPSG:4312", "EPSG:4258"};
            for( String code:codes ) {
                Projection proj = manager.getProjection(code);
                assertNotNull(proj);
            }
            
        } catch (Throwable th) {
            LOGGER.warn("testExistProjection", th);
            throw th;
        }
    }
    
    
    /**
     * Crea una CT simple entre 2 proyecciones definidas explícitamente
     * @throws java.lang.Exception 
     */
    public void testCT1() throws Exception {
        try {
            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            ProjectionManager manager = new ProjectionManagerSis();


            Projection src = manager.getProjection("EPSG:4312");
            Projection target = manager.getProjection("EPSG:4326");

            assertNotNull(src);
            assertNotNull(target);

            CoordinateTransformation trans = manager.getCT(src, target);
            assertNotNull(trans);

            // When the CT is derived from two projections without asking the catalog, it must
            // still expose a CRSTransformation, but one with a null reference; a null
            // CRSTransformation would end the test with an exception here rather than an assertion
            // failure.
            assertNull(trans.getCRSTransformation().getReference());

            
        } catch (Throwable th) {
            LOGGER.warn("testCT1", th);
            throw th;
        }
    }

    
    /**
     * Crea una CT a partir del CRSTransformation que da el catálogo
     * @throws java.lang.Exception 
     */
    public void testCT1b() throws Exception {
        try {
            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            ProjectionManager manager = new ProjectionManagerSis();


            // src and target matter here only for their CRS, which the catalog uses to choose a
            // transformation between the pair.
            Projection src = manager.getProjection("EPSG:4312");
            Projection target = manager.getProjection("EPSG:4258");

            assertNotNull(src);
            assertNotNull(target);

            CRSTransformation crstrans = catalog.getCT(src.getCRS(), target.getCRS());
            CoordinateTransformation trans = manager.getCT(crstrans);
            assertNotNull(trans);

            // The catalog is expected to pick EPSG:1024 for this pair, the same entry
            // testCT3b_BursaWolf fetches by code, and the CT built from it must report that code
            // as its abbreviation.
            assertEquals("EPSG:1024", trans.getAbbrev());

            
        } catch (Throwable th) {
            LOGGER.warn("testCT1b", th);
            throw th;
        }
    }

    /**
     * Crea una CT y la aplica sobre un punto
     * @throws java.lang.Exception 
     */
    public void testCT2() throws Exception {
        try {
            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            ProjectionManager manager = new ProjectionManagerSis();


            Projection src = manager.getProjection("EPSG:4326");
            Projection target = manager.getProjection("EPSG:25830");

            assertNotNull(src);
            assertNotNull(target);

            CoordinateTransformation trans = manager.getCT(src, target);
            assertNotNull(trans);

            assertNull(trans.getCRSTransformation().getReference());

            // Lo más importante es que verifique orden (X, Y) de coordenadas.
            double[] point = {-0.308175, 39.462803};
            // apply writes the result back into the same array; the first value is expected to map
            // to about 731580.3 and the second to about 4371595.3, so swapped axes would land far
            // outside the tolerance.
            trans.apply(point);

            // El punto de referencia es el (731580.31, 4371595.29)
            assertTrue(MathUtils.equals(731580.3178047105, point[0], 0.001));
            assertTrue(MathUtils.equals(4371595.295233255, point[1], 0.001));
            
        } catch (Throwable th) {
            LOGGER.warn("testCT2", th);
            throw th;
        }
    }

    
    /**
     * Crea y aplica una CT entre 2 proyecciones sin pedirla al catálogo
     * @throws java.lang.Exception 
     */
    public void testCT3a_SinCatalogo() throws Exception {
        try {
            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            ProjectionManager manager = new ProjectionManagerSis();


            Projection src = manager.getProjection("EPSG:4312");
            Projection target = manager.getProjection("EPSG:4326");

            assertNotNull(src);
            assertNotNull(target);

            // The CT built here is the same as in testCT1, from the same two codes with no catalog
            // lookup.
            CoordinateTransformation trans = manager.getCT(src, target);
            assertNotNull(trans);

            assertNull(trans.getCRSTransformation().getReference());

            
            // CT sin catálogo de intercambio de parámetros
            double[] point = {13.35, 47.72647};

            // The printed source, expected and transformed values are only for manual comparison
            // and do not affect the outcome.
            System.out.println("source[0]      : " + point[0]);
            System.out.println("source[1]      : " + point[1]);
            
            trans.apply(point);
            
            System.out.println("expected[0]    : 13.349243");
            System.out.println("transformed[0] : " + point[0]);
            System.out.println("expected[1]    : 47.7259262");
            System.out.println("transformed[1] : " + point[1]);

            // The expected shift is 13.35 − 13.349243 = 0.000757 degrees in X and 47.72647 −
            // 47.7259262 = 0.000544 degrees in Y. Both are compared with a 0.00001 degree tolerance.
            assertTrue(MathUtils.equals(13.349243, point[0], 0.00001));
            assertTrue(MathUtils.equals(47.7259262, point[1], 0.00001));
            
            
        } catch (Throwable th) {
            LOGGER.warn("testCT3a_SinCatalogo", th);
            throw th;
        }
    }

    /**
     * Crea y aplica una CT usando un Bursa Wolf
     * @throws java.lang.Exception 
     */
    public void testCT3b_BursaWolf() throws Exception {
        try {
            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            ProjectionManager manager = new ProjectionManagerSis();


            Projection src = manager.getProjection("EPSG:4312");
            Projection target = manager.getProjection("EPSG:4258");

            assertNotNull(src);
            assertNotNull(target);

            // Unlike testCT3a, the transformation comes from a catalog entry looked up by code,
            // and its abbreviation is checked to confirm that the right entry came back.
            CRSTransformation crsTrans = catalog.getCT("EPSG:1024");
            assertNotNull(crsTrans);            
            assertEquals("EPSG:1024", crsTrans.getAbbrev());            

            
            // CT usando un Bursa Wolf
            CoordinateTransformation trans = manager.getCT(crsTrans);
            assertNotNull(trans);

            // createPoint builds the coordinate array from X and Y instead of a literal array; the
            // asserts still read index 0 as X and index 1 as Y.
            double[] point = trans.createPoint(13.35, 47.72647);

            trans.apply(point);

            
            // These expected values differ from testCT3a's by 0.0000015 in X (13.3492445 vs
            // 13.349243) and 0.000004 in Y (47.7259222 vs 47.7259262). Both gaps are inside the
            // 0.00001 tolerance, so either expectation accepts the other path's result.
            assertTrue(MathUtils.equals(13.3492445, point[0], 0.00001));
            assertTrue(MathUtils.equals(47.7259222, point[1], 0.00001));
            
        } catch (Throwable th) {
            LOGGER.warn("testCT3b_BursaWolf", th);
            throw th;
        }
    }

    
    /**
     * Crea y aplica una CT utilizando una transformación del catálogo 
     * con rejilla (EPSG:5891)
     * @throws java.lang.Exception 
     */
    public void testCT3c_ConGrid() throws Exception {
        try {            
            CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
            catalog.setSystemDataUrl(this.getClass().getResource("/org/solvelin/crs/catalog/test/"));

            ProjectionManager manager = new ProjectionManagerSis();

            Projection src = manager.getProjection("EPSG:4312");
            Projection target = manager.getProjection("EPSG:4258");

            assertNotNull(src);
            assertNotNull(target);

            // As in testCT3b, src and target are only checked to exist; the transformation itself
            // comes solely from the catalog entry looked up by code, whose abbreviation must
            // match.
            CRSTransformation crsTrans = catalog.getCT("EPSG:5891");
            assertNotNull(crsTrans);            
            assertEquals("EPSG:5891", crsTrans.getAbbrev());            

            
            // CT usando la transformación con rejilla
            CoordinateTransformation trans = manager.getCT(crsTrans);
            assertNotNull(trans);

            // A literal two-element array is used here instead of createPoint, so apply must
            // accept a plain (X, Y) array.
            double[] point = {13.35, 47.72647};
            trans.apply(point);

            // The expected values and the tolerance match the Bursa-Wolf test: 0.00001 degrees,
            // about 1.1 m of latitude.
            assertTrue(MathUtils.equals(13.3492445, point[0], 0.00001));
            assertTrue(MathUtils.equals(47.7259222, point[1], 0.00001));
            
        } catch (Throwable th) {
            LOGGER.warn("testCT3c_ConGrid", th);
            throw th;
        }
    }
    
    
    
}
