/*
 * Checks that logFind returns an error entry only when deployer, service name, date and time all
 * match, and that it returns an empty list when the log file is missing.
 */
package sdp.servicecloud.axis2.sandbox.log;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import sdp.servicecloud.axis2.sandbox.analyzer.utils.Sandbox;
import sdp.servicecloud.axis2.sandbox.analyzer.utils.SandboxTest;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class LogGetTest {

	@Test
	public void errorEntryIsFoundByDeployerServiceDateAndTime() throws Exception {
		SandboxTest.checkAar("logged.aar", demo.ExecService.class);
		ArrayList<String> lines = SandboxTest.logLines(",demo_deployer,logged.aar,");
		// "[ERROR] entry date time,ms"
		String[] line = lines.get(lines.size() - 1).split(" ");
		// Keeps the time of day before the comma and drops the milliseconds.
		ArrayList<String> time = new ArrayList<String>(Arrays.asList(line[3].split(",")[0]));
		String today = Sandbox.getYear();

		assertTrue(LogGet.logFind("demo_deployer", "logged.aar", today, time).contains("java/lang/Runtime/exec,demo_deployer,logged.aar,demo/ExecService,run"));
		assertTrue(LogGet.logFind("other_deployer", "logged.aar", today, time).isEmpty());
		assertTrue(LogGet.logFind("demo_deployer", "other.aar", today, time).isEmpty());
		assertTrue(LogGet.logFind("demo_deployer", "logged.aar", "2000-01-01", time).isEmpty());
		// 25:61:61 is not a valid time of day, so no entry can match it.
		assertTrue(LogGet.logFind("demo_deployer", "logged.aar", today, new ArrayList<String>(Arrays.asList("25:61:61"))).isEmpty());
	}

	@Test
	public void missingLogGivesAnEmptyList() throws Exception {
		new ShareVar().init();
		String log = ShareVar.log;
		// Swapping the static log path points logFind at a file that does not exist; the finally
		// block restores the path so later tests read the real log.
		ShareVar.log = "./sandbox/missing.log";
		try {
			assertTrue(LogGet.logFind("demo_deployer", "logged.aar", Sandbox.getYear(), new ArrayList<String>()).isEmpty());
		} finally {
			ShareVar.log = log;
		}
	}
}
