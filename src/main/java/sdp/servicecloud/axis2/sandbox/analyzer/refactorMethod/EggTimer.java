/*
 * Packs the folder at temppath into the archive at deploypath once, on a Timer thread, the given
 * number of seconds after start is called.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Packs a service's unpacked folder to its deploy path once, some seconds after start.
 */
public class EggTimer {
	private final Timer timer = new Timer();
	private int seconds;
	private String temppath;
	private String deploypath;
	private String name;

	public EggTimer(int seconds, String temppath, String deploypath, String name) {
		this.seconds = seconds;
		this.temppath = temppath;
		this.deploypath = deploypath;
		this.name = name;
	}

	public void start() {
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					// The instance is discarded; constructing it only sets the shared name that
					// compress prints.
					new ZipUtils(name);
					ZipUtils.compress(temppath, deploypath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cancelling ends the timer's thread, even when packing failed.
				timer.cancel();
			}
		}, seconds * 1000L);
	}
}
