package sdp.servicecloud.axis2.sandbox.description;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the sandbox paths and limits as mutable statics; the defaults apply until init succeeds,
 * and every caller reads the same shared values.
 */
public class ShareVar {


	/** service describtor xml */
	public static String aopfiledir="./conf/aop.xml";
	/** aspect file for service isolation  */
	public static String cutfiledir="C:\\sandbox\\conf\\fileIsolation.class";
	/** found service according to host */
	public static String servicedir = null;
	/** directory for aar service file */
	public static String tempZip = "C:\\sandbox\\temp\\service\\" ;
	/** directory for get aar service file */
	public static String getZip = "C:\\sandbox\\temp\\get\\";
	/** temp directory for check jar file*/
	public static String temp = "C:\\sandbox\\temp\\unzip\\";
	/** limit for temp directory */
	public static double standardsize = 10;
	/** directory for request log */
	public static String log = "C:\\sandbox\\conf\\sandbox.log";
	/** service describtion properties file */
	public static String servicedp = "./conf/userslevel.properties";
	/** virstual storage directory */
	public static String virStg = "C:\\sandbox\\virtualstorage\\";
	/** number of files for logfile classify */
	public static int filenum = 5;
	
	/**
	 * Set only after every field has been read, so a failed parse leaves it false and the next
	 * init tries again.
	 */
	private static boolean hasInited = false;
	
	/**
	 * Overwrites the statics from config.xml on the classpath. Any missing element or non-numeric
	 * number throws, and the exception is only printed. Fields assigned before the failure keep
	 * their new values, while the later ones keep their defaults.
	 */
	public void init(){

		if(hasInited){
			return;
		}
		
		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			InputStream is = this.getClass().getResourceAsStream("/sdp/servicecloud/axis2/sandbox/description/config.xml");
			Document out = builder.parse(is);

			Element element = out.getDocumentElement();
			NodeList configList = element.getElementsByTagName("address");
			// Only the first address element is used; later ones are ignored.
			Element address = (Element) configList.item(0);
			
			// aopfiledir, servicedp and servicedir are not read from config and keep their
			// defaults.
			cutfiledir = address.getElementsByTagName("cutfiledir").item(0).getTextContent();
			tempZip =address.getElementsByTagName("tempZip").item(0).getTextContent() ;
			getZip = address.getElementsByTagName("getZip").item(0).getTextContent();
			standardsize = Double.parseDouble(address.getElementsByTagName("standardsize").item(0).getTextContent());
			temp = address.getElementsByTagName("temp").item(0).getTextContent();
			log = address.getElementsByTagName("log").item(0).getTextContent();
			virStg = address.getElementsByTagName("virStg").item(0).getTextContent();
			filenum = Integer.parseInt(address.getElementsByTagName("filenum").item(0).getTextContent());
			hasInited = true;
			is.close();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		ShareVar s = new ShareVar();
		s.init();
	}
}
