/*
 * Runs the sandbox deploy flow for an uploaded service archive. sandboxIner writes the archive
 * carried in an element to disk. sandbox then extracts it, visits every collected class with ASM
 * through SystemClassAdapterFileV1 against a policy map, and collects each violation in a list.
 * Only when that list is empty does it rewrite the aspect XML and aspect, copy the aspect files
 * into the tree, and compress the tree to ShareVar.tempZip plus the service name. getElement reads
 * the static deploypath, so it must run after sandbox.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.axiom.om.OMElement;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

import sdp.servicecloud.axis2.sandbox.analyzer.SystemClassAdapterFileV1;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.CopyFolder;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.Unzip;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.ZipUtils;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.policylist.Policylist;
import sdp.servicecloud.axis2.sandbox.virtualstorage.AspectModify;
import sdp.servicecloud.axis2.sandbox.virtualstorage.UpdateXml;

@SuppressWarnings("unchecked")
public class Sandbox {

    /**
     * The service name and paths belong to one sandbox call; only deploypath is static, for
     * getElement.
     */
    private String servicename = "";

    private String date = "";

    /**
     * Date of the most recent class scan, in getYear's form.
     */
    private static String logDate = "";

    /**
     * Per-second stamps for the last class scanned in Isolation, built by getTimeSpan; null until
     * the first scan.
     */
    private static ArrayList<String> logTimes = null;
    GetServiceDeployer deployerLookup = new GetServiceDeployer();
    String deployer = "";
    static ArrayList<String> array = new ArrayList<String>();
	private String servicetempaar="";
	/**
	 * Static, so getElement on any instance sees the path stored by the last sandbox call,
	 * including one made on the instance that sandboxIner creates.
	 */
	private static String deploypath="";
	
    /**
     * Returns the isolation errors; an empty list means the service was modified and compressed.
     * init runs first because the paths below come from ShareVar's static fields. unzipFile must
     * come before the PathCreateSingle list calls, which walk the extracted tree.
     */
    public ArrayList sandbox(String servicepath, String servicedeployer) throws Exception {
	  
		ShareVar sv = new ShareVar();
		sv.init();
		PathCreateSingle pcs = new PathCreateSingle();
		servicename = pcs.getServicename(servicepath);
		servicetempaar=pcs.getTempservicepath(servicepath);
		unzipFile(servicepath,servicetempaar);
		String classname = (String) (pcs.getClassName(servicepath)).get(
				0);
		String metapath = pcs.getMetapath(servicepath);
		ArrayList<String> classfilepath = pcs.getInnerclasspath(servicepath);
		ArrayList<String> filepath = pcs.getInnerpath(servicepath);
		ArrayList<String> classparent = pcs.getClassParent(servicepath);
	    String servicedeploypath=ShareVar.tempZip+servicename;
	    // deploypath is set before the scan, so it changes even when errors stop the compression
	    // and this call writes no archive there.
	    deploypath=servicedeploypath;
		deployer = servicedeployer;
		ArrayList errorlist1 = new ArrayList();
		System.out.println("*****BEGIN SYSTEM CALLS ISOLATION*****");
		Isolation(classfilepath, errorlist1);
		if (errorlist1.size() == 0) {
			String path = format(filepath.get(0));	
			System.out.println("*****MODIFY ASPECTJ PROPERTIES*****");
			// When the first class is named fileIsolation, the second class name goes into the XML
			// instead, which needs at least two classes.
			if(!classname.equals("fileIsolation")){
				modifyXml(path,classname);
				}
			    else {
					modifyXml(path,(String) (pcs.getClassName(servicepath)).get(1));
					}
			System.out.println("*****MODIFY ASPECTJ ISOLATION*****");
			modifyAop(servicename);
			System.out.println("*****ADD ASPECTS*****");
			addCut(ShareVar.aopfiledir, ShareVar.cutfiledir, metapath, classparent);
			System.out.println("*****ZIP WEB SERVICE*****");
			deployModifyService(servicetempaar,servicedeploypath,servicename);
		}
		return errorlist1;
	}
    /**
     * Each entry must hold at least four comma-separated fields, or the indexing throws.
     * "read,demo_deployer,svc.aar,A.class" becomes four lines: "Isolated Method:read",
     * "Deployer:demo_deployer", "WebService Name:svc.aar" and "Belong File:A.class;".
     */
    public ArrayList getError(ArrayList errorlist1){
    	ArrayList array2 =new ArrayList();
    	 Iterator iter = errorlist1.iterator();
    	 
			while (iter.hasNext()) {
				String newerr = "";
				String err = (String) iter.next();
				String[] e = err.split(",");
				newerr += "Isolated Method:" + e[0];
				newerr += "\nDeployer:" + e[1];
				newerr += "\nWebService Name:" + e[2];
				newerr += "\nBelong File:" + e[3]+";";
				System.out.println(newerr);
				array2.add(newerr);
			}
    	return array2;
    }
    public void unzipFile(String servicepath,String temppath) throws Exception {
		File servicefile = new File(servicepath);
		String unzipdirectory = temppath;
		Unzip.unzipFile(unzipdirectory, servicefile);
	}
	/**
	 * One policy map from policyL2 is built once and shared by every class. The adapter receives
	 * errorlist1 together with the current deployer and service name, so any entries it adds reach
	 * sandbox's caller.
	 */
	public void Isolation(ArrayList innerclasspath,ArrayList errorlist1) throws Exception {
		Policylist policylist = new Policylist();
		HashMap policyhash = policylist.policyL2();
		Iterator iter = innerclasspath.iterator();
		SystemClassAdapterFileV1 classAdapter = null;
		while (iter.hasNext()) {
			String sPath = (String) iter.next();
			File f = new File(sPath);
			// ClassReader reads the whole stream, which is closed even when that throws.
			InputStream in = new FileInputStream(f);
			ClassReader cr;
			try {
				cr = new ClassReader(in);
			} finally {
				in.close();
			}
//			文件隔离
			ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		    logDate=getYear();
		    String t1=getTime();
		    classAdapter= new SystemClassAdapterFileV1(cw,policyhash, deployer, servicename,errorlist1);   
	        
	        // SKIP_DEBUG leaves out the class's debug attributes during the visit.
	        cr.accept(classAdapter,  ClassReader.SKIP_DEBUG);  
            
	        cw.toByteArray();  
	       
  
	    String t2=getTime();
	    // Only the span from the last class processed is kept in logTimes.
	    logTimes = getTimeSpan(t1, t2);
	        
		}
	}

	
	public void deployModifyService(String temppath,String deploypath,String servicename) throws Exception {
			// The instance is built for its constructor's effect on the service name; compress is
			// static.
			new ZipUtils(servicename);
		   ZipUtils.compress(temppath,deploypath);
    }
	public void modifyAop(String servicename) throws Exception{
		AspectModify.modifyAspect(servicename);
	}
	public void modifyXml(String filepath,String servicename) throws Exception{
		UpdateXml ux = new UpdateXml();
		ux.update(filepath,servicename);
	}
	
	/**
	 * The aspect file goes into META-INF and the cut file into the directory of the first
	 * collected file. classfilepath here is the parent-directory list, not file paths.
	 */
	public void addCut(String aopfile,String cutfile,String metapath,
			ArrayList classfilepath) throws IOException{
		new CopyFolder().copyFile(aopfile,metapath);
		new CopyFolder().copyFile(cutfile, (String) classfilepath.get(0));
	}
	
	public String format(String path){
		if (path.contains("\\")) {
			path = path.replace("\\", ".");
		} else if (path.contains("//")) {
			path = path.replace("//", ".");
		} else {
			path = path.replace("/", ".");
		}
		return path+".";
	}
	
	public ArrayList changePath(ArrayList inpath){
		ArrayList formatpath = new ArrayList();
		Iterator iter = inpath.iterator();
		while (iter.hasNext()) {
			String path = (String) iter.next();

			path = format(path);
			formatpath.add(path);
		}
		return formatpath;
		
	}
	/**
	 * Calendar.MONTH counts from zero, hence the +1. The four branches zero-pad month and day, so
	 * month 3, day 15 gives "-03-15" after the year.
	 */
	public static String getYear(){
	   String year1 ="";
	   Calendar c = Calendar.getInstance();
	   int year = c.get(Calendar.YEAR);
	   int month = c.get(Calendar.MONTH) + 1;
	   int date = c.get(Calendar.DATE);
	   if (month < 10 && date < 10) {
		year1 = year + "-0" + month + "-0" + date;
	   } else if (month < 10 && date >= 10) {
		year1 = year + "-0" + month + "-" + date;
     	} else if (month >= 10 && date < 10) {
	    year1 = year + "-" + month + "-0" + date;
	   } else {
	    year1 = year + "-" + month + "-" + date;
	   }
	   return year1;
  }
  /**
   * Fields are not padded: 9 h 5 min 3 s gives "9:5:3". getTimeSpan splits this colon form.
   */
  public static String getTime() {
	String time ="";
	Calendar c = Calendar.getInstance();
	int hour = c.get(Calendar.HOUR_OF_DAY);
	int minute = c.get(Calendar.MINUTE);
	int second = c.get(Calendar.SECOND);
	time = hour + ":" + minute + ":" + second;
	return time;
}
	@SuppressWarnings("unchecked")
	public static ArrayList<String> getTimeSpan(String t1,String t2){
		ArrayList<String> array = new ArrayList<String>();
		String h="";
		String m="";
	    String s="";
		String[] tb = t1.split(":");
        String[] ta = t2.split(":");
        int tbt = Integer.valueOf(tb[2]).intValue();
        int tat = Integer.valueOf(ta[2]).intValue();    
        if(tat >=tbt && tb[0].equals(ta[0])&& tb[1].equals(ta[1])){
    	 for(int i=0;i<=tat-tbt;i++){
	     int tbtnew = tbt+i;
	     if(Integer.valueOf(tb[0])<10){
	    	 h="0"+tb[0];
	     }else{
	    	 h=tb[0];
	     }
	     if(Integer.valueOf(tb[1])<10){
	    	 m="0"+tb[1];
	     }else{
	    	 m=tb[1];
	     }
	     if(tbtnew <10){
    	 s="0"+String.valueOf(tbtnew);
	     }else{
	    	 s=String.valueOf(tbtnew);
	     }
	     array.add(h+":"+m+":"+s);
   	    }
        return array;
	  }else{
	    return array;
	  }
	}
	
	/**
	 * 文件隔离inner
	 * @param ele
	 * @param servicedeployer
	 * @throws Exception
	 * @return list of isolation errors found in the service
	 */
     public ArrayList sandboxIner(OMElement ele,String servicedeployer) throws Exception {
    	 System.out.println("-----------BEGIN SANDBOX DEPLOY PROCESS-------------");
    	 OMEToFile om = new OMEToFile();
    	 // The archive is written under ShareVar.getZip, and that written path becomes the service
    	 // path whose file name is the service name.
    	 String servicepath = om.OMToFile(ele);
        Sandbox sb = new Sandbox();
    	ArrayList array = sb.sandbox(servicepath,servicedeployer);
		System.out.println("-----------END SANDBOX DEPLOY PROCESS-------------");
		return array;
     }
     
     public OMElement getElement(){
    	 System.out.println("-----------GET OMELEMENT-------------");
    	 OMEToFile fte = new OMEToFile();
    	 // Uses the archive path stored by the last sandbox call.
    	 return fte.buildSOAPEnvelope(new File(deploypath));
     }
	public static void main(String[] args) throws Exception {
		long start=System.currentTimeMillis();
		OMEToFile om= new OMEToFile();
	    // Takes an archive path from the first argument and round-trips it through an envelope as
	    // a remote caller would. It then runs the sandbox and prints the formatted errors and the
	    // elapsed milliseconds.
	    File file = new File(args.length > 0 ? args[0] : "d:\\Authencication.aar");
	    OMElement re = om.buildSOAPEnvelope(file);
		Sandbox sb = new Sandbox();
		ArrayList arr = sb.sandboxIner(re,"demo_deployer");
		sb.getError(arr);
		long end=System.currentTimeMillis();
		
		System.out.println("程序运行时间： "+(end-start)+"ms");

	} 
}
