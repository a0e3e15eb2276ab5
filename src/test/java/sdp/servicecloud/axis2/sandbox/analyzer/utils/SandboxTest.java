/*
 * Runs the deploy check end to end. makeAar builds an archive from a compiled fixture, check
 * prepares ShareVar and removes any earlier packed archive, and sandboxIner returns the list of
 * policy matches. Other test classes reuse these static helpers to build input and to read
 * archives and the log. Tests look for the packed result in ShareVar.tempZip and expect it to be
 * absent when a match was found.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.junit.Test;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

/**
 * The deploy check from the deployRemoteService element to the packed archive, run from the
 * project's root as Sandbox.main runs it.
 */
public class SandboxTest {

	/** Zips a compiled fixture class of package demo with a services.xml into target/aar/name. */
	public static File makeAar(String name, Class<?> service) throws IOException {
		// The path is relative to the working directory, so tests must run from the project's
		// root, where target/test-classes holds the compiled fixtures.
		File aar = new File("target/aar/" + name);
		aar.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(aar));
		out.putNextEntry(new ZipEntry("META-INF/services.xml"));
		// The services.xml holds only a service element named after the class.
		out.write(("<service name=\"" + service.getSimpleName() + "\"/>").getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("demo/" + service.getSimpleName() + ".class"));
		out.write(Files.readAllBytes(new File("target/test-classes/demo/" + service.getSimpleName() + ".class").toPath()));
		out.close();
		return aar;
	}

	/** Runs the deploy check on the element, with no packed archive of that name left before. */
	public static ArrayList check(OMElement element, String name) throws Exception {
		// init sets ShareVar's static paths before they are read below.
		new ShareVar().init();
		// Deleting the old packed archive lets tests assert that a blocked deploy leaves no packed
		// archive behind.
		new File(ShareVar.tempZip + name).delete();
		return new Sandbox().sandboxIner(element, "demo_deployer");
	}

	/** The deploy check of a fixture class sent as an archive of that name. */
	public static ArrayList checkAar(String name, Class<?> service) throws Exception {
		return check(new OMEToFile().buildSOAPEnvelope(makeAar(name, service)), name);
	}

	/** The entry's bytes as ISO-8859-1 text, or null when the archive has no such entry. */
	public static String entry(File zip, String name) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		ZipEntry entry = zipFile.getEntry(name);
		// A missing entry gives null instead of an exception, so tests can assert presence with !=
		// null.
		if (entry == null) {
			zipFile.close();
			return null;
		}
		InputStream in = zipFile.getInputStream(entry);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, len);
		}
		zipFile.close();
		// ISO-8859-1 maps each byte to exactly one char, so binary entries compare exactly with
		// other bytes decoded the same way.
		return bytes.toString("ISO-8859-1");
	}

	/** The lines of the sandbox log that contain part. */
	public static ArrayList<String> logLines(String part) throws IOException {
		new ShareVar().init();
		ArrayList<String> lines = new ArrayList<String>();
		// Each call reads the whole log; callers compare counts before and after because the log
		// keeps growing.
		for (String line : Files.readAllLines(new File(ShareVar.log).toPath(), StandardCharsets.UTF_8)) {
			if (line.contains(part)) {
				lines.add(line);
			}
		}
		return lines;
	}

	@Test
	public void cleanServiceIsPackedWithTheIsolationAspect() throws Exception {
		ArrayList errors = checkAar("echo.aar", demo.EchoService.class);

		assertTrue(errors.isEmpty());
		File packed = new File(ShareVar.tempZip + "echo.aar");
		assertTrue(entry(packed, "META-INF/aop.xml").contains("<include within=\"demo.EchoService\"/>"));
		assertTrue(entry(packed, "META-INF/services.xml") != null);
		// The aspect class's storage path string must name this archive, here
		// ./sandbox/virtualstorage/echo.aar/.
		assertTrue(entry(packed, "demo/fileIsolation.class").contains("./sandbox/virtualstorage/echo.aar/"));
	}

	@Test
	public void forbiddenCallInTheLastMethodStopsTheDeploy() throws Exception {
		ArrayList errors = checkAar("exec.aar", demo.ExecService.class);

		assertEquals(1, errors.size());
		// An entry is api, deployer, archive name, internal class name and method, joined by
		// commas.
		assertEquals("java/lang/Runtime/exec,demo_deployer,exec.aar,demo/ExecService,run", errors.get(0));
		assertFalse(new File(ShareVar.tempZip + "exec.aar").exists());
	}

	@Test
	public void forbiddenSuperclassStopsTheDeploy() throws Exception {
		ArrayList errors = checkAar("thread.aar", demo.ThreadService.class);

		assertFalse(errors.isEmpty());
		// Only the prefix is fixed; the method field of a superclass match is not asserted.
		assertTrue(((String) errors.get(0)).startsWith("java/lang/Thread,demo_deployer,thread.aar,demo/ThreadService,"));
		assertFalse(new File(ShareVar.tempZip + "thread.aar").exists());
	}

	@Test
	public void receivedMessageIsReadFromItsBase64Text() throws Exception {
		File aar = makeAar("received.aar", demo.EchoService.class);
		String message = new OMEToFile().buildSOAPEnvelope(aar).toString();
		// Reparsing the printed message turns the attachment into base64 text, the case TextToFile
		// decodes.
		OMElement received = OMXMLBuilderFactory.createOMBuilder(new StringReader(message)).getDocumentElement();

		assertTrue(check(received, "received.aar").isEmpty());
		// The received archive must be stored under ShareVar.getZip byte for byte.
		assertArrayEquals(Files.readAllBytes(aar.toPath()), Files.readAllBytes(new File(ShareVar.getZip + "received.aar").toPath()));
	}

	@Test
	public void errorReportHasOneMessagePerEntry() throws Exception {
		ArrayList errors = checkAar("report.aar", demo.ThreadService.class);
		// getError turns each match into one message naming the api, deployer, service name and
		// class, ending with a semicolon.
		ArrayList report = new Sandbox().getError(errors);

		assertFalse(report.isEmpty());
		assertEquals(errors.size(), report.size());
		for (Object message : report) {
			assertEquals("Isolated Method:java/lang/Thread\nDeployer:demo_deployer\nWebService Name:report.aar\nBelong File:demo/ThreadService;", message);
		}
	}

	@Test
	public void checkedArchiveIsForwardedAsDeployRemoteService() throws Exception {
		checkAar("forward.aar", demo.EchoService.class);
		// getElement gives the message that is forwarded after the check; storing it again must
		// yield the packed archive under ShareVar.getZip.
		OMElement element = new Sandbox().getElement();

		assertEquals("deployRemoteService", element.getLocalName());
		String stored = new OMEToFile().OMToFile(element);
		assertEquals(ShareVar.getZip + "forward.aar", stored);
		assertArrayEquals(Files.readAllBytes(new File(ShareVar.tempZip + "forward.aar").toPath()), Files.readAllBytes(new File(stored).toPath()));
	}
}
