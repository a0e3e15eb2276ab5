/*
 * Checks that getDeployer maps an archive name to its deployer, and that an unknown name gives an
 * empty string plus one error line in the log.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GetServiceDeployerTest {

	@Test
	public void deployerIsReadFromUserslevelProperties() {
		assertEquals("testuser", new GetServiceDeployer().getDeployer("systemcall.aar"));
	}

	@Test
	public void unknownServiceGivesEmptyAndIsLogged() throws Exception {
		String logged = "[ERROR] Can't find the deployer of service unknown.aar ";
		int before = SandboxTest.logLines(logged).size();

		assertEquals("", new GetServiceDeployer().getDeployer("unknown.aar"));
		assertEquals(before + 1, SandboxTest.logLines(logged).size());
	}
}
