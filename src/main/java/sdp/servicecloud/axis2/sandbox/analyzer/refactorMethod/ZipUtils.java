package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	/** the service whose folder the next compress packs */
	private static String servicename = "";

	/**
	 * The name is static, so compress prints the one set by the latest constructor call.
	 */
	public ZipUtils(String name) {
		servicename = name;
	}

	/**
	 * Packs every file below folder into archive, with entry names relative to folder, making the
	 * archive's parent folders.
	 */
	public static void compress(String folder, String archive) throws IOException {
		System.out.println("zip " + servicename + " to " + archive);
		File target = new File(archive);
		// A bare file name has no parent, so the archive then goes to the working folder.
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target));
		File root = new File(folder);
		// The +1 skips the separator after the root. For example, root "tmp/s" (5 characters) and
		// file "tmp/s/a.txt" give entry "a.txt".
		addFiles(root, root.getPath().length() + 1, out);
		out.close();
	}

	private static void addFiles(File dir, int rootLength, ZipOutputStream out) throws IOException {
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				addFiles(file, rootLength, out);
				continue;
			}
			// zip entries always use forward slashes
			out.putNextEntry(new ZipEntry(file.getPath().substring(rootLength).replace(File.separatorChar, '/')));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.closeEntry();
		}
	}
}
