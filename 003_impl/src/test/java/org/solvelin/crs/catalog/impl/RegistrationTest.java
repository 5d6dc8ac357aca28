/*
 * Tests registering user CRSs and transformations in a temporary copy of the test data. setUp
 * copies the data and points a manager at it, and each test registers entries through that
 * manager. A new manager on the same folder must then see those entries, so they have to outlast
 * the first manager. tearDown removes the copy.
 */
package org.solvelin.crs.catalog.impl;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.CRSTransformation;
import org.solvelin.crs.catalog.CRSTransformationOperationMethod;
import org.solvelin.crs.catalog.exception.CRSAlreadyExistsException;
import org.solvelin.crs.catalog.exception.UserAuthorityRequiredException;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;

/**
 * Registers user definitions in a copy of the test catalog, then finds them again through a
 * fresh manager on the same folder.
 */
public class RegistrationTest extends TestCase {

    private File folder;
    private CRSCatalogManager catalog;

    @Override
    protected void setUp() throws Exception {
        folder = Files.createTempDirectory("crs-data").toFile();
        CRSCatalogManagerImpl.copyTestDataTo(folder);
        catalog = freshManager();
    }

    @Override
    protected void tearDown() throws Exception {
        FileUtils.deleteQuietly(folder);
    }

    private CRSCatalogManager freshManager() throws Exception {
        // Re-initializes the libraries so that the locator hands out a new manager, which is then
        // pointed at the copied folder.
        new DefaultLibrariesInitializer().fullInitialize();
        CRSCatalogManager manager = CRSCatalogLocator.getManager();
        manager.setSystemDataUrl(folder.toURI().toURL());
        return manager;
    }

    private static String userWkt(String wkt, String id) {
        // Swaps the EPSG id at the very end of the text for a USER one; for example,
        // ...ID["EPSG",25830]] becomes ...ID["USER","MYUTM"]]. Text that does not end that way is
        // returned unchanged.
        return wkt.replaceAll("ID\\[\"EPSG\",25830\\]\\]$", "ID[\"USER\",\"" + id + "\"]]");
    }

    public void testRegisterCRS() throws Exception {
        String epsgWkt = CatalogTest.resource("data/authorities/EPSG/crs/25830.wkt");

        // registerCRS returns the id under which the entry was stored.
        assertEquals("MYUTM", catalog.registerCRS(userWkt(epsgWkt, "MYUTM"), "My UTM, zone 30"));
        assertEquals("MYUTM", catalog.getCRS("USER:MYUTM").getReference().getId());
        try {
            catalog.registerCRS(userWkt(epsgWkt, "MYUTM"), "again");
            fail("an existing entry is not overwritten");
        } catch (CRSAlreadyExistsException ex) {
            // expected
        }
        try {
            // The plain EPSG text, which still carries its EPSG id, is refused in mode 0.
            catalog.registerCRS(epsgWkt, "not mine", "X", 0, false);
            fail("mode 0 needs the USER authority");
        } catch (UserAuthorityRequiredException ex) {
            // expected
        }
        // With 8, the EPSG text is stored under USER with the given id; with 9 and no id, a
        // 32-character id is generated.
        assertEquals("COPY", catalog.registerCRS(epsgWkt, "copy", "COPY", 8, false));
        String generated = catalog.registerCRS(epsgWkt, "generated", null, 9, false);
        assertEquals(32, generated.length());

        CRSCatalogManager fresh = freshManager();
        CRS mine = fresh.getCRS("USER:MYUTM");
        assertEquals("USER:MYUTM", mine.getAbbrev());
        assertEquals("My UTM, zone 30", mine.getReference().getDescription());
        // The south bound survives the reload as 35.26.
        assertEquals(35.26f, mine.getReference().getGeographicBoundingBox().getSouthBoundLatitude());
        assertEquals("USER:COPY", fresh.getCRS("USER", "COPY").getAbbrev());
        assertEquals("USER:" + generated, fresh.getCRS("USER:" + generated).getAbbrev());
        // MYUTM, COPY and the generated id make three USER entries.
        assertEquals(3, fresh.searchCRS("USER:*").size());
    }

    public void testRegisterTransformations() throws Exception {
        CRS source = catalog.getCRS("EPSG:4312");
        CRS target = catalog.getCRS("EPSG:4258");
        String wkt = CatalogTest.resource("data/authorities/EPSG/transformation/1024.wkt")
                .replaceAll("ID\\[\"EPSG\",1024\\]\\]$", "ID[\"USER\",\"BW\"]]");
        File grid = new File(folder, "data/gsb/MGI_ETRS89_test.gsb");
        File otherGrid = new File(folder, "my.gsb");
        // A second copy of the grid outside the gsb folder, registered as a grid file of its own.
        FileUtils.copyFile(grid, otherGrid);

        assertEquals("BW", catalog.registerCT(wkt, source, target, "From WKT"));
        // 9606 gives POSITION_VECTOR and 9603 gives GEOCENTRIC_TRANSLATIONS, as in
        // CRSTransformationImpl.getMethod; with 9603 the last four values may be NaN and the
        // registration still succeeds.
        assertEquals("H", catalog.registerCT(9606, source, target, "Helmert, mine", "H",
                577.326f, 90.129f, 463.919f, 5.137f, 1.474f, 5.297f, 2.4232f));
        assertEquals("T", catalog.registerCT(9603, source, target, "Translations", "T",
                577f, 90f, 463f, Float.NaN, Float.NaN, Float.NaN, Float.NaN));
        assertEquals("G", catalog.registerCT(source, target, "Grid", "G", otherGrid));
        assertEquals(CRSTransformationOperationMethod.POSITION_VECTOR, catalog.getCT("USER:H").getMethod());
        try {
            // With 9606, a NaN in the fourth value is refused with IllegalArgumentException.
            catalog.registerCT(9606, source, target, "NaN", "N", 1, 2, 3, Float.NaN, 0, 0, 0);
            fail("a Helmert rotation can't be NaN");
        } catch (IllegalArgumentException ex) {
            // expected
        }

        CRSCatalogManager fresh = freshManager();
        assertEquals(CRSTransformationOperationMethod.POSITION_VECTOR, fresh.getCT("USER:BW").getMethod());
        assertEquals(CRSTransformationOperationMethod.GEOCENTRIC_TRANSLATIONS, fresh.getCT("USER:T").getMethod());
        CRSTransformation fromGrid = fresh.getCT("USER:G");
        assertEquals(CRSTransformationOperationMethod.NTV2, fromGrid.getMethod());
        assertEquals("EPSG:4258", fromGrid.getTarget().getAbbrev());
        // The reference's type reads back the description given at registration, and its method
        // reads back the full method name.
        assertEquals("Helmert, mine", fresh.getCT("USER:H").getReference().getType());
        assertEquals("Position Vector transformation (geog2D domain)", fresh.getCT("USER:H").getReference().getMethod());
        // BW, H, T and G make four USER transformations; the refused N is not among them.
        assertEquals(4, fresh.getCTReferences(fresh.getAuthorityReference("USER")).size());
        // The copied grid file is found by its name through the fresh manager.
        assertNotNull(((CRSCatalogManagerImpl) fresh).getShiftGridURL("my.gsb"));
    }
}
