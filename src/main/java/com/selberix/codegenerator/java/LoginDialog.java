/*
 * Modal Swing dialog that collects server, port, user, password and namespace for the generator's
 * parent window, fills the namespace combo box by querying CacheInfo with the typed values, and
 * writes the choices back on OK. setFromParent copies the parent's current values in and
 * repopulates the list, and each focus loss on the four text fields repeats that query.
 * ComboxBoxAdapter keeps mNamespace in step with the selection, and the OK handler hands
 * mNamespace, not the combo box, to the parent before connecting. Focus order comes from the
 * mComponents array and the shared mComponentIndex.
 */
package com.selberix.codegenerator.java;

import com.selberix.cache.util.CacheInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog {

	private JPanel jContentPane = null;
	private GeneratorGUI mParent;
	private JLabel jLabelServer = null;
	private JTextField jServer = null;
	private JLabel jLabelPort = null;
	private JTextField jPort = null;
	private JLabel jLabelUser = null;
	private JTextField jUser = null;
	private JLabel jLabelPassword = null;
	private JPasswordField jPasswordField = null;
	private JLabel jLabelNamespace = null;
	private JComboBox jNamespace = null;
	private JButton jOKButton = null;
	private JButton jCancelButton = null;
	/**
	 * Focusable components in traversal order: OK 0, Cancel 1, server 2, port 3, user 4, password
	 * 5, namespace 6; labels are left out, so the policy never hands focus to them.
	 */
	Component mComponents[];
	/**
	 * Last index handed out by the focus policy, shared by all its methods; it is the starting
	 * point when the component asked about is not in mComponents.
	 */
	int mComponentIndex = 0;
	private DefaultComboBoxModel mNamespaces;
	/**
	 * Namespace passed to the parent on OK; loaded from the parent in setFromParent and afterwards
	 * updated by ComboxBoxAdapter whenever the combo box reports a non-null selection.
	 */
	String mNamespace;
	ComboxBoxAdapter mAdapter;
	
	public LoginDialog() {
		super();
		initialize();
	}
	
	/**
	 * The true flag makes the dialog modal; only this constructor sets mParent, which
	 * setFromParent and the OK handler dereference, and initialize may run before it because the
	 * listeners read mParent only when events fire.
	 */
	public LoginDialog(Frame aFrame, GeneratorGUI parent) {
		super(aFrame, true);
		initialize();
		mParent = parent;		
		setTitle(Messages.getString("LoginDialog.0")); //$NON-NLS-1$
	}

	//
	// set the dialog from the Generator's main dialog
	public void setFromParent() {
		// Detach the adapter so selection changes fired while the model is cleared and refilled
		// cannot overwrite mNamespace; it is null only on the first call, and a new adapter is
		// attached once the list is filled.
		if (mAdapter != null) {
			jNamespace.removeActionListener(mAdapter);
		}	
		jServer.setText(mParent.mServer);
		jPort.setText(mParent.mPort);
		jUser.setText(mParent.mUser);
		jPasswordField.setText(mParent.mPassword);
		mNamespace = mParent.mNamespace;
		setNamespaces();		
		mAdapter = new ComboxBoxAdapter();		
		jNamespace.addActionListener(mAdapter);		
	}

	public void setNamespaces() {
		String server = jServer.getText();
		String port = jPort.getText();
		String user = jUser.getText();
		String password = new String(jPasswordField.getPassword());
		// Captured before the model is emptied, because with the adapter attached, clearing and
		// refilling the model can move the selection and rewrite mNamespace.
		String namespace = mNamespace;
		mNamespaces.removeAllElements();
		// An unparsable port or a failed query yields an empty array, leaving the combo box empty.
		String[] nameSpaces = getNamespaces(server, port, user, password);
		for (int i = 0; i < nameSpaces.length; i++) {
			mNamespaces.addElement(nameSpaces[i]);
		}
		// If the saved namespace is among the new names it is selected again; otherwise the combo
		// box keeps the selection the refill produced.
		jNamespace.setSelectedItem(namespace);
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Fixed size in pixels; the GridBagLayout only distributes this space among the rows built
		// in getJContentPane.
		this.setSize(300, 231);
		this.setContentPane(getJContentPane());

		// MyFocusTraversalPolicy walks mComponents, which getJContentPane fills, so the content
		// pane must be set before this policy is used.
		setFocusTraversalPolicy(new MyFocusTraversalPolicy());
	}

	private JPanel getJContentPane() {
		// Built once; later calls return the same panel. Rows 0 to 4 pair a label in column 0 with
		// a field in column 1, and row 5 holds the OK and Cancel buttons.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraintsCancelButton = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsOKButton = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsNamespaceTextField = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsLabelNamespace = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsPasswordTextField = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsLabelPassword = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsUserTextField = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsLabelUser = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsPortTextField = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsPortLabel = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsServerTextField = new GridBagConstraints();
			GridBagConstraints gridBagConstraintsLabelServer = new GridBagConstraints();
			jLabelNamespace = new JLabel();
			jLabelPassword = new JLabel();
			jLabelPort = new JLabel();
			jLabelServer = new JLabel();
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jLabelPort.setText(Messages.getString("ChangeNamespaceDialog.0")); //$NON-NLS-1$
			jLabelPassword.setText(Messages.getString("ChangeNamespaceDialog.1")); //$NON-NLS-1$
			jLabelNamespace.setText(Messages.getString("ChangeNamespaceDialog.2")); //$NON-NLS-1$
			jLabelServer.setText(Messages.getString("ChangeNamespaceDialog.3")); //$NON-NLS-1$
			int padx = 10;
			jContentPane.setPreferredSize(new Dimension(0, 0));
			gridBagConstraintsLabelServer.gridx = 0;
			gridBagConstraintsLabelServer.gridy = 0;
			gridBagConstraintsLabelServer.anchor = GridBagConstraints.FIRST_LINE_START;
			gridBagConstraintsLabelServer.ipady = 16;
			gridBagConstraintsServerTextField.gridx = 1;
			gridBagConstraintsServerTextField.gridy = 0;
			gridBagConstraintsServerTextField.weightx = 1.0;
			gridBagConstraintsServerTextField.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsServerTextField.gridwidth = 3;
			gridBagConstraintsServerTextField.ipady = 12;
			gridBagConstraintsPortLabel.gridx = 0;
			gridBagConstraintsPortLabel.gridy = 1;
			gridBagConstraintsPortLabel.anchor = GridBagConstraints.FIRST_LINE_START;
			gridBagConstraintsPortLabel.ipady = 16;
			gridBagConstraintsPortTextField.gridx = 1;
			gridBagConstraintsPortTextField.gridy = 1;
			gridBagConstraintsPortTextField.weightx = 1.0;
			gridBagConstraintsPortTextField.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsPortTextField.ipady = 10;
			gridBagConstraintsLabelUser.gridx = 0;
			gridBagConstraintsLabelUser.gridy = 2;
			gridBagConstraintsLabelUser.anchor = GridBagConstraints.FIRST_LINE_START;
			gridBagConstraintsLabelUser.ipady = 16;
			gridBagConstraintsUserTextField.gridx = 1;
			gridBagConstraintsUserTextField.gridy = 2;
			gridBagConstraintsUserTextField.weightx = 1.0;
			gridBagConstraintsUserTextField.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsUserTextField.ipady = 12;
			gridBagConstraintsLabelPassword.gridx = 0;
			gridBagConstraintsLabelPassword.gridy = 3;
			gridBagConstraintsLabelPassword.anchor = GridBagConstraints.FIRST_LINE_START;
			gridBagConstraintsLabelPassword.ipady = 16;
			gridBagConstraintsPasswordTextField.gridx = 1;
			gridBagConstraintsPasswordTextField.gridy = 3;
			gridBagConstraintsPasswordTextField.weightx = 1.0;
			gridBagConstraintsPasswordTextField.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsPasswordTextField.ipady = 12;
			gridBagConstraintsLabelNamespace.gridx = 0;
			gridBagConstraintsLabelNamespace.gridy = 4;
			gridBagConstraintsLabelNamespace.anchor = GridBagConstraints.FIRST_LINE_START;
			// Only the namespace label gets 10 pixels of horizontal padding, which widens column 0
			// for every row.
			gridBagConstraintsLabelNamespace.ipadx = padx;
			gridBagConstraintsLabelNamespace.ipady = 16;
			gridBagConstraintsNamespaceTextField.gridx = 1;
			gridBagConstraintsNamespaceTextField.gridy = 4;
			gridBagConstraintsNamespaceTextField.weightx = 1.0;
			gridBagConstraintsNamespaceTextField.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraintsNamespaceTextField.ipady = 12;
			gridBagConstraintsOKButton.gridx = 0;
			gridBagConstraintsOKButton.gridy = 5;
			gridBagConstraintsOKButton.ipady = 6;
			gridBagConstraintsOKButton.insets = new Insets(0, 0, 5, 0);
			gridBagConstraintsCancelButton.gridx = 1;
			gridBagConstraintsCancelButton.gridy = 5;
			gridBagConstraintsCancelButton.ipady = 6;
			gridBagConstraintsCancelButton.insets = new Insets(0, 0, 5, 0);
			// for focus order and navigation.
			mComponents = new Component[7];

			// Position comes from gridx and gridy, so the order of add calls does not change the
			// layout; the mComponents indices, not add order, set the focus order.
			jContentPane.add(getJOKButton(), gridBagConstraintsOKButton);
			mComponents[0] = getJOKButton();
			jContentPane.add(getJCancelButton(), gridBagConstraintsCancelButton);
			mComponents[1] = getJCancelButton();
			jContentPane.add(jLabelServer, gridBagConstraintsLabelServer);
			jContentPane.add(getJServer(), gridBagConstraintsServerTextField);
			mComponents[2] = getJServer();
			jContentPane.add(jLabelPort, gridBagConstraintsPortLabel);
			jContentPane.add(getJPort(), gridBagConstraintsPortTextField);
			mComponents[3] = getJPort();
			jContentPane.add(getJLabelUser(), gridBagConstraintsLabelUser);
			jContentPane.add(getJUser(), gridBagConstraintsUserTextField);
			mComponents[4] = getJUser();
			jContentPane.add(jLabelPassword, gridBagConstraintsLabelPassword);
			jContentPane.add(getJPasswordField(), gridBagConstraintsPasswordTextField);
			mComponents[5] = getJPasswordField();
			jContentPane.add(jLabelNamespace, gridBagConstraintsLabelNamespace);
			jContentPane.add(getJNamespace(),
					gridBagConstraintsNamespaceTextField);
			mComponents[6] = getJNamespace();
		}
		return jContentPane;
	}

	/**
	 * This method initializes jServer	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJServer() {
		if (jServer == null) {
			jServer = new JTextField();
			// Each focus loss re-runs setNamespaces with the current field values, so the
			// namespace list follows edits to the connection details; port, user and password
			// behave the same.
			jServer.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					setNamespaces();
				}
			});
		}
		return jServer;
	}

	/**
	 * This method initializes jPort	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJPort() {
		if (jPort == null) {
			jPort = new JTextField();
			jPort.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					setNamespaces();
				}
			});
		}
		return jPort;
	}

	/**
	 * This method initializes jLabelUser	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabelUser() {
		if (jLabelUser == null) {
			jLabelUser = new JLabel();
			jLabelUser.setText(Messages.getString("ChangeNamespaceDialog.4")); //$NON-NLS-1$
		}
		return jLabelUser;
	}

	/**
	 * This method initializes jUser	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJUser() {
		if (jUser == null) {
			jUser = new JTextField();
			jUser.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					setNamespaces();
				}
			});
		}
		return jUser;
	}

	/**
	 * This method initializes jPasswordField	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getJPasswordField() {
		if (jPasswordField == null) {
			jPasswordField = new JPasswordField();
			jPasswordField.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					setNamespaces();
				}
			});
		}
		return jPasswordField;
	}

	/**
	 * This method initializes jNamespace	
	 * 	
	 * @return javax.swing.JComboBox	
	 */

	private JComboBox getJNamespace() {
		if (jNamespace == null) {
			// The model is kept in mNamespaces so setNamespaces can clear and refill it directly.
			mNamespaces = new DefaultComboBoxModel();
			jNamespace = new JComboBox(mNamespaces);

			mNamespaces.addListDataListener(jNamespace);

		}
		return jNamespace;
	}

	/**
	 * This method initializes jOKButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJOKButton() {
		if (jOKButton == null) {
			jOKButton = new JButton();
			jOKButton.setText(Messages.getString("ChangeNamespaceDialog.5")); //$NON-NLS-1$
			jOKButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Copies the fields into the parent, persists them and connects; the namespace
					// comes from mNamespace rather than the combo box.
					mParent.mServer = jServer.getText();
					mParent.mPort = jPort.getText();
					mParent.mUser = jUser.getText();
					mParent.mPassword = new String(jPasswordField.getPassword());
					mParent.mNamespace = mNamespace;
					mParent.writePropertiesToConfigFile();
					mParent.connect();
					// On a failed connection the dialog stays open so the values can be corrected;
					// on success the parent's tree view is rebuilt and the dialog hides.
					if (mParent.mIsConnected) {
						mParent.jSelectTreeScrollPane
								.setViewportView(mParent.getJSelectTree());
						setVisible(false);
					}
				}
			});
		}
		return jOKButton;
	}

	/**
	 * This method initializes jCancelButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJCancelButton() {
		if (jCancelButton == null) {
			jCancelButton = new JButton();
			jCancelButton.setText(Messages.getString("ChangeNamespaceDialog.6")); //$NON-NLS-1$
			jCancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides without copying anything back, so the parent keeps its previous
					// values; the edited fields stay in this instance until setFromParent reloads
					// them.
					setVisible(false);
				}
			});
		}
		return jCancelButton;
	}

	public String[] getNamespaces(String server, String port, String user, String password) 
	{	
		try {
			// Example: port "1234" parses to 1234; an empty or non-numeric port throws
			// NumberFormatException, which the catch treats like any failure of the query.
			int portNumber = Integer.parseInt(port);
			String[] namespaces = CacheInfo.getNamespacesSimple(server,
					portNumber, user, password);
			return namespaces;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only through the catch; an empty array lets callers loop without a null check.
		return new String[0];
	}
	
	// a class to implement setting the focus order for this dialog.
	private class MyFocusTraversalPolicy extends FocusTraversalPolicy {

		/**
		 * This policy steps from the position of aComponent, or from the last index it handed out
		 * when aComponent is not in the list. From index 6, next wraps to 0.
		 */
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {

			for (int i = 0; i < mComponents.length; i++) {
				if (mComponents[i] == aComponent)
					mComponentIndex = i;
			}
			++mComponentIndex;
			if (mComponentIndex >= mComponents.length)
				mComponentIndex = 0;
			return mComponents[mComponentIndex];
		}

		/**
		 * Mirror of getComponentAfter: from OK at index 0, previous wraps to the namespace box at
		 * 6.
		 */
		public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
			for (int i = 0; i < mComponents.length; i++) {
				if (mComponents[i] == aComponent)
					mComponentIndex = i;
			}
			--mComponentIndex;
			if (mComponentIndex < 0)
				mComponentIndex = mComponents.length - 1;
			return mComponents[mComponentIndex];

		}

		public Component getLastComponent(Container focusCycleRoot) {
			// These entry points also reset mComponentIndex, so a later step from a component
			// outside the list starts from here.
			mComponentIndex = mComponents.length - 1;
			return mComponents[mComponentIndex];

		}

		public Component getFirstComponent(Container focusCycleRoot) {
			mComponentIndex = 0;
			return mComponents[mComponentIndex];
		}

		/**
		 * The default component is the OK button at index 0.
		 */
		public Component getDefaultComponent(Container focusCycleRoot) {
			mComponentIndex = 0;
			return mComponents[mComponentIndex];
		}

	}
	
	/**
	 * Attached by setFromParent; copies the selected item into mNamespace, ignoring null, which an
	 * emptied model reports.
	 */
	class ComboxBoxAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object namespace = jNamespace.getSelectedItem();
			if (namespace != null) {
				mNamespace = (String) namespace;
			}
		}

	}
}
