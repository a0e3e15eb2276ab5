package sdp.servicecloud.axis2.sandbox.description;

/**
 * Same settings as ShareVar, but fixed at compile time on another drive. Nothing here reads
 * config.xml, so changing these values requires recompiling. servicedir is the only field that can
 * still be assigned.
 */
public class ShareVar_backup {

	/** service describtor xml */
	public final static String aopfiledir="./conf/aop.xml";
	/** aspect file for service isolation  */
	public final static String cutfiledir="D:\\sandbox\\conf\\fileIsolation.class";
	/** found service according to host */
	public static String servicedir = null;
	/** directory for aar service file */
	public final static String tempZip = "D:\\sandbox\\temp\\service\\" ;
	/** directory for get aar service file */
	public final static String getZip = "D:\\sandbox\\temp\\get\\";
	/** temp directory for check jar file*/
	public final static String temp = "D:\\sandbox\\temp\\unzip\\";
	/** limit for temp directory */
	public final static double standardsize = 10;
	/** directory for request log */
	public final static String log = "D:\\sandbox\\conf\\sandbox.log";
	/** service describtion properties file */
	public final static String servicedp = "./conf/userslevel.properties";
	/** virstual storage directory */
	public final static String virStg = "D:\\sandbox\\virtualstorage\\";
	/** number of files for logfile classify */
	public final static int filenum = 5;
}
