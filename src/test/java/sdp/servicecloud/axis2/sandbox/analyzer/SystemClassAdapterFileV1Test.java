package sdp.servicecloud.axis2.sandbox.analyzer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

import sdp.servicecloud.axis2.sandbox.analyzer.utils.SandboxTest;

public class SystemClassAdapterFileV1Test {

	@Test
	public void mainChecksItsClassFileAndLogsTheMatch() throws Exception {
		// main's own Windows path, relative to the project's root here
		File classFile = new File("D:/Services_SystemCall.class");
		classFile.getParentFile().mkdirs();
		Files.copy(new File("target/test-classes/demo/ExecService.class").toPath(), classFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		String logged = "[ERROR] java/lang/Runtime/exec,demouser,systemcall,demo/ExecService,run ";
		int before = SandboxTest.logLines(logged).size();
		try {
			SystemClassAdapterFileV1.main(new String[0]);
		} finally {
			classFile.delete();
			classFile.getParentFile().delete();
		}

		assertEquals(before + 1, SandboxTest.logLines(logged).size());
	}
}
