/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.swing.api.windowmanager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A component with a title, an optional header and buttons. Pressing a button closes the window,
 * keeps the button's code for getAction and tells the action listeners.
 */
public class Dialog {

    private static final int OK = 1;
    private static final int CANCEL = 2;

    private final JComponent contents;
    private final String title;
    private final String header;
    private final int buttons;
    private final List<ActionListener> listeners = new ArrayList<>();
    private int action;

    Dialog(JComponent contents, String title, String header, int buttons) {
        this.contents = contents;
        this.title = title;
        this.header = header;
        this.buttons = buttons;
    }

    public void addActionListener(ActionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * @return the code of the button pressed: 1 for OK, 2 for Cancel; 0 before any
     */
    public int getAction() {
        return this.action;
    }

    /**
     * @param mode WINDOW, the only mode
     * @param parameters "relativeTo": the component the window is placed over and owned by
     */
    public void show(WindowManager.MODE mode, Map<String, ?> parameters) {
        Component relativeTo = (Component) parameters.get("relativeTo");
        Window owner = relativeTo instanceof Window ? (Window) relativeTo : SwingUtilities.getWindowAncestor(relativeTo);
        JDialog window = new JDialog(owner, this.title);
        JPanel panel = new JPanel(new BorderLayout());
        if (this.header != null) {
            panel.add(new JLabel(this.header), BorderLayout.NORTH);
        }
        panel.add(this.contents, BorderLayout.CENTER);
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        this.addButton(buttonsPanel, window, OK, "OK");
        this.addButton(buttonsPanel, window, CANCEL, "Cancel");
        panel.add(buttonsPanel, BorderLayout.SOUTH);
        window.setContentPane(panel);
        window.pack();
        window.setLocationRelativeTo(relativeTo);
        window.setVisible(true);
    }

    private void addButton(JPanel buttonsPanel, JDialog window, int code, String label) {
        if ((this.buttons & code) == 0) {
            return;
        }
        JButton button = new JButton(label);
        button.addActionListener(e -> {
            this.action = code;
            window.dispose();
            ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label);
            for (ActionListener listener : this.listeners) {
                listener.actionPerformed(event);
            }
        });
        buttonsPanel.add(button);
    }
}
