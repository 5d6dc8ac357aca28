package org.solvelin.crs.catalog.swing;

import java.awt.Color;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang3.StringUtils;
import org.solvelin.crs.catalog.exception.CoordinateReferenceSystemException;
import org.solvelin.tools.swing.api.ToolsSwingLocator;
import org.solvelin.tools.swing.api.windowmanager.Dialog;
import org.solvelin.tools.swing.api.windowmanager.WindowManager;

/**
 * What the pickers share: the text field takes a code such as EPSG:4326 and picks the entry it
 * names, in red when it names none; the button opens a selector and writes the choice back.
 */
abstract class AbstractPickerController<T> {

    private final JTextField text;
    private final Color foreground;
    private T value;

    AbstractPickerController(JTextField text, JButton button, String title) {
        this.text = text;
        this.foreground = text.getForeground();
        text.getDocument().addDocumentListener(whenChanged(this::pickTyped));
        button.addActionListener(e -> this.showSelector(button, title));
    }

    /**
     * @return the entry that the text field names, or null
     */
    public T get() {
        return this.value;
    }

    /**
     * @return the entry of the code, or null
     */
    abstract T find(String code) throws CoordinateReferenceSystemException;

    abstract String codeOf(T value);

    abstract AbstractSelector<?, T> createSelector();

    final void pickTyped() {
        String code = StringUtils.strip(this.text.getText());
        try {
            this.value = this.find(code);
        } catch (CoordinateReferenceSystemException ex) {
            this.value = null;
        }
        this.text.setForeground(this.value == null && !code.isEmpty() ? Color.RED : this.foreground);
    }

    private void showSelector(JButton button, String title) {
        AbstractSelector<?, T> selector = this.createSelector();
        selector.put(this.value);
        // 3: OK and Cancel buttons
        Dialog dialog = ToolsSwingLocator.getWindowManager().createDialog(selector.asJComponent(), title, null, 3);
        dialog.addActionListener(e -> {
            // 1: OK button
            if (dialog.getAction() == 1) {
                T chosen = selector.fetchAndAddToHistory();
                if (chosen != null) {
                    this.text.setText(this.codeOf(chosen));
                }
            }
        });
        dialog.show(WindowManager.MODE.WINDOW, Collections.singletonMap("relativeTo", button));
    }

    static DocumentListener whenChanged(Runnable action) {
        return new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                action.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                action.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                action.run();
            }
        };
    }
}
