/*
 * Checks the logger as the app class sets it up, and the file cleaning its printer uses. The first
 * test logs through XLog and finds the record in logcat via ShadowLog and in today's dated file,
 * in the folder the app gave its file printer. It also shows that a blacklisted tag reaches
 * neither. The second test builds its own FilePrinter in a temp folder and shows that the
 * last-modified clean strategy removes only files older than its age. read polls the file, and
 * appLogFolder uses field to reflect into private fields.
 */
package com.ixtero.xlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.base.IxteroOvenApp;
import com.ixtero.xlog.flattener.ClassicFlattener;
import com.ixtero.xlog.printer.file.FilePrinter;
import com.ixtero.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.ixtero.xlog.printer.file.naming.DateFileNameGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** L1: the logger as IxteroOvenApp configures it. */
@RunWith(RobolectricTestRunner.class)
public class XLogTest {

    /** The file's text once it holds the record (the printer writes from its own thread), or when 30 s have passed. */
    private static String read(File file, String record) throws Exception {
        // Polls up to 600 times, 50 ms apart, which is about 30 seconds. The first try does not
        // sleep. The last text read is returned even when the record never appeared, so the
        // caller's assert shows what the file held.
        String text = "";
        for (int i = 0; i < 600 && !text.contains(record); i++) {
            if (i > 0) Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        }
        return text;
    }

    /** The folder IxteroOvenApp gave its file printer when the class loaded (in an earlier test's storage, maybe). */
    private static String appLogFolder() throws Exception {
        // globalFilePrinter is static, so a null owner is passed.
        Object printer = field(IxteroOvenApp.class, null, "globalFilePrinter");
        // The wrapper FilePrinter keeps the xlog library printer in its "printer" field, and that
        // printer's folderPath is read.
        String folder = (String) field(com.elvishew.xlog.printer.file.FilePrinter.class,
                field(FilePrinter.class, printer, "printer"), "folderPath");
        assertTrue(folder.endsWith("/ixteroLog"));
        return folder;
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so the right class must
        // be passed for each step.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void recordGoesToLogcatAndToTheDatedFileAndBlacklistedTagsAreDropped() throws Exception {
        // blacklist2 is expected to be on the app's tag blacklist, so this record must not appear
        // in logcat or the file.
        XLog.tag("blacklist2").d("dropped record");
        XLog.tag("OvenTest").e("door %s", "open");

        assertTrue(ShadowLog.getLogsForTag("OvenTest").stream().anyMatch(l -> l.msg.equals("door open")));
        assertTrue(ShadowLog.getLogsForTag("blacklist2").isEmpty());
        // The yyyy-MM-dd pattern matches the date-named file the printer writes.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        String written = read(new File(appLogFolder(), today), "E/OvenTest: door open");
        assertTrue(written, written.contains("E/OvenTest: door open"));
        assertFalse(written.contains("dropped record"));
    }

    @Test
    public void filesOlderThanTheCleanTimeAreCleanedAway() throws Exception {
        File folder = Files.createTempDirectory("logs").toFile();
        File old = new File(folder, "2000-01-01");
        File recent = new File(folder, "2000-01-02");
        Files.write(old.toPath(), "old".getBytes());
        Files.write(recent.toPath(), "recent".getBytes());
        long hour = 60 * 60 * 1000;
        // With a 48-hour clean time, the file modified 49 hours ago must be removed and the one
        // modified 47 hours ago must stay.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 49 * hour));
        assertTrue(recent.setLastModified(System.currentTimeMillis() - 47 * hour));

        FilePrinter printer = new FilePrinter.Builder(folder.getPath())
                .fileNameGenerator(new DateFileNameGenerator())
                .cleanStrategy(new FileLastModifiedCleanStrategy(48 * hour))
                .flattener(new ClassicFlattener())
                .build();
        // Priority 3 is Android's DEBUG level. Printing triggers both the write of today's file
        // and the clean.
        printer.println(3, "T", "new record");

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(read(new File(folder, today), "new record").contains("new record"));
        assertFalse(old.exists());
        assertTrue(recent.exists());
        // Two files remain: the recent one and today's new file.
        assertEquals(2, folder.list().length);
    }
}
