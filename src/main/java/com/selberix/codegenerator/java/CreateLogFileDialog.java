/*
 * A modal Swing dialog where the user types or browses for a log file path. OK stores that path on
 * the parent GeneratorGUI, saves its config, hides the dialog and calls connect. Cancel clears the
 * parent's create-log-file menu item and hides the dialog. Components are built lazily by getters
 * that initialize reaches through getJContentPane and getJLogFilePanel. That panel getter also
 * fills mComponents, which the inner focus policy cycles through, sharing mComponentIndex with it.
 */
package com.selberix.codegenerator.java;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateLogFileDialog extends JDialog {

    private JPanel jContentPane = null;
    JTextField jLogFileTextField = null;
    private GeneratorGUI mParent;
    private JPanel jLogFilePanel = null;
    private JButton jSelectLogFile = null;
    private JFileChooser jLogFileChooser = null;
    String mLogFile;
    private JButton jButtonOk = null;
    private JButton jButtonCancel = null;

    // holds components for focusTraversalPolicy
    Component mComponents[];

    // current index for focusTraversalPolicy
    int mComponentIndex = 0;

    public CreateLogFileDialog() {
        super();
        initialize();
    }

    /**
     * initialize runs before mParent is assigned; this works because the button listeners read
     * mParent only when clicked.
     */
    public CreateLogFileDialog(java.awt.Frame aFrame, GeneratorGUI parent) {
        super(aFrame, true);
        initialize();
        mParent = parent;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // A fixed 400 by 100 size; this is enough for the two grid rows built in getJLogFilePanel.
        this.setSize(400, 100);
        this.setContentPane(getJContentPane());
        // One chooser is created per dialog and reused by the select button, so it keeps its last
        // directory between uses. FILES_ONLY stops a directory being returned as the log path.
        if (jLogFileChooser == null) {
            jLogFileChooser = new JFileChooser();
            jLogFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        }

        // set focus traversal policy
        this.setFocusTraversalPolicy(new MyFocusTraversalPolicy());
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getJLogFilePanel());
        }
        return jContentPane;
    }

    /**
     * This method initializes jSelectLogFile
     *
     * @return javax.swing.JButton
     */
    private JButton getJSelectLogFile() {
        if (jSelectLogFile == null) {
            jSelectLogFile = new JButton();
            jSelectLogFile.setText(Messages.getString("CreateLogFileDialog.0")); //$NON-NLS-1$
            jSelectLogFile.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The chooser opens in the directory of the path already typed. For example,
                    // "C:\logs\gen.log" opens in "C:\logs". A bare "gen.log" has a null parent, so
                    // the chooser keeps its previous directory.
                    mLogFile = jLogFileTextField.getText();
                    String parentDir = new File(mLogFile).getParent();
                    if (parentDir != null) {
                        jLogFileChooser.setCurrentDirectory(new File(parentDir));
                    }
                    int returnval = jLogFileChooser
                            .showSaveDialog(CreateLogFileDialog.this);
                    // Only an approved choice replaces the text field. If the chooser is
                    // cancelled, mLogFile holds whatever text was typed.
                    if (returnval == JFileChooser.APPROVE_OPTION) {
                        mLogFile = jLogFileChooser.getSelectedFile()
                                .getAbsolutePath();
                        jLogFileTextField.setText(jLogFileChooser
                                .getSelectedFile().getAbsolutePath());
                    }
                }
            });
        }
        return jSelectLogFile;
    }

    /**
     * This method initializes jLogFilePanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJLogFilePanel() {
        if (jLogFilePanel == null) {
            // Row 0 holds the select button in column 0 and the text field from column 1 across 7
            // columns. The text field takes all extra width (weightx 1, horizontal fill). Row 1
            // holds OK in column 0 and Cancel in column 1.
            jSelectLogFile = getJSelectLogFile();
            java.awt.GridBagConstraints gridBagConstraintsSelectLogFileButton = new GridBagConstraints();
            java.awt.GridBagConstraints gridBagConstraintsTextField = new GridBagConstraints();
            java.awt.GridBagConstraints gridBagConstraintsOkButton = new GridBagConstraints();
            java.awt.GridBagConstraints gridBagConstraintsCancelButton = new GridBagConstraints();
            jLogFilePanel = new JPanel();
            jLogFilePanel.setLayout(new java.awt.GridBagLayout());
            gridBagConstraintsSelectLogFileButton.gridx = 0;
            gridBagConstraintsSelectLogFileButton.gridy = 0;
            gridBagConstraintsTextField.gridx = 1;
            gridBagConstraintsTextField.gridy = 0;
            gridBagConstraintsTextField.gridwidth = 7;
            gridBagConstraintsTextField.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraintsTextField.weightx = 1.0D;
            gridBagConstraintsOkButton.gridx = 0;
            gridBagConstraintsOkButton.gridy = 1;
            gridBagConstraintsCancelButton.gridx = 1;
            gridBagConstraintsCancelButton.gridy = 1;
            // The array order sets the tab order: OK, Cancel, select button, text field, then back
            // to OK. It is filled only the first time the panel is built. initialize triggers that
            // build before it installs the focus policy, so the policy never sees a null array.
            mComponents = new Component[4];
            jLogFilePanel.add(getJButtonOk(), gridBagConstraintsOkButton);
            mComponents[0] = getJButtonOk();
            jLogFilePanel.add(getJButtonCancel(), gridBagConstraintsCancelButton);
            mComponents[1] = getJButtonCancel();
            jLogFilePanel.add(jSelectLogFile,
                    gridBagConstraintsSelectLogFileButton);
            mComponents[2] = jSelectLogFile;
            jLogFilePanel.add(getJLogFileTextField(), gridBagConstraintsTextField);
            mComponents[3] = getJLogFileTextField();
        }
        return jLogFilePanel;
    }

    /**
     * This method initializes jLogFileTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJLogFileTextField() {
        if (jLogFileTextField == null) {
            jLogFileTextField = new JTextField();
            jLogFileTextField.setName(Messages.getString("CreateLogFileDialog.1")); //$NON-NLS-1$
        }
        return jLogFileTextField;
    }

    /**
     * This method initializes jButtonOk
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonOk() {
        if (jButtonOk == null) {
            jButtonOk = new JButton();
            jButtonOk.setText(Messages.getString("CreateLogFileDialog.2")); //$NON-NLS-1$
            jButtonOk
                    .addActionListener(new java.awt.event.ActionListener() {

                        public void actionPerformed(
                                java.awt.event.ActionEvent e) {
                            // The path comes from the text field, not the chooser, so hand-typed
                            // paths are used too. The path is stored and written to config before
                            // the dialog hides and connect is called.
                            mLogFile = jLogFileTextField.getText();
                            mParent.mLogFilePath = mLogFile;
                            mParent.writePropertiesToConfigFile();
                            setVisible(false);
                            mParent.connect();
                        }

                    });
        }
        return jButtonOk;
    }

    /**
     * This method initializes jButtonCancel
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonCancel() {
        if (jButtonCancel == null) {
            jButtonCancel = new JButton();
            jButtonCancel.setText(Messages.getString("CreateLogFileDialog.3")); //$NON-NLS-1$
            jButtonCancel
                    .addActionListener(new java.awt.event.ActionListener() {

                        public void actionPerformed(
                                java.awt.event.ActionEvent e) {
                            // Cancelling unchecks the parent's menu item, so the menu does not
                            // show a log file as chosen.
                            mParent.jMenuItemCreateLogFile.setSelected(false);
                            setVisible(false);
                        }

                    });
        }
        return jButtonCancel;
    }

    /**
     * A focus cycle driven by mComponents. The first, last and default components are array ends.
     * Next and previous step one place with wraparound.
     */
    private class MyFocusTraversalPolicy extends FocusTraversalPolicy {

        public Component getComponentAfter(Container focusCycleRoot,
                                           Component aComponent) {
            // If aComponent is not in the array, mComponentIndex keeps its value from the last
            // call, so the step is taken from the last component returned. For example, from the
            // text field at index 3, incrementing gives 4, which wraps to 0 (OK).
            for (int i = 0; i < mComponents.length; i++) {
                if (mComponents[i] == aComponent) {
                    mComponentIndex = i;
                }
            }
            mComponentIndex++;
            if (mComponentIndex >= mComponents.length) {
                mComponentIndex = 0;
            }
            return mComponents[mComponentIndex];
        }

        public Component getComponentBefore(Container focusCycleRoot,
                                            Component aComponent) {
            for (int i = 0; i < mComponents.length; i++) {
                if (mComponents[i] == aComponent) {
                    mComponentIndex = i;
                }
            }
            // Going back from OK at index 0 gives -1, which wraps to index 3, the text field.
            mComponentIndex--;
            if (mComponentIndex < 0) {
                mComponentIndex = mComponents.length - 1;
            }
            return mComponents[mComponentIndex];
        }

        public Component getLastComponent(Container focusCycleRoot) {
            mComponentIndex = mComponents.length - 1;
            return mComponents[mComponentIndex];
        }

        public Component getFirstComponent(Container focusCycleRoot) {
            mComponentIndex = 0;
            return mComponents[mComponentIndex];
        }

        /**
         * Initial focus goes to the OK button, the same as getFirstComponent.
         */
        public Component getDefaultComponent(Container focusCycleRoot) {
            mComponentIndex = 0;
            return mComponents[mComponentIndex];
        }

    }

}
