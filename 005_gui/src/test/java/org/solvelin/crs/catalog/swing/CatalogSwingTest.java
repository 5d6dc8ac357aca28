/*
 * Each test runs on a new temporary copy of the test catalog, with the bookmarks and history kept
 * in the same folder, so history that one selector writes is read back by a selector made later in
 * the same test, and tearDown removes it all. The tests drive the Swing controls directly: setText
 * on a field runs the document listeners before it returns, so the picker's value and the found
 * list are up to date on the next line.
 */
package org.solvelin.crs.catalog.swing;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

import junit.framework.TestCase;

import org.apache.commons.io.FileUtils;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.impl.CRSCatalogManagerImpl;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.resourcesstorage.ResourcesStorage;

/**
 * The pickers and selectors that the Swing manager makes, on a copy of the test catalog.
 */
public class CatalogSwingTest extends TestCase {

    private File folder;
    private CRSCatalogManager catalog;
    private CRSCatalogSwingManager manager;

    @Override
    protected void setUp() throws Exception {
        folder = Files.createTempDirectory("crs-data").toFile();
        CRSCatalogManagerImpl.copyTestDataTo(folder);
        new DefaultLibrariesInitializer().fullInitialize();
        catalog = CRSCatalogLocator.getManager();
        // Points the catalog at the copy, so imports and registrations change only the temporary
        // folder.
        catalog.setSystemDataUrl(folder.toURI().toURL());
        // History goes to a storage inside the folder, so no test sees history from an earlier
        // run.
        ToolsLocator.getBookmarksAndHistoryManager().setPrimaryStorage(
                ResourcesStorage.createFilesResourcesStorage(new File(folder, "bookmarks").getPath()));
        manager = CRSCatalogSwingLocator.getCRSCatalogSwingManager();
    }

    @Override
    protected void tearDown() throws Exception {
        FileUtils.deleteQuietly(folder);
    }

    /**
     * Uses each entry's toString, not the list's cell renderer, which would add the description
     * after the code.
     */
    private static List<String> codes(JList<?> list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            result.add(list.getModel().getElementAt(i).toString());
        }
        return result;
    }

    /**
     * Makes a USER copy of an EPSG WKT by rewriting its closing ID clause: for code 25830 and id
     * MYUTM, ID["EPSG",25830]] becomes ID["USER","MYUTM"]]. If the text holds no such clause it is
     * written unchanged.
     */
    private File userFile(String resource, String code, String id, String name) throws Exception {
        String wkt = FileUtils.readFileToString(new File(folder, "data/authorities/EPSG/" + resource), StandardCharsets.UTF_8);
        File file = new File(folder, name);
        FileUtils.write(file, wkt.replace("ID[\"EPSG\"," + code + "]]", "ID[\"USER\",\"" + id + "\"]]"), StandardCharsets.UTF_8);
        return file;
    }

    public void testCRSPicker() throws Exception {
        JTextField text = new JTextField();
        CRSPickerController picker = manager.createCRSPickerController(text, new JButton());
        text.setText("EPSG:25830");
        assertEquals("EPSG:25830", picker.get().getAbbrev());
        text.setText("EPSG:999999");
        assertNull(picker.get());
    }

    public void testCTPickerIsLimitedToSourceAndTarget() throws Exception {
        JTextField text = new JTextField();
        CRSTransformationPickerController picker = manager.createCTPickerController(text, new JButton());
        picker.setSource(catalog.getCRS("EPSG:4312"));
        picker.setTarget(catalog.getCRS("EPSG:4258"));
        // The selector gets the picker's source and target, so only the transformations from 4312
        // to 4258 are listed.
        assertEquals(List.of("EPSG:1024", "EPSG:5891"), codes(picker.createSelector().found));
        text.setText("EPSG:5891");
        assertEquals("EPSG:5891", picker.get().getAbbrev());

        // Each setter runs pickTyped on the text still in the field, so once the pair is swapped
        // EPSG:5891 no longer connects and the value turns null.
        picker.setSource(catalog.getCRS("EPSG:4258"));
        picker.setTarget(catalog.getCRS("EPSG:4312"));
        assertNull(picker.get());
        assertEquals(List.of(), codes(picker.createSelector().found));
    }

    public void testCRSSelectorHistory() throws Exception {
        CRSSelector selector = manager.createCRSSelector();
        selector.search.setText("*utm zone 30n");
        assertEquals(List.of("EPSG:25830", "EPSG:23030"), codes(selector.found));
        // EPSG:23030 is already in the found list, so put selects it without adding it.
        selector.put(catalog.getCRS("EPSG", "23030"));
        assertEquals("EPSG:23030", selector.fetchAndAddToHistory().getAbbrev());
        // The history list of this selector was filled in its constructor; fetchAndAddToHistory
        // writes only to the history manager.
        assertEquals(List.of(), codes(selector.history));

        CRSSelector next = manager.createCRSSelector();
        assertEquals(List.of("EPSG:23030"), codes(next.history));
        // Selecting in the history runs its listener, which selects the same entry in the found
        // list.
        next.history.setSelectedIndex(0);
        assertEquals("EPSG:23030", next.found.getSelectedValue().getAbbreviation());
    }

    public void testCTSelectorHistoryIsFiltered() throws Exception {
        CRSTransformationSelector selector = manager.createCTSelector();
        assertEquals(List.of("EPSG:1024", "EPSG:5891"), codes(selector.found));
        selector.put(catalog.getCT("EPSG:5891"));
        assertEquals("EPSG:5891", selector.fetchAndAddToHistory().getAbbrev());

        CRSTransformationSelector forward = new CRSTransformationSelector(catalog.getCRS("EPSG:4312"), catalog.getCRS("EPSG:4258"));
        // Both selectors read the same history; the backward one drops EPSG:5891 because its find
        // returns null for an entry that does not connect.
        assertEquals(List.of("EPSG:5891"), codes(forward.history));
        CRSTransformationSelector backward = new CRSTransformationSelector(catalog.getCRS("EPSG:4258"), catalog.getCRS("EPSG:4312"));
        assertEquals(List.of(), codes(backward.history));
    }

    public void testImportsShowAtOnce() throws Exception {
        CRSSelector crsSelector = manager.createCRSSelector();
        assertEquals("USER:MYUTM", crsSelector.importWKT(userFile("crs/25830.wkt", "25830", "MYUTM", "My UTM.wkt")).getAbbreviation());
        assertEquals("USER:MYUTM", crsSelector.found.getSelectedValue().getAbbreviation());
        assertEquals("My UTM", catalog.getCRSReference("USER:MYUTM").getDescription());

        CRSTransformationSelector ctSelector = new CRSTransformationSelector(catalog.getCRS("EPSG:4312"), catalog.getCRS("EPSG:4258"));
        ctSelector.importWKT(userFile("transformation/1024.wkt", "1024", "BW", "bw.wkt"));
        File grid = new File(folder, "my.gsb");
        FileUtils.copyFile(new File(folder, "data/gsb/MGI_ETRS89_test.gsb"), grid);
        // The grid button needs a source and target, which this selector has; the id is the file's
        // base name, my.
        assertEquals("USER:my", ctSelector.importGrid(grid).getAbbreviation());
        assertEquals("USER:my", ctSelector.found.getSelectedValue().getAbbreviation());
        // USER:BW is listed here only because the WKT of 1024 keeps its source and target, which
        // go from 4312 to 4258.
        assertEquals(List.of("EPSG:1024", "EPSG:5891", "USER:BW", "USER:my"), codes(ctSelector.found));
    }
}
