package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.activation.DataHandler;

import org.apache.axiom.om.OMText;

public class TextToFile {

	/**
	 * Writes the bytes of a fileData text to path, making its folder. The text holds either a
	 * DataHandler or, in a message parsed from XML, base64 characters.
	 */
	public void OMTextToFile(OMText text, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			// base64 text is decoded only once it is marked binary
			text.setBinary(true);
			DataHandler dh = (DataHandler) text.getDataHandler();
			OutputStream out = new FileOutputStream(file);
			// Writes the decoded bytes, not base64 characters.
			dh.writeTo(out);
			out.close();
		} catch (IOException e) {
			// A failed write is only printed, so the caller gets no sign of it.
			e.printStackTrace();
		}
	}
}
