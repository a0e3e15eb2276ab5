/*
 * Derives every path the sandbox needs from one service archive path. From the archive path it
 * takes the archive's file name, the extraction directory (ShareVar.temp plus that name) and the
 * META-INF directory inside it. By walking the extracted tree with TravelFile, it also gives the
 * files found, their parent directories, their directories relative to the extraction root, and
 * their class names. Each list method walks the tree anew, so the tree must already be extracted.
 * The lists line up index by index only while the tree and TravelFile's order stay the same
 * between calls.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.TravelFile;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class PathCreateSingle {

	public String getServicename(String serviceid) {

		// Only the last component is kept: "/deploy/svc.aar" gives "svc.aar".
		File serviceFile = new File(serviceid);

		String serviceName = serviceFile.getName();

		return serviceName;

	}

	public String getTempservicepath(String serviceid) {
		ShareVar sv = new ShareVar();
		sv.init();
		// No separator is inserted, so ShareVar.temp "/tmp/" and "svc.aar" give "/tmp/svc.aar".
		String tempservicePath = ShareVar.temp + getServicename(serviceid);

		return tempservicePath;

	}

	public ArrayList<String> getInnerclasspath(String serviceid) {
		ArrayList<String> serviceInPath = new ArrayList<String>();
		serviceInPath = TravelFile.travelFiles(new File(getTempservicepath(serviceid)), serviceInPath);
		return serviceInPath;
	}

	public ArrayList<String> getInnerpath(String serviceid) {
		ArrayList<String> serviceInPath = new ArrayList<String>();
		ArrayList<String> inPath = new ArrayList<String>();
		serviceInPath = TravelFile.travelFiles(new File(getTempservicepath(serviceid)), serviceInPath);
		Iterator iter = serviceInPath.iterator();

		while (iter.hasNext()) {
			String ipath = (String) iter.next();
			File sip = new File(ipath);
			String parent = sip.getParent();

			// Assumes the service name and a separator occur in the parent path; otherwise index 1
			// throws. For temp/svc.aar/a/b/X.class this gives "a/b".
			String inpath = parent.split(Pattern.quote(getServicename(serviceid) + File.separator))[1];
			inPath.add(inpath);
		}
		return inPath;
	}

	public String getMetapath(String serviceid) {
		// For the service above this gives "/tmp/svc.aar" followed by the platform separator and
		// "META-INF".
		String metaPath = getTempservicepath(serviceid) + File.separator+"META-INF";
		return metaPath;
	}
	public ArrayList getClassName(String serviceid) {
		ArrayList<String> serviceInPath = new ArrayList<String>();
		ArrayList<String> classNameA = new ArrayList<String>();
		serviceInPath = TravelFile.travelFiles(new File(getTempservicepath(serviceid)), serviceInPath);
		Iterator iter = serviceInPath.iterator();

		while (iter.hasNext()) {
			String ipath = (String) iter.next();
			File sip = new File(ipath);
			String classname = sip.getName();
			// split takes a regex, so the dot is escaped: "Subclass.class" gives "Subclass".
			classname = classname.split("\\.class")[0];
			classNameA.add(classname);
		}
		return classNameA;
	}

	/**
	 * Gives each collected file's directory, e.g. "/tmp/svc.aar/a/b" for
	 * "/tmp/svc.aar/a/b/X.class". Sandbox copies the cut file into the first of these.
	 */
	public ArrayList getClassParent(String serviceid) {
		ArrayList<String> serviceInPath = new ArrayList<String>();
		ArrayList<String> classParentA = new ArrayList<String>();
		serviceInPath = TravelFile.travelFiles(new File(getTempservicepath(serviceid)), serviceInPath);
		Iterator iter = serviceInPath.iterator();

		while (iter.hasNext()) {
			String ipath = (String) iter.next();

			File sip = new File(ipath);
			String classparent = sip.getParent();
			classParentA.add(classparent);
		}
		return classParentA;
	}

}
