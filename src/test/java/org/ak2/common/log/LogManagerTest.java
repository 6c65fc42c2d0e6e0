/*
 * Checks LogManager under Robolectric: log files sit in a logs folder under the app storage, and a
 * new log is enabled. wrapError builds an error whose message has three lines: the given text, a
 * fixed heading, and the path of a written file that holds the text and the cause's description.
 */
package org.ak2.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.ak2.BaseDroidApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void wrapErrorWritesACrashFileAndNamesIt() throws Exception {
        assertEquals(new File(BaseDroidApp.APP_STORAGE, "logs/x.txt"), LogManager.getLogFile("x.txt"));
        assertTrue(LogManager.getLogger().getLog("Test", true).isEnabled());

        final LogManager.UnexpectedError e = LogManager.wrapError("Cannot open", new IllegalStateException("broken"));
        final String[] lines = e.getMessage().split("\n");
        assertEquals("Cannot open", lines[0]);
        assertEquals("Error details here:", lines[1]);
        final String details = new String(Files.readAllBytes(new File(lines[2]).toPath()));
        assertTrue(details.startsWith("Cannot open"));
        assertTrue(details.contains("java.lang.IllegalStateException: broken"));

        // Wrapping an UnexpectedError again returns that same instance rather than nesting it.
        assertSame(e, LogManager.wrapError("again", e));
    }
}
