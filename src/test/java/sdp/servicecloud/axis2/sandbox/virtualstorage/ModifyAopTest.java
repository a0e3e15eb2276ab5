/*
 * Checks that modify rewrites only the constructor's storage constant in the aspect class at
 * ShareVar.cutfiledir. Every other constant, and the order of all constants, must stay the same.
 */
package sdp.servicecloud.axis2.sandbox.virtualstorage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.objectweb.asm.ClassAdapter;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodAdapter;
import org.objectweb.asm.MethodVisitor;

import sdp.servicecloud.axis2.sandbox.analyzer.utils.SandboxTest;
import sdp.servicecloud.axis2.sandbox.description.ShareVar;

public class ModifyAopTest {

	/** Every string constant of the class, as method=constant in class file order. */
	static ArrayList<String> constants(File classFile) throws Exception {
		final ArrayList<String> found = new ArrayList<String>();
		InputStream in = new FileInputStream(classFile);
		// The ClassWriter only receives the visits; the adapter records each ldc constant together
		// with its method's name.
		new ClassReader(in).accept(new ClassAdapter(new ClassWriter(0)) {
			public MethodVisitor visitMethod(int access, final String name, String desc, String signature, String[] exceptions) {
				return new MethodAdapter(super.visitMethod(access, name, desc, signature, exceptions)) {
					public void visitLdcInsn(Object cst) {
						// visitLdcInsn also sees numeric and type constants, which are added to
						// the list the same way.
						found.add(name + "=" + cst);
						super.visitLdcInsn(cst);
					}
				};
			}
		}, 0);
		in.close();
		return found;
	}

	@Test
	public void constructorConstantBecomesTheServiceStorage() throws Exception {
		SandboxTest.checkAar("aspect.aar", demo.EchoService.class);
		File aspect = new File(ShareVar.cutfiledir);
		ArrayList<String> expected = constants(aspect);
		// The expected list is the current one with the aspect.aar storage path replaced by virStg
		// + "svc9" + the separator.
		expected.set(expected.indexOf("<init>=" + ShareVar.virStg + "aspect.aar" + File.separator), "<init>=" + ShareVar.virStg + "svc9" + File.separator);

		new ModifyAop().modify("svc9");

		assertEquals(expected, constants(aspect));
	}
}
