import java.io.File;

/**
 * Template of the file-isolation aspect: AspectModify writes it to fileIsolation.aj with the
 * service's own storage folder as refactor, and ajc compiles that. Every file a service opens by
 * a String path is opened by its last name segment in that folder instead.
 */
public aspect fileIsolationbefore{
private String refactor = "";
public fileIsolationbefore(){
		new File(refactor).mkdirs();
	}

	Object around(String path): (call(java.io.File.new(String))
			|| call(java.io.FileInputStream.new(String))
			|| call(java.io.FileOutputStream.new(String, ..))
			|| call(java.io.FileReader.new(String))
			|| call(java.io.FileWriter.new(String, ..)))
			&& args(path, ..) && !within(fileIsolation*) {
		String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		return proceed(refactor.concat(name));
	}
}
