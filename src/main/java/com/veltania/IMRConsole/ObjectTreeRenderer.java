/*
 * Renders each ServiceObject row with the default label and an icon chosen by the node's type 0 to
 * 3, greying the row when isValid is false. Icons are loaded once per renderer from an images
 * folder beside this class.
 */
package com.veltania.IMRConsole;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class ObjectTreeRenderer extends DefaultTreeCellRenderer {
    private ImageIcon daIcon_;
    private ImageIcon oadIcon_;
    private ImageIcon serverIcon_;
    private ImageIcon poaIcon_;

    ObjectTreeRenderer() {
        daIcon_ = getImageResource("imr.gif");
        oadIcon_ = getImageResource("oad.gif");
        serverIcon_ = getImageResource("server.gif");
        poaIcon_ = getImageResource("poa.gif");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                hasFocus);
        setEnabled(false);

        ServiceObject obj = (ServiceObject) value;
        // The super call has already applied selection and focus styling; this overrides only the
        // enabled look.
        setEnabled(obj.isValid());

        // Types other than 0 to 3 keep the icon the default renderer picked in the super call.
        if (obj.isType(0)) {
            setIcon(daIcon_);
        } else if (obj.isType(1)) {
            setIcon(oadIcon_);
        } else if (obj.isType(2)) {
            setIcon(serverIcon_);
        } else if (obj.isType(3)) {
            setIcon(poaIcon_);
        }

        return this;
    }

    private ImageIcon getImageResource(String filename) {
        URL urlPath = getClass().getResource("images/" + filename);

        // A missing image gives null, so setIcon(null) later leaves that row without an icon.
        if (urlPath == null)
            return null;

        return new ImageIcon(urlPath);
    }
}
