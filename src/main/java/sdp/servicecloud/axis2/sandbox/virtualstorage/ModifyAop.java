/*
 * Rewrites the compiled isolation aspect class in place for one service: the class at
 * ShareVar.cutfiledir is passed through AspectClassAdapter with the service id and written back
 * over the same file.
 */
package sdp.servicecloud.axis2.sandbox.virtualstorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

import sdp.servicecloud.axis2.sandbox.analyzer.AspectClassAdapter;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class ModifyAop {
	public void modify(String serviceid)throws Exception{
		new ShareVar().init();
		File f = new File(ShareVar.cutfiledir);
		InputStream in = new FileInputStream(f);

		ClassReader cr = new ClassReader(in);
		ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		
		
		ClassAdapter classAdapter = new AspectClassAdapter(cw,serviceid);
		// SKIP_DEBUG drops debug attributes; COMPUTE_MAXS has ASM recompute stack and locals
		// sizes.
		cr.accept(classAdapter, ClassReader.SKIP_DEBUG);
		byte[] data = cw.toByteArray();
		FileOutputStream fout = new FileOutputStream(f);
		fout.write(data);
		
		fout.close();
		in.close();
	}
}
