package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

/** The common.util helpers that cache names, ids, stored passwords and files rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hashesAreLowercaseMd5HexAndThePasswordCipherIsReversible() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.HashDigester.digest("abc"));
        assertEquals(HashUtils.HashDigester.digest("abc"), HashUtils.Digest.hash("abc"));
        assertNull(HashUtils.HashDigester.digest(null));
        assertEquals("00a3ff", HexUtils.encode(new byte[] {0, (byte) 0xA3, (byte) 0xFF}));

        String stored = HashUtils.PasswordCipher.encrypt("s3cret-密码");
        assertNotEquals("s3cret-密码", stored);
        assertEquals("s3cret-密码", HashUtils.PasswordCipher.decrypt(stored));
    }

    @Test
    public void filesAreWrittenAppendedReadSizedAndDeletedWithTheirFolders() throws Exception {
        String dir = tmp.getRoot() + "/a/b";
        String path = dir + "/c.txt";
        assertNull(FileUtil.readFile(path, "UTF-8"));

        assertTrue(FileUtil.writeText(path, "你好", false));
        assertTrue(FileUtils.writeFile(path, "!", true));
        assertEquals("你好!", FileUtil.readFile(path, "UTF-8").toString());

        FileUtil.writeLines(dir + "/ids", Arrays.asList("x", "y"));
        assertEquals(Arrays.asList("x", "y"), FileUtil.readLines(dir + "/ids", "UTF-8"));
        assertEquals(new File(path).length() + 4, FileUtil.getFileSize(new File(dir)));

        assertTrue(FileUtil.delete(tmp.getRoot() + "/a"));
        assertFalse(new File(tmp.getRoot(), "a").exists());
    }

    @Test
    public void theAppSetsItselfUpOnlyInItsMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        String main = MetaDataUtil.getAppMainProcess(app);
        assertEquals(app.getPackageName(), main);
        assertTrue(ProcessUtil.isCurrentProcess(app, main));
        assertFalse(ProcessUtil.isCurrentProcess(app, main + ":pushservice"));
        assertNull(MetaDataUtil.getMetaData(app, "NO_SUCH_KEY"));
    }

    @Test
    public void pathPartsAndUrlJoining() {
        assertEquals("/x/y", FileUtils.getFilePathDir("/x/y/song.tar.gz"));
        assertEquals("song.tar", FileUtils.getFileShortName("/x/y/song.tar.gz"));
        assertEquals("gz", FileUtils.getFileExtension("/x/y/song.tar.gz"));
        assertEquals("", FileUtils.getFileExtension("/x/y.z/readme"));

        assertEquals("http://h/api/v1", StringUtils.join("/", "http://h/api/", "/v1"));
        assertEquals("http://h/api/v1", StringUtils.join("/", "http://h/api", "v1"));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isEmpty(" "));
    }
}
