/*
 * Checks three parts of the storage manager. It covers the folder size sum in megabytes, the
 * comparison against the configured limit, and getFileList, which returns the names of files below
 * a folder that a mapping file assigns to a user.
 */
package sdp.servicecloud.axis2.sandbox.vsmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VStorageManagementTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static File file(File dir, String name, long length) throws IOException {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// setLength creates a file of the exact size without writing any content.
		raf.setLength(length);
		raf.close();
		return file;
	}

	@Test
	public void dirSizeCountsSubfoldersInMegabytes() throws IOException {
		File dir = tmp.newFolder("storage");
		File plain = file(dir, "a", 1024 * 1024);
		file(dir, "service/b", 512 * 1024);

		// 1 MB plus 512 KB gives 1.5 MB; a plain file and null each give 0.
		assertEquals(1.5, VStorageManagement.getDirSize(dir), 0);
		assertEquals(0, VStorageManagement.getDirSize(plain), 0);
		assertEquals(0, VStorageManagement.getDirSize(null), 0);
	}

	@Test
	public void sizeIsOverOnlyAboveTheStandardSize() {
		// standardsize is 10 in config.xml
		assertFalse(new VStorageManagement().compareSize(10));
		// A size equal to the limit is not over it; 10.01 is.
		assertTrue(new VStorageManagement().compareSize(10.01));
	}

	@Test
	public void fileListHoldsOnlyTheUsersFilesBelowTheFolder() throws IOException {
		// getFileList's own Windows path, relative to the project's root here
		File profile = new File("D:/javatools/apache-tomcat-6.0.14/webapps/axis2/WEB-INF/conf/userfile.properties");
		profile.getParentFile().mkdirs();
		// alice owns a.txt and c.txt; c.txt sits in sub, so the search must descend, and d.txt
		// appears in no entry.
		Files.write(profile.toPath(), "a.txt=alice\nb.txt=bob\nc.txt=alice\n".getBytes("UTF-8"));
		File dir = tmp.newFolder("files");
		file(dir, "a.txt", 1);
		file(dir, "b.txt", 1);
		file(dir, "sub/c.txt", 1);
		file(dir, "d.txt", 1);
		try {
			// Counting the entries of /proc/self/fd works only on Linux.
			int open = new File("/proc/self/fd").list().length;
			ArrayList<String> files = new VStorageManagement().getFileList("alice", dir);
			// every reader of the mapping file is closed again
			assertEquals(open, new File("/proc/self/fd").list().length);
			Collections.sort(files);
			assertEquals(Arrays.asList("a.txt", "c.txt"), files);
		} finally {
			// Deletes the profile and then each parent folder up the path; delete does nothing on
			// a folder that is not empty.
			for (File f = profile; f != null; f = f.getParentFile()) {
				f.delete();
			}
		}
	}
}
