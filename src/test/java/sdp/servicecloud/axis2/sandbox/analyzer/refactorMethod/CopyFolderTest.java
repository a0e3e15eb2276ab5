/*
 * Checks that copyFile copies a folder and its nested files into a target folder, keeping the
 * copied folder's own name as the top level.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyFolderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void folderIsCopiedWholeIntoTheTarget() throws IOException {
		File service = tmp.newFolder("service");
		new File(service, "sub").mkdir();
		// Distinct contents would expose a swapped or misplaced file.
		Files.write(new File(service, "a.txt").toPath(), "first".getBytes("UTF-8"));
		Files.write(new File(service, "sub/b.txt").toPath(), "second".getBytes("UTF-8"));
		File target = tmp.newFolder("target");

		// The copy lands under target/service, not directly in target, so files keep paths such as
		// service/sub/b.txt.
		new CopyFolder().copyFile(service.getPath(), target.getPath());

		assertEquals("first", new String(Files.readAllBytes(new File(target, "service/a.txt").toPath()), "UTF-8"));
		assertEquals("second", new String(Files.readAllBytes(new File(target, "service/sub/b.txt").toPath()), "UTF-8"));
	}
}
