/*
 * A Swing demo that sets up the libraries, chooses a data directory for the CRS catalog and a
 * storage place for bookmarks and history, then opens a window with a CRS picker and a
 * transformation picker. main initializes the libraries and calls show, and show calls initApp
 * before it builds any component, so the catalog and bookmark storage are configured before the
 * pickers use them. Two menu actions open selector dialogs through showCRSSelector and
 * showTransSelector, and a third exits the process.
 */
package org.solvelin.crs.catalog.main;

import com.formdev.flatlaf.FlatLightLaf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.Collections;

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
import javax.swing.WindowConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.CRS;
import org.solvelin.crs.catalog.CRSCatalogLocator;
import org.solvelin.crs.catalog.CRSCatalogManager;
import org.solvelin.crs.catalog.impl.CRSCatalogManagerImpl;
import org.solvelin.crs.catalog.swing.CRSCatalogSwingLocator;
import org.solvelin.crs.catalog.swing.CRSCatalogSwingManager;
import org.solvelin.crs.catalog.swing.CRSSelector;
import org.solvelin.crs.catalog.swing.CRSTransformationPickerController;
import org.solvelin.crs.catalog.swing.CRSTransformationSelector;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.bookmarksandhistory.BookmarksAndHistoryManager;
import org.solvelin.tools.folders.FoldersManager;
import org.solvelin.tools.library.impl.DefaultLibrariesInitializer;
import org.solvelin.tools.resourcesstorage.ResourcesStorage;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.windowmanager.Dialog;
import org.solvelin.tools.swing.api.windowmanager.WindowManager;
import org.solvelin.tools.swing.api.windowmanager.WindowManager_v2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {

    private static final Logger LOG = LoggerFactory.getLogger(Main.class);

    public static void main(String[] args) throws Exception {
        // Library initialization has to finish before any locator below is queried; the
        // constructor does nothing, so all setup happens inside show.
        new DefaultLibrariesInitializer().fullInitialize();
        Main main = new Main();
        main.show();
    }

    /**
     * Uses SOLVELIN_CRS_CATALOG_DIR when it names an existing path; if it is unset, blank or
     * missing, a new temporary directory is filled with test data instead. Exceptions from
     * creating or copying propagate to show and then to main.
     */
    private void initApp() throws Exception {
        // The look and feel is installed before any Swing component is created, so every component
        // built later uses it.
        FlatLightLaf.setup();

        FoldersManager folderManager = ToolsLocator.getFoldersManager();
        File datadir = null;
        String datadir_s = System.getenv("SOLVELIN_CRS_CATALOG_DIR");
        if (!StringUtils.isBlank(datadir_s)) {
            datadir = new File(datadir_s);
            // A path that does not exist is dropped with a warning instead of failing, so the
            // temporary-directory branch below takes over.
            if (!datadir.exists()) {
                datadir = null;
                LOG.warn("Data dir not found (" + datadir_s + ")");
            }
        }
        if (datadir == null) {
            // forceMkdir creates the directory and any parents, and throws IOException if it
            // cannot, so the copy below always has a target folder.
            datadir = folderManager.getUniqueTemporaryFile("crs-data");
            FileUtils.forceMkdir(datadir);
            CRSCatalogManagerImpl.copyTestDataTo(datadir);
        }
        CRSCatalogManager catalog = CRSCatalogLocator.getCRSCatalogManager();
        catalog.setSystemDataUrl(datadir.toURI().toURL());

        BookmarksAndHistoryManager bManager = ToolsLocator.getBookmarksAndHistoryManager();
        // Bookmarks and history go to a separate temporary location under "crs-bookmarks", kept
        // apart from the catalog data directory.
        ResourcesStorage resources = ResourcesStorage.createFilesResourcesStorage(
                folderManager.getUniqueTemporaryFile("crs-bookmarks").getAbsolutePath()
        );
        bManager.setPrimaryStorage(resources);

        // The file-chooser start folders are set only when the test data resolves to a plain
        // "file" URL, as with classes on disk; inside a jar the protocol is "jar" and this step is
        // skipped.
        URL folderUrl = Main.class.getResource("/test-data");
        String protocol = folderUrl.getProtocol();
        if (StringUtils.equalsIgnoreCase(protocol, "file")) {
            File folder = new File(folderUrl.getPath());
            folderManager.setLastPath("CRSCatalogSelectCRSWKTFile", folder);
            folderManager.setLastPath("CRSCatalogSelectCTWKTFile", folder);
            folderManager.setLastPath("CRSCatalogSelectGSB", folder);
        }
    }

    public void show() throws Exception {
        initApp();

        CRSCatalogSwingManager swingManager = CRSCatalogSwingLocator.getCRSCatalogSwingManager();
        JFrame frame = new JFrame("CRS example app");
        // Closing the window ends the JVM, the same as the Exit action.
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

        // Each action object is shared by its menu item and any toolbar button, so they show the
        // same label; Exit appears in both places.
        Action showCRSSelector = new AbstractAction("Select a CRS") {
            @Override
            public void actionPerformed(ActionEvent e) {
                showCRSSelector(frame);
            }
        };

        Action showTransSelector = new AbstractAction("Select a Transformation") {
            @Override
            public void actionPerformed(ActionEvent e) {
                showTransSelector(frame);
            }
        };

        Action exit = new AbstractAction("Exit") {
            @Override
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        };
        JMenuBar menuBar = new JMenuBar();
        JMenu menuFile = new JMenu("File");
        menuFile.add(new JMenuItem(showCRSSelector));
        menuFile.add(new JMenuItem(showTransSelector));
        menuFile.add(new JMenuItem(exit));
        menuBar.add(menuFile);

        JToolBar toolBar = new JToolBar();
        toolBar.add(new JButton(exit));

        frame.setPreferredSize(new Dimension(400, 200));

        frame.setJMenuBar(menuBar);
        frame.add(toolBar, BorderLayout.PAGE_START);

        JPanel container = new JPanel();
        frame.add(container, BorderLayout.CENTER);

        JTextField txtCRS;
        JButton btnCRS;
        JTextField txtTrans;
        JButton btnTrans;

        // One constraints object is reused for every cell, and fields that are not reset carry
        // over. For example, ipadx/ipady of 2 and fill HORIZONTAL from row 0 still apply to the
        // row 1 label and to both "..." buttons.
        GridBagConstraints c = new GridBagConstraints();
        container.setLayout(new GridBagLayout());

        int linea = 0;
        txtCRS = new JTextField();
        btnCRS = new JButton("...");
        c.gridx = 0;
        c.gridy = linea;
        c.ipadx = 2;
        c.ipady = 2;
        container.add(new JLabel("CRS:"), c);
        c.gridx = 1;
        c.gridy = linea;
        // Only the text-field column has a non-zero weightx (100 against 0), so it takes all the
        // extra horizontal space when the window grows.
        c.weightx = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        container.add(txtCRS, c);
        c.gridx = 2;
        c.gridy = linea;
        c.weightx = 0;
        container.add(btnCRS, c);

        // The picker controller connects the text field and the button; the returned controller is
        // not kept.
        swingManager.createCRSPickerController(txtCRS, btnCRS);

        txtTrans = new JTextField();
        btnTrans = new JButton("...");
        c.gridx = 0;
        linea = linea + 1;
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

        CRSCatalogManager manager = CRSCatalogLocator.getManager();
        // Source and target are set in advance so the transformation picker starts with a CRS pair
        // to offer transformations for.
        CRS source = manager.getCRS("EPSG", "4312");
        CRS target = manager.getCRS("EPSG", "4258");
        CRSTransformationPickerController pickerTrans = swingManager.createCTPickerController(txtTrans, btnTrans);
        pickerTrans.setSource(source);
        pickerTrans.setTarget(target);

        // An empty label in a third row with weighty 100 takes the spare vertical space, which
        // keeps the two picker rows at the top.
        c.gridx = 0;
        linea = linea + 1;
        c.gridy = linea;
        c.weighty = 100;
        container.add(new JLabel(), c);

        // pack sizes the frame from the preferred size of 400 by 200 set above.
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Each call builds a new selector preloaded with EPSG 23030 and shows it as a window placed
     * relative to the frame. Any exception is logged and not thrown, so the menu action that calls
     * this never fails.
     */
    public void showCRSSelector(JFrame frame) {
        CRSCatalogManager manager = CRSCatalogLocator.getManager();
        CRSCatalogSwingManager swingManager = CRSCatalogSwingLocator.getCRSCatalogSwingManager();
        WindowManager_v2 windowManager = ToolsSwingLocator.getWindowManager();
        try {
            CRSSelector panel = swingManager.createCRSSelector();
            CRS currentCRS = manager.getCRS("EPSG", "23030");
            panel.put(currentCRS);
            // 3: OK and Cancel buttons
            Dialog dialog = windowManager.createDialog(
                    panel.asJComponent(),
                    "Select a coordinate reference system",
                    null,
                    3
            );
            // Only the OK button (action 1) saves the selection to history; Cancel or closing the
            // dialog leaves the history unchanged.
            dialog.addActionListener((e) -> {
                // 1: OK button
                if (dialog.getAction() == 1) {
                    panel.fetchAndAddToHistory();
                }
            });
            dialog.show(
                    WindowManager.MODE.WINDOW,
                    Collections.singletonMap("relativeTo", frame)
            );
        } catch (Exception e) {
            LOG.warn("Can't show CRS Selector", e);
        }
    }

    /**
     * Works like showCRSSelector but with no preselected value, so the catalog manager is not
     * needed here; errors are logged rather than thrown.
     */
    public void showTransSelector(JFrame frame) {
        CRSCatalogSwingManager swingManager = CRSCatalogSwingLocator.getCRSCatalogSwingManager();
        WindowManager_v2 windowManager = ToolsSwingLocator.getWindowManager();
        try {
            CRSTransformationSelector panel = swingManager.createCTSelector();
            // 3: OK and Cancel buttons
            Dialog dialog = windowManager.createDialog(
                    panel.asJComponent(),
                    "Select a transformation",
                    null,
                    3
            );
            // As in the CRS dialog, history is updated only when the dialog reports OK.
            dialog.addActionListener((e) -> {
                // 1: OK button
                if (dialog.getAction() == 1) {
                    panel.fetchAndAddToHistory();
                }
            });
            dialog.show(
                    WindowManager.MODE.WINDOW,
                    Collections.singletonMap("relativeTo", frame)
            );
        } catch (Exception e) {
            LOG.warn("Can't show Transformation Selector", e);
        }
    }
}
