/*
 * Checks which files a CFileFilter accepts, by extension and by hiddenness, using names under a
 * fresh temporary folder.
 */
package com.valvotix.javax.awt;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CFileFilterTest {

   @TempDir
   File folder;

   @Test
   void filesPassByExtensionIgnoringCase() {
      // The extension is given in upper case, yet it matches lower-case and mixed-case names
      // alike.
      CFileFilter aFilter = new CFileFilter("TXT", "Text");
      aFilter.addAcceptableExtension("sql");
      assertTrue(aFilter.accept(new File(folder, "notes.txt")));
      assertTrue(aFilter.accept(new File(folder, "Query.SQL")));
      assertFalse(aFilter.accept(new File(folder, "data.csv")));
      // A name with no extension, or with an empty one after a trailing dot, passes, as does the
      // folder itself.
      assertTrue(aFilter.accept(new File(folder, "README")));
      assertTrue(aFilter.accept(new File(folder, "file.")));
      assertTrue(aFilter.accept(folder));
      assertFalse(aFilter.accept(null));

      // A null extension makes the filter accept any file.
      assertTrue(new CFileFilter(null, "Comma Delimited").accept(new File(folder, "data.csv")));
   }

   @Test
   void hiddenFilesPassOnlyWhenAllowed() {
      CFileFilter aFilter = new CFileFilter("txt", "Text");
      File hidden = new File(folder, ".old.txt");
      assertFalse(aFilter.accept(hidden));
      aFilter.setAllowHiddenFiles(true);
      assertTrue(aFilter.accept(hidden));
   }
}
