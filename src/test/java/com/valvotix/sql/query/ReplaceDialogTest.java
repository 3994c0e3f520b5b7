/*
 * Tests Edit > Replace on the query pane of one shared, logged-in window, with no tables of its
 * own. replace types the text and opens the dialog. findNext sets the search text and the case
 * option, presses Find Next and returns the caret position, which the assertions use to tell where
 * a match was found. The find test covers searching down and up, with and without case. The
 * replace test covers Replace after a find and Replace All with and without case.
 */
package com.valvotix.sql.query;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvotix.Gui;

import java.awt.Color;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReplaceDialogTest {

   static LoginScreen login;
   static SqlQueryWindow window;

   @BeforeAll
   static void logIn() throws Exception {
      login = Program.start();
      window = Program.logIn(login);
   }

   @AfterAll
   static void close() throws Exception {
      Program.close(login);
   }

   /** Types the text, opens Edit > Replace and returns its dialog. */
   static ReplaceDialog replace(String text) throws Exception {
      Gui.run(() -> Program.type(window, text));
      Gui.click(Gui.menuItem(window.getJMenuBar(), "Edit", "Replace"));
      return Gui.waitFor(ReplaceDialog.class);
   }

   /** Presses Find Next and returns the caret position it leaves. */
   static int findNext(ReplaceDialog aDialog, String text, boolean matchCase) throws Exception {
      // As the assertions below show, the caret ends at the end of a match when searching down and
      // at its start when searching up.
      return Gui.onEdt(() -> {
         aDialog.findTextBox.setText(text);
         aDialog.matchCaseCheckBox.setSelected(matchCase);
         aDialog.findNextButton.doClick(0);
         return window.query.getCaretPosition();
      });
   }

   static void cancel(ReplaceDialog aDialog) throws Exception {
      Gui.run(() -> aDialog.cancelButton.doClick(0));
   }

   @Test
   void findNextSearchesDownAndUpWithOrWithoutCase() throws Exception {
      ReplaceDialog aDialog = replace("ab AB ab");
      Gui.run(() -> window.query.setCaretPosition(0));
      // In "ab AB ab", searching down from caret 0 without case, the first match ends at 2 and the
      // next, AB, ends at 5.
      assertEquals(2, findNext(aDialog, "ab", false));
      assertEquals(5, findNext(aDialog, "ab", false));
      // Character 3 lies inside the found AB, which is marked with a blue background.
      assertEquals(Color.blue, Gui.onEdt(() -> StyleConstants.getBackground(window.query.getStyledDocument().getCharacterElement(3).getAttributes())));
      // With case on, only the lowercase ab at 6 to 8 matches after caret 5, so the caret ends at
      // 8.
      assertEquals(8, findNext(aDialog, "ab", true));
      // After caret 8 there is no further match, so a message appears. The search runs through
      // Gui.later so the test can answer the message, and the caret stays at 8.
      Future<Integer> notFound = Gui.later(() -> findNext(aDialog, "ab", true));
      assertEquals("The Selected Text Was Not Found", Gui.answer(JOptionPane.OK_OPTION));
      assertEquals(8, notFound.get());

      Gui.run(() -> aDialog.upCheckBox.doClick(0));
      // Searching up from 8 without case, the caret stops at the start of each match in turn: 6,
      // then 3, then 0.
      assertEquals(6, findNext(aDialog, "ab", false));
      assertEquals(3, findNext(aDialog, "ab", false));
      assertEquals(0, findNext(aDialog, "ab", false));
      Gui.run(() -> window.query.setCaretPosition(8));
      // Searching up from 8 with case, the lowercase ab at 6 is passed and the caret stops at the
      // start of AB, 3.
      assertEquals(3, findNext(aDialog, "AB", true));
      cancel(aDialog);
   }

   @Test
   void replaceChangesTheFoundTextAndReplaceAllEveryMatch() throws Exception {
      ReplaceDialog one = replace("select a, A from t");
      // Without a match before the caret, Replace changes nothing.
      Gui.run(() -> {
         // Caret 6 sits just after select, and no a ends there.
         window.query.setCaretPosition(6);
         one.findTextBox.setText("a");
         one.replaceTextBox.setText("b");
         one.replaceButton.doClick(0);
      });
      assertEquals("select a, A from t", Gui.onEdt(window.query::getText));
      Gui.run(() -> window.query.setCaretPosition(0));
      // From caret 0 the first a without case is at 7, so Replace then turns it into b.
      findNext(one, "a", false);
      Gui.run(() -> one.replaceButton.doClick(0));
      assertEquals("select b, A from t", Gui.onEdt(window.query::getText));
      // Find Next goes on from the replaced text.
      assertEquals(11, findNext(one, "a", false));
      Gui.run(() -> one.replaceButton.doClick(0));
      assertEquals("select b, b from t", Gui.onEdt(window.query::getText));
      // Searching up, Replace takes the match that starts at the caret.
      Gui.run(() -> {
         one.upCheckBox.doClick(0);
         one.replaceTextBox.setText("c");
      });
      // Searching up, the nearest b starts at 10, which is where the caret stops.
      assertEquals(10, findNext(one, "b", false));
      Gui.run(() -> one.replaceButton.doClick(0));
      assertEquals("select b, c from t", Gui.onEdt(window.query::getText));
      cancel(one);

      ReplaceDialog all = replace("Select a, A from a_t");
      Gui.run(() -> {
         all.findTextBox.setText("a");
         all.replaceTextBox.setText("xa");
         all.matchCaseCheckBox.setSelected(true);
         // With case on, Replace All changes only the lowercase a in "a," and in "a_t" and leaves
         // A, even though the replacement xa itself contains an a.
         all.replaceAllButton.doClick(0);
      });
      assertEquals("Select xa, A from xa_t", Gui.onEdt(window.query::getText));
      Gui.run(() -> {
         all.matchCaseCheckBox.setSelected(false);
         // Without case, every a or A in the current text gets one x in front: each xa becomes xxa
         // and A becomes xa, so an a brought in by a replacement is not matched again in the same
         // pass.
         all.replaceAllButton.doClick(0);
      });
      assertEquals("Select xxa, xa from xxa_t", Gui.onEdt(window.query::getText));
      cancel(all);
   }
}
