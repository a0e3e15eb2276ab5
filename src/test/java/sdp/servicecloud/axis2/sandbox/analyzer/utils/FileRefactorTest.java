/*
 * Checks that fileR repacks a service that has already passed the check. The unpacked copy must
 * again hold the aspect class and an aop.xml naming the service, and the copy is packed to
 * ShareVar.servicedir.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sdp.servicecloud.axis2.sandbox.analyzer.utils.SandboxTest.entry;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.virtualstorage.UpdateXml;

public class FileRefactorTest {

	@Test
	public void deployedServiceIsPackedAgainWithTheAspectFiles() throws Exception {
		SandboxTest.checkAar("refactor.aar", demo.EchoService.class);
		// the unpacked copy loses what fileR must put back, and aop.xml names another service
		File copy = new File(ShareVar.temp + "refactor.aar");
		// Truncating the aspect class to zero bytes makes the later byte comparison fail unless
		// fileR copies the class in again.
		new FileOutputStream(new File(copy, "demo/fileIsolation.class")).close();
		new File(copy, "META-INF/aop.xml").delete();
		new UpdateXml().update("other.", "Service");
		ShareVar.servicedir = ShareVar.tempZip + "refactor.aar";
		File archive = new File(ShareVar.servicedir);

		new FileRefactor().fileR();
		// The archive appears only after a delay, so it is still missing right after fileR
		// returns; the sleep waits for it.
		assertFalse(archive.exists());
		Thread.sleep(4000);

		assertTrue(entry(archive, "META-INF/aop.xml").contains("<include within=\"demo.EchoService\"/>"));
		assertEquals(new String(Files.readAllBytes(new File(ShareVar.cutfiledir).toPath()), "ISO-8859-1"), entry(archive, "demo/fileIsolation.class"));
	}
}
