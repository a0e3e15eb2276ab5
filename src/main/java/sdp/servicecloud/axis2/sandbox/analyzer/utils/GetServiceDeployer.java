/*
 * Looks up a service's deployer in the file named by ShareVar.servicedp, which holds one
 * name=deployer pair per line. getDeployer reads lines until Match finds the service, and logs an
 * error when no line matches or the file cannot be read.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.log.LogFile;

public class GetServiceDeployer {
	private LogFile log = new LogFile();

	/**
	 * get deployer of each service
	 * @param servicename
	 * @return if find deployer return the deployer name,else ""
	 */
	public String getDeployer(String servicename){
		
		String deployer = "";
		ShareVar sv = new ShareVar();
		sv.init();
		File f = new File(ShareVar.servicedp);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String tempString = null;
			// The scan stops at the first line whose key equals the service name, so later lines
			// for the same name are never read.
			while ((tempString = reader.readLine()) != null) {
			deployer=Match(tempString,servicename);
			if(deployer!=""){
				break;
			}
			}
			if(deployer.equals("")){
				log.logErrorOut("Can't find the deployer of service "+servicename);	
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			log.logErrorOut("Can't read the deployer list "+ShareVar.servicedp);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}

			}

		}
		return deployer;
	}
	private String Match(String line,String servicename){
		// "svc.aar=team" yields "team", and "a=b=c" yields only "b". A matching line with nothing
		// after "=" splits into one element, so reading per[1] throws.
		String[] per = line.split("=");
		String deployer = "";
		if(per[0].equals(servicename)){
			deployer = per[1];
		}
		return deployer;
	}

	public static void main(String[] args) {
		GetServiceDeployer deployerLookup= new GetServiceDeployer();
		System.out.println(deployerLookup.getDeployer("networkcall.aar"));
	}
}
