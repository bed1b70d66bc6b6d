/*
 * Opens the real console once on an IMR that StandInIMR starts, then clicks its menu items and
 * dialog buttons the way a user would and checks both the IMR records, through a second
 * connection, and the tree's nodes. Clicks go through the Swing event queue, and waitFor polls for
 * the window a click opens, since a modal dialog keeps the click from returning.
 */
package com.veltania.IMRConsole;

import static com.veltania.IMRConsole.StandInIMR.child;
import static com.veltania.IMRConsole.StandInIMR.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veltania.IMR.POAStatus;
import com.veltania.IMR.Repository;
import com.veltania.IMR.UnknownRecord;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the console's menu and its real dialogs, as the window opens them, on a stand-in IMR.
 * Each test works on records of its own, so they share one console.
 */
public class IMRConsoleTest {
    private static Repository imr_;
    private static IMRConsole console_;
    private static ObjectTree tree_;
    private static ServiceObject daObj_;

    @BeforeClass
    public static void openConsole() throws Exception {
        // The same reference feeds the test's own connection and the console, so both reach one
        // server.
        String initRef = StandInIMR.start();
        imr_ = StandInIMR.connect(initRef);
        IMRConsole.main(new String[] {"-ORBInitRef", initRef});

        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof IMRConsole)
                console_ = (IMRConsole) frame;
        }

        tree_ = all(console_, ObjectTree.class).get(0);
        // The tree's root is the hidden one; its first child is the domain node.
        daObj_ = (ServiceObject) ((ServiceObject) tree_.getModel().getRoot()).getChildAt(0);
    }

    @Test
    public void newOADCreatesRecordAndNodeInSortedPlaceAndCancelCreatesNothing() throws Exception {
        menu("New OAD");
        Window dialog = waitFor(w -> w instanceof OADDialog);
        all(dialog, JTextField.class).get(0).setText("carbon");
        press(dialog, "Ok");

        // The IMR creates new OADs as not up, and the node lands right after beta in the sorted
        // children.
        assertFalse(imr_.get_oad("carbon").up);
        List<String> oads = names(daObj_);
        assertEquals(oads.indexOf("beta") + 1, oads.indexOf("carbon"));

        menu("New OAD");
        dialog = waitFor(w -> w instanceof OADDialog);
        all(dialog, JTextField.class).get(0).setText("never");
        press(dialog, "Cancel");

        assertThrows(UnknownRecord.class, () -> imr_.get_oad("never"));
        assertFalse(names(daObj_).contains("never"));
    }

    @Test
    public void newPOACreatesANestedNameAndKeepsTheDialogOpenOnABadOne() throws Exception {
        ServiceObject bank = select("alpha", "Bank");
        menu("New POA");
        Window dialog = waitFor(w -> w instanceof POADialog);

        // Each bad name must bring up a message box, which is dismissed, and must leave the POA
        // dialog showing.
        for (String bad : new String[] {"1a", "a//b"}) {
            all(dialog, JTextField.class).get(0).setText(bad);
            press(dialog, "Ok");
            // Any showing window that holds a JOptionPane is the message box.
            press(waitFor(w -> !all(w, JOptionPane.class).isEmpty()), "OK");
            assertTrue(dialog.isShowing());
        }

        all(dialog, JTextField.class).get(0).setText("root/leaf");
        press(dialog, "Ok");

        assertEquals(POAStatus.INACTIVE, imr_.get_poa("Bank", new String[] {"root", "leaf"}).state);
        // The nested name appears as one child with its parts joined by '/', in sorted place.
        assertEquals(List.of("root", "root/child", "root/leaf", "teller"), names(bank));
    }

    @Test
    public void propertiesShowOADsUpAndPOAsState() throws Exception {
        // Each list is the dialog's text fields in component order.
        assertEquals(List.of("alpha", "Yes"), properties("alpha"));
        assertEquals(List.of("beta", "No"), properties("beta"));
        assertEquals(List.of("root/child", "Holding"), properties("alpha", "Bank", "root/child"));
    }

    @Test
    public void removeTakesAwayRecordAndNode() throws Exception {
        ServiceObject ledger = select("alpha", "Ledger");
        select("alpha", "Ledger", "accounts");
        menu("Remove");

        // Removing the selected POA empties both Ledger's record list and its node.
        assertEquals(0, imr_.list_poas("Ledger").length);
        assertEquals(0, ledger.getChildCount());

        select("gamma");
        menu("Remove");

        assertThrows(UnknownRecord.class, () -> imr_.get_oad("gamma"));
        assertFalse(names(daObj_).contains("gamma"));
    }

    private static List<String> properties(String... path) throws Exception {
        select(path);
        menu("Properties");
        Window dialog = waitFor(w -> (w instanceof OADDialog) || (w instanceof POADialog));
        List<String> texts = new ArrayList<>();

        for (JTextField field : all(dialog, JTextField.class))
            texts.add(field.getText());

        press(dialog, "Cancel");
        return texts;
    }

    /**
     * Expands the nodes along the path of names under the domain and selects the last.
     */
    private static ServiceObject select(String... path) throws Exception {
        // A one-element array lets the lambda hand back the last node.
        ServiceObject[] node = {daObj_};

        SwingUtilities.invokeAndWait(() -> {
            for (String name : path) {
                // Children are fetched on expansion, so the parent is expanded before its child is
                // looked up.
                tree_.expandPath(new TreePath(node[0].getPath()));
                node[0] = child(node[0], name);
            }

            tree_.setSelectionPath(new TreePath(node[0].getPath()));
        });

        return node[0];
    }

    private static void menu(String text) throws Exception {
        // Menu 0 is the one IMR menu; every item whose label matches is clicked.
        for (Component item : console_.getJMenuBar().getMenu(0).getMenuComponents()) {
            if (((AbstractButton) item).getText().equals(text))
                click((AbstractButton) item);
        }
    }

    /**
     * Clicks later on the event thread, since a click may open a modal dialog, then waits for the
     * click's work to end or to open that dialog.
     */
    private static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        // An empty task queued after the click: invokeAndWait returns once the click's work has
        // run, or as soon as a modal dialog it opened starts pumping events.
        SwingUtilities.invokeAndWait(() -> {
        });
    }

    private static void press(Container container, String text) throws Exception {
        for (JButton button : all(container, JButton.class)) {
            if (button.getText().equals(text))
                click(button);
        }
    }

    private static Window waitFor(Predicate<Window> kind) throws Exception {
        // Tries 100 times, 100 ms apart, so about ten seconds before failing.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && kind.test(window))
                    return window;
            }

            Thread.sleep(100);
        }

        throw new AssertionError("no such dialog showed");
    }

    /**
     * Walks depth first, each container before its descendants, so fields come in the order their
     * panels hold them.
     */
    private static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();

        for (Component component : container.getComponents()) {
            if (type.isInstance(component))
                found.add(type.cast(component));

            if (component instanceof Container)
                found.addAll(all((Container) component, type));
        }

        return found;
    }
}
