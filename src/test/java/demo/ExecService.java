package demo;

import java.io.IOException;

/** Calls Runtime.exec in its last method. */
public class ExecService {
	public String echo(String text) {
		return text;
	}

	/**
	 * Must stay the last method; tests cover a match here.
	 */
	public void run(String command) throws IOException {
		Runtime.getRuntime().exec(command);
	}
}
