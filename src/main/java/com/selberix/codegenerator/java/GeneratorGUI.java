package com.selberix.codegenerator.java;

import com.selberix.classes.CPPStoredProc;
import com.selberix.classes.GlobalCharacterStream;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheReader;
import com.selberix.objects.Database;
import com.selberix.objects.ObjectHandleHolder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
*<p>
* Description: CacheJavaGeneratorGUI
*
* setVisible(true) causes the window to be displayed. It has a JTree control on the left with the package
* hierarchy read from the server, a list of classes to generate on the right and the output on the bottom.
*
* The user can select one or more packages or classes in the tree and then click the Add button. The selected
* classes are then displayed in the list on the right. The user can then select one or more of the classes
* listed there and click the Remove button which removes the selected classes only.
*
* Selecting Generate creates the Java classes for each class in the list, under the root directory shown
* at the top of the window.
*
* To connect to namespace, select the "Change Namespace" menu item in File menu.
* Then edit it with connection parameters.
*</p>
*/
public class GeneratorGUI extends JFrame
{
	/**
	 * Dialog for entering the connection parameters, created once in initDialogs().
	 */
	private LoginDialog mChangeNamespaceDialog = null;
	
	/**
	 *  Dialog shown from the log file menu item, where the user
	 *  enters the path and name of the log file.
	 */
	private CreateLogFileDialog mCreateLogFileDialog = null;
	  
	/**
	 * Connection parameters, read from the properties file and
	 * changed through the "change namespace" dialog.
	 */
	String mServer;
	String mPort;
	String mUser;
	String mPassword;
	/**
	 * String mNamespace is the InterSystems Cache namespace which is to be connected.
	 */
	String mNamespace;
	
	String mFlags;
	GenFlags mGenFlags;

	/**
	 * Configuration properties associated with the JavaGenerator GUI.
	 */
	private Properties mConfigProperties = new Properties();
	
	private boolean mLoggedOn;

	/**
	 * The JavaRoot which runs the generation for the selected classes.
	 */
	JavaRoot mJavaRoot;
	
	/**
	 * The database connection obtained from mJavaRoot.
	 */
	Database mDB;
	
	/**
	 * Set to true after a successful connection, and to false when a connection
	 * or generation error occurs.
	 */
	boolean mIsConnected;
	
	/**
	 * mScan is class level so that methods can share the status of what position is
	 * being scanned to parse through mPackageTree string.
	 */
	int mScan;
	
	/**
	 * mPackageTree is the string returned by CPPStoredProc.getPackageTree().
	 */
	String mPackageTree;
	
	/**
	 * mTop is the root of the JTree.
	 */
	DefaultMutableTreeNode mTop = null;

	/**
	 * mCurrentNode stores the current node (class level) so that methods can share the
	 * current state of the data.
	 */
	DefaultMutableTreeNode  mCurrentNode = null;
                                                      
	/**
	 * A stack for each folder that has been opened in the mPackageTree string.
	 */  
  	Stack mNodeStack;
  
  	/**
  	 * The model behind the select JTree.
  	 */
  	DefaultTreeModel mSelectTreeModel;
  	  
  	/**
  	 * mNodes is an array of all of the nodes in the package tree.
  	 */
  	Object[] mNodes = null;
  	/**
  	 * Next free slot in mNodes while the tree string is parsed.
  	 */
  	int mNodeIndex = 0;
  
	/**
	 * The classes selected in the tree view which are added to the generate list view.
	 */
	HashSet mSelectSet;

	/**
	 * The model which holds the classes to generate. A class is only added if the
	 * model does not already contain it.
	 */
	DefaultListModel mGenerateListModel = null;
	
	/**
	 * The selection model which holds the selected elements in the list box which are to be removed.
	 */
	DefaultListSelectionModel mGenerateSelectionListModel = null;
	
	/**
	 * The collection of list box items to remove. Used only during button callback methods.
	 */
	HashSet mRemoveSet;
	
	/**
	 * The scroll pane which contains the output list.
	 */
	JScrollPane jOutputScrollPane;
	  
	/**
	 * The list which is used during the process to display the status of the
	 * processing.
	 */
	JList jOutputList;
	  
	/**
	 * The list model behind the list in the display which is continually filled during the
	 * processing.
	 */
	DefaultListModel mOutputListModel;
    
	/**
	* Boolean mLogFileFlag: true while the create log file menu item is selected.
	*/
	private boolean mLogFileFlag = false;
	
    /**
     * True until the log file menu item has seen its first state change; see the item listener in
     * getJMenuItemCreateLogFile().
     */
    private boolean mFirstTimeThruFlag = true;
	 
//=================================================================================
//Section: DYNAMIC GUI INITIALIZATION
  
  private JMenu jMenu = null;
  private JMenuItem jMenuItemChangeNamespace = null;
  JCheckBoxMenuItem jMenuItemCreateLogFile = null;
  private JPanel jContentPane = null;
  private JPanel jGeneratePanel = null;
  private JButton jGenerateButton = null;
  private JPanel jTreePanel = null;
  JTree jSelectTree = null;
  private JList jGenerateList = null;
  private JButton jRemoveButton = null;
  private JButton jAddButton = null;
  private JPanel jOptionPanel = null;
  private JCheckBox jNewCollectionsCheckBox = null;
  private JCheckBox jPrimitiveDataTypesCheckBox = null;
  private JMenuBar jJMenuBar = null;
  private JButton jSelectRootDir = null;
  private JPanel jRootDirPanel = null;
  private JTextField jRootDirTextField = null;
  private JFileChooser jRootDirChooser = null;
  
  private JLabel jLogFileLabel = null;


  private String mRootDirPath;
  String mLogFilePath;
  
  JScrollPane jSelectTreeScrollPane = null;
  private JScrollPane jGenerateListScrollPane1 = null;
  private JPanel jPanelAddRemove = null;
  private JMenuItem jMenuExit = null;
  private JMenuItem jMenuItemSelectRootDir = null;
    
	public static void createAndShowGUI()
	{
		GeneratorGUI app = new GeneratorGUI();
	    app.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
	    app.setVisible( true );
	}
  
  /**
  * This method initializes jGeneratePanel
  * @return the JPanel for the Generate button.
  */
  private JPanel getJGeneratePanel()
  {
    if (jGeneratePanel == null)
	{
		GridBagConstraints gridBagConstraintsGenerateButton = new GridBagConstraints();
		
		jGeneratePanel = new JPanel();
		jGeneratePanel.setLayout(new GridBagLayout());
		
		jGeneratePanel.setPreferredSize(new Dimension(100,40));
		jGeneratePanel.setToolTipText(Messages.getString("GeneratorGUI.0"));
		gridBagConstraintsGenerateButton.anchor = GridBagConstraints.CENTER;
		jGeneratePanel.add(getJGenerateButton(), gridBagConstraintsGenerateButton);
	}
    return jGeneratePanel;
  }

  /**
  * This method initializes jGenerateButton
  * @return The generate button
  */
  private JButton getJGenerateButton()
  {
    if (jGenerateButton == null)
	{
		jGenerateButton = new JButton();
		jGenerateButton.setText(Messages.getString("GeneratorGUI.1"));
		jGenerateButton.setMnemonic(KeyEvent.VK_G);
		jGenerateButton.setToolTipText(Messages.getString("GeneratorGUI.2"));
		jGenerateButton.addActionListener
		(
			new java.awt.event.ActionListener()
			{
			   public void actionPerformed(java.awt.event.ActionEvent e)
			   {
					// The names are read here, on the event thread, and the worker uses only this
					// copy.
					final String[] classNames = new String[mGenerateListModel.getSize()];
					for (int i = 0; i < classNames.length; i++)
					{
						classNames[i] = mGenerateListModel.getElementAt(i).toString();
					}
					// Controls stay disabled for the whole run and are re-enabled however it ends.
					guiEnable(false);
					Thread thread = new Thread()
					{
						public void run()
						{
							
							try
							{
							   // Each output line from the generator is appended to the output
							   // list as it arrives.
							   mJavaRoot.run(mDB,classNames,new GeneratorDisplay() {
								  public void add(String x) {
									  final String line = x;
									  SwingUtilities.invokeLater(new Runnable()
									  {
										  public void run()
										  {
											  mOutputListModel.addElement(line);
										  }
									  });
								  } });
							}
							catch (CacheException ex)
							{
								processRunException(ex);
							}
							catch (ClassNotFoundException ex)
							{
								processRunException(ex);
							}
							catch (java.sql.SQLException ex)
							{
								processRunException(ex);
							}	
							catch (java.io.IOException ex)
							{
								processRunException(ex);
							}
										   
							finally
							{
							Runnable runit = new Runnable()
							{
							   public void run()
							   {
								    guiEnable(true);
								}
							};
							// Queued on the event dispatch thread because this code runs on the
							// worker thread.
							SwingUtilities.invokeLater(runit);
							}
						}
					};
					thread.start();
			   }
		}
		);
	}
	return jGenerateButton;
  }

  /**
  * This method initializes jTreePanel
  * @return the JPanel with the tree, the add/remove buttons and the generate list
  */
  private JPanel getJTreePanel()
  {
    if (jTreePanel == null)
	{
		GridBagConstraints gridBagConstraintsSelectTree = new GridBagConstraints();
		GridBagConstraints gridBagConstraintsGenerateTree = new GridBagConstraints();
		GridBagConstraints gridBagConstraintsAddRemove = new GridBagConstraints();
		GridBagConstraints gridBagConstraintsGeneratePanel = new GridBagConstraints();
		  
		jTreePanel = new JPanel();
		jTreePanel.setLayout(new GridBagLayout());
		
		// The tree and the generate list have equal weights, so extra width is split evenly
		// between them.
		gridBagConstraintsSelectTree.weightx = 1;
		gridBagConstraintsSelectTree.weighty = 1;
		gridBagConstraintsSelectTree.fill = GridBagConstraints.BOTH;
		gridBagConstraintsGenerateTree.weightx = 1;
		gridBagConstraintsGenerateTree.weighty = 1;
		gridBagConstraintsGenerateTree.fill = GridBagConstraints.BOTH;
		// The tree, the add/remove panel and the list fill columns 0, 1 and 2 of row 0. This puts
		// the Generate panel under the add/remove buttons.
		gridBagConstraintsGeneratePanel.gridy = 1;
		gridBagConstraintsGeneratePanel.gridx = 1;
		gridBagConstraintsGeneratePanel.anchor = GridBagConstraints.CENTER;
		
		jTreePanel.add(getJSelectTreeScrollPane(), gridBagConstraintsSelectTree);
		jTreePanel.add(getJPanelAddRemove(), gridBagConstraintsAddRemove);
		jTreePanel.add(getJGenerateListScrollPane(), gridBagConstraintsGenerateTree);
		jTreePanel.add(getJGeneratePanel(), gridBagConstraintsGeneratePanel);
	}
    return jTreePanel;
  }

  JTree getJSelectTree()
  {
	if (jSelectTree == null)
	{
		mSelectTreeModel = new DefaultTreeModel(mTop);
		
		jSelectTree = new JTree(mSelectTreeModel);
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		jSelectTree.setCellRenderer(renderer);
		jSelectTree.setShowsRootHandles(true);
	}
    return jSelectTree;
  }

  /**
  * This method initializes jGenerateList
  * @return the JList
  */
  private JList getJGenerateList()
  {
	if (jGenerateList == null)
	{
	   mGenerateListModel = new DefaultListModel();
	   mGenerateSelectionListModel= new DefaultListSelectionModel();
	   mGenerateSelectionListModel.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	   jGenerateList = new JList(mGenerateListModel);
	   jGenerateList.setSelectionModel(mGenerateSelectionListModel);
	   jGenerateList.setToolTipText(Messages.getString("GeneratorGUI.3"));
	   mRemoveSet = new HashSet();
	   jGenerateList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		   {
			  public void valueChanged(javax.swing.event.ListSelectionEvent e)
			  {
				 // Every selection event, adjusting or not, updates mRemoveSet.
				 // Each index in the event's range is added or dropped to match the list's current
				 // selection.
				 if (e.getFirstIndex() != -1)
				 {
					for (int i = e.getFirstIndex(); i <= e.getLastIndex(); i++)
					{
					   if (((JList)e.getSource()).isSelectedIndex(i))
					   {
						  mRemoveSet.add(new Integer(i));
					   }
					   else
					   {
						  mRemoveSet.remove(new Integer(i));
					   }
				   }
				}
			  }  
		   }
		);
	 }
	return jGenerateList;
  }

  /**
   * This method initializes jRemoveButton
   * @return the JButton for removing from the Add list the selected items on the right.
   */
  private JButton getJRemoveButton()
  {
    if (jRemoveButton == null)
	{
		jRemoveButton = new JButton();
		jRemoveButton.setText(Messages.getString("GeneratorGUI.4"));
		jRemoveButton.setToolTipText(Messages.getString("GeneratorGUI.5"));
		jRemoveButton.addActionListener
		(
			new java.awt.event.ActionListener()
			{
			   public void actionPerformed(java.awt.event.ActionEvent e)
			   {
				   // mRemoveSet holds indices. They are turned into elements first and then
				   // removed by value, since removing by index would shift the positions of the
				   // remaining selected items.
				   Iterator iter = mRemoveSet.iterator();
				  ArrayList al = new ArrayList();
				  int i = 0;
				  while (iter.hasNext())
				  {
					 i = (Integer)iter.next();
					 al.add(mGenerateListModel.getElementAt(i));
				  }
				  iter = al.iterator();
				  while (iter.hasNext())
				  {
					  Object o = iter.next();
					  mGenerateListModel.removeElement(o);
				  }
				  // The stored indices no longer match the list after removal, so the selection
				  // and the set are cleared together.
				  mGenerateSelectionListModel.clearSelection();
				  mRemoveSet.clear();
			   }
			}
		);
	}
	return jRemoveButton;
  }

  /**
   * This method initializes jAddButton
   * @return A JButton for adding items selected in the JTree view to the right list view.
   */
  private JButton getJAddButton()
  {
    if (jAddButton == null)
	{
		jAddButton = new JButton();
		jAddButton.setText(Messages.getString("GeneratorGUI.6"));
		jAddButton.setToolTipText(Messages.getString("GeneratorGUI.7"));
		jAddButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				// mSelectSet is rebuilt on each click and accumulates over all selected paths. The
				// contains() check keeps a class from being listed twice when it was added earlier
				// or is reached through both its package and itself.
				mSelectSet.clear();
				TreePath[] paths = jSelectTree.getSelectionPaths();
				//nothing selected in the tree
				if (paths == null)
				{
					return;
				}
				int i = 0;
				DefaultMutableTreeNode node;
				while (i < paths.length)
				{
					node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
					if (node.isLeaf())
					{
						// Leaves are added by name, the text from TreeNode.toString().
						mSelectSet.add(node.toString());
					}
					else
					{
						// getNextLeaf() continues past this subtree into later packages, so
						// isNodeDescendant() keeps only the leaves under the selected package.
						for (DefaultMutableTreeNode scan = node.getFirstLeaf(); scan != null; scan = scan.getNextLeaf())
						{
							if (node.isNodeDescendant(scan) && scan.isLeaf())
							{
								mSelectSet.add(scan.toString());
							}
						}
					}
					Iterator iter = mSelectSet.iterator();
					while (iter.hasNext())
					{
						Object o = iter.next();
						if(!mGenerateListModel.contains(o))
						{
							mGenerateListModel.addElement(o);
						}
					}
					i++;
				}
			}
		}
		);
	}
	return jAddButton;
  }  

  /**
  * This method is called when the GUI is created.
  * @return the JPanel, Options = check boxes
  */
  private JPanel getJOptionPanel()
  {
	  if (jOptionPanel == null)
	  {
		  GridBagLayout gridBagLayoutOptionsPanel = new GridBagLayout();
		  
		  jOptionPanel = new JPanel();
		  jOptionPanel.setLayout(gridBagLayoutOptionsPanel);
		  
		  jOptionPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.getString("GeneratorGUI.8"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
		  javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
				  
		  GridBagConstraints gridBagConstrainstsNewCollectoinsCheckBox = new GridBagConstraints();

		  gridBagConstrainstsNewCollectoinsCheckBox.ipadx = 8;

		  gridBagConstrainstsNewCollectoinsCheckBox.anchor = GridBagConstraints.NORTHWEST;

		  jOptionPanel.add(getJNewCollectionsCheckBox(), gridBagConstrainstsNewCollectoinsCheckBox);
		  
		 GridBagConstraints gridBagConstrainstsPrimitiveDataTypesCheckBox = new GridBagConstraints();
		 gridBagConstrainstsPrimitiveDataTypesCheckBox.ipadx = 10;
		 jOptionPanel.add(getJPrimitiveDataTypesCheckBox(), gridBagConstrainstsPrimitiveDataTypesCheckBox);
	  }
      
      return jOptionPanel;
  }
  
  /**
  * This method is called when the GUI is created.
  * @return the JCheckBox for the new collections option. */
  private JCheckBox getJNewCollectionsCheckBox()
  {
	  if (jNewCollectionsCheckBox == null)
	  {
		  jNewCollectionsCheckBox = new JCheckBox();
		  jNewCollectionsCheckBox.setText(Messages.getString("GeneratorGUI.9"));
		  jNewCollectionsCheckBox.setToolTipText(Messages.getString("GeneratorGUI.10"));
		  jNewCollectionsCheckBox.addItemListener
		  (
				  new java.awt.event.ItemListener()
				  {
					  public void itemStateChanged(java.awt.event.ItemEvent e)
					  {
						  if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
						  {
							  mGenFlags.mNewCollections = false;
							  // While not connected mJavaRoot is null and only mGenFlags records
							  // the choice.
							  if(mJavaRoot != null)
							  {
								  mJavaRoot.setNewCollections(false);
							  }
						  }
						  else if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
						  {
							  mGenFlags.mNewCollections = true;
							  if(mJavaRoot != null)
							  {
								  mJavaRoot.setNewCollections(true);
							  }
						  }
					  }
				  }
		  );
	  }
	  return jNewCollectionsCheckBox;
  }

  /**
  * This method is called when the GUI is created.
  * @return the JCheckBox for the Primitive database types option. */
	private JCheckBox getJPrimitiveDataTypesCheckBox()
	{
		if (jPrimitiveDataTypesCheckBox == null)
		{
			jPrimitiveDataTypesCheckBox = new JCheckBox();
			jPrimitiveDataTypesCheckBox.setText(Messages.getString("GeneratorGUI.11"));
			jPrimitiveDataTypesCheckBox.setToolTipText(Messages.getString("GeneratorGUI.12"));
			jPrimitiveDataTypesCheckBox.addItemListener
			(
				new java.awt.event.ItemListener()
				{
					public void itemStateChanged(java.awt.event.ItemEvent e)
					{
						if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
						{
							mGenFlags.mPrimitiveDataTypes = false;
							// While not connected mJavaRoot is null and only mGenFlags records the
							// choice.
							if(mJavaRoot != null)
							{
								mJavaRoot.setPrimitiveDataTypes(false);
							}
						}
						else if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED)
						{
							mGenFlags.mPrimitiveDataTypes = true;
							if(mJavaRoot != null)
							{
								mJavaRoot.setPrimitiveDataTypes(true);
							}
						}
					}
				}
			);
		}
	return jPrimitiveDataTypesCheckBox;
  }
  
  /**
   * This method initializes jMenu
   * @return the jMenu object in the frame created.
   */
  private JMenu getJMenu()
  {
	  if (jMenu == null)
	  {
		  jMenu = new JMenu();
		  jMenu.setText(Messages.getString("GeneratorGUI.13"));
		  jMenu.setMnemonic(KeyEvent.VK_F);
		  jMenu.add(getJMenuItem());
		  jMenu.add(getJMenuItemSelectRooDir());
		  jMenu.add(getJMenuItemCreateLogFile());
		  jMenu.add(getJMenuItemExit());
	  }
	  return jMenu;
  }

  /**
   * This method initializes jMenuItemChangeNamespace
   * @return the JMenuItem to select to change the namespace. The connection
   * parameters are set in the change namespace dialog.
   */
  private JMenuItem getJMenuItem()
  {
	  if (jMenuItemChangeNamespace == null)
	  {
		  jMenuItemChangeNamespace = new JMenuItem();
		  jMenuItemChangeNamespace.setMnemonic(KeyEvent.VK_H);
		  jMenuItemChangeNamespace.setText(Messages.getString("GeneratorGUI.14"));
		  
		  jMenuItemChangeNamespace.addActionListener
		  (
			  new java.awt.event.ActionListener()
			  {
				  public void actionPerformed(java.awt.event.ActionEvent e)
				  {
					  mChangeNamespaceDialog.setFromParent();
					  mChangeNamespaceDialog.setVisible(true);
				  }
			  }
		  );
	  }
	return jMenuItemChangeNamespace;
  }
  private JCheckBoxMenuItem getJMenuItemCreateLogFile()
  {
	  if (jMenuItemCreateLogFile == null)
	  {
		  jMenuItemCreateLogFile = new JCheckBoxMenuItem();
		  jMenuItemCreateLogFile.setMnemonic(KeyEvent.VK_L);
		  jMenuItemCreateLogFile.setText(Messages.getString("GeneratorGUI.15"));

		  jMenuItemCreateLogFile.addItemListener
		  (
			  new java.awt.event.ItemListener()
			  {
				  public void itemStateChanged(java.awt.event.ItemEvent e)
				  {
					  JCheckBoxMenuItem cbm = (JCheckBoxMenuItem)e.getItem();
					  // The first state change is the one fired by setSelected(true) in
					  // setFromConfigPropertiesFile() when a log file is already configured. It is
					  // swallowed so that startup neither clears the path nor reconnects.
					  if (mFirstTimeThruFlag == true)
					  {
						  mFirstTimeThruFlag = false;
						  return;
					  }
					  if (cbm.isSelected())
					  {
						  mLogFileFlag = true;
					  }
					  else
					  {
						  mLogFileFlag = false;
						  mLogFilePath = "";
						  writePropertiesToConfigFile();
						  //first turn off logfile variable,
						  //second write this blank variable to
						  //the configuration file,
						  //third: reconnect, which will get the blank variable for the log file.
						  connect();
					  }
				  }
			  }
          );
		  jMenuItemCreateLogFile.addActionListener
		  ( 
			  new java.awt.event.ActionListener()
			  {
				  public void actionPerformed(java.awt.event.ActionEvent e)
				  {
					  // The dialog opens only when this click left the item checked; unchecking is
					  // handled by the item listener.
					  if (mLogFileFlag)
					  {
						  // Shows the stored path, or the default message text when none is
						  // stored.
						  if (mLogFilePath != null && !mLogFilePath.equals(""))
						  {
							  mCreateLogFileDialog.mLogFile = mLogFilePath;
						  }
						  else
						  {
							  mCreateLogFileDialog.mLogFile = Messages.getString("GeneratorGUI.18");
						  }
						  mCreateLogFileDialog.jLogFileTextField.setText(mCreateLogFileDialog.mLogFile);
						  mCreateLogFileDialog.setVisible(true);
					  }
				  }
			  }
		  );
	  }
	  return jMenuItemCreateLogFile;
  }
  
  /**
   * This method initializes jJMenuBar which contains the menu.
   * @return the menu bar in the display.
   */
	private JMenuBar getJJMenuBar()
	{
		if (jJMenuBar == null)
		{
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getJMenu());
		}
		return jJMenuBar;
	}
  /**
  * This method initializes Select Root Directory button
  * @return the select rootdir button.
  */
  private JButton getJSelectRootDir()
  {
	  if (jSelectRootDir == null)
	  {
		  jSelectRootDir = new JButton();
		  jSelectRootDir.setText(Messages.getString("GeneratorGUI.19"));
		  jSelectRootDir.setToolTipText(Messages.getString("GeneratorGUI.20"));
		  jSelectRootDir.addActionListener(
			  new java.awt.event.ActionListener()
			  {   
				  public void actionPerformed(java.awt.event.ActionEvent e)    
				  {   
					  getRootDir();
				  }
			  }
		  );
	   }
	  return jSelectRootDir;
  }

  /**
  * This method initializes the root directory panel
  * @return the root directory panel
  */
  private JPanel getJRootDirPanel()
  {
    if (jRootDirPanel == null)
	{
		GridBagConstraints gridBagConstraintsTextField = new GridBagConstraints();
		GridBagConstraints gridBagConstraintsSelectRootDir = new GridBagConstraints();
		
		jRootDirPanel = new JPanel();
		jRootDirPanel.setLayout(new GridBagLayout());
		
		gridBagConstraintsSelectRootDir.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraintsSelectRootDir.gridx = 0;
		gridBagConstraintsTextField.gridx = 1;
		gridBagConstraintsTextField.gridy = 0;
		gridBagConstraintsTextField.gridwidth = 7;
		gridBagConstraintsTextField.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsTextField.anchor = GridBagConstraints.FIRST_LINE_START;
		
		// Only the text field takes extra width; the button keeps its preferred size.
		gridBagConstraintsTextField.weightx = 1;
		
		jRootDirPanel.add(getJSelectRootDir(), gridBagConstraintsSelectRootDir);
		jRootDirPanel.add(getJRootDirTextField(), gridBagConstraintsTextField);
	}
	return jRootDirPanel;
	}

	/**
	* This method initializes jRootDirTextField
	* @return the JTextField that shows the root directory.
	*/
	private JTextField getJRootDirTextField()
	{
		if (jRootDirTextField == null)
		{
			jRootDirTextField = new javax.swing.JTextField();
			jRootDirTextField.addFocusListener
			(
				new java.awt.event.FocusAdapter()
				{
					public void focusLost(java.awt.event.FocusEvent e)
					{
						mRootDirPath = jRootDirTextField.getText();
						File rootdir = new File(mRootDirPath);
						// A relative path is resolved against the working directory before it is
						// stored and passed on.
						mRootDirPath = rootdir.getAbsolutePath();
						if (mJavaRoot != null)
						{
							mJavaRoot.setRootDir(mRootDirPath);
						}
					} 
				}
			);
		}
		return jRootDirTextField;
	}

  	private JScrollPane getJSelectTreeScrollPane()
  	{
		if (jSelectTreeScrollPane == null)
		{
			jSelectTreeScrollPane = new javax.swing.JScrollPane();
			jSelectTreeScrollPane.setViewportView(getJSelectTree());
		}
		return jSelectTreeScrollPane;
  	}
  
  	/**
   	* This method initializes jGenerateListScrollPane1
   	* @return the JScrollPane on the right which is the list of items added.
   	*/
  	private JScrollPane getJGenerateListScrollPane()
  	{
		if (jGenerateListScrollPane1 == null)
		{
	  		jGenerateListScrollPane1 = new javax.swing.JScrollPane();
	 		jGenerateListScrollPane1.setViewportView(getJGenerateList());
		}
		return jGenerateListScrollPane1;
  	}
  
  	/**
   	* This method initializes jPanelAddRemove
   	* @return the JPanel contain the add and remove buttons between the two JLists.
   	*/
  	private JPanel getJPanelAddRemove()
  	{
		if (jPanelAddRemove == null)
		{
	 		GridBagConstraints gridBagConstraintsRemove = new GridBagConstraints();
	 		GridBagConstraints gridBagConstraintsAdd = new GridBagConstraints();
	 		jPanelAddRemove = new JPanel();
	 		jPanelAddRemove.setLayout(new GridBagLayout());
	 		gridBagConstraintsAdd.gridx = 0;
	 		gridBagConstraintsAdd.gridy = 0;
	 		gridBagConstraintsAdd.insets = new Insets(5,5,5,2);
	 		gridBagConstraintsRemove.gridx = 0;
	 		gridBagConstraintsRemove.gridy = 1;
	 		gridBagConstraintsRemove.insets = new Insets(5,3,5,5);
	 		jPanelAddRemove.add(getJAddButton(), gridBagConstraintsAdd);
	 		jPanelAddRemove.add(getJRemoveButton(), gridBagConstraintsRemove);
		}
		return jPanelAddRemove;
  	}
    
    /**
    * This method initializes jMenuExit
    * @return the exit menu option from the file menu.
    */
    private JMenuItem getJMenuItemExit()
    {
		if (jMenuExit == null)
		{
	  		jMenuExit = new javax.swing.JMenuItem();
	  		jMenuExit.setText(Messages.getString("GeneratorGUI.21"));
	  		jMenuExit.setToolTipText(Messages.getString("GeneratorGUI.22"));
	  		jMenuExit.setMnemonic(KeyEvent.VK_X);
	  		jMenuExit.addActionListener
	  		(
				new java.awt.event.ActionListener()
				{
					public void actionPerformed(java.awt.event.ActionEvent e)
					{
						// dispose() does not fire windowClosing, so terminate() is called here
						// to save the settings.
						terminate();
						dispose();
						System.exit(0);	
					} 
				}
	  		);
		}
		return jMenuExit;
    }
    
    /**
    * This method initializes jMenuItemSelectRootDir
    * @return the select Root Directory menu option from the File menu.
    */
    private JMenuItem getJMenuItemSelectRooDir()
    {
		if (jMenuItemSelectRootDir == null)
		{
	  		jMenuItemSelectRootDir = new javax.swing.JMenuItem();
	  		jMenuItemSelectRootDir.setText(Messages.getString("GeneratorGUI.23"));
	  		jMenuItemSelectRootDir.setMnemonic(KeyEvent.VK_D);
	  		jMenuItemSelectRootDir.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					getRootDir();
				} 
			});
		}
		  
		return jMenuItemSelectRootDir;
    }
    
	/**
	 * Starts the GUI.
	 * @param args
	 */
	public static void main(String[] args)
	{
		createAndShowGUI();
	}

	public void terminate()
	{
		writePropertiesToConfigFile();
		mChangeNamespaceDialog.dispose();
		mCreateLogFileDialog.dispose();
	}

	/**
	 * A public constructor provides the ability to engage this GUI software
	 * into other applications just by saying:
	 * GeneratorGUI gui = new GeneratorGUI();
	 * gui.setVisible(true);
	 */
	  public GeneratorGUI()
	  {
		  super();
		  // Must exist before connect() parses the tree.
		  mNodeStack = new Stack();
		  
		  // initialize() builds every widget and initDialogs() the dialogs and chooser.
		  // setFromConfigPropertiesFile() writes into both, so these calls must come first.
		  initialize();
		  initDialogs();
		  mFirstTimeThruFlag = true;
		  setFromConfigPropertiesFile();
		  
		  //Must select the user's chosen setting from last invocation of program
		  //before connecting
		  if(mGenFlags.mNewCollections)
		  {
			  jNewCollectionsCheckBox.setSelected(true);
		  }
		  else
		  {
			  jNewCollectionsCheckBox.setSelected(false);
		  }
		  if(mGenFlags.mPrimitiveDataTypes)
		  {
			  jPrimitiveDataTypesCheckBox.setSelected(true);
		  }
		  else
		  {
			  jPrimitiveDataTypesCheckBox.setSelected(false);
		  }
		  // Created before connect(); the Add button clears and fills it.
		  mSelectSet = new HashSet();
		  connect();
	  }

	  /**
	  * This method initializes this JFrame: sets its bounds and content pane and
	  * saves the settings when the window is closed.
	  */
	  private void initialize()
	  {
		  setBounds(0, 0, 475, 500);
		  setContentPane(getJContentPane());
		
		  addWindowListener
		  (
			 new java.awt.event.WindowAdapter()
		     {
				 public void windowClosing(java.awt.event.WindowEvent e)
			  	 {
					 // Saves settings and disposes the dialogs. With the EXIT_ON_CLOSE set in
					 // createAndShowGUI(), the program ends after this.
					 terminate();
			  	 }
		     }
		  );
	  }

	 private JPanel getJContentPane()
	 {
		 if (jContentPane == null)
		 {
			 GridBagConstraints gridBagConstraintsOptions = new GridBagConstraints();
			 GridBagConstraints gridBagConstraintsTrees = new GridBagConstraints();
			 GridBagConstraints gridBagConstraintsRootDir = new GridBagConstraints();
			 GridBagConstraints gridBagConstraintsMenuBar = new GridBagConstraints();
			 GridBagConstraints gridBagConstraintsOutputScrollPane = new GridBagConstraints(); 
			 jContentPane = new JPanel();
			 jContentPane.setLayout(new GridBagLayout());
			 
			 //row 0: s/b the menu bar
			 gridBagConstraintsMenuBar.gridx = 0;
			 gridBagConstraintsMenuBar.gridy = 0;
			 gridBagConstraintsMenuBar.weightx = 1;
			 gridBagConstraintsMenuBar.fill = GridBagConstraints.BOTH;
			 gridBagConstraintsMenuBar.ipady = 20;
			   
			 //row 2 - top text
			 gridBagConstraintsRootDir.gridx = 0;
			 gridBagConstraintsRootDir.gridy = 2;
			 gridBagConstraintsRootDir.gridwidth = 2;
			 gridBagConstraintsRootDir.ipadx = 192;
			 gridBagConstraintsRootDir.ipady = 1;
			 gridBagConstraintsRootDir.anchor = GridBagConstraints.FIRST_LINE_START;
			 gridBagConstraintsRootDir.fill = GridBagConstraints.BOTH;
			 gridBagConstraintsRootDir.weightx = 1;
			 
			 //row 3 - trees  
		  	 gridBagConstraintsTrees.gridx = 0;
			 gridBagConstraintsTrees.gridy = 3;
			 gridBagConstraintsTrees.gridwidth = 2;
			 // The trees get weighty 2 and the output pane 1, so extra height is split 2:1. An
			 // extra 90 pixels gives 60 to the trees and 30 to the output.
			 gridBagConstraintsTrees.weighty = 2;
			 gridBagConstraintsTrees.fill = GridBagConstraints.BOTH;
			 
			 //row 5: options spans all x columns	
			 gridBagConstraintsOptions.gridx = 0;
			 gridBagConstraintsOptions.gridy = 5;
			 gridBagConstraintsOptions.gridwidth = 2;
			 
			 //row 6: output text scroll area
			 gridBagConstraintsOutputScrollPane.gridx = 0;
			 gridBagConstraintsOutputScrollPane.gridy = 6;
			 gridBagConstraintsOutputScrollPane.gridwidth = 1;
			 gridBagConstraintsOutputScrollPane.fill = GridBagConstraints.BOTH;
			 gridBagConstraintsOutputScrollPane.weightx = 1;
			 gridBagConstraintsOutputScrollPane.weighty = 1;
			 gridBagConstraintsOutputScrollPane.ipady = 50;

			 jContentPane.add(getJJMenuBar(), gridBagConstraintsMenuBar);
			 jContentPane.add(getJRootDirPanel(), gridBagConstraintsRootDir);
			 jContentPane.add(getJTreePanel(), gridBagConstraintsTrees);
			 jContentPane.add(getJOptionPanel(), gridBagConstraintsOptions);
			 jContentPane.add(getJOutputScrollPane(), gridBagConstraintsOutputScrollPane);
			 
		 }
		 return jContentPane;
	 }
	 
	  /**
	  * This method is called when the GUI is created to create the change namespace and log file
	  * dialogs and the root directory chooser.
	  */
	  private void initDialogs()
	  {
	    if (mChangeNamespaceDialog == null)
	    {
	       	mChangeNamespaceDialog = new LoginDialog(this, this);
	       	mChangeNamespaceDialog.setLocationRelativeTo(this);
	    }
	    if (mCreateLogFileDialog == null)
	    {
	       	mCreateLogFileDialog = new CreateLogFileDialog(this, this);
	        mCreateLogFileDialog.setLocationRelativeTo(this);
	    }
		if (jRootDirChooser == null)
		{
			jRootDirChooser = new JFileChooser();
			jRootDirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
	  }

	  /**
	  * In the constructor, we create the GUI. Here, set the values of the menu options from the values of the
	  * properties file. If the file cannot be opened, then use default values.
	  */
	  private void setFromConfigPropertiesFile()
	  {
		  boolean fileExists = true;
		  FileInputStream mConfigPropertiesFile = null;
		  File configFile = null;
		  try
		  {
			  configFile = new File(Messages.getString("GeneratorGUI.24"));
			  mConfigPropertiesFile = new FileInputStream(configFile);
		  }
		  catch (IOException ex)
		  {
			  //a missing properties file is not fatal, the defaults are used
			  fileExists = false;
		  }
		  if (fileExists)
		  {
			  boolean fileLoaded = true;
			  try
			  {
				  mConfigProperties.load(mConfigPropertiesFile);
			  }
			  catch (IOException ex)
			  {              
				  fileLoaded = false;
			  }
			  try
			  {
				  mConfigPropertiesFile.close();
			  }
			  catch (IOException ex)
			  {
				  //the properties are already read
			  }
		  }
		  // Defaults apply per key, whether the file is missing, unreadable or only lacks that
		  // key.
		  mServer = mConfigProperties.getProperty("host", "localhost");
		  mPort = mConfigProperties.getProperty("port", "1972");
		  mNamespace = mConfigProperties.getProperty("namespace", Messages.getString("GeneratorGUI.30"));
		  mUser = mConfigProperties.getProperty("user", "_SYSTEM");
		  // The password is never read from the file. It keeps any value already set and is
		  // defaulted only when null.
		  if (mPassword == null)
		  {
			  mPassword = "SYS";
		  }
		  // rootdir defaults to the absolute path of the working directory.
		  mRootDirPath = mConfigProperties.getProperty("rootdir",new File(".").getAbsolutePath());
		  mLogFilePath = mConfigProperties.getProperty("logfile","");
        
		  // Only on the first load. Selecting the item here fires its item listener, which ignores
		  // that one event. When no log file is configured, the flag is cleared first:
		  // setSelected(false) on an unselected item fires no event, so the flag would otherwise
		  // swallow the user's first real click.
		  if (mFirstTimeThruFlag == true)
		  {
			 if (mLogFilePath != null && !mLogFilePath.equals(""))
			 {
				 jMenuItemCreateLogFile.setSelected(true);
				 mLogFileFlag = true;
			 }
			 else
			 {
			  	mFirstTimeThruFlag = false;
			  	jMenuItemCreateLogFile.setSelected(false);
			  	mLogFileFlag = false;
			 }
		  }
		  // Every JavaRoot built from mConfigProperties in connect() sees display=false, and
		  // writePropertiesToConfigFile() stores it too.
		  mConfigProperties.setProperty("display", "false");
		  try
		  {
			        // With no stored flags the default is the string form of a GenFlags parsed
			        // from an empty flag string. A stored value that fails to parse ends the
			        // program with status 1.
			        String flags = mConfigProperties.getProperty("flags", new GenFlags("",null,null).toString());
			        mGenFlags = new GenFlags(flags,null,null);
		  }
		  catch(CacheException ex)
		  {
			  System.out.println(Messages.getString("GeneratorGUI.43") +configFile.getAbsolutePath());
			  ex.printStackTrace();
			  System.exit(1);
		  }
		  // The text field, not mRootDirPath, is what writePropertiesToConfigFile() saves.
		  jRootDirTextField.setText(mRootDirPath);
		  mCreateLogFileDialog.mLogFile = mLogFilePath;
	  }

  	  /**
  	   * Saves the current settings to the properties file.
  	   */
 	  //the general idea here is that these values reflect the most recent
	  //values of the data fields (Strings) which are read by the buttons
  	  public void writePropertiesToConfigFile()
  	  {
	  	  //the password is not written
	  	  mConfigProperties.setProperty("host",mServer);
	  	  mConfigProperties.setProperty("port",mPort);
	  	  
          mConfigProperties.setProperty("namespace", mNamespace);
          mConfigProperties.setProperty("user",mUser);
	  	  // Saved from the text field, so a typed path is kept even if focus never left the field.
	  	  mConfigProperties.setProperty("rootdir",jRootDirTextField.getText());
	  	  mConfigProperties.setProperty("logfile",mLogFilePath);
	  	  mConfigProperties.remove("password");
	  	  mConfigProperties.setProperty("flags",mGenFlags.toString());

	  try
	  {
		  // Write failures are ignored; the settings then stay only in memory.
		  FileOutputStream out = new FileOutputStream("GeneratorGUI.properties");
		  try
		  {
			  mConfigProperties.store
			  (
				out,"GeneratorGUI.properties"
			  );
		  }
		  finally
		  {
			  out.close();
		  }
	  }
	  catch (FileNotFoundException ex)
	  {
		  //do nothing
	  }
	  catch (IOException ex)
	  {
		  //do nothing
	  }
  }
  
  
/**
 * connect() is called either first-time when the GUI instance is created,
 * or if another Change Namespace menu selection is clicked, as the 
 * user changes the namespace.
 */
  public void connect()
  {
      try
      {
		   //Create the JavaRoot from the config properties and the password.
	       mJavaRoot = new JavaRoot(mConfigProperties,mPassword);
		   // Set before the tree is read; any failure below clears it again in
		   // processConnectionException().
		   mIsConnected = true;
		   mDB = mJavaRoot.getDB();
		   processPackageTree();
		   TreePath path = (mNodes.length > 0) ? new TreePath(mNodes) : null;
		   // Replaces the whole tree shown in jSelectTree with the one just parsed.
		   mSelectTreeModel.setRoot(mTop);
      }
      catch (ClassNotFoundException ex)
      {
      	  processConnectionException(ex);
      }
	  catch (java.sql.SQLException ex)
	  {
          processConnectionException(ex);
      }
	  catch(CacheException ex)
	  {
	  	  processConnectionException(ex);
	  }
        
  }
  
  public void processConnectionException(Exception ex)
  {
      mIsConnected = false;
      JOptionPane.showMessageDialog(this,Messages.getString("GeneratorGUI.60") + ex.getMessage());
      // After every connection failure the namespace dialog is reopened so the parameters can be
      // changed.
      mChangeNamespaceDialog.setFromParent();
      mChangeNamespaceDialog.setVisible(true);
      
  }
  
  public void processRunException(Exception ex)
  {
	  // A generation failure also clears mIsConnected, as a connection failure does.
	  mIsConnected = false;
	  final String message = Messages.getString("GeneratorGUI.61") + ex.getMessage();
	  // The worker waits until the message is closed, so the controls stay disabled while it shows.
	  try
	  {
		  SwingUtilities.invokeAndWait(new Runnable()
		  {
			  public void run()
			  {
				  JOptionPane.showMessageDialog(GeneratorGUI.this,message);
			  }
		  });
	  }
	  catch (Exception e)
	  {
		  //the run has ended either way
	  }
  }
  
  
  
/**
* The processPackageTree function gets the package tree from CPPStoredProc.getPackageTree(),
* which delivers the package tree string contents in a GlobalCharacterStream. Reads the stream
* into mPackageTree and parses it into the JTree nodes.
*/
  public void processPackageTree() throws CacheException
  {
	ObjectHandleHolder holder = new ObjectHandleHolder(null);
	CPPStoredProc.getPackageTree(mDB,"", holder,false);
	GlobalCharacterStream stream = (GlobalCharacterStream)holder.value;
  
    CacheReader cachereader = stream.getReader();
    BufferedReader reader = new BufferedReader(cachereader);
    String packageTree = "";
    String line;
    try
    {
		while ((line = reader.readLine()) != null)
		{
		   // Lines are joined without separators, so line breaks carry no meaning in the tree
		   // string.
		   packageTree += line;
		}
     }
	 catch (IOException ex)
	 {
		// Wrapped so callers handle one exception type; connect() reports it as a connection
		// failure.
		throw new CacheException(ex.getMessage());
     }
	 finally
	 {
		try
		{
			reader.close();
		}
		catch (IOException ex)
		{
			//the tree string is already read
		}
	 }
    mPackageTree = packageTree;
    parsePackageTree();
  }
  
  public void parsePackageTree()
  {
  	// mNodes holds one slot per '+' or '-', the same count of nodes that getTree() and getFile()
  	// create; "+com(+a(-X-Y))" needs 4.
  	int n = countNodes();
  	mNodes = new Object[n];
  	mNodeIndex = 0;
	// Reset so that a reconnect builds a fresh tree instead of adding under the old root.
	mTop = null;
  	mScan = 0;
	// In the tree string, '+' starts a package name, '-' a class name, '(' opens a package's
	// children and ')' returns to the parent. Names run up to the next of these four characters.
	// For example "+com(+a(-X-Y))" gives package com with child package a holding classes X and Y.
	while (mScan < mPackageTree.length())
	{
	   // Between names only the four special characters may appear; any other character at this
	   // point is never consumed.
	   char c = mPackageTree.charAt(mScan);
	   if (c == '+')
	   {
		 mScan++;
		 getTree();
	   }
	   else if (c == '(')
	   {
		 mScan++;
		 //nothing to do if found
	   }
	   else if (c == ')')
	   {
		 popCurrentNode();
		 mScan++;
	   }
	   else if (c == '-')
	   {
		 mScan++;
		 getFile();
	   }
	}
  }
  
  public int countNodes()
  {
  	int count = 0;
  	for (int i = 0; i < mPackageTree.length(); i++)
	{
	   char c = mPackageTree.charAt(i);
	   if (c == '+')
	   {
	   	count ++;
	   }
	   else if (c == '-')
	   {
	  	count++;
	   }
	}
	return count;
  }
  
  
  
  public void getTree()
  {
  	// The scan has no length check, so every name must be followed by one of the four special
  	// characters. It leaves mScan on that character, for the loop in parsePackageTree() to handle.
  	int startScan = mScan;
  	while (!isSpecialChar())
	{
		mScan++;
	}
    // The first package becomes the root. It is pushed too, so the ')' closing its children pops
    // back to it.
    if (mTop == null)
	{
	    mTop = new DefaultMutableTreeNode(new TreeNode(mPackageTree.substring(startScan,mScan),false));
		mCurrentNode = mTop;
		pushCurrentNode();
    }
	else
	{
	    DefaultMutableTreeNode curr = new DefaultMutableTreeNode(new TreeNode(mPackageTree.substring(startScan,mScan),false));
		// The parent is pushed before descending, so the matching ')' restores it as mCurrentNode.
		pushCurrentNode();
		mCurrentNode.add(curr);
		mCurrentNode = curr;
	}
    mNodes[mNodeIndex++] = mCurrentNode;
  }
  
  public void getFile()
  {
  	int startScan = mScan;
  	while (!isSpecialChar())
	{
		mScan++;
	}
    DefaultMutableTreeNode curr = new DefaultMutableTreeNode(new TreeNode(mPackageTree.substring(startScan,mScan),true));
    mCurrentNode.add(curr);
    mNodes[mNodeIndex++] = curr;
  }
  
  public void pushCurrentNode()
  {
  	mNodeStack.push(mCurrentNode);
  }
  
  public void popCurrentNode()
  {
  	mCurrentNode = (DefaultMutableTreeNode)mNodeStack.pop();
  }
  
  public boolean isSpecialChar()
  {
  	char c = mPackageTree.charAt(mScan);
	if (c == '+')
	{
		return true;
	}
	else if (c == '-')
	{
		return true;
	}
	else if (c == ')')
	{
		return true;
	}
	else if (c == '(')
	{
		return true;
	}
	return false;
  }

  /**
  * This method initializes jOutputScrollPane
  * @return javax.swing.JScrollPane
  */
  
  private JScrollPane getJOutputScrollPane()
  {
	if (jOutputScrollPane == null)
	{
		jOutputScrollPane = new javax.swing.JScrollPane();
	    jOutputScrollPane.setViewportView(getJOutputList());
	}
	return jOutputScrollPane;
  }
  
  /**
  * This method initializes jOutputList
  * @return javax.swing.JList
  */
  private JList getJOutputList()
  {
   	if (jOutputList == null)
	{
		mOutputListModel = new DefaultListModel();
	    jOutputList = new JList(mOutputListModel);
	    jOutputList.setToolTipText(Messages.getString("GeneratorGUI.64"));
  	}
  	return jOutputList;
  }
  
  /*
	 * The generation runs in its own thread, so while it runs the user should not be able
	 * to click on anything else in the program. "Disable" all of the buttons at the start
	 * of the run, and then "enable" them again after the run ends.
	 * true = enable buttons, false = disable buttons
	 */
	public void guiEnable(boolean flag)
	{
		jGenerateButton.setEnabled(flag);
		jAddButton.setEnabled(flag);
		jRemoveButton.setEnabled(flag);
		jGenerateList.setEnabled(flag);
		jOutputList.setEnabled(flag);
		// Disabling the menu keeps namespace, root directory and log file changes out of reach
		// during a run.
		jMenu.setEnabled(flag);
		jSelectRootDir.setEnabled(flag);
		jRootDirTextField.setEnabled(flag);
		jNewCollectionsCheckBox.setEnabled(flag);
		jPrimitiveDataTypesCheckBox.setEnabled(flag);
		jSelectTree.setEnabled(flag);
	}

  /**
   * toString() gives the bare name, which the tree displays and the Add button copies into the
   * generate list.
   */
  public class TreeNode
  {
  	String name;
	boolean isClass;
	public TreeNode(String name, boolean isClass)
	{
	   this.name = name;
	   this.isClass = isClass;
	}
	public String toString()
	{
		return name;
	}
  }
  
  /**
  * The getRootDir() method is called whenever the user clicks the Select Root Directory button or menu item.
  */
  public void getRootDir()
  {
	  mRootDirPath = jRootDirTextField.getText(); 
	  // The chooser opens at the path shown in the text field. Cancelling leaves the path and
	  // mJavaRoot unchanged.
	  jRootDirChooser.setCurrentDirectory(new File(mRootDirPath));
	  int returnVal = jRootDirChooser.showOpenDialog(this);
	  
	  if (returnVal == JFileChooser.APPROVE_OPTION)
	  {
		  mRootDirPath = jRootDirChooser.getSelectedFile().getAbsolutePath();
		  jRootDirTextField.setText(jRootDirChooser.getSelectedFile().getAbsolutePath());
		  if (mJavaRoot != null)
		  {
			  mJavaRoot.setRootDir(mRootDirPath);
		  }
	  }
  }

  public void setGenerationType(int genType)
  {
 	 // Rebuilds the flag string from the current options and the new generation type, then parses
 	 // it back. If parsing fails, mGenFlags keeps its previous value while mFlags holds the new
 	 // string.
 	 mFlags = mGenFlags.canonizeFlags(mGenFlags.mDocumaticHost,mGenFlags.mDocumaticPort,
	mGenFlags.mNewCollections,mGenFlags.mPrimitiveDataTypes,genType);
	 try
	 {
	    mGenFlags = new GenFlags(mFlags,null,null);
	 }
	 catch(CacheException ex){}
 }   
}
