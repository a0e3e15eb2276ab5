package sdp.servicecloud.axis2.sandbox.analyzer;

import java.io.File;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.description.ShareVar;

/**
 * Method visitor that passes calls through to the wrapped visitor, rewriting only the first LDC
 * constant of the method to the service's storage path.
 */
public class AspectMethodAdapter  extends MethodAdapter{
	public boolean refactorAccessed = false;
	public int replacedConstants = 0;
	public String serviceid = "";
	public AspectMethodAdapter(MethodVisitor mv ,String serviceid) {
		super(mv);
		this.serviceid = serviceid;
	
	}
	
	public AnnotationVisitor visitAnnotation(String desc,boolean visible)
    {
		return mv.visitAnnotation(desc, visible);
	}

    public void visitMethodInsn(int opcode, String owner, String name, String desc)
    {
    	mv.visitMethodInsn(opcode, owner, name,desc);
 
    	
    }
    public void visitFieldInsn(int opcode, String owner, String name, String desc) {
        if (name.equals( "refactor" )) {
            // Records that a field named refactor was accessed; the field access is still
            // forwarded unchanged.
            refactorAccessed = true;
        }
        mv.visitFieldInsn(opcode, owner, name, desc);
    }
    


    public void visitLdcInsn(Object cst)
    {
    	// only the first constant is replaced by the service's virtual storage path
    	if(replacedConstants==0){
    		ShareVar sharvar = new ShareVar();
    		sharvar.init();
    		// ShareVar.virStg is read statically after init(), so init must run before it is read;
    		// the result ends in the platform's separator, e.g. virStg + "svc1" + "/".
    		mv.visitLdcInsn(ShareVar.virStg+serviceid+File.separator);
    		replacedConstants++;
    	}else{
    		mv.visitLdcInsn(cst);
    	}

    }

    
    
}
