package sdp.servicecloud.axis2.sandbox.policylist;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The forbidden superclasses, interfaces, calls and types, as internal names under the keys the
 * class and method adapters read.
 */
public class Policylist {

	/**
	 * @return the policy lists: "extends SuperClass", "implement SuperInterface",
	 * "visitMethodInsn" (owner/name) and "visitTypeInsn"
	 */
	public HashMap<String, ArrayList<String>> policyL2(){
		// A new map and new lists are built on each call, so a caller may change its copy without
		// affecting another's.
		HashMap<String, ArrayList<String>> policy = new HashMap<String, ArrayList<String>>();
		ArrayList<String> superClass = new ArrayList<String>();
		// These are internal names with "/" rather than ".", the form ASM reports.
		superClass.add("java/lang/Thread");
		superClass.add("java/lang/ClassLoader");
		policy.put("extends SuperClass", superClass);
		ArrayList<String> superInterface = new ArrayList<String>();
		superInterface.add("java/lang/Runnable");
		policy.put("implement SuperInterface", superInterface);
		ArrayList<String> methodInsn = new ArrayList<String>();
		// Each entry is the owner and the method name joined by "/". For example, owner
		// java/lang/Runtime and name exec give java/lang/Runtime/exec.
		methodInsn.add("java/lang/System/exit");
		methodInsn.add("java/lang/Runtime/exec");
		methodInsn.add("java/lang/Runtime/halt");
		methodInsn.add("java/lang/System/loadLibrary");
		policy.put("visitMethodInsn", methodInsn);
		ArrayList<String> typeInsn = new ArrayList<String>();
		typeInsn.add("java/net/Socket");
		typeInsn.add("java/net/ServerSocket");
		typeInsn.add("java/lang/ProcessBuilder");
		policy.put("visitTypeInsn", typeInsn);
		return policy;
	}
}
