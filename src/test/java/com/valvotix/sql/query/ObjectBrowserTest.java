/*
 * Checks the object browser tree that Tools > Browse opens, against the live MySQL database test.
 * The test first creates its own table and procedure through Program.sql, then logs in and opens
 * the browser. It walks the tree by child labels, then closes the main window and drops the
 * objects. The helpers names and child read a node's children by their toString labels, so every
 * lookup depends on the exact text the tree shows.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvotix.Gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class ObjectBrowserTest {

   @Test
   void browseShowsTheCatalogsTablesColumnsAndRoutines() throws Exception {
      // The DROP ... IF EXISTS statements run first so that objects left behind by an earlier
      // failed run do not make the CREATE statements fail.
      Program.sql("DROP TABLE IF EXISTS ob_items", "DROP PROCEDURE IF EXISTS ob_proc",
      "CREATE TABLE ob_items (id INT NOT NULL, label VARCHAR(20) DEFAULT 'none')",
      "CREATE PROCEDURE ob_proc() SELECT 1");
      LoginScreen login = Program.start();
      SqlQueryWindow window = Program.logIn(login);
      Gui.run(() -> {
         Gui.menuItem(window.getJMenuBar(), "Tools", "Browse").doClick(0);
         ObjectBrowser aBrowser = Gui.find(login.getOwner(), ObjectBrowser.class);
         assertEquals("Object Browser - (MySQL)", aBrowser.getTitle());
         TreeNode root = (TreeNode) Gui.find(aBrowser, JTree.class).getModel().getRoot();
         assertEquals(List.of("Databases", "Schemas", "System Functions", "Date and Time Functions", "String Functions"), names(root));
         assertTrue(names(child(root, "String Functions")).contains("CONCAT"));

         TreeNode test = child(child(root, "Databases"), "test");
         TreeNode table = child(child(test, "Tables"), "ob_items");
         assertEquals(List.of("id", "label"), names(table));
         // Each column node lists its type, size and nullability; a Default child appears only for
         // label, the one column declared with a default.
         assertEquals(List.of("Name: INT", "Size: 10", "Nullable: No"), names(child(table, "id")));
         assertEquals(List.of("Name: VARCHAR", "Size: 20", "Nullable: Yes", "Default: none"), names(child(table, "label")));
         assertTrue(names(child(test, "Procedures")).contains("ob_proc"));
      });
      Program.close(login);
      Program.sql("DROP TABLE ob_items", "DROP PROCEDURE ob_proc");
   }

   /**
    * Collects the labels in child order, so assertEquals on the list checks both the set of
    * children and their order.
    */
   static List<String> names(TreeNode aNode) {
      List<String> names = new ArrayList<>();
      for (int ctr = 0; ctr < aNode.getChildCount(); ctr++) names.add(aNode.getChildAt(ctr).toString());
      return names;
   }

   static TreeNode child(TreeNode aNode, String name) {
      // indexOf gives -1 when no child carries the label, and that index is then passed straight
      // to getChildAt.
      return aNode.getChildAt(names(aNode).indexOf(name));
   }
}
