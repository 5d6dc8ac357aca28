/*
 * Launches a small Swing window for choosing a projection and a coordinate transformation. main
 * initializes the libraries, then show calls initApp before building any component. initApp points
 * the CRS catalog at a data directory, gives the bookmarks and history manager file-based storage,
 * and installs the FlatLaf light look and feel. The window then lays out two label, field and
 * button rows in a grid bag, each bound to a picker controller from the projection Swing manager;
 * the transformation row starts with a preset value.
 */
package org.solvelin.crs.projection.main;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.impl.CRSCatalogManagerImpl;
import org.solvelin.crs.projection.lib.ProjectionLocator;
import org.solvelin.crs.projection.lib.ProjectionUtils;
import org.solvelin.crs.projection.swing.CoordinateTransformationPickerController;
import org.solvelin.crs.projection.swing.ProjectionSwingLocator;
import org.solvelin.crs.projection.swing.ProjectionSwingManager;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.bookmarksandhistory.BookmarksAndHistoryManager;
import org.solvelin.tools.folders.FoldersManager;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.resourcesstorage.ResourcesStorage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    
    private static final Logger LOG = LoggerFactory.getLogger(Main.class);    
    
    /**
     * fullInitialize must run first, because initApp and show get every manager through the
     * locators.
     */
    public static void main(String[] args) throws Exception {
        new DefaultLibrariesInitializer().fullInitialize();
        Main main = new Main();
        main.show();
    }
    
    /**
     * Picks the catalog data directory: the one named by the environment variable if it exists,
     * otherwise a new temporary directory filled by CRSCatalogManagerImpl.copyTestDataTo.
     */
    private void initApp() throws Exception {
        FoldersManager folderManager =  ToolsLocator.getFoldersManager();
        File datadir = null;
        String datadir_s = System.getenv("SOLVELIN_CRS_CATALOG_DIR");        
        
        // A blank or unset variable skips to the temporary directory; a path that does not exist
        // is logged as a warning and reset to null, so the fallback below covers that case too.
        if( !StringUtils.isBlank(datadir_s) ) {
            datadir = new File(datadir_s);
            if( ! datadir.exists() ) {
                datadir = null;
                LOG.warn("Data dir not found ("+datadir_s+")");
            }
        }
        if( datadir == null ) {
            // forceMkdir creates the directory and any parents, throwing if it cannot, so the copy
            // has a target.
            datadir = folderManager.getUniqueTemporaryFile("crs-data");
            FileUtils.forceMkdir(datadir);
            CRSCatalogManagerImpl.copyTestDataTo(datadir);
        }
        CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
        // The catalog receives the directory as a file URL, not as a File.
        catalog.setSystemDataUrl(datadir.toURI().toURL());
        
        BookmarksAndHistoryManager bManager = ToolsLocator.getBookmarksAndHistoryManager();
        // Bookmarks and history go to their own temporary path, separate from the catalog data
        // directory.
        ResourcesStorage resources = ResourcesStorage.createFilesResourcesStorage(
                                        folderManager.getUniqueTemporaryFile("crs-bookmarks").getAbsolutePath()
                                );
        bManager.setPrimaryStorage(resources);
        
        // The look and feel is installed here, before show creates any component, so every widget
        // uses it.
        FlatLightLaf.setup();
    }
    
    public void show() throws Exception {
        this.initApp();
        
        ProjectionSwingManager swingManager = ProjectionSwingLocator.getProjectionSwingManager();
        
        // One Action backs both the menu item and the toolbar button; it ends the JVM with status
        // 0, as closing the frame does through EXIT_ON_CLOSE.
        Action exit = new AbstractAction("Exit") {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        };
        
        JFrame frame = new JFrame("Projection example app");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        JMenuBar menuBar = new JMenuBar();
        JMenu menuFile = new JMenu("File");
        menuFile.add(new JMenuItem(exit));
        menuBar.add(menuFile);
        
        JToolBar toolBar = new JToolBar();
        toolBar.add(new JButton(exit));
        
        frame.setPreferredSize(new Dimension(400, 200));
        frame.setJMenuBar(menuBar);
        frame.add(toolBar, BorderLayout.PAGE_START);
        JPanel container = new JPanel();
        frame.add(container, BorderLayout.CENTER);

        // One constraints object is reused for every cell, so settings carry over from cell to
        // cell. weightx is reset to 0 for each button so the text field (weight 100) takes the
        // extra width. fill stays HORIZONTAL from then on.
        GridBagConstraints c = new GridBagConstraints();
        container.setLayout(new GridBagLayout());

        // linea is the current grid row and is incremented before each new row.
        int linea = 0;
        
        JTextField txtProjection = new JTextField();
        JButton btnProjection = new JButton("...");
        c.gridx = 0;
        c.gridy = linea;
        c.ipadx = 2;
        c.ipady = 2;
        container.add(new JLabel("Projection:"), c);

        c.gridx = 1;
        c.gridy = linea;
        c.weightx = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        container.add(txtProjection, c);

        c.gridx = 2;
        c.gridy = linea;
        c.weightx = 0;
        container.add(btnProjection, c);
        
        // The controller ties the field to the button; the returned controller is not kept.
        swingManager.createProjectionPickerController(txtProjection, btnProjection);
        
        JTextField txtTrans = new JTextField();
        JButton btnTrans = new JButton("...");
        c.gridx = 0;
        linea++;
        c.gridy = linea;
        container.add(new JLabel("Transformation:"), c);
        c.gridx = 1;
        c.gridy = linea;
        c.weightx = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        container.add(txtTrans, c);

        c.gridx = 2;
        c.gridy = linea;
        c.weightx = 0;
        container.add(btnTrans, c);

        CoordinateTransformationPickerController pickerTrans = swingManager.createTransformationPickerController(txtTrans, btnTrans);
        // Presets the transformation picker with the manager's transformation from EPSG:4312 to
        // EPSG:4258.
        pickerTrans.set(ProjectionLocator.getProjectionManager().getCT(
                        ProjectionUtils.getProjection("EPSG:4312"),
                        ProjectionUtils.getProjection("EPSG:4258")

        ));
        c.gridx = 0;
        linea++;
        c.gridy = linea;
        // An empty label on a third row with weighty 100 absorbs the spare height, keeping both
        // rows at the top.
        c.weighty = 100;
        container.add(new JLabel(), c);
        
        // pack sizes the frame from the 400x200 preferred size set above before it is shown.
        frame.pack();
        frame.setVisible(true);
    }

}
