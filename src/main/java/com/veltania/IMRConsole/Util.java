/*
 * Appends one labelled field, or one spacer, as a new row of a GridBagLayout panel.
 */
package com.veltania.IMRConsole;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Layout helpers for the dialogs' GridBagLayout panels, one row per call.
 */
final class Util {
    static void addDialogParameterPair(JPanel panel, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        // The row is the current component count, so rows only grow, e.g. a third pair lands in
        // row 4; rows left empty get no height.
        c.gridy = panel.getComponentCount();
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(2, 5, 2, 5);
        panel.add(new JLabel(label), c);

        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        panel.add(field, c);
    }

    static void addDialogHSpace(JPanel panel) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = panel.getComponentCount();
        c.gridwidth = 2;
        panel.add(Box.createVerticalStrut(5), c);
    }
}
