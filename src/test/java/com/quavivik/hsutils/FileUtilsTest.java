/*
 * Checks file helpers against Robolectric's app storage. The first test builds a small cache tree
 * with backdated timestamps and checks size reporting and deletion by age, including in a
 * subfolder. The second checks that search history saves each entry once and reads back split on
 * the separator.
 */
package com.quavivik.hsutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** HSFileUtils' size and expired-file deletion, TextStorageHelper's history file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilsTest {
    /**
     * One day in milliseconds; the L suffix makes the product a long, so 3 * DAY (259,200,000) is
     * long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void sizeAndExpiredFiles() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ApiCache");
        File sub = new File(dir, "sub");
        assertTrue(sub.mkdirs());
        File old = write(new File(dir, "old"), 5);
        File fresh = write(new File(dir, "fresh"), 7);
        File oldInSub = write(new File(sub, "old"), 3);
        old.setLastModified(System.currentTimeMillis() - 3 * DAY);
        oldInSub.setLastModified(System.currentTimeMillis() - 3 * DAY);
        // a folder not written to for long, holding files of all ages
        dir.setLastModified(System.currentTimeMillis() - 3 * DAY);
        sub.setLastModified(System.currentTimeMillis() - 3 * DAY);

        assertEquals(7, HSFileUtils.getFileSize(fresh.getPath()));
        // A directory and a blank path both give -1; only a regular file reports its byte count.
        assertEquals(-1, HSFileUtils.getFileSize(dir.getPath()));
        assertEquals(-1, HSFileUtils.getFileSize(" "));

        // With a one-day limit, files backdated three days go, including the one in sub; the fresh
        // file and the old-stamped folder itself remain.
        HSFileUtils.deleteExpiredFiles(dir, DAY);
        assertFalse(old.exists());
        assertFalse(oldInSub.exists());
        assertTrue(fresh.exists());
        assertTrue(dir.exists());
    }

    @Test
    public void historySavedOnceAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any save the list is an empty array, not null.
        assertArrayEquals(new String[] {}, TextStorageHelper.getHistoryList(app, "search", "history", ","));
        TextStorageHelper.save2History(app, "search", "history", "apple,");
        TextStorageHelper.save2History(app, "search", "history", "banana,");
        // The repeated "apple," is not stored a second time, and reading drops the trailing
        // separator.
        TextStorageHelper.save2History(app, "search", "history", "apple,");
        assertArrayEquals(new String[] {"apple", "banana"},
                TextStorageHelper.getHistoryList(app, "search", "history", ","));
    }

    private static File write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A new byte array is all zeros, so the file length equals size.
            out.write(new byte[size]);
        }
        return file;
    }
}
