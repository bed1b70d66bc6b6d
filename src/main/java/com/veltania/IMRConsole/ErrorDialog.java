/*
 * Turns each failure the console catches into a modal error box titled "Error", with wording
 * chosen per failure kind, and the caller waits until the user closes it.
 */
package com.veltania.IMRConsole;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.omg.CORBA.SystemException;

/**
 * Shows errors to the user in modal message boxes.
 */
final class ErrorDialog {
    static void showSystemException(SystemException ex) {
        show(null, "The call to the IMR failed: " + ex);
    }

    static void showUnfoundObjectReference(UnfoundObjectReference ex) {
        show(null, ex.getMessage());
    }

    static void showRecordExists(String name) {
        show(null, name + " already exists in the IMR");
    }

    /**
     * Passes the field as parent so the box is placed over the field's window rather than centered
     * on the screen.
     */
    static void showBadValue(JTextField field, String value) {
        show(field, "Bad value: \"" + value + "\"");
    }

    private static void show(JTextField field, String message) {
        JOptionPane.showMessageDialog(field, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
}
