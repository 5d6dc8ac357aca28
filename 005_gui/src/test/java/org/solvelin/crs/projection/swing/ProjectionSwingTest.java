/*
 * Checks the Swing pickers that ProjectionSwingManager creates, driving each controller through
 * the text field it is bound to and reading back projections and transformations. setUp
 * initializes the libraries and points the shared catalog at the bundled test data before any
 * picker exists, because every lookup resolves against that URL.
 */
package org.solvelin.crs.projection.swing;

import javax.swing.JButton;
import javax.swing.JTextField;

import junit.framework.TestCase;

import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.projection.lib.CoordinateTransformation;
import org.solvelin.crs.projection.lib.ProjectionUtils;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;

/**
 * The pickers that the projection Swing manager makes, on the bundled catalog and Apache SIS.
 */
public class ProjectionSwingTest extends TestCase {

    private ProjectionSwingManager manager;

    @Override
    protected void setUp() throws Exception {
        new DefaultLibrariesInitializer().fullInitialize();
        CRSCatalogLocator.getManager().setSystemDataUrl(getClass().getResource("/org/solvelin/crs/catalog/test/"));
        manager = ProjectionSwingLocator.getProjectionSwingManager();
    }

    public void testProjectionPicker() throws Exception {
        JTextField text = new JTextField();
        ProjectionPickerController picker = manager.createProjectionPickerController(text, new JButton());
        text.setText("EPSG:25830");
        assertEquals("EPSG:25830", picker.get().getCRS().getAbbrev());
        // A code the catalog can't resolve leaves the picker with no value rather than throwing.
        text.setText("EPSG:999999");
        assertNull(picker.get());
    }

    public void testTransformationPicker() throws Exception {
        JTextField text = new JTextField();
        CoordinateTransformationPickerController picker = manager.createTransformationPickerController(text, new JButton());
        // The test expects set to write the transformation's catalog code into the field, and
        // expects the CT built from these two projections to come out as EPSG:1024.
        picker.set(ProjectionUtils.getCT(ProjectionUtils.getProjection("EPSG:4312"), ProjectionUtils.getProjection("EPSG:4258")));
        assertEquals("EPSG:1024", text.getText());

        text.setText("EPSG:5891");
        CoordinateTransformation ct = picker.get();
        double[] point = ct.createPoint(13.35, 47.72647);
        ct.apply(point);
        // The tolerance here is 1e-6 degrees, tighter than the 0.00001 TestSimple uses for the
        // same point.
        assertEquals(13.3492445, point[0], 1e-6);
        assertEquals(47.7259222, point[1], 1e-6);
    }
}
