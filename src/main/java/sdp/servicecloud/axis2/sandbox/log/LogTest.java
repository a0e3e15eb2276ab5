/*
 * Calls logFind with an empty time list, so the returned list is always empty.
 */
package sdp.servicecloud.axis2.sandbox.log;

import java.io.IOException;
import java.util.ArrayList;

public class LogTest {

	public static void main(String[] args) throws IOException {
		 ArrayList<String> array = LogGet.logFind("user","abc", "", new ArrayList<String>());
	}

}
