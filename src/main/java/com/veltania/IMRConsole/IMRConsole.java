/*
 * Opens the console window for the IMR named on the command line and turns its menu commands into
 * IMR calls. main hands the arguments to ORB.init, resolves the "IMR" initial reference and builds
 * the window. The constructor makes the domain node, the ObjectTree that browses it and one menu
 * whose items all report to actionPerformed. Each command first calls the IMR and only then
 * changes the tree, so a call that throws leaves the tree as it was, and each exception kind is
 * shown through ErrorDialog.
 */
package com.veltania.IMRConsole;

import com.veltania.IMR.OADInfo;
import com.veltania.IMR.POAInfo;
import com.veltania.IMR.RecordExists;
import com.veltania.IMR.Repository;
import com.veltania.IMR.RepositoryHelper;
import com.veltania.IMR.UnknownRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * The main window: the object tree of the IMR that -ORBInitRef IMR=... names, and a menu whose
 * items act on the IMR and then on the tree.
 */
public final class IMRConsole extends JFrame implements ActionListener {
    private Repository imr_;
    private ServiceObject daObj_;
    private ObjectTree tree_;

    public static void main(String[] args) throws Exception {
        ORB orb = ORB.init(args, null);
        // narrow fails with a CORBA BAD_PARAM if the resolved reference is not a Repository.
        Repository imr = RepositoryHelper.narrow(orb.resolve_initial_references("IMR"));

        new IMRConsole(imr).setVisible(true);
    }

    IMRConsole(Repository imr) {
        super("IMR Console");
        imr_ = imr;

        ServiceManager serviceMgr = new ServiceManager(imr);
        daObj_ = serviceMgr.createObject("IMR", 0, null);
        tree_ = new ObjectTree(this, daObj_, serviceMgr);

        JMenu menu = new JMenu("IMR");
        String[] items = {"Refresh", "New OAD", "New POA", "Properties", "Remove", "Exit"};

        // No action command is set, so each item's command is its label, which actionPerformed
        // compares.
        for (int i = 0; i < items.length; i++) {
            JMenuItem item = new JMenuItem(items[i]);
            item.addActionListener(this);
            menu.add(item);
        }

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        getContentPane().add(new JScrollPane(tree_));
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(400, 500);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Null when nothing is selected; every branch below that uses node checks for that first.
        ServiceObject node = tree_.getSelectedObject();
        // Properties and Remove act on an OAD or POA record; "Orphaned Servers" is none.
        boolean record = (node != null)
                && (node.isType(3) || (node.isType(1) && !node.isOrphanedServerOAD()));

        try {
            if (command.equals("Refresh")) {
                tree_.refresh();
            } else if (command.equals("New OAD")) {
                // A null result, as after Cancel in the tests, creates nothing.
                OADInfo oad = OADDialog.show(this, "New OAD", null);

                if (oad != null) {
                    imr_.create_oad(oad.host);
                    tree_.add(oad.host, 1, daObj_);
                }
            } else if (command.equals("New POA") && (node != null) && node.isType(2)) {
                POAInfo poa = POADialog.show(this, "New POA", null);

                if (poa != null) {
                    // Takes the selected server's name and the POA's parts, e.g. {"root", "leaf"};
                    // the tree gets the joined label "root/leaf", the same form getPOANames lists.
                    imr_.create_poa(node.getName(), poa.poa);
                    tree_.add(String.join("/", poa.poa), 3, node);
                }
            } else if (command.equals("Properties") && record) {
                if (node.isType(1))
                    OADDialog.show(this, "OAD Properties", (OADInfo) node.toObject());
                else
                    POADialog.show(this, "POA Properties", (POAInfo) node.toObject());
            } else if (command.equals("Remove") && record) {
                // For a POA the parent node is its server, and splitting the label restores the
                // parts: "root/child" becomes {"root", "child"}.
                if (node.isType(1))
                    imr_.remove_oad(node.getName());
                else
                    imr_.remove_poa(((ServiceObject) node.getParent()).getName(),
                            node.getName().split("/"));

                tree_.remove(node);
            } else if (command.equals("Exit")) {
                System.exit(0);
            }
        } catch (UnfoundObjectReference ex) {
            // The node may have turned invalid, and the renderer greys it.
            tree_.repaint();
            ErrorDialog.showUnfoundObjectReference(ex);
        } catch (UnknownRecord ex) {
            // Worded as for a vanished node, e.g. "x was not found in the IMR".
            ErrorDialog.showUnfoundObjectReference(new UnfoundObjectReference(ex.name));
        } catch (RecordExists ex) {
            ErrorDialog.showRecordExists(ex.name);
        } catch (SystemException ex) {
            ErrorDialog.showSystemException(ex);
        }
    }
}
