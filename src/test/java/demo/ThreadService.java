package demo;

/** Extends a forbidden superclass. */
public class ThreadService extends Thread {
	/**
	 * Harmless on purpose, so only the superclass can match.
	 */
	public String echo(String text) {
		return text;
	}
}
