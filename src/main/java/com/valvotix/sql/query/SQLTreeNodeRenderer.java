/*
 * Tree cell renderer that first lets the default renderer set the label text, colors and standard
 * folder or leaf icon, then swaps the icon according to the class of the user object held in the
 * DefaultMutableTreeNode being drawn. Table objects are further split by their table type string,
 * and String nodes get their own icon only when they have no children. Icons are loaded from file
 * paths under a relative icons directory when the renderer is constructed, and the same renderer
 * instance is returned for every cell.
 */
package com.valvotix.sql.query;

import com.valvotix.sql.objects.Catalog;
import com.valvotix.sql.objects.Function;
import com.valvotix.sql.objects.Procedure;
import com.valvotix.sql.objects.Schema;
import com.valvotix.sql.objects.Table;
import com.valvotix.sql.objects.TableColumn;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class SQLTreeNodeRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {

    protected ImageIcon schemaIcon = new ImageIcon("icons/schema.gif");
    protected ImageIcon catalogIcon = new ImageIcon("icons/catalog.gif");
    protected ImageIcon tableIcon;
    protected ImageIcon viewIcon = new ImageIcon("icons/view.gif");
    protected ImageIcon aliasIcon;
    protected ImageIcon synonymIcon;
    protected ImageIcon columnIcon;
    protected ImageIcon procedureIcon;
    protected ImageIcon functionIcon;
    protected ImageIcon stringIcon;

    protected Font aFont;

    public SQLTreeNodeRenderer() {
        super();

        aliasIcon = new ImageIcon("icons/alias.gif");
        synonymIcon = new ImageIcon("icons/synonym.gif");
        tableIcon = new ImageIcon("icons/table.gif");
        columnIcon = new ImageIcon("icons/column.gif");
        procedureIcon = new ImageIcon("icons/procedure.gif");
        functionIcon = new ImageIcon("icons/function.gif");
        stringIcon = new ImageIcon("icons/string.gif");

        aFont = new Font("Courier", Font.PLAIN, 10);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row,
    boolean hasFocus) {
        // Calling the superclass first sets the label text, selection colors and default icon; the
        // branches below only replace the icon, so a node whose user object matches none of them
        // keeps that default.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        //Pick the icon by the type of object held in the node
        DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) value;
        // The cast above requires every node in the tree model to be a DefaultMutableTreeNode; the
        // checks run top to bottom, so the first matching type decides the icon.
        if (aNode.getUserObject() instanceof Schema) {
            setIcon(schemaIcon);
        } else if (aNode.getUserObject() instanceof Catalog) {
            setIcon(catalogIcon);
        } else if (aNode.getUserObject() instanceof Table) {
            Table aTable = (Table) aNode.getUserObject();
            // compareToIgnoreCase returning 0 means a case-insensitive match, so a type of "view"
            // or "View" also gets the view icon; any type other than the three named here falls
            // through to the plain table icon.
            if (aTable.getTableType().compareToIgnoreCase("VIEW") == 0) {
                setIcon(viewIcon);
            } else if (aTable.getTableType().compareToIgnoreCase("SYNONYM") == 0) {
                setIcon(synonymIcon);
            } else if (aTable.getTableType().compareToIgnoreCase("ALIAS") == 0) {
                setIcon(aliasIcon);
            } else {
                setIcon(tableIcon);
            }
        } else if (aNode.getUserObject() instanceof TableColumn) {
            setIcon(columnIcon);
        } else if (aNode.getUserObject() instanceof Procedure) {
            setIcon(procedureIcon);
        } else if (aNode.getUserObject() instanceof Function) {
            setIcon(functionIcon);
        } else if (aNode.getUserObject() instanceof String) {
            // A String node that has children keeps the folder icon set by the superclass; only a
            // childless one gets the string icon.
            if (aNode.getChildCount() == 0) {
                setIcon(stringIcon);
            }
        }

        return this;
    }

}
