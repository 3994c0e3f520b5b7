/*
 * Finds and replaces text in the SQL pane of a SqlQueryWindow. All of the work happens in
 * actionPerformed, which rereads the find and replace fields and the Match Case, Up and Down boxes
 * on every event and branches on the event source. The dialog keeps no search position of its own;
 * the pane's caret is the shared state. Find Next highlights a match and leaves the caret at its
 * end when searching down or at its start when searching up. Replace locates its target from that
 * caret position, so it is meant to follow Find Next, while Replace All rewrites every occurrence
 * in one pass.
 */
package com.valvotix.sql.query;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * <p>A utility class that is used in the SqlQueryWindow to make it easier to find and replace values in the SQL
 * Text Pane.</p>
 */
public class ReplaceDialog extends JDialog implements ActionListener {
    /**
     * The window whose SQL pane is searched, highlighted and rewritten; each branch reaches the
     * text through its getSqlPane.
     */
    protected SqlQueryWindow aQueryWindow;
    /**
     * Highlight for found text, black on blue, filled in by the constructor and merged onto each
     * match by Find Next.
     */
    protected SimpleAttributeSet anAttributeSet;
    protected AttributeSet    defaultAttributeSet;

    protected JTextField findTextBox;
    protected JTextField replaceTextBox;
    protected JButton findNextButton;
    protected JButton replaceButton;
    protected JButton replaceAllButton;
    protected JButton cancelButton;
    protected JCheckBox matchCaseCheckBox;
    /**
     * Up and Down act as a pair: the handler keeps exactly one of them selected, and Down starts
     * selected.
     */
    protected JCheckBox upCheckBox;
    protected JCheckBox downCheckBox;

    /**
     * Builds the layout only. The modal flag is passed straight to JDialog, and the dialog is
     * packed but not shown here.
     */
    public ReplaceDialog (Frame frame, String title, boolean modal, SqlQueryWindow aQueryWindow) {
        super(frame, title, modal);
        this.aQueryWindow = aQueryWindow;

        anAttributeSet = new SimpleAttributeSet();
        StyleConstants.setForeground(anAttributeSet, Color.black);
        StyleConstants.setBackground(anAttributeSet, Color.blue);

        JPanel aPanel = new JPanel();

        JLabel findLabel = new JLabel("Find");
        JLabel replaceLabel = new JLabel("Replace With");

        Dimension aDim = new Dimension(125, 25);

        findTextBox = new JTextField();
        replaceTextBox = new JTextField();
        findTextBox.setPreferredSize(aDim);
        replaceTextBox.setPreferredSize(aDim);

        findNextButton = new JButton("Find Next");
        findNextButton.addActionListener(this);
        replaceButton = new JButton("Replace");
        replaceButton.addActionListener(this);
        replaceAllButton = new JButton("Replace All");
        replaceAllButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);

        // Match Case gets no listener; its state is only read when another control fires.
        matchCaseCheckBox = new JCheckBox("Match Case");
        upCheckBox = new JCheckBox("Up");
        upCheckBox.addActionListener(this);
        downCheckBox = new JCheckBox("Down");
        downCheckBox.addActionListener(this);
        downCheckBox.setSelected(true);

        // Grid layout: labels sit in column 0, the text fields span columns 1 and 2, the check
        // boxes take rows 2 and 3, and the four buttons stack in column 3.
        aPanel.setLayout(new GridBagLayout());
        aPanel.add(findLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                     new Insets(10, 21, 0, 0), 0, 0));
        aPanel.add(replaceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                        new Insets(18, 21, 0, 0), 0, 0));
        aPanel.add(findTextBox, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
                                                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                       new Insets(10, 26, 0, 0), 0, 0));
        aPanel.add(replaceTextBox, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                                                          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                          new Insets(16, 27, 0, 0), 0, 0));
        aPanel.add(matchCaseCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                                             GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                             new Insets(10, 21, 0, 0), 0, 0));
        aPanel.add(upCheckBox, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                      new Insets(10, 0, 0, 15), 0, 0));
        aPanel.add(downCheckBox, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                                                     GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                     new Insets(10, 0, 10, 0), 0, 0));

        aPanel.add(findNextButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                                          GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                          new Insets(10, 26, 0, 29), 0, 0));
        aPanel.add(replaceButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                         new Insets(10, 26, 0, 29), 0, 0));
        aPanel.add(replaceAllButton, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                                                            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                            new Insets(10, 26, 0, 29), 0, 0));
        aPanel.add(cancelButton, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                        new Insets(10, 26, 10, 29), 0, 0));

        aPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        getContentPane().add(aPanel);
        pack();
    }

    /**
     * Handles the four buttons and the two direction boxes. With Match Case off, the find text is
     * lowercased here and the searched text is lowercased later, so both sides compare in lower
     * case.
     */
    public void actionPerformed (ActionEvent e) {
        String findText = findTextBox.getText();
        if (!matchCaseCheckBox.isSelected() && findText != null) {
            findText = findText.toLowerCase();
        }
        String replaceText = replaceTextBox.getText();
        if (replaceText == null)
            replaceText = "";
        // Clicking either direction box selects it and clears the other, so the two boxes behave
        // like radio buttons.
        if (e.getSource() == upCheckBox) {
            upCheckBox.setSelected(true);
            downCheckBox.setSelected(false);
        } else if (e.getSource() == downCheckBox) {
            upCheckBox.setSelected(false);
            downCheckBox.setSelected(true);
        } else if (e.getSource() == findNextButton) {
            // The query window's style reset runs before each search, before any input check.
            aQueryWindow.resetTextStyle();
            if (findText == null) {
                JOptionPane.showMessageDialog(this, "Nothing Was Entered To Search For");
                return;
            }
            int nextIndex = -1;
            // An empty document ends the search silently, with no message.
            int length = aQueryWindow.getSqlPane().getStyledDocument().getLength();
            if (length < 1)
                return;
            String aString = null;
            // A failure to read the document is swallowed and leaves aString null, which is then
            // reported as not found.
            try {
                aString = aQueryWindow.getSqlPane().getStyledDocument().getText(0, length);
            } catch (Exception e2) {}
            if (aString == null) {
                JOptionPane.showMessageDialog(this, "The Selected Text Was Not Found");
                return;
            }
            if (!matchCaseCheckBox.isSelected())
                aString = aString.toLowerCase();

            // Searching down only looks at text from the caret on. If the caret is at or past the
            // end, nextIndex stays -1 and the search reports not found.
            if (downCheckBox.isSelected() && aString != null) {
                if (aString.length() > aQueryWindow.getSqlPane().getCaretPosition()) {
                    nextIndex = aString.substring(aQueryWindow.getSqlPane().getCaretPosition()).indexOf(findText);
                }

            } else if (aString != null && upCheckBox.isSelected()) {
                // Searching up takes the last match that lies entirely before the caret. With the
                // caret at 0 or at the end of the text, the whole text is searched, so a search
                // from the start finds the last match.
                if (aQueryWindow.getSqlPane().getCaretPosition() > 0 && aString.length() > aQueryWindow.getSqlPane().getCaretPosition()) {
                    nextIndex = aString.substring(0, aQueryWindow.getSqlPane().getCaretPosition()).lastIndexOf(findText);
                } else {
                    nextIndex = aString.lastIndexOf(findText);
                }
            }
            if (nextIndex == -1) {
                JOptionPane.showMessageDialog(this, "The Selected Text Was Not Found");
                return;
            }
            // For a down match, nextIndex is relative to the caret. Example: with caret 10, a
            // match at offset 4 and find length 3, characters 14 to 16 are highlighted and the
            // caret ends at 17, past the match.
            if (downCheckBox.isSelected()) {
                aQueryWindow.getSqlPane().setCaretPosition(aQueryWindow.getSqlPane().getCaretPosition() + nextIndex);
                aQueryWindow.getSqlPane().getStyledDocument().setCharacterAttributes(
                    aQueryWindow.getSqlPane().getCaretPosition(), findText.length(), anAttributeSet, false);
                aQueryWindow.getSqlPane().setCaretPosition(aQueryWindow.getSqlPane().getCaretPosition() +
                                                                             findText.length());
            } else if (upCheckBox.isSelected()) {
                // For an up match, nextIndex is already absolute because the search ran on a
                // prefix of the text.
                aQueryWindow.getSqlPane().setCaretPosition(nextIndex);
                // The caret stays at the start of the match, so the next upward search only looks
                // at the text before it.
                aQueryWindow.getSqlPane().getStyledDocument().setCharacterAttributes(aQueryWindow.getSqlPane().getCaretPosition(), findText.length(), anAttributeSet, false);
            }

        } else if (e.getSource() == replaceButton) {
            if (findText == null)
                return;
            String aString = aQueryWindow.getSqlPane().getText();
            if (aString == null)
                return;
            // Replace takes the match to end at the caret, as Find Next leaves it when searching
            // down, or to start at the caret, as it leaves it when searching up. Example: caret 17
            // and find length 3 replace characters 14 to 16 down, or 17 to 19 up. A start out of
            // the text is clamped into it. Text there that is not the find text is left alone.
            int index = aQueryWindow.getSqlPane().getCaretPosition();
            if (upCheckBox.isSelected())
                index = Math.min(index, aString.length() - findText.length());
            else
                index -= findText.length();
            if (index < 0)
                index = 0;
            // With Match Case off, regionMatches ignores case, so the mixed-case pane text is
            // compared against the lowercased find text. If the text at index is not the find
            // text, nothing changes.
            if (!aString.regionMatches(!matchCaseCheckBox.isSelected(), index, findText, 0, findText.length()))
                return;
            // The whole pane text is rebuilt with the match swapped for the replacement, then
            // written back with setText.
            aString = new StringBuffer().append(aString.substring(0, index)).append(replaceText).append(
                                                          aString.substring(index + findText.length())).toString();
            aQueryWindow.getSqlPane().setText(aString);
            // The caret goes just after the inserted text, so a following downward Find Next
            // continues past it.
            aQueryWindow.getSqlPane().setCaretPosition(index + replaceText.length());
            aQueryWindow.resetTextStyle();
        } else if (e.getSource() == replaceAllButton) {
            if (findText == null)
                return;
            String aString = aQueryWindow.getSqlPane().getText();
            if (aString == null)
                return;
            // search a lower case copy so the original text keeps its case
            String searchString = aString;
            // Only searchString is lowercased. Its offsets line up with aString, which is the one
            // edited.
            if (!matchCaseCheckBox.isSelected())
                searchString = aString.toLowerCase();
            // An empty find text would match at every position and the loop would never end, so it
            // skips the loop entirely.
            int index = findText.length() > 0 ? searchString.indexOf(findText) : -1;
            // Each pass rebuilds the text and searches again from just past the replacement.
            // Example: text "a b a", find "a", replace "xa": the match at 0 gives "xa b a", the
            // search from 2 finds 5 and gives "xa b xa", and the search from 7 ends the loop.
            while (index > -1) {
                aString = new StringBuffer().append(aString.substring(0, index)).append(replaceText).append(
                                                              aString.substring(index + findText.length())).toString();
                searchString = aString;
                if (!matchCaseCheckBox.isSelected())
                    searchString = aString.toLowerCase();
                // continue after the inserted text so it is not matched again
                index = searchString.indexOf(findText, index + replaceText.length());
            }
            // The pane is written once after all replacements. The caret is not moved here.
            aQueryWindow.getSqlPane().setText(aString);
            aQueryWindow.resetTextStyle();
        } else if (e.getSource() == cancelButton) {
            // Cancel resets the pane's style before closing, and dispose releases the dialog.
            aQueryWindow.resetTextStyle();
            dispose();
        }
    }
}
