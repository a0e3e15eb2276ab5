/*
 * Packs a file into an Axiom element and unpacks it again. buildSOAPEnvelope places the file's
 * name and its bytes, held by a DataHandler, under a deployRemoteService element. OMToFile walks
 * such an element's children and writes the binary data to ShareVar.getZip plus the file's base
 * name. getFile recovers the File when the text still holds a FileDataSource.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMText;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class OMEToFile {
    
    OMElement buildSOAPEnvelope(File file){
       OMFactory omFactory=OMAbstractFactory.getOMFactory();
       OMElement element=omFactory.createOMElement("deployRemoteService",null);
       OMElement fileContent=omFactory.createOMElement("fileData", null);
       FileDataSource dataSource=new FileDataSource(file);
       DataHandler dh=new DataHandler(dataSource);
       // The true flag marks the text as optimizable binary, so it can travel as an MTOM
       // attachment.
       OMText textData=omFactory.createOMText(dh,true);
       fileContent.addChild(textData);
       OMElement fileName=omFactory.createOMElement("fileName", null);
       fileName.setText(file.getName());
       // fileName is added before fileData because OMToFile sets the target path when it meets
       // fileName and uses that path when it reaches fileData. In the other order, the data would
       // be written with an empty path.
       element.addChild(fileName);
       element.addChild(fileContent);
       System.out.println(element);
       return element;
    }
    public File getFile(OMText textData){
        DataHandler dh1=(DataHandler)textData.getDataHandler();
        // The cast holds only when the DataHandler was built on a FileDataSource, as
        // buildSOAPEnvelope does.
        FileDataSource f=(FileDataSource)dh1.getDataSource();
        return f.getFile();
    	
    }
    public String OMToFile(OMElement ome){
    	String path="";
    	Iterator iter = ome.getChildElements();
    	while(iter.hasNext()){
    		OMElement ele =(OMElement) iter.next();
    		if(ele.getLocalName().equals("fileData")){
    			OMText omt = (OMText) ele.getFirstOMChild();
    			TextToFile xtf = new TextToFile();
    			xtf.OMTextToFile(omt, path);
    			
    		}else if(ele.getLocalName().equals("fileName")){
    			ShareVar sv = new ShareVar();
    			sv.init();
    			path = ShareVar.getZip+baseName(ele.getText());
    		}
    	}
    	return path;
    }

    private static String baseName(String fileName){
    	String name = new File(fileName).getName();
    	// Only the last component of the sent name is kept, so "dir/SendEmail.aar" gives
    	// "SendEmail.aar". Empty, "." and ".." are rejected because they name no file inside the
    	// target directory.
    	if(name.length()==0 || name.equals(".") || name.equals("..")){
    		throw new IllegalArgumentException("Invalid file name: " + fileName);
    	}
    	return name;
    }
    
    
    public static void main(String[] args) throws Exception{
    OMEToFile om= new OMEToFile();
    File file = new File("C:\\SendEmail.aar");
    OMElement re = om.buildSOAPEnvelope(file);
    om.OMToFile(re);
    }
}
