package org.solvelin.crs.catalog.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemRuntimeException;
import org.solvelin.tools.ToolsLocator;
import org.solvelin.tools.folders.FoldersManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the selectors share: a wildcard search of the catalog, the list of the entries found, the
 * history of the choices, kept under a name by the BookmarksAndHistoryManager, and the buttons
 * that import files into the catalog.
 *
 * @param <R> the type of the catalog's entries
 * @param <T> the type of what an entry holds
 */
abstract class AbstractSelector<R, T> {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractSelector.class);

    private final String historyName;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JPanel imports = new JPanel(new FlowLayout(FlowLayout.LEFT));
    final JTextField search = new JTextField();
    final JList<R> found = new JList<>();
    final JList<R> history = new JList<>();

    AbstractSelector(String historyName) {
        this.historyName = historyName;
        DefaultListCellRenderer renderer = new DefaultListCellRenderer() {
            @Override
            @SuppressWarnings("unchecked")
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
                return super.getListCellRendererComponent(list, labelOf((R) value), index, selected, focused);
            }
        };
        this.found.setCellRenderer(renderer);
        this.history.setCellRenderer(renderer);
        this.history.setVisibleRowCount(4);
        this.history.addListSelectionListener(e -> {
            if (this.history.getSelectedValue() != null) {
                this.select(this.history.getSelectedValue());
            }
        });
        this.search.getDocument().addDocumentListener(AbstractPickerController.whenChanged(this::refresh));

        JPanel searchPanel = new JPanel(new BorderLayout());
        searchPanel.add(new JLabel("Search: "), BorderLayout.WEST);
        searchPanel.add(this.search, BorderLayout.CENTER);
        this.search.setToolTipText("A wildcard pattern of the code or the description, such as *utm*");
        JPanel historyPanel = new JPanel(new BorderLayout());
        historyPanel.add(new JLabel("History:"), BorderLayout.NORTH);
        historyPanel.add(new JScrollPane(this.history), BorderLayout.CENTER);
        historyPanel.add(this.imports, BorderLayout.SOUTH);
        this.panel.add(searchPanel, BorderLayout.NORTH);
        this.panel.add(new JScrollPane(this.found), BorderLayout.CENTER);
        this.panel.add(historyPanel, BorderLayout.SOUTH);
    }

    /**
     * @return the entries that match the wildcard pattern; a blank pattern matches all
     */
    abstract Collection<R> search(String pattern);

    /**
     * @return the entry of the code, or null when the catalog has none that this selector lists
     */
    abstract R find(String code) throws CoordinateReferenceSystemException;

    abstract String labelOf(R reference);

    abstract String codeOf(R reference);

    abstract R referenceOf(T value);

    abstract T valueOf(R reference) throws CoordinateReferenceSystemException;

    /**
     * Lists the entries found and the history: the subclasses call it once they are set up.
     */
    final void load() {
        this.refresh();
        DefaultListModel<R> model = new DefaultListModel<>();
        for (String code : ToolsLocator.getBookmarksAndHistoryManager().getHistory(this.historyName)) {
            try {
                R reference = this.find(code);
                if (reference != null) {
                    model.addElement(reference);
                }
            } catch (CoordinateReferenceSystemException ex) {
                LOG.warn("Can't find " + code + " of the history", ex);
            }
        }
        this.history.setModel(model);
    }

    private void refresh() {
        DefaultListModel<R> model = new DefaultListModel<>();
        model.addAll(this.search(StringUtils.strip(this.search.getText())));
        this.found.setModel(model);
    }

    public JComponent asJComponent() {
        return this.panel;
    }

    /**
     * Selects the entry of the value, or nothing when the value has no entry in the catalog.
     */
    public void put(T value) {
        R reference = value == null ? null : this.referenceOf(value);
        if (reference != null) {
            this.select(reference);
        }
    }

    /**
     * Selects the entry in the list, adding it first when the search did not find it.
     */
    private void select(R reference) {
        DefaultListModel<R> model = (DefaultListModel<R>) this.found.getModel();
        int index = model.indexOf(reference);
        if (index < 0) {
            model.add(0, reference);
            index = 0;
        }
        this.found.setSelectedIndex(index);
        this.found.ensureIndexIsVisible(index);
    }

    /**
     * @return what the selected entry holds, which goes first in the history; null when no entry
     * is selected
     */
    public T fetchAndAddToHistory() {
        R reference = this.found.getSelectedValue();
        if (reference == null) {
            return null;
        }
        ToolsLocator.getBookmarksAndHistoryManager().addToHistory(this.historyName, this.codeOf(reference));
        try {
            return this.valueOf(reference);
        } catch (CoordinateReferenceSystemException ex) {
            throw new CoordinateReferenceSystemRuntimeException(ex, "Can't read " + this.codeOf(reference));
        }
    }

    /**
     * Lists again what the search finds and selects the new entry.
     */
    final R imported(R reference) {
        this.refresh();
        this.select(reference);
        return reference;
    }

    interface FileImport<R> {

        /**
         * @return the new entry of the file in the catalog
         */
        R importFile(File file) throws Exception;
    }

    /**
     * Adds a button that imports the file chosen in a file chooser. The chooser opens in the
     * folder last used under the key, and the folder of the choice is kept under it.
     */
    final JButton addImport(String label, String lastPathKey, FileImport<R> fileImport) {
        JButton button = new JButton(label);
        button.addActionListener(e -> {
            FoldersManager folders = ToolsLocator.getFoldersManager();
            JFileChooser chooser = new JFileChooser(folders.getLastPath(lastPathKey));
            if (chooser.showOpenDialog(this.panel) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            folders.setLastPath(lastPathKey, chooser.getCurrentDirectory());
            try {
                fileImport.importFile(chooser.getSelectedFile());
            } catch (Exception ex) {
                LOG.warn("Can't import " + chooser.getSelectedFile(), ex);
                JOptionPane.showMessageDialog(this.panel, ex.getMessage(), label, JOptionPane.ERROR_MESSAGE);
            }
        });
        this.imports.add(button);
        return button;
    }
}
