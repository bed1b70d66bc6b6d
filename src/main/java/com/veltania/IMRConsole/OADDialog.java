/*
 * Shows a modal dialog that displays one OADInfo's host and up flag and returns the edited record.
 * The static show method keeps its input in static fields, or a fresh record with an empty host
 * and false when given null, then builds the dialog, fills its fields and blocks in
 * setVisible(true) until Ok or Cancel hides it. Ok copies the host text into that same OADInfo and
 * publishes it in rtnOADInfo_; Cancel leaves rtnOADInfo_ null, which the constructor reset. All
 * state is static, so each call to show overwrites what the previous call left, and new_ must be
 * set before the constructor builds the fields.
 */
package com.veltania.IMRConsole;

import com.veltania.IMR.OADInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

class OADDialog extends JDialog 
{
    /**
     * True when show received null; initializeOADInfoPanel reads it to decide whether the host
     * field is editable, so it has to be assigned before the dialog is constructed.
     */
    private static boolean new_;
    private static JTextField hostTxt_;
    private static JTextField upTxt_;
    private static OADDialog dialog_;
    private static OADInfo oadInfo_;
    /**
     * Result read by show after the modal dialog closes; it stays null unless Ok ran loadOADInfo.
     */
    private static OADInfo rtnOADInfo_;
    private static AbstractAction okAction_;
    private static AbstractAction cancelAction_;



    private static class OkAction extends AbstractAction
    {
        private OADDialog owner;

        public void
        actionPerformed(ActionEvent e)
        {
            // This must run before the dialog is hidden, because hiding the modal dialog lets show
            // continue and read rtnOADInfo_.
            owner.loadOADInfo();
            // Hides the static dialog_, which is the instance most recently built by show, rather
            // than the owner field.
            dialog_.setVisible(false);
        }


        OkAction(OADDialog owner)
        {
            super();
            this.owner = owner;
        }
    }



    private static class CancelAction extends AbstractAction
    {
        private OADDialog owner;

        public void
        actionPerformed(ActionEvent e)
        {
            dialog_.setVisible(false);
        }



        CancelAction(OADDialog owner)
        {
            super();
            this.owner = owner;
        }
    }



    /**
     * Blocks until the dialog is hidden. After Ok it returns the passed OADInfo with its host
     * replaced, or a new record when null was passed; after Cancel or closing the window it
     * returns null.
     */
    static OADInfo
    show(JFrame parent, String title, OADInfo oadInfo)
    {
        new_ = (oadInfo == null);

        if (new_) {
            oadInfo_ = new OADInfo("", false);
        } else {
            oadInfo_ = oadInfo;
        }

        // The order matters: new_ and oadInfo_ are set above because the constructor reads new_,
        // and setOADInfo comes after construction because the text fields only exist then.
        dialog_ = new OADDialog(parent, title);
        dialog_.setOADInfo();
        dialog_.setLocationRelativeTo(parent);
        dialog_.setVisible(true);

        return rtnOADInfo_;
    }



    private OADDialog(JFrame parent, String title)
    {
        super(parent, title, true);

        // Actions are created before the button panel, since initializeButtonPanel attaches
        // okAction_ and cancelAction_ to the buttons.
        initializeActions();
        rtnOADInfo_ = null;
        setResizable(false);

        JPanel buttonPanel = initializeButtonPanel();
        JPanel infoPanel = initializeOADInfoPanel();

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



    private JPanel
    initializeButtonPanel()
    {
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



    private JPanel
    initializeOADInfoPanel()
    {
        hostTxt_ = new JTextField(30);
        // Host can be typed only for a new entry; the up field is display-only in both cases.
        hostTxt_.setEnabled(new_);
        upTxt_ = new JTextField(30);
        upTxt_.setEnabled(false);

        JPanel panel = new JPanel(new GridBagLayout());
        Util.addDialogHSpace(panel);
        Util.addDialogParameterPair(panel, "Host:", hostTxt_);
        Util.addDialogParameterPair(panel, "Up:", upTxt_);
        Util.addDialogHSpace(panel);

        return panel;
    }



    private void
    initializeActions()
    {
        okAction_ = new OkAction(this);
        cancelAction_ = new CancelAction(this);
    }



    private void
    setOADInfo()
    {
        hostTxt_.setText(oadInfo_.host);
        // The up flag is shown as "Yes" or "No" text; loadOADInfo never reads it back, so the flag
        // is returned unchanged.
        upTxt_.setText(oadInfo_.up ? "Yes" : "No");
    }



    private void
    loadOADInfo()
    {
        // The returned object is oadInfo_ itself, so when the caller passed an OADInfo, that same
        // object has its host overwritten.
        rtnOADInfo_ = oadInfo_;

        rtnOADInfo_.host = hostTxt_.getText();
    }
}
