/*
 * Shows one database's metadata as a tree inside a closable, resizable internal frame. The
 * constructor calls buildTree, which turns the Database's catalogs, schemas, tables, views,
 * procedures and function lists into nested DefaultMutableTreeNode groups. It puts the tree in a
 * scroll pane and panel and takes the title from the product name. It then listens to its own
 * property changes, so that when it becomes selected it calls deSelectAll on the parent
 * SqlQueryFrame. The window owns the Database it is given: dispose closes it before releasing the
 * frame.
 */
package com.valvotix.sql.query;

import com.valvotix.sql.objects.Catalog;
import com.valvotix.sql.objects.Database;
import com.valvotix.sql.objects.Function;
import com.valvotix.sql.objects.Procedure;
import com.valvotix.sql.objects.Schema;
import com.valvotix.sql.objects.Table;
import com.valvotix.sql.objects.TableColumn;

import java.awt.Dimension;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Object Browser is a window that provides the user with a database/schema profile view.
 */
public class ObjectBrowser extends JInternalFrame implements PropertyChangeListener {

	/** Database object */
	protected Database aDatabase;

	/** The parent frame */
	protected Frame frame;

    /**
     * Constructor
     * @param frame Frame any parent frame
     * @param aDatabase Database information
     */
   	public ObjectBrowser(Frame frame, Database aDatabase) {
       moveToFront();
       // Kept for propertyChange, which casts it to SqlQueryFrame, so the parent passed here must
       // be of that type for selection handling to work.
       this.frame = frame;
       // Held so dispose can close it; buildTree reads only the parameter, not this field.
       this.aDatabase = aDatabase;
	   this.setAutoscrolls(true);
       this.setResizable(true);
       this.setMaximizable(true);
   	   this.setClosable(true);
       this.setIconifiable(true);
       // ImageIcon(String) treats the argument as a file path relative to the working directory; a
       // missing file gives an icon with no image rather than an exception.
       this.setFrameIcon(new ImageIcon("icons/browser.gif"));

       // Any exception while building the tree or reading the product name is only printed, and
       // construction goes on to pack and show the frame, possibly empty or untitled.
       try {
		   // The root returned by buildTree has no user object and holds only the category group
		   // nodes.
		   JTree aTree = new JTree(this.buildTree(aDatabase));
		   aTree.setShowsRootHandles(true);
		   // The root is hidden, so the category groups show as top-level entries;
		   // setShowsRootHandles(true) above keeps expand handles on them despite the hidden root.
		   aTree.setRootVisible(false);
		   aTree.setCellRenderer(new SQLTreeNodeRenderer());

		   JScrollPane aScrollPane  = new JScrollPane(aTree);
   		   // This preferred size is what pack() uses at the end of the constructor to size the
   		   // frame.
   		   aScrollPane.setPreferredSize(new Dimension(400,600));

   		   // JPanel defaults to FlowLayout, which keeps the scroll pane at its preferred 400x600
   		   // instead of stretching it when the frame is resized.
   		   JPanel aPanel = new JPanel();
   		   aPanel.add(aScrollPane);
   		   aPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		   getContentPane().add(aPanel);

		   // Read after the tree is added, so if this call throws, the tree is still shown and
		   // only the title stays unset.
		   String productName = aDatabase.getDBProductName();
		   this.setTitle("Object Browser - ("+productName+")");
    	} catch (Exception e) {
		   e.printStackTrace();
		}

		// pack() sizes the frame to the panel's preferred size plus the frame decorations; show()
		// then makes it visible and tries to select it.
		this.pack();
	    this.show();

	    // Registered after show(), so any selection change made during show() is not delivered
	    // here; only later selection changes reach propertyChange.
	    this.addPropertyChangeListener(this);

	    try {
			 // setSelected can throw PropertyVetoException; it is ignored, so a vetoed selection
			 // leaves the frame visible but unselected.
			 this.setSelected(true);
	    } catch (Exception e) {}
	}

	/**
	 * Close the database connection
	 */
	public void dispose() {
		// Closes the Database passed to the constructor before the frame is released, so callers
		// should not keep using that Database after this window is disposed.
		aDatabase.close();
		super.dispose();
	}

	/**
     * Build a tree of database browsing objects including tables, catalogs, schemas,
     * procedures and functions
	 * @param aDatabase Database information
	 * @return root node of the information tree
	 */
   	@SuppressWarnings("unchecked")
	protected DefaultMutableTreeNode buildTree(Database aDatabase) {
	   // These locals are reused by every group loop below; each loop assigns them before reading,
	   // so no value carries from one group to the next except through tables and procedures,
	   // which are reset before their top-level use.
	   Table aTable;
	   DefaultMutableTreeNode tableNode;
	   TableColumn aColumn;
	   DefaultMutableTreeNode columnNode;
   	   DefaultMutableTreeNode catalogNode;
   	   DefaultMutableTreeNode catalogs;
   	   DefaultMutableTreeNode tables;
   	   DefaultMutableTreeNode localTemp;
   	   DefaultMutableTreeNode systemTables;
   	   DefaultMutableTreeNode globalTemp;
   	   DefaultMutableTreeNode synonyms;
   	   DefaultMutableTreeNode aliases;
	   DefaultMutableTreeNode views;
   	   Schema aSchema;
   	   DefaultMutableTreeNode schemaNode;
   	   DefaultMutableTreeNode schemas;
   	   DefaultMutableTreeNode procedures;
   	   DefaultMutableTreeNode procNode;
   	   Procedure aProcedure;
       DefaultMutableTreeNode systemFunctions;
       DefaultMutableTreeNode dateTimeFunctions;
       DefaultMutableTreeNode stringFunctions;
       Function aFunction;

       // Created unconditionally, so the null check when building the root never drops it; with no
       // schemas an empty Schemas group still appears.
       schemas = new DefaultMutableTreeNode("Schemas");
       // A null or empty schema list leaves the Schemas group without children; each element must
       // be a Schema or the cast below throws ClassCastException.
       if ((aDatabase.getSchemas() != null) && (aDatabase.getSchemas().size() != 0)) {
          for (int ctr1=0; ctr1 < aDatabase.getSchemas().size(); ctr1++) {
              aSchema = (Schema) aDatabase.getSchemas().elementAt(ctr1);
              schemaNode = new DefaultMutableTreeNode(aSchema);
              schemas.add(schemaNode);
          }
       }

  	   // Stays null when the database reports no catalogs, which keeps the Databases group out of
  	   // the root.
  	   catalogs = null;
  	   if ((aDatabase.getCatalogs() != null) && (aDatabase.getCatalogs().size() != 0)) {
  	   	   // Created as soon as the catalog list is non-empty, so if every catalog fails
  	   	   // hasInformation() below, an empty Databases group still reaches the root.
  	   	   catalogs = new DefaultMutableTreeNode("Databases");
  	   	   for (int ctr1=0; ctr1 < aDatabase.getCatalogs().size(); ctr1++) {
  	   	   	    Catalog aCatalog = (Catalog) aDatabase.getCatalogs().elementAt(ctr1);
  	   	   	    // Catalogs without information get no node at all; the others get one node each,
  	   	   	    // even if none of their groups below has entries.
  	   	   	    if (aCatalog.hasInformation()) {
  	   	   	       catalogNode = new DefaultMutableTreeNode(aCatalog);

  	   	   	       // Only catalog tables get column detail children; the catalog-level system
  	   	   	       // tables, views, aliases and synonyms below add bare column nodes.
  	   	   	       if ((aCatalog.getTables() != null) && (aCatalog.getTables().size() != 0)) {
	   	 	   	       tables= new DefaultMutableTreeNode("Tables");

	   	 	   	       for (int ctr=0; ctr < aCatalog.getTables().size(); ctr++) {
	   	 	   	       	   aTable = (Table) aCatalog.getTables().elementAt(ctr);
	   	 	   	       	   tableNode = new DefaultMutableTreeNode(aTable);
	   	 	   	       	   tables.add(tableNode);

	   	 	   	       	   // A null column list leaves the table node as a leaf; an empty list
	   	 	   	       	   // does the same.
	   	 	   	       	   if (aTable.getColumns() != null) {
	   	 	   	       	   	   for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
	   	 	   	       	   	   	    aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                                columnNode = new DefaultMutableTreeNode(aColumn);

                                // Detail children are added only when a type name is known. For a
                                // VARCHAR column of size 40 that allows nulls and has no default,
                                // the children are "Name: VARCHAR", "Size: 40" and "Nullable:
                                // Yes"; the "Name:" label carries the type name, not the column
                                // name.
                                if (aColumn.getTypeName() != null) {
                                	columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
                                	columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));
                                    if (aColumn.isNullable()) {
                                        columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
                                    } else {
                                       	columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
                                    }

                                    // The Default child is added only for a non-null default, so a
                                    // column has three or four detail children.
                                    if (aColumn.getColumnDefault() != null) {
                                        columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
                                    }
                                }

                                // The column node is attached after its detail children are built,
                                // so the table holds columns in list order.
                                tableNode.add(columnNode);
	   	 	   	       	   	   }
	   	 	   	       	   }
	   	 	   	        }

	   	 	   	       // Each group is attached to catalogNode before tables is reassigned for the
	   	 	   	       // next group, so reusing the variable loses no group.
	   	 	   	       catalogNode.add(tables);
  	   	   	       }

  	   	   	       // Same shape as the catalog tables above, but columns here carry no type, size,
  	   	   	       // nullability or default details.
  	   	   	       if ((aCatalog.getSystemTables() != null) && (aCatalog.getSystemTables().size() != 0)) {
	 	   	   	       tables= new DefaultMutableTreeNode("System Tables");

	 	   	   	       for (int ctr=0; ctr < aCatalog.getSystemTables().size(); ctr++) {
	 	   	   	       	   aTable = (Table) aCatalog.getSystemTables().elementAt(ctr);
	 	   	   	       	   tableNode = new DefaultMutableTreeNode(aTable);
	 	   	   	       	   tables.add(tableNode);

	 	   	   	       	   if (aTable.getColumns() != null) {
	 	   	   	       	   	   for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
	 	   	   	       	   	   	    aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                                columnNode = new DefaultMutableTreeNode(aColumn);
                                tableNode.add(columnNode);
	 	   	   	       	   	   }
	 	   	   	       	   }
	 	   	   	        }

	 	   	   	       catalogNode.add(tables);
  	   	   	       }

  	   	   	       // Catalog views, read through getViews and cast to Table, with bare column
  	   	   	       // nodes.
  	   	   	       if ((aCatalog.getViews() != null) && (aCatalog.getViews().size() != 0)) {
	 	   	   	       tables= new DefaultMutableTreeNode("Views");

	 	   	   	       for (int ctr=0; ctr < aCatalog.getViews().size(); ctr++) {
	 	   	   	       	   aTable = (Table) aCatalog.getViews().elementAt(ctr);
	 	   	   	       	   tableNode = new DefaultMutableTreeNode(aTable);
	 	   	   	       	   tables.add(tableNode);

	 	   	   	       	   if (aTable.getColumns() != null) {
	 	   	   	       	   	   for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
	 	   	   	       	   	   	    aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                                columnNode = new DefaultMutableTreeNode(aColumn);
                                tableNode.add(columnNode);
	 	   	   	       	   	   }
	 	   	   	       	   }
	 	   	   	        }

	 	   	   	       catalogNode.add(tables);
  	   	   	       }

		   	 	   	// Catalog aliases, also held as Table objects, grouped under Aliases with bare
		   	 	   	// column nodes.
		   	 	   	if ((aCatalog.getAliases() != null) && (aCatalog.getAliases().size() != 0)) {
			 	   	   	 tables= new DefaultMutableTreeNode("Aliases");

			 	   	   	 for (int ctr=0; ctr < aCatalog.getAliases().size(); ctr++) {
			 	   	   	 	  aTable = (Table) aCatalog.getAliases().elementAt(ctr);
			 	   	   	 	  tableNode = new DefaultMutableTreeNode(aTable);
			 	   	   	 	  tables.add(tableNode);

			 	   	   	 	  if (aTable.getColumns() != null) {
			 	   	   	 	  	  for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
			 	   	   	 	  	  	   aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                                   columnNode = new DefaultMutableTreeNode(aColumn);
                                   tableNode.add(columnNode);
			 	   	   	 	  	  }
			 	   	   	 	  }
			 	   	   	    }

			 	   	   	  catalogNode.add(tables);
		   	   	    }

		   	 	   // Catalog synonyms, grouped the same way under Synonyms.
		   	 	   if ((aCatalog.getSynonyms() != null) && (aCatalog.getSynonyms().size() != 0)) {
			 	   	   	 tables= new DefaultMutableTreeNode("Synonyms");

			 	   	   	 for (int ctr=0; ctr < aCatalog.getSynonyms().size(); ctr++) {
			 	   	   	 	  aTable = (Table) aCatalog.getSynonyms().elementAt(ctr);
			 	   	   	 	  tableNode = new DefaultMutableTreeNode(aTable);
			 	   	   	 	  tables.add(tableNode);

			 	   	   	 	  if (aTable.getColumns() != null) {
			 	   	   	 	  	  for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
			 	   	   	 	  	  	   aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                                   columnNode = new DefaultMutableTreeNode(aColumn);
                                   tableNode.add(columnNode);
			 	   	   	 	  	  }
			 	   	   	 	  }
			 	   	   	    }

			 	   	   	  catalogNode.add(tables);
		   	   	    }

		   	 	   // Procedures become leaf nodes; nothing beneath a procedure is expanded.
		   	 	   if ((aCatalog.getProcedures() != null) && (aCatalog.getProcedures().size() != 0)) {
		   	 		  procedures = new DefaultMutableTreeNode("Procedures");
		   	 		  for (int ctr=0; ctr < aCatalog.getProcedures().size(); ctr++) {
		   	 		  	  aProcedure = (Procedure) aCatalog.getProcedures().elementAt(ctr);
		   	 		  	  procNode = new DefaultMutableTreeNode(aProcedure);
                          procedures.add(procNode);
		   	 		  }
		   	 		  catalogNode.add(procedures);
		   	 	   }

  	   	   	       // Added only for catalogs that passed hasInformation(), in the order the
  	   	   	       // catalog list gives them.
  	   	   	       catalogs.add(catalogNode);
  	   	   	    }
  	   	   }
       	}

       	// Must be reset: tables still refers to the last catalog-level group built above. Without
       	// this, a database with no top-level tables would add that group to the root, and add()
       	// would detach it from its catalog node.
       	tables = null;
       	// Top-level groups test size() > 0 rather than != 0; for a collection size both mean
       	// non-empty.
       	if ((aDatabase.getTables() != null) && (aDatabase.getTables().size() > 0)) {
       	   tables = new DefaultMutableTreeNode("Tables");

       	   for (int ctr=0; ctr<aDatabase.getTables().size(); ctr++) {
               aTable = (Table) aDatabase.getTables().elementAt(ctr);
               tableNode = new DefaultMutableTreeNode(aTable);
               tables.add(tableNode);

               if (aTable.getColumns() != null) {
               	   for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
               	   	   aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                       columnNode = new DefaultMutableTreeNode(aColumn);

                       // Top-level tables get the same detail children as catalog tables: type
                       // name, size, nullability and an optional default.
                       if (aColumn.getTypeName() != null) {
                          columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
                          columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));

                          if (aColumn.isNullable()) {
                          	 columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
                          } else {
                             columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
                          }

                          if (aColumn.getColumnDefault() != null) {
                          	 columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
                          }
                       }

                       tableNode.add(columnNode);
               	   }
               }
       	   }
       	}

       	// Top-level system tables, unlike the catalog-level ones, get full column details.
       	systemTables = null;
       	if ((aDatabase.getSystemTables() != null) && (aDatabase.getSystemTables().size() > 0)) {
          systemTables = new DefaultMutableTreeNode("System Tables");

          for (int ctr=0; ctr<aDatabase.getSystemTables().size(); ctr++) {
              aTable = (Table) aDatabase.getSystemTables().elementAt(ctr);
              tableNode = new DefaultMutableTreeNode(aTable);
              systemTables.add(tableNode);

              if (aTable.getColumns() != null) {
              	  for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
              	  	   aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                      columnNode = new DefaultMutableTreeNode(aColumn);

                      if (aColumn.getTypeName() != null) {
                        columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
                        columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));

                        if (aColumn.isNullable()) {
                            columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
                        } else {
                          	columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
                        }

                         if (aColumn.getColumnDefault() != null) {
                             columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
                         }
                      }

                      tableNode.add(columnNode);
              	  }
              }
          }
        }

        // Top-level views also get full column details; null or empty leaves the Views group out
        // of the root.
        views = null;
	   	if ((aDatabase.getViews() != null) && (aDatabase.getViews().size() > 0)) {
 		   views = new DefaultMutableTreeNode("Views");
 		   for (int ctr=0; ctr<aDatabase.getViews().size(); ctr++) {
 		   	   aTable = (Table) aDatabase.getViews().elementAt(ctr);
 		   	   tableNode = new DefaultMutableTreeNode(aTable);
               views.add(tableNode);
               if (aTable.getColumns() != null) {
               	   for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
               	   	   aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                       columnNode = new DefaultMutableTreeNode(aColumn);
                       if (aColumn.getTypeName() != null) {
                          columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
                          columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));
                          if (aColumn.isNullable()) {
                          	columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
                          } else {
                        	columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
                          }

                          if (aColumn.getColumnDefault() != null) {
                        	  columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
                          }
                       }
                       tableNode.add(columnNode);
               	   }
               }
 		   }
 	    }

 	   // Global temporary tables, with full column details; the group exists only when the list is
 	   // non-empty.
 	   globalTemp = null;
 	   if ((aDatabase.getGlobalTempTables() != null) && (aDatabase.getGlobalTempTables().size() > 0)) {
 		   globalTemp = new DefaultMutableTreeNode("Global Temp Tables");

 		   for (int ctr=0; ctr<aDatabase.getGlobalTempTables().size(); ctr++) {
 		   	   aTable = (Table) aDatabase.getGlobalTempTables().elementAt(ctr);
 		   	   tableNode = new DefaultMutableTreeNode(aTable);
               globalTemp.add(tableNode);

               if (aTable.getColumns() != null) {
 		   	   	 for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
 		   	   	 	  aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
                      columnNode = new DefaultMutableTreeNode(aColumn);
                      if (aColumn.getTypeName() != null) {
                        columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
                        columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));
                        if (aColumn.isNullable()) {
                          	columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
                        } else {
                          	columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
                        }

                        if (aColumn.getColumnDefault() != null) {
                        	columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
                        }
                      }
                      tableNode.add(columnNode);
 		   	   	 	}
               }
 		   }
 		}

 	   	// Local temporary tables, built the same way under Local Temp Tables.
 	   	localTemp = null;
 		if ((aDatabase.getLocalTempTables() != null) && (aDatabase.getLocalTempTables().size() > 0)) {
 		   localTemp = new DefaultMutableTreeNode("Local Temp Tables");

 		   for (int ctr=0; ctr<aDatabase.getLocalTempTables().size(); ctr++) {
 		   	   aTable = (Table) aDatabase.getLocalTempTables().elementAt(ctr);
 		   	   tableNode = new DefaultMutableTreeNode(aTable);
               localTemp.add(tableNode);

               if (aTable.getColumns() != null) {
             	   for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
             	   	    aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
             	   	    columnNode = new DefaultMutableTreeNode(aColumn);
             	   	    if (aColumn.getTypeName() != null) {
             	   	       columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
             	   	       columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));

             	   	       if (aColumn.isNullable()) {
             	   	    	   columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
             	   	       } else {
             	   	    	   columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
             	   	       }

             	   	       if (aColumn.getColumnDefault() != null) {
             	   	    	   columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
             	   	       }
             	   	    }
             	   	    tableNode.add(columnNode);
             	   }
               }
 		   }
 	    }

 		// Top-level synonyms, held as Table objects with full column details.
 		synonyms = null;
 		if ((aDatabase.getSynonyms() != null) && (aDatabase.getSynonyms().size() > 0)) {
 		   synonyms = new DefaultMutableTreeNode("Synonyms");

 		   for (int ctr=0; ctr < aDatabase.getSynonyms().size(); ctr++) {
 		   	   aTable = (Table) aDatabase.getSynonyms().elementAt(ctr);
 		   	   tableNode = new DefaultMutableTreeNode(aTable);
               synonyms.add(tableNode);

               if (aTable.getColumns() != null) {
             	   for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
             	   	   aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
             	   	   columnNode = new DefaultMutableTreeNode(aColumn);

             	   	   if (aColumn.getTypeName() != null) {
             	   	      columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
             	   	      columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));

             	   	      if (aColumn.isNullable()) {
             	   	    	  columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
             	   	      } else {
             	   	   	     columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
             	   	      }

             	   	      if (aColumn.getColumnDefault() != null) {
             	   	    	columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
             	   	      }
             	   	   }

             	   	   tableNode.add(columnNode);
             	   }
               }
 		   }
 	    }

 		// Top-level aliases, built the same way under Aliases.
 		aliases = null;
 		if ((aDatabase.getAliases() != null) && (aDatabase.getAliases().size() > 0)) {
 		   aliases = new DefaultMutableTreeNode("Aliases");

 		   for (int ctr=0; ctr<aDatabase.getAliases().size(); ctr++) {
 		   	   aTable = (Table) aDatabase.getAliases().elementAt(ctr);
 		   	   tableNode = new DefaultMutableTreeNode(aTable);
               aliases.add(tableNode);

               if (aTable.getColumns() != null) {
 		   	   	 for (int ctr2=0; ctr2 < aTable.getColumns().size(); ctr2++) {
 		   	   	 	  aColumn = (TableColumn) aTable.getColumns().elementAt(ctr2);
 		   	   	 	  columnNode = new DefaultMutableTreeNode(aColumn);

                      if (aColumn.getTypeName() != null) {
                         columnNode.add(new DefaultMutableTreeNode("Name: " + aColumn.getTypeName()));
                         columnNode.add(new DefaultMutableTreeNode("Size: " + String.valueOf(aColumn.getColumnSize())));
                         if (aColumn.isNullable()) {
                         	columnNode.add(new DefaultMutableTreeNode("Nullable: Yes"));
                         } else {
                         	columnNode.add(new DefaultMutableTreeNode("Nullable: No"));
                         }

                         if (aColumn.getColumnDefault() != null) {
                        	columnNode.add(new DefaultMutableTreeNode("Default: " + aColumn.getColumnDefault()));
                         }
                      }
                      tableNode.add(columnNode);
 		   	   	 }
               }
 		   }
 	    }

 	   // Must be reset for the same reason as tables: procedures may still hold the last catalog's
 	   // Procedures group, which would otherwise be moved from that catalog to the root.
 	   procedures = null;
 	   if ((aDatabase.getProcedures() != null) && (aDatabase.getProcedures().size() != 0)) {
   	 		  procedures = new DefaultMutableTreeNode("Procedures");
   	 		  for (int ctr=0; ctr < aDatabase.getProcedures().size(); ctr++) {
   	 		  	  aProcedure = (Procedure) aDatabase.getProcedures().elementAt(ctr);
   	 		  	  procNode = new DefaultMutableTreeNode(aProcedure);
                  procedures.add(procNode);
   	 		  }
   	   }

   	   // The three function groups are always created and always added to the root; a null list
   	   // gives an empty group.
   	   dateTimeFunctions = new DefaultMutableTreeNode("Date and Time Functions");
   	   if (aDatabase.getDateTimeFunctions() != null) {
   	   	   for (int ctr=0; ctr<aDatabase.getDateTimeFunctions().size(); ctr++) {
   	   	   	    // Each element must be a Function; the node shows whatever the Function's
   	   	   	    // toString() returns.
   	   	   	    aFunction = (Function) aDatabase.getDateTimeFunctions().elementAt(ctr);
   	   	   	    dateTimeFunctions.add(new DefaultMutableTreeNode(aFunction));
   	   	   }
   	   }

   	   stringFunctions = new DefaultMutableTreeNode("String Functions");
   	   if (aDatabase.getStringFunctions() != null) {
   	   	   for (int ctr=0; ctr<aDatabase.getStringFunctions().size(); ctr++) {
   	   	   	    aFunction = (Function) aDatabase.getStringFunctions().elementAt(ctr);
   	   	   	    stringFunctions.add(new DefaultMutableTreeNode(aFunction));
   	   	   }
   	   }

   	   systemFunctions = new DefaultMutableTreeNode("System Functions");
   	   if (aDatabase.getSystemFunctions() != null) {
   	   	   for (int ctr=0; ctr<aDatabase.getSystemFunctions().size(); ctr++) {
   	   	   	    aFunction = (Function) aDatabase.getSystemFunctions().elementAt(ctr);
   	   	   	    systemFunctions.add(new DefaultMutableTreeNode(aFunction));
   	   	   }
   	   }

   	   // The root has no user object, since it is hidden in the tree; the add order here, not the
   	   // build order above, decides the display order.
   	   DefaultMutableTreeNode root = new DefaultMutableTreeNode();
       // The order is Databases, Schemas, Tables, System Tables, Views, Aliases, Synonyms, Global
       // Temp Tables, Local Temp Tables, Procedures, then System, Date and Time, and String
       // functions.
       if (catalogs != null) root.add(catalogs);
       if (schemas != null) root.add(schemas);
       if (tables != null) root.add(tables);
       if (systemTables != null) root.add(systemTables);
       if (views != null) root.add(views);
       if (aliases != null) root.add(aliases);
       if (synonyms != null) root.add(synonyms);
       if (globalTemp != null) root.add(globalTemp);
       if (localTemp != null) root.add(localTemp);
       if (procedures != null) root.add(procedures);
       // Added without a null check, since the function groups are never null.
       root.add(systemFunctions);
       root.add(dateTimeFunctions);
       root.add(stringFunctions);

       return root;
   }

	/**
	 * Notification of a property change. When this frame becomes selected, all other
	 * frames of the parent are deselected.
	 * @param e PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// JInternalFrame reports selection under the property name "selected"; the
		// case-insensitive compare also matches other spellings of it.
		if (e.getPropertyName().compareToIgnoreCase("selected") == 0) {
		   // For the selected property the new value is a Boolean, so toString() gives "true" or
		   // "false"; deselection events end here with no action.
		   String change = e.getNewValue().toString();
		   if (change.compareToIgnoreCase("true") == 0) {
		   	   // The cast needs the parent frame to be a SqlQueryFrame; any other Frame throws
		   	   // ClassCastException on the first selection after the listener is registered.
		   	   SqlQueryFrame aFrame = (SqlQueryFrame) frame;
		       // Passes this frame to the parent so it can deselect the other frames; the parent
		       // decides which frames are affected.
		       aFrame.deSelectAll(this);
		   }
		}
	}
}
