package demo;

import java.io.IOException;

/** Calls Runtime.exec in a method that is not its last. */
public class RunFirstService {
	/**
	 * Must stay before echo; tests expect the match under run.
	 */
	public void run(String command) throws IOException {
		Runtime.getRuntime().exec(command);
	}

	public String echo(String text) {
		return text;
	}
}
