/*
 * Builds a per-service copy of a file-isolation AspectJ aspect and compiles it with ajc.
 * modifyAspect loads paths from config.xml through init, then modify rewrites the template into
 * the aspect source with the service's storage path, then compile runs ajc on that source. The
 * four paths are static, so each init call overrides them for the whole class; if config loading
 * fails, the hard-coded defaults stay.
 */
package sdp.servicecloud.axis2.sandbox.virtualstorage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.aspectj.tools.ajc.Main;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AspectModify {
	private static String fileIsolationBeforeAddress = "C:\\sandbox\\conf\\fileIsolationbefore.aj";
	private static String fileIsolationAddress = "C:\\sandbox\\conf\\fileIsolation.aj";
	private static String jarAddress = "C:\\sandbox\\conf\\aspectjrt.jar;C:\\sandbox\\conf\\aspectjtools.jar";
	/**
	 * Inserted unescaped into a Java string literal, so its backslashes are already doubled; the
	 * default becomes C:\sandbox\virtualstorage\ in the compiled aspect.
	 */
	private static String virtualStorageAddress = "C:\\\\sandbox\\\\virtualstorage\\\\";
	/**
	 * @param serviceid
	 * write the aj file with the service's virtual storage path
	 */
	private static void modify(String serviceid) throws IOException
	{
		FileReader f = new FileReader(fileIsolationBeforeAddress);
		BufferedReader br = new BufferedReader(f);
		
		FileWriter fw = new FileWriter(fileIsolationAddress);
		BufferedWriter bw = new BufferedWriter(fw);
		while(br.ready())
		{
			String myreadline=br.readLine();
			// For serviceid "svc" on Windows the line becomes refactor =
			// "C:\\sandbox\\virtualstorage\\svc\\" in source, declared public instead of private.
			if (myreadline.contains("private String refactor"))
			{

				// Replaces the whole template line that declares refactor. The generated value is
				// the storage path, then the escaped serviceid, then the escaped platform
				// separator.
				bw.write("public String refactor =\"" + virtualStorageAddress + escapeLiteral(serviceid) + escapeLiteral(File.separator) + "\";");
				bw.newLine();
			}
			else
			{
				// The aspect and its constructor are renamed so the generated type is named
				// fileIsolation rather than the template's name.
				if(myreadline.contains("public aspect fileIsolation"))
				{
					bw.write("public aspect fileIsolation{");
					bw.newLine();
				}
				else
				{
					if(myreadline.contains("public fileIsolationbefore(){"))
					{
						bw.write("public fileIsolation(){");
						bw.newLine();
					}
					else
					{
						bw.write(myreadline);
						bw.newLine();
					}
				}
			}
		}
		bw.flush();
		bw.close();
		fw.close();
		br.close();
		f.close();
	}
	/**
	 * @param s
	 * @return the text written as the content of a string literal
	 */
	private static String escapeLiteral(String s)
	{
		StringBuilder sb = new StringBuilder();
		// String.valueOf turns a null argument into the text "null".
		for (char c : String.valueOf(s).toCharArray())
		{
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					// Other control characters become three-digit octal escapes; a tab (9) becomes
					// \011.
					if (c < 0x20) sb.append(String.format("\\%03o", (int) c));
					else sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * @param filepath
	 * compile
	 */
	private static void compile(String filepath) throws IOException{
		Main ajc = new Main();
		String[]args = new String[]{"-cp",jarAddress,filepath};
		// The false flag keeps ajc from calling System.exit when it finishes.
		ajc.runMain(args, false);
		
	}
	private void init()
	{
		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();


			InputStream is = this.getClass().getResourceAsStream("/sdp/servicecloud/axis2/sandbox/description/config.xml");
			Document out = builder.parse(is);

			Element element = out.getDocumentElement();
			// config.xml must have a vitualstorageaddress element holding all four child tags; a
			// missing one throws, and fields set before it keep their new values.
			NodeList configList = element.getElementsByTagName("vitualstorageaddress");
			Element config = (Element) configList.item(0);

			fileIsolationBeforeAddress = config.getElementsByTagName("fileIsolationbefore").item(0).getTextContent();
			fileIsolationAddress = config.getElementsByTagName("fileIsolation").item(0).getTextContent();
			virtualStorageAddress = config.getElementsByTagName("vsAddress").item(0).getTextContent();
			jarAddress = config.getElementsByTagName("jarAddress").item(0).getTextContent();
			is.close();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    /**
     * @param serviceid
     * modify and aj file and compile it to class
     */
	public static void modifyAspect(String serviceid) throws IOException
	{
		try {
			new AspectModify().init();
			modify(serviceid);
			compile(fileIsolationAddress);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		
	}
	public static void main(String[] args)
	{
		new AspectModify().init();
		System.out.println("ok");
	}
}
