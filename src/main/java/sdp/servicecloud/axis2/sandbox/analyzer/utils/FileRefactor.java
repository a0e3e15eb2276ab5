/*
 * Prepares and redeploys the service at ShareVar.servicedir, whose archive must already be
 * extracted under the temp directory. fileR reads the extracted layout through PathCreateSingle,
 * deletes the deployed file, and rewrites the aspect XML for the service's class. It then copies
 * the aspect and cut files into the extracted tree and starts an EggTimer to deploy it again.
 * ShareVar.init must run before the static ShareVar paths are read.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.CopyFolder;
import sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod.EggTimer;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;
import sdp.servicecloud.axis2.sandbox.virtualstorage.UpdateXml;

public class FileRefactor {

		public void fileR() throws Exception {
			ShareVar sv = new ShareVar();
			sv.init();
			PathCreateSingle pc = new PathCreateSingle();
			String metapath = pc.getMetapath(ShareVar.servicedir);
			pc.getInnerclasspath(ShareVar.servicedir);
			ArrayList<String> filepath = pc.getInnerpath(ShareVar.servicedir);
			ArrayList<String> classparent = pc.getClassParent(ShareVar.servicedir);
			String temppath = pc.getTempservicepath(ShareVar.servicedir);
			String servicename = pc.getServicename(ShareVar.servicedir);
			String classname = (String) (pc.getClassName(ShareVar.servicedir)).get(0);
			deleteService(ShareVar.servicedir);
			String path = format(filepath.get(0));
			// If the first class found is named fileIsolation, the second class name is used
			// instead, so the tree must then hold at least two classes.
			if(!classname.equals("fileIsolation")){
			modifyAop(path,classname);
			}else {
				modifyAop(path,(String) (pc.getClassName(ShareVar.servicedir)).get(1));
			}
			addCut(ShareVar.aopfiledir,ShareVar.cutfiledir,metapath,classparent);
			deployModifyService(temppath, ShareVar.servicedir, servicename);
		}
		public void deleteService(String servicepath){
			File service = new File(servicepath);
			// File.delete removes only a file or an empty directory, and reports failure only
			// through its boolean result.
			service.delete();
		}
		public void deployModifyService(String temppath,String deploypath,String servicename) {
			EggTimer eggTimer =new EggTimer(2,temppath,deploypath,servicename);
			eggTimer.start();
		}
		public void modifyAop(String filepath,String servicename) throws Exception{
			UpdateXml ux = new UpdateXml();
			ux.update(filepath,servicename);
		}
		
		public void addCut(String aopfile,String cutfile,String metapath,
				ArrayList classfilepath) throws IOException{
			new CopyFolder().copyFile(aopfile,metapath);
			new CopyFolder().copyFile(cutfile, (String) classfilepath.get(0));
		}
		/**
		 * Turns a relative directory into a dotted package prefix: "com\\demo" and "com/demo" both
		 * give "com.demo.". Only one separator kind is replaced, and a backslash takes precedence.
		 */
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
}
