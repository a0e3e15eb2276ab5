package sdp.servicecloud.axis2.sandbox.analyzer;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;

/**
 * Class visitor for the compiled fileIsolation aspect: only the constructor goes through an
 * AspectMethodAdapter, so its first constant, the refactor field's value, becomes the service's
 * storage path. Other methods pass through.
 */
public class AspectClassAdapter extends ClassAdapter{
	private String serviceid = "";

	public AspectClassAdapter(ClassVisitor cv,String serviceid) {
		super(cv);
		this.serviceid = serviceid;
	}

	/**
	 * Only constructors are wrapped. A null visitor means the next visitor doesn't want this
	 * method's code, so there is nothing to wrap.
	 */
	public MethodVisitor visitMethod(int access, String name, String desc,String signature, String[] exceptions)	{
		MethodVisitor mv = cv.visitMethod(access, name, desc, signature, exceptions);
		if(mv != null && name.equals("<init>")){
			return new AspectMethodAdapter(mv,serviceid);
		}
		return mv;
	}
}
