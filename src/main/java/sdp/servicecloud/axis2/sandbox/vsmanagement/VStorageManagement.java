package sdp.servicecloud.axis2.sandbox.vsmanagement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class VStorageManagement {
	//computing the capacity of the containing folder	
	public static double getDirSize(File dir) {
		double size=0;
		// A null argument, or a plain file rather than a folder, gives a size of 0.
		if(dir==null){
			return 0;
		}		
		if(!dir.isDirectory()){
			return 0;
		}		
		long dirSize=getDirLength(dir);
		// Bytes become megabytes, e.g. 1572864 bytes gives 1.5.
		size=(dirSize+0.0)/(1024.0*1024.0);
		DecimalFormat df=new DecimalFormat("0.00");
		// Rounded to two decimals through text, e.g. 1.456 becomes 1.46.
		double filesize=Double.valueOf(df.format(size));
		return filesize;
	}
	
	//the bytes below a folder, counted in bytes all the way down before getDirSize rounds them
	private static long getDirLength(File dir) {
		long dirSize=0;
		File[] files=dir.listFiles();
		for(File file:files){
			if(file.isFile()){
				dirSize += file.length();
			}else if(file.isDirectory()){
				// A subfolder's own length counts as well as its contents.
				dirSize+=file.length();
				dirSize+=getDirLength(file);
			}
		}
		return dirSize;
	}
	
	//check whether the size exceeds the standard size
	public boolean compareSize(double size){
		boolean outbound=false;
		// A fresh ShareVar is made and initialised on every call before its standard size is read.
		ShareVar vo=new ShareVar();
		vo.init();
       // The check is strict: a size equal to the standard size is not out of bounds.
       if(size>vo.standardsize){
    	  outbound=true;
       }
		return outbound;
	}
	
	//obtain the file list of the user
	public ArrayList<String> getFileList(String userid, File dir) throws IOException{
		ArrayList<String> filelist=new ArrayList<String>();
		findFilelist(userid,dir,filelist);
		return filelist;
	}
	
	//search the user and find the relating filename by the user name
	public void findFilelist(String userid,File dir,ArrayList filelist) throws IOException{
		if(!dir.isDirectory()){
			return;
		}
		File[] files=dir.listFiles();
		for(File file:files){
			if(file.isFile()){
				String filename=file.getName();
				String temp;					
				File profile=new File("D:/javatools/apache-tomcat-6.0.14/webapps/axis2/WEB-INF/conf/userfile.properties");
				BufferedReader reader=new BufferedReader(new FileReader(profile));
				// The mapping file is read again for every file found.
				while ((temp=reader.readLine())!=null) {
					// Each line is split as filename=userid, and a file is listed only when both
					// parts match.
					String[] group=temp.split("=");
					if (group[0].equals(filename)) {							
						if (group[1].equals(userid)) {
							filelist.add(filename);
						}							
					}
				}
				reader.close();
			}else if(file.isDirectory()){
				findFilelist(userid, file, filelist);
			}
		}
	}
	
	
	public static void main(String[] args) {
		File f=new File("D:\\javatools\\apache-tomcat-6.0.14\\webapps\\axis2\\WEB-INF\\temp\\systemcall.aar");
		System.out.println(VStorageManagement.getDirSize(f));
	}

}
