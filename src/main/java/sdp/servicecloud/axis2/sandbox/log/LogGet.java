/*
 * Searches the sandbox error log for entries matching a user, a service, a date and one of several
 * times. logFind gets the log path from ShareVar, reads the file line by line and passes each line
 * to Match, which appends matching invocation records to the result list.
 */
package sdp.servicecloud.axis2.sandbox.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class LogGet {
	
private static Logger logger = Logger.getLogger(LogGet.class);
    /**
     * @param userid
     * @param serviceid
     * @param date
     * @param time
     * @return matching error log entries
     * @throws IOException
     *get all error log entries by user,service,date and time
     */
    public static ArrayList<String> logFind(String userid,String serviceid,String date,ArrayList<String> time) throws IOException{
    	ArrayList<String> array = new ArrayList<String>();
    	new ShareVar().init();
    	File f = new File( ShareVar.log);
    	
    	BufferedReader reader = null;  
        try {             
            reader = new BufferedReader(new FileReader(f));            
            String tempString = null;  
            while ((tempString = reader.readLine()) != null) {
            	Match(tempString,userid,serviceid,date,time,array);
            }  
            reader.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            if (reader != null) {  
                try {  
                    reader.close();  
                } catch (IOException e1) {  
                }  
            }  
        }  
		return array;
    }
    /**
     * Expects lines like "[ERROR] api,testuser,systemcall.aar,cls,m 2011-05-10 16:31:09,123":
     * split on spaces, per[1] is the record, per[2] the date, per[3] the time.
     */
    private static void Match(String line,String userid, String serviceid, String date,ArrayList<String> time,ArrayList<String> array){
    	if(line!=""){
    		String per[] = line.split(" ");
    	
    		if(per[0].equals("[ERROR]")){
    			// Keeping only the text before the comma leaves "16:31:09"; contains makes a time
    			// like "16:31" match every second of that minute.
    			String t[] = per[3].split(",");
        		Iterator iter = time.iterator();
        		// The record is added once per matching time, so overlapping time entries give
        		// duplicates, and an empty time list matches nothing.
        		while(iter.hasNext()){
        			String ti = (String)iter.next();
        			if(per[2].equals(date)){
        				if(t[0].contains(ti)){
        					String invo[] = per[1].split(",");
        					// Fields follow the api,userid,serviceid,classid,method order that
        					// LogFile.createLog writes.
        					if(invo[1].equals(userid)&&invo[2].equals(serviceid)){
        						array.add(per[1]);
        					}
        				}else 
        					continue;
        			}else
        				continue;
        		}
    		}
    	}
    	
    }
  //for test
	public static void main(String[] args) throws IOException {
		String y="2011-05-10";
		ArrayList<String> t = new ArrayList<String>();
		t.add("16:31:09");
		ArrayList<String> array = LogGet.logFind("testuser","systemcall.aar", y, t);
		Iterator iter = array.iterator();
		while(iter.hasNext()){
			String path = (String)iter.next();
			System.out.println(path);
		}
	}
}
