package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.util.ArrayList;

public class TravelFile {

	/**
	 * Adds the path of every .class file below dir to classpath, in the order the folders list
	 * them, and returns the list.
	 */
	public static ArrayList<String> travelFiles(File dir, ArrayList<String> classpath) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is not a folder or can't be read; the list then comes back
		// unchanged.
		if (files == null) {
			return classpath;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				travelFiles(file, classpath);
			} else if (file.getName().endsWith(".class")) {
				classpath.add(file.getPath());
			}
		}
		return classpath;
	}
}
