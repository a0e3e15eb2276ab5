/*
 * Rewrites the within attribute of the first include element under the first weaver element in the
 * file at ShareVar.aopfiledir. It parses the file into a DOM and serializes the result back over
 * the same file.
 */
package sdp.servicecloud.axis2.sandbox.virtualstorage;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class UpdateXml {

	/**
	 * Points the weaver's include in aop.xml at the service class, e.g. "demo." and "EchoService"
	 * give within="demo.EchoService", and writes the file back.
	 */
	public void update(String packagePath, String classname) throws Exception {
		File aop = new File(ShareVar.aopfiledir);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(aop);

		// getElementsByTagName searches all descendants, so weaver need not be a direct child of
		// the root; item(0) takes the first match in document order.
		Element weaver = (Element) doc.getDocumentElement().getElementsByTagName("weaver").item(0);
		Element include = (Element) weaver.getElementsByTagName("include").item(0);
		include.setAttribute("within", packagePath + classname);

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.transform(new DOMSource(doc), new StreamResult(aop));
	}
}
