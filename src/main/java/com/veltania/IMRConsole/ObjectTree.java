/*
 * Keeps a JTree of ServiceObject nodes in step with names fetched from the ServiceManager, under a
 * hidden root created with daObj_ as its only child. Refreshing asks for OAD, server or POA name
 * lists and merges each into a node's existing children through update, passing types 1, 2 and 3,
 * which keeps siblings ordered by name with the orphaned-server OAD last. Each level descends to
 * the next only when its node is expanded, so collapsed branches are not queried; expanding a node
 * refreshes it through the expansion listener. Every structural change goes through the
 * DefaultTreeModel so the view is notified.
 */
package com.veltania.IMRConsole;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import org.omg.CORBA.SystemException;

final class ObjectTree extends JTree implements TreeExpansionListener {
    private ServiceObject root_;
    private ServiceObject daObj_;
    private ServiceManager serviceMgr_;

    /**
     * Only SystemException is caught here; UnfoundObjectReference is already shown as a dialog
     * inside refresh(TreePath).
     */
    public void treeExpanded(TreeExpansionEvent e) {
        TreePath path = e.getPath();

        try {
            refresh(path);
        } catch (SystemException ex) {
            ErrorDialog.showSystemException(ex);
        }
    }

    public void treeCollapsed(TreeExpansionEvent e) {
    }

    /**
     * The model root is set before refresh() runs, because refreshing walks paths from daObj_ up
     * to that root.
     */
    ObjectTree(JFrame frame, ServiceObject daObj, ServiceManager serviceMgr) {
        daObj_ = daObj;
        serviceMgr_ = serviceMgr;

        root_ = new ServiceObject();
        root_.add(daObj_);

        ((DefaultTreeModel) getModel()).setRoot(root_);

        DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
        selectionModel.setSelectionMode(
                DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);

        // With the root hidden and root handles shown, daObj_ appears as the top row with its own
        // expand handle.
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.setSelectionModel(selectionModel);
        this.putClientProperty("JTree.lineStyle", "Angled");
        this.setEditable(false);
        this.addTreeExpansionListener(this);

        this.setCellRenderer(new ObjectTreeRenderer());

        refresh();
    }

    void clear() {
        root_.removeAllChildren();
        ((DefaultTreeModel) getModel()).reload();
    }

    /**
     * The service manager creates the node, then connectUp inserts it at its sorted place among
     * parent's children and scrolls to it.
     */
    ServiceObject add(String data, int type, ServiceObject parent) {
        ServiceObject child = serviceMgr_.createObject(data, type, parent);
        connectUp(parent, child, true);

        return child;
    }

    void remove(ServiceObject node) {
        ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
    }

    /**
     * The node is detached first and then reinserted under target at its sorted position, carrying
     * its own subtree with it.
     */
    void move(ServiceObject node, ServiceObject target) {
        ((DefaultTreeModel) getModel()).removeNodeFromParent(node);
        connectUp(target, node, true);
    }

    ServiceObject getSelectedObject() {
        TreePath path = getSelectionPath();

        if (path == null) {
            return null;
        }

        return (ServiceObject) path.getLastPathComponent();
    }

    void refresh() {
        refresh(null);
    }

    /**
     * Fetches the server names for oad and merges them as type 2 children; servers are refreshed
     * in turn only while this OAD is expanded. UnfoundObjectReference from the service manager or
     * a deeper refresh passes to the caller.
     */
    void refreshOAD(ServiceObject oad) throws UnfoundObjectReference {
        String[] servers = serviceMgr_.getServerNames(oad);
        Vector children = update(oad, servers, 2);
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        TreePath path = new TreePath(model.getPathToRoot(oad));

        if (isExpanded(path)) {
            for (int i = 0; i < children.size(); i++)
                refreshServer((ServiceObject) children.elementAt(i));
        }
    }

    /**
     * Same pattern one level down: POA names become type 3 children, and each POA is refreshed
     * only if the server is expanded.
     */
    void refreshServer(ServiceObject server) throws UnfoundObjectReference {
        String[] poas = serviceMgr_.getPOANames(server);
        Vector children = update(server, poas, 3);
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        TreePath path = new TreePath(model.getPathToRoot(server));

        if (isExpanded(path)) {
            for (int i = 0; i < children.size(); i++)
                refreshPOA((ServiceObject) children.elementAt(i));
        }
    }

    /**
     * nodeChanged after toObject makes the model re-render this row, whose enabled look the
     * renderer takes from isValid.
     */
    void refreshPOA(ServiceObject poa) throws UnfoundObjectReference {
        poa.toObject();
        ((DefaultTreeModel) getModel()).nodeChanged(poa);
    }

    /**
     * Inserts child before the first sibling whose name sorts at or after it; visible is false
     * during update merges so bulk inserts do not scroll the tree.
     */
    private void connectUp(ServiceObject parent, ServiceObject child, boolean visible) {
        int childCount = parent.getChildCount();
        int index = -1;

        if (!child.isOrphanedServerOAD()) {
            ServiceObject current = null;

            // Stops at the first child whose name sorts at or after the new one, or at the
            // orphaned-server OAD, which stays last. With children "a" and "c", inserting "b" gives
            // index 1, and inserting "d" leaves index at 2, the end.
            while (++index < childCount) {
                current = (ServiceObject) parent.getChildAt(index);

                if (current.isOrphanedServerOAD()
                        || (child.getName().compareTo(current.getName()) <= 0))
                    break;
            }
        } else {
            // add to end of list
            index = childCount;
        }

        ((DefaultTreeModel) getModel()).insertNodeInto(child, parent, index);

        // scrollPathToVisible also expands the ancestors so the new node can be seen.
        if (visible) {
            TreePath childPath = new TreePath(child.getPath());
            scrollPathToVisible(childPath);
        }
    }

    /**
     * Merges the sorted name list latest into parent's children and returns the resulting child
     * nodes in the order of latest. It assumes latest is in the same order the children are kept
     * in. Example with children [a, c, d] and latest [b, c]: "b" sorts after "a", so a is removed
     * and "b" is retried; "b" sorts before "c", so b is created and lands at position 0; "c"
     * matches and is kept; the trailing loop removes d, leaving [b, c].
     */
    private Vector update(ServiceObject parent, String[] latest, int type) {
        Vector children = new Vector();
        int pos = 0;
        ServiceObject current = null;

        String name = "";
        int length = latest.length;
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        // Repaints the parent row itself before its children are merged.
        model.nodeChanged(parent);

        for (int i = 0; i < length; i++) {
            name = latest[i];

            // Past the last existing child, every remaining name is new and is appended.
            if (pos >= parent.getChildCount()) {
                current = serviceMgr_.createObject(name, type, parent);
                connectUp(parent, current, false);
                children.addElement(current);
                pos++;

                continue;
            }

            // oad order is alphabetical, with orphaned servers last
            boolean newOrphanServer = false;

            // The orphaned-servers name is recognised only when merging OADs, type 1.
            if (((type == 1)
                    && (name.equals(ServiceObject.ORPHANED_SERVERS)))) {
                newOrphanServer = true;
            }
            current = (ServiceObject) parent.getChildAt(pos);

            // The current child is stale when the new name sorts after it, or when the new name is
            // the orphaned-server entry, which must be last so any regular child still ahead of it
            // has no match; the orphaned-server child itself is never removed here.
            if (!(current.isOrphanedServerOAD())
                    && ((newOrphanServer) || (name.compareTo(current.getName()) > 0))) {
                // if name greater than current child, remove current
                model.removeNodeFromParent(current);
                // Stepping pos and i back cancels the increments below, so the same name is
                // compared against the child that shifted into pos.
                pos--;
                i--;
            } else if (((!newOrphanServer) && (current.isOrphanedServerOAD()))
                    || (name.compareTo(current.getName()) < 0)) {
                // if name less than current child, add child
                current = serviceMgr_.createObject(name, type, parent);
                // connectUp places the new node at pos, since all earlier siblings already sort
                // before it; pos++ below then moves back onto the child that was current.
                connectUp(parent, current, false);
                children.addElement(current);
            } else {
                // names are equal
                children.addElement(current);
            }

            pos++;
        }

        // remove all remaining children; each removal shifts the next one to pos
        while (pos < parent.getChildCount()) {
            current = (ServiceObject) parent.getChildAt(pos);
            model.removeNodeFromParent(current);
        }

        // Callers use this vector to recurse only into children that are still present.
        return children;
    }

    private Enumeration getAllObjects() {
        return daObj_.depthFirstEnumeration();
    }

    /**
     * A null path refreshes from the domain down; otherwise the expanded node's type selects the
     * level, and type 3 and other nodes do nothing. UnfoundObjectReference is shown here and not
     * passed on.
     */
    private void refresh(TreePath path) {
        try {
            if (path == null) {
                refreshDomain();
                return;
            }

            ServiceObject node = (ServiceObject) path.getLastPathComponent();

            if (node.isType(0)) {
                refreshDomain();
            } else if (node.isType(1))
                refreshOAD(node);
            else if (node.isType(2))
                refreshServer(node);
        } catch (UnfoundObjectReference ex) {
            ErrorDialog.showUnfoundObjectReference(ex);
        }
    }

    /**
     * Calls toObject on daObj_, merges the OAD names as type 1 children, and refreshes each OAD
     * only while the domain node is expanded.
     */
    private void refreshDomain() throws UnfoundObjectReference {
        daObj_.toObject();

        String[] oads = serviceMgr_.getOADNames();
        Vector children = update(daObj_, oads, 1);
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        TreePath path = new TreePath(model.getPathToRoot(daObj_));

        if (isExpanded(path)) {
            for (int i = 0; i < children.size(); i++)
                refreshOAD((ServiceObject) children.elementAt(i));
        }
    }
}
