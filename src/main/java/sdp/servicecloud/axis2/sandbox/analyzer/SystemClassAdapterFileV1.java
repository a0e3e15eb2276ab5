/*
 * Checks a compiled class against a policy map and records each forbidden superclass, interface,
 * method call or type use as a comma-separated entry. The class adapter checks supertypes in
 * visit, then wraps every method it gets a visitor for in a SystemMethodAdapterFileV1 that shares
 * one ErrorObject. A method adapter only stores the matched API in that object; the next
 * visitMethod or visitEnd turns it into an entry. All bytecode is passed on unchanged to the next
 * visitor.
 */
package sdp.servicecloud.axis2.sandbox.analyzer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.context.ErrorObject;
import sdp.servicecloud.axis2.sandbox.log.LogFile;
import sdp.servicecloud.axis2.sandbox.policylist.Policylist;

public class SystemClassAdapterFileV1 extends ClassAdapter{
	/**
	 * Maps a policy key such as "extends SuperClass" or "implement SuperInterface" to an ArrayList
	 * of names; the constructor replaces it with the caller's map.
	 */
	private HashMap policy = new HashMap();
	private LogFile log = new LogFile();
	private String classname = null;
	/**
	 * Holds the user, service, class, current method and last matched API; it is the one instance
	 * handed to every method adapter of this class.
	 */
	private ErrorObject error = new ErrorObject();
	/**
	 * Static and reassigned by each constructor, so it refers to the list given to the most
	 * recently built adapter; main passes it back in.
	 */
	public static ArrayList errorlist = new ArrayList();
	/** the list passed to this instance, which its matches are added to */
	private ArrayList errors;
	

	public SystemClassAdapterFileV1(ClassVisitor cv,HashMap polic,String userid, String serviceid,ArrayList errlist) {
		super(cv);
		this.policy = polic;
		errorlist = errlist;
		errors = errlist;
		error.setServiceid(serviceid);
		error.setUserid(userid);
	
	}
	public void visit(int version, int access, String name, String signature,String superName, String[] interfaces){
		// The class id is set first so that any supertype match logged below already carries it.
		error.setClassid(name);
		compareSuperClass(superName);//比较超类
		compareSuperInterface(interfaces);//比较超接口
		
		this.classname = name;
		this.cv.visit(version, access, name, signature, superName, interfaces);
	}
	public MethodVisitor visitMethod(int access, String name, String desc,String signature, String[] exceptions)	{
		MethodVisitor mv = cv.visitMethod(access, name, desc, signature, exceptions);
		if(mv != null){
			// The same ErrorObject is shared with every method adapter.
			SystemMethodAdapterFileV1 systemm = new SystemMethodAdapterFileV1(mv,this.policy,error);
			
			// Reads the API recorded before this method's body is visited, so it reflects a
			// superclass, interface or earlier-method match, added under that one's method name
			// and then cleared.
			if(!error.getApi().equals("")){//如果出现不合法的API调用
				
				// Entry format is api,userid,serviceid,classid,method, e.g.
				// "java/lang/Thread,demouser,systemcall,Foo,Class_Declaration" for a forbidden
				// superclass.
				errors.add(error.getApi()+","+error.getUserid()+","+error.getServiceid()+","+error.getClassid()+","+error.getMethod());
				error.setApi("");
				
			}
			// Set after the pending entry is added, so a match found while this body is visited is
			// reported under this method's name.
			error.setMethod(name);
			return systemm;
		}
		// When the next visitor returns null for a method, no adapter is attached and nothing in
		// that method is checked.
		return mv;
	}
	/**
	 * A match in the class's last method has no later visitMethod to add it, so it is added here.
	 */
	public void visitEnd(){
		if(!error.getApi().equals("")){
			errors.add(error.getApi()+","+error.getUserid()+","+error.getServiceid()+","+error.getClassid()+","+error.getMethod());
		}
		this.cv.visitEnd();
	}

	public void compareSuperClass(String superName){
		
		log.logInfoOut("This-is-the-superClass-of-the-Method-of-service:"+superName);
		log.logInfoOut("According-to-policy,such-superClass-extends-are-cheked:");
		// Null when the policy has no such key, and then no superclass check runs; ASM supplies
		// superName in internal slash form, so policy entries must use that form.
		ArrayList superClass = (ArrayList) policy.get("extends SuperClass");
	    if(superClass != null && superName != null){	
		    Iterator iter = superClass.iterator();
		    while(iter.hasNext()){
			    String superClassText = (String)iter.next();
			    log.logInfoOut(superClassText+":is-checked..");
			    if(superName.equals(superClassText)){
				   error.setApi(superClassText);
				   error.setMethod("Class_Declaration");
				   LogFile.createLog(error);
				   // Stops at the first match, since a class has only one superclass.
				   break;
			    }
		    }
	    }
		
	}

	public void compareSuperInterface(String[] interfaces){
		ArrayList superInterface = (ArrayList) policy.get("implement SuperInterface");
		// There is no break here, so each matching interface is logged and the last match's name
		// is the one left in error.api.
		if(interfaces != null && superInterface != null){
			for(int i=0;i<interfaces.length;i++){
				log.logInfoOut("This-is-the-superInterface-of-the-Method-of-service:"+interfaces[i]);
				log.logInfoOut("According-to-policy,such-superInterface-implements-are-cheked:");
				Iterator iter = superInterface.iterator();
				while(iter.hasNext()){
					String superInterfaceText = (String)iter.next();
					log.logInfoOut(superInterfaceText+":is-checked..");
					if(interfaces[i].equals(superInterfaceText)){
				
						error.setApi(superInterfaceText);
						error.setMethod("Class_Declaration");
						LogFile.createLog(error);
					}

				}
			}
		}
		
	}
	/**
	 * Rewrites a class file in place: it reads the file, passes it through this adapter into a
	 * ClassWriter and writes the result over the same file, using the policy map from
	 * Policylist.policyL2.
	 */
	public static void main(String args[]) throws Exception{
		File f=new File("D:/Services_SystemCall.class");
		Policylist policylist = new Policylist();
		HashMap policyhash = policylist.policyL2();

		InputStream in=new FileInputStream(f);         //构造一个读取类文件的输入流
		ClassReader cr=new ClassReader(in);           //构造一个ClassReader对象
		ClassWriter cw=new ClassWriter(ClassWriter.COMPUTE_MAXS);  //构造一个ClassWriter对象，并设置让系统自动计算栈和本地变量的大小

		//构造一个自定义的ClassAdapter对象
		ClassAdapter classAdapter=new SystemClassAdapterFileV1(cw,policyhash,"demouser","systemcall",errorlist);
		
		// SKIP_DEBUG drops debug attributes such as line numbers and local variable names, so the
		// rewritten file no longer has them.
		cr.accept(classAdapter, ClassReader.SKIP_DEBUG);    //调用cr的accept()方法，促使cr进行字节码分析
		byte[] data=cw.toByteArray();                          //获取增强后的字节数组

		FileOutputStream fout=new FileOutputStream(f);   //构造一个写字节到原类文件的流
		fout.write(data);                                   //将数据写回原类文件

		
		fout.close();                                       //关闭输入/输出流
		in.close();
		
		
	}
}
