/*
 * Shows a modal dialog for viewing or entering a POA name, written as segments joined by '/',
 * together with its state, and returns the POAInfo. The static show method stores its input, or a
 * new record with no segments and NONEXISTENT state, builds the dialog and blocks until Ok or
 * Cancel hides it. Ok first checks the typed name; a bad name is reported through
 * ErrorDialog.showBadValue and the dialog stays open. An accepted name is split on '/' into the
 * poa array of that same POAInfo, and Cancel leaves the result null.
 */
package com.veltania.IMRConsole;

import com.veltania.IMR.POAInfo;
import com.veltania.IMR.POAStatus;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

class POADialog extends JDialog {
    private static boolean new_;
    private static JTextField poaTxt_;
    private static JTextField stateTxt_;
    private static POADialog dialog_;
    private static POAInfo poaInfo_;
    private static POAInfo rtnPOAInfo_;
    private static AbstractAction okAction_;
    private static AbstractAction cancelAction_;

    private static class OkAction extends AbstractAction {
        private POADialog owner;

        public void actionPerformed(ActionEvent e) {
            String poaName = poaTxt_.getText();
            int i = 0;

            // i reaches the full length only if every character passes; any break leaves it short.
            // Example "a/b1": 'a' starts a segment, '/' is followed by 'b' which starts one, '1'
            // is an identifier part, so i ends at 4 and the name is accepted. "a/", "a//b" and
            // "/a" are rejected. An empty name skips the loop and is accepted, producing an empty
            // poa array.
            while (i < poaName.length()) {
                char ch = poaName.charAt(i);

                if (i == 0) {
                    if (!Character.isUnicodeIdentifierStart(ch))
                        break;
                } else {
                    if (!Character.isUnicodeIdentifierPart(ch)) {
                        if (ch == '/') {
                            if (i < (poaName.length() - 1)) {
                                // Steps past the '/' so the next character is checked as the start
                                // of a new segment.
                                ch = poaName.charAt(++i);

                                if (!Character.isUnicodeIdentifierStart(ch))
                                    break;
                            } else
                                break;
                        } else
                            break;
                    }
                }

                i++;
            }

            // Reaching the end of the name means every character passed the checks above.
            if (i == poaName.length()) {
                owner.loadPOAInfo();
                dialog_.setVisible(false);
            } else
                ErrorDialog.showBadValue(poaTxt_, poaName);
        }

        OkAction(POADialog owner) {
            super();
            this.owner = owner;
        }
    }

    private static class CancelAction extends AbstractAction {
        private POADialog owner;

        public void actionPerformed(ActionEvent e) {
            dialog_.setVisible(false);
        }

        CancelAction(POADialog owner) {
            super();
            this.owner = owner;
        }
    }

    /**
     * Blocks until the dialog is hidden. It returns the passed POAInfo with a new poa array after
     * Ok, a new record when null was passed, or null after Cancel or closing the window.
     */
    static POAInfo show(JFrame parent, String title, POAInfo poaInfo) {
        new_ = (poaInfo == null);

        if (new_) {
            String[] name = new String[0];
            poaInfo_ = new POAInfo(name, POAStatus.NONEXISTENT);
        } else {
            poaInfo_ = poaInfo;
        }

        // new_ and poaInfo_ are assigned before construction because the panel reads new_, and
        // setPOAInfo follows because the fields exist only after the constructor.
        dialog_ = new POADialog(parent, title);
        dialog_.setPOAInfo();
        dialog_.setLocationRelativeTo(parent);
        dialog_.setVisible(true);

        return rtnPOAInfo_;
    }

    private POADialog(JFrame parent, String title) {
        super(parent, title, true);

        initializeActions();
        // Cleared on each new dialog so that only Ok can make show return a value.
        rtnPOAInfo_ = null;
        setResizable(false);

        JPanel buttonPanel = initializeButtonPanel();
        JPanel infoPanel = initializePOAInfoPanel();

        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        p1.setBorder(BorderFactory.createEtchedBorder());
        p1.add(infoPanel, BorderLayout.CENTER);

        JPanel p2 = new JPanel();
        p2.setLayout(new BorderLayout());
        p2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        p2.add(p1, BorderLayout.CENTER);
        p2.add(buttonPanel, BorderLayout.SOUTH);

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(p2, BorderLayout.SOUTH);
        pack();
    }

    private JPanel initializeButtonPanel() {
        JButton okButton = new JButton("Ok");
        okButton.addActionListener(okAction_);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(cancelAction_);

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        panel.add(Box.createHorizontalGlue());
        panel.add(okButton);
        panel.add(Box.createRigidArea(new Dimension(5, 0)));
        panel.add(cancelButton);

        return panel;
    }

    private JPanel initializePOAInfoPanel() {
        poaTxt_ = new JTextField(30);
        // The name is editable only for a new entry; the state field is always display-only.
        poaTxt_.setEnabled(new_);
        stateTxt_ = new JTextField(30);
        stateTxt_.setEnabled(false);

        JPanel panel = new JPanel(new GridBagLayout());
        Util.addDialogHSpace(panel);
        Util.addDialogParameterPair(panel, "Name:", poaTxt_);
        Util.addDialogParameterPair(panel, "State:", stateTxt_);
        Util.addDialogHSpace(panel);

        return panel;
    }

    private void initializeActions() {
        okAction_ = new OkAction(this);
        cancelAction_ = new CancelAction(this);
    }

    /**
     * Joins the segments with '/', so {"a", "b"} becomes "a/b" and an empty array becomes "".
     * NONEXISTENT shows as empty text, and any state not listed leaves the field blank as created.
     */
    private void setPOAInfo() {
        String poaName = "";

        for (int i = 0; i < poaInfo_.poa.length; i++) {
            if (i != 0)
                poaName += '/';

            poaName += poaInfo_.poa[i];
        }

        poaTxt_.setText(poaName);

        if (poaInfo_.state == POAStatus.INACTIVE)
            stateTxt_.setText("Inactive");
        else if (poaInfo_.state == POAStatus.ACTIVE)
            stateTxt_.setText("Active");
        else if (poaInfo_.state == POAStatus.HOLDING)
            stateTxt_.setText("Holding");
        else if (poaInfo_.state == POAStatus.DISCARDING)
            stateTxt_.setText("Discarding");
        else if (poaInfo_.state == POAStatus.NONEXISTENT)
            stateTxt_.setText("");
    }

    /**
     * StringTokenizer skips empty tokens, but the Ok check has already rejected leading, trailing
     * and doubled slashes, so each token is one typed segment. The state is not changed, and the
     * object filled is poaInfo_, which is the caller's own POAInfo when one was passed.
     */
    private void loadPOAInfo() {
        rtnPOAInfo_ = poaInfo_;
        StringTokenizer tokenizer = new StringTokenizer(poaTxt_.getText(), "/");
        String[] poaName = new String[tokenizer.countTokens()];
        int i = 0;

        while (tokenizer.hasMoreTokens()) {
            poaName[i] = tokenizer.nextToken();
            i++;
        }

        rtnPOAInfo_.poa = poaName;
    }
}
