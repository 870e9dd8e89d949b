/*
 * Plain JUnit tests, with no Android runtime, of the file and date helpers. They cover a zip round
 * trip, MD5, SHA-1 and CRC32 digests of a file and a folder, and date formatting and parsing.
 * Every file is created in a TemporaryFolder that the rule removes after each test.
 */
package app.bluetooth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 and returns the file, so the expected digests depend only on these
	 * bytes.
	 */
	private File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void zipsAFileAndUnzipsItBack() throws Exception {
		File input = write(tmp.newFolder("in"), "log.txt", "36.5\n36.6\n");
		// Neither out nor back exists yet, so zipFile and unzipEntry must create missing parent
		// folders for the round trip to pass.
		File zip = new File(tmp.getRoot(), "out/log.zip");
		assertTrue(ZipUtils.zipFile(input, zip));
		File back = new File(tmp.getRoot(), "back/log.txt");
		assertTrue(ZipUtils.unzipEntry(zip, back));
		assertEquals("36.5\n36.6\n", new String(Files.readAllBytes(back.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void digestsAFileAndAFolder() throws Exception {
		File dir = tmp.newFolder("logs");
		File file = write(dir, "a.txt", "381");
		// The fixed expected values show the letter case of each helper: lower-case MD5 and
		// upper-case SHA-1.
		assertEquals("00ec53c4682d36f5c4359f4ae7bd7ba1", HashUtils.fileMd5(file));
		assertEquals("00F7EEA0D077127D2045E251487CFE61189614C7", HashUtils.fileSha1Upper(file));
		assertEquals("3cd24fb0d6963f7d", HashUtils.md5Short("abc"));
		// The folder holds only a.txt, so the map has exactly one entry, keyed by that file's
		// path.
		assertEquals(Collections.singletonMap(file.getPath(), "00ec53c4682d36f5c4359f4ae7bd7ba1"), HashUtils.md5Directory(dir, true));
		// A file that can't be opened has no digest.
		File gone = new File(dir, "gone.txt");
		assertNull(HashUtils.fileMd5Short(gone));
		assertNull(HashUtils.fileCrc32HexUpper(gone));
	}

	@Test
	public void formatsAndParsesBack() {
		long day = DateUtils.parseTime("2026-03-01", DateUtils.DATE_PATTERN);
		assertEquals("2026-03-01", DateUtils.formatTime(day, DateUtils.DATE_PATTERN));
		// getMonth counts from 1, unlike the zero-based Calendar.MONTH.
		assertEquals(3, DateUtils.getMonth(day));
		// Unparseable text yields 0 instead of throwing.
		assertEquals(0, DateUtils.parseTime("not a date", DateUtils.DATE_PATTERN));
	}
}
