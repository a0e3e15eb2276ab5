/*
 * Copies a file or a whole directory tree into a target directory. copyFile recurses through
 * directories, creating each one under the target, and hands each regular file to srcIsFile, which
 * copies it in 1 MiB chunks into a file of the same name.
 */
package sdp.servicecloud.axis2.sandbox.analyzer.refactorMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CopyFolder {

    public void srcIsFile(File file,String last) throws IOException {

        // A target file that already exists is overwritten, since FileOutputStream truncates it on
        // opening.
        File file1 = new File(last + File.separator + file.getName());
        if (!file1.exists()) {
            file1.createNewFile();
        }
        FileInputStream fis = new FileInputStream(file);
        FileOutputStream fos = new FileOutputStream(file1);
        byte by[] = new byte[1048576];
        
        while (fis.available() > 0) {
            int len = fis.read(by);
            fos.write(by, 0, len);
        }
        fos.flush();
        fis.close();
        fos.close();
    }
    
    public void copyFile(String src, String last) throws IOException {
        File file1 = new File(src);

        // if source is a directory, copy its contents recursively
        if (!file1.isFile()) {

            // For src "a" holding x.txt and last "out", this creates out/a and then copies a/x.txt
            // to out/a/x.txt.
            File file2 = new File(last + File.separator + file1.getName());
            if (!file2.exists()) {
                file2.mkdir();// 创建目录
            }
            File[] file = file1.listFiles(); // 列出当前目录下的所有文件
            for (int i = 0; i < file.length; i++) {
                copyFile(src + File.separator + file[i].getName(), last + File.separator + file2.getName());
            }

        } else {
            // 复制单个文件
            srcIsFile(file1,last);
        }

    }
    
    public static void main(String[] args) throws IOException{
    	CopyFolder cf = new CopyFolder();
    	// Copies a single archive into a deployment directory; as a plain file it goes straight to
    	// srcIsFile.
    	cf.copyFile("d:\\fileExample.aar", "D:\\javatools\\apache-tomcat-6.0.14\\webapps\\axis2\\WEB-INF\\services\\");
    }
}
