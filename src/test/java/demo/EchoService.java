package demo;

/** A clean service: nothing the policy forbids. */
public class EchoService {
	/**
	 * Must stay free of policy matches; tests expect no errors.
	 */
	public String echo(String text) {
		return text;
	}
}
