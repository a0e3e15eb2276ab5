/*
 * Checks each method call and type instruction in one method body against the policy lists and
 * passes every instruction on unchanged. A match writes the API into the ErrorObject shared with
 * the class adapter, which turns it into an error entry later, so only the last match in a method
 * is kept. judgePath and refactorPath are path helpers that the visit methods here do not call.
 */
package sdp.servicecloud.axis2.sandbox.analyzer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.context.ErrorObject;
import sdp.servicecloud.axis2.sandbox.log.LogFile;

public class SystemMethodAdapterFileV1 extends MethodAdapter{

	private HashMap policy = new HashMap();
	private LogFile log = new LogFile();
	/**
	 * Overwritten by the constructor with the class adapter's shared instance.
	 */
	public ErrorObject error = new ErrorObject();
	
	public SystemMethodAdapterFileV1(MethodVisitor mv,HashMap polic,ErrorObject error) {
		super(mv);
		this.policy = polic;
		this.error = error;
	}
	public void visitFrame(int type, int nLocal, Object[] local, int nStack,
			Object[] stack){

		mv.visitFrame(type, nLocal, local, nStack, stack);
		
	}
    public AnnotationVisitor visitAnnotation(String desc,boolean visible)
    {
		return mv.visitAnnotation(desc, visible);
	}

    public void visitMethodInsn(int opcode, String owner, String name, String desc){
		// Owner is an internal name, so a call to File.delete becomes "java/io/File/delete" and
		// matches only policy entries written that way.
		String sysinvo = owner+"/"+name;
		compareMethodInsn(sysinvo);
		mv.visitMethodInsn(opcode, owner, name,desc);
		
    }
    public void visitVarInsn(int opcode, int var)
    {

			mv.visitVarInsn(opcode, var);
		
    }
    
    public void visitTypeInsn(int opcode,String desc)
    {
    	compareTypeInsn(desc);
		mv.visitTypeInsn(opcode, desc);
    }
    
    
    public void visitLdcInsn(Object cst)
    {
    	mv.visitLdcInsn(cst);
    }

    public void compareTypeInsn(String desc){
		
		// The policy must hold a list under "visitTypeInsn", because it is iterated without a null
		// check.
		ArrayList typeInvo = (ArrayList) policy.get("visitTypeInsn");
		log.logInfoOut("This-is-the-typeInitial-of-the-Method-of-service:"+desc);
		log.logInfoOut("According-to-policy,such-typeInitial-exampled-are-cheked:");
		Iterator iter = typeInvo.iterator();
		while(iter.hasNext()){
			String type = (String)iter.next();
			log.logInfoOut(type+":is-checked..");
			if(desc.equals(type)){
				error.setApi(desc);
				System.out.println(error.getApi());
				LogFile.createLog(error);
			}
		}
		
		
	}
    
    
	public void compareMethodInsn(String sysinvo){

		// The policy must likewise hold a list under "visitMethodInsn"; every entry is compared,
		// so a match is never skipped.
		ArrayList apiInvo = (ArrayList) policy.get("visitMethodInsn");
		log.logInfoOut("This-is-the-JavaAPI-Invocation-of-the-Method-of-service:"+sysinvo);
		log.logInfoOut("According-to-policy,such-JavaAPI-Invocation-are-cheked:");
		Iterator iter = apiInvo.iterator();
		while(iter.hasNext()){
			String api = (String)iter.next();
			log.logInfoOut(api+":is-checked..");
			if(sysinvo.equals(api)){
				error.setApi(sysinvo);
				LogFile.createLog(error);
			}
		}
	}
	public boolean judgePath(String path){
		String pathnew = path.replace("//", "/");
		String regex =   "[a-zA-Z]:(?:[/\\\\][^/\\\\:*?\"<>|.][^/\\\\:*?\"<>|]{0,254})+"; // 含或不含空格的文件或目录路径。      
		Pattern pattern = Pattern.compile(regex); 
	    Matcher matcher = pattern.matcher("");
	    boolean isPath = matcher.reset(pathnew).matches();
	    return isPath;
		
	}
	
	// appends the last name segment of factpath to syspath
	public String refactorPath(String syspath,String factpath){

		// Backslashes are checked first, so "C:\in\a.txt" with syspath "/vs/svc1/" gives
		// "/vs/svc1/a.txt"; a name with neither separator is appended whole.
		if(factpath.contains("\\")){
			 String ss[] = factpath.split("\\\\");
			 factpath = ss[ss.length-1];
		}else if(factpath.contains("/")){
			 String ss[] = factpath.split("/");
			 factpath = ss[ss.length-1];
		}
		
		return syspath + factpath;
		
	}

    
}
