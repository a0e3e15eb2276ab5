/*
 * Tests the policy-checking class visitor in two ways. Its main method reads a fixed class file
 * and logs each match, and an instance collects matches into the list it was built with.
 */
package sdp.servicecloud.axis2.sandbox.analyzer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

import sdp.servicecloud.axis2.sandbox.analyzer.utils.SandboxTest;
import sdp.servicecloud.axis2.sandbox.policylist.Policylist;

public class SystemClassAdapterFileV1Test {

	@Test
	public void mainChecksItsClassFileAndLogsTheMatch() throws Exception {
		// main's own Windows path, relative to the project's root here
		File classFile = new File("D:/Services_SystemCall.class");
		classFile.getParentFile().mkdirs();
		// ExecService calls Runtime.exec only in run, so the copied file yields exactly one match.
		Files.copy(new File("target/test-classes/demo/ExecService.class").toPath(), classFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String logged = "[ERROR] java/lang/Runtime/exec,demouser,systemcall,demo/ExecService,run ";
		// The log keeps growing across runs, so the test counts matching lines before and after
		// instead of expecting a fixed total.
		int before = SandboxTest.logLines(logged).size();
		try {
			SystemClassAdapterFileV1.main(new String[0]);
		} finally {
			classFile.delete();
			classFile.getParentFile().delete();
		}

		assertEquals(before + 1, SandboxTest.logLines(logged).size());
	}

	@Test
	public void aMatchIsAddedOnceUnderItsOwnMethodToItsOwnList() throws Exception {
		ArrayList errors = new ArrayList();
		SystemClassAdapterFileV1 adapter = new SystemClassAdapterFileV1(new ClassWriter(0), new Policylist().policyL2(), "demouser", "first", errors);
		// a second check started meanwhile, as for another request
		new SystemClassAdapterFileV1(new ClassWriter(0), new Policylist().policyL2(), "demouser", "second", new ArrayList());
		new ClassReader(Files.readAllBytes(new File("target/test-classes/demo/RunFirstService.class").toPath())).accept(adapter, ClassReader.SKIP_DEBUG);

		// The list holds a single entry carrying the first adapter's service id, so an adapter
		// built later does not change it; list entries lack the log's [ERROR] prefix.
		assertEquals(Arrays.asList("java/lang/Runtime/exec,demouser,first,demo/RunFirstService,run"), errors);
	}
}
