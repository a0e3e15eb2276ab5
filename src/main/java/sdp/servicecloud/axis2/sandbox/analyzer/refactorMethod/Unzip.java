/*
 * Extracts a zip archive into a folder with java.util.zip, copying each entry's stream to a file
 * in 8 KB chunks.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzip {

	/**
	 * Unpacks every entry of zip under dir, making the folders it needs; existing files are
	 * overwritten.
	 */
	public static void unzipFile(String dir, File zip) throws IOException {
		ZipFile zipFile = new ZipFile(zip);
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			File file = new File(dir, entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			// File entries can come before their folder entries or without them, so the parent
			// folder is created here too.
			file.getParentFile().mkdirs();
			InputStream in = zipFile.getInputStream(entry);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		}
		// Closing the ZipFile releases the archive once every entry has been written.
		zipFile.close();
	}
}
