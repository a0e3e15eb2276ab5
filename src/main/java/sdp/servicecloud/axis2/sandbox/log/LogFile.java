/*
 * Configures one static log4j logger from a properties file and writes sandbox events through it.
 * The logger is assigned only by the constructor, so a LogFile must exist before the static
 * createLog is called.
 */
package sdp.servicecloud.axis2.sandbox.log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

import sdp.servicecloud.axis2.sandbox.context.ErrorObject;
import sdp.servicecloud.axis2.sandbox.context.User;

public class LogFile {
	private static Logger logger;
	
	public LogFile(){
		Properties  pro = new Properties ();  
	     // The path is relative to the working directory; on a missing file the error is printed
	     // and log4j is configured with empty properties.
	     try (FileInputStream in = new FileInputStream("./conf/log4j_sandbox.properties")) {  
	         pro.load(in);  
	     } catch (FileNotFoundException e) {  
	         e.printStackTrace();  
	     } catch (IOException e) {  
	         e.printStackTrace();  
	     }  
	     PropertyConfigurator.configure(pro);         
	     logger = Logger.getLogger(LogFile.class);
	}
	/**
	 * @param userprvilige
	 * @param code
	 * @param error
	 * create info log
	 */
	public void createLog(User userprvilige,String code,String error){
		logger.info(code+" is "+error);
	}
	/**
	 * @param info
	 * write info log
	 */
	public void logInfoOut(String info){
		logger.info(info);
	}
	/**
	 * @param error
	 * set log level to error and write error log
	 */
	public void logErrorOut(String error){
		// The level stays on the shared logger, so later info calls from any instance are dropped.
		logger.setLevel(Level.ERROR);
		logger.error(error);
	}
	/**
	 * @param error
	 * create error log
	 */
	public static void createLog(ErrorObject error){
		
		logger.setLevel(Level.ERROR);
		logger.error(error.getApi()+","+error.getUserid()+","+error.getServiceid()+","+error.getClassid()+","+error.getMethod());		
	}
	public static void main(String[] args) {
		LogFile a = new LogFile();
	}
}
