package hu.garvilor.ccmd.addon.load;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads what an addon jar holds, for {@link CCAddonLoader}.
 */
public class ZipClassLoader {

	/**
	 * The binary names of the classes in the file, e.g. "a.b.C" for the entry "a/b/C.class".
	 */
	public static List<String> getClassNames(File file) throws IOException {
		List<String> names = new ArrayList<String>();
		ZipFile zip = new ZipFile(file);
		try {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				String name = e.nextElement().getName();
				if (name.endsWith(".class"))
					names.add(name.substring(0, name.length() - 6).replace('/', '.'));
			}
		} finally {
			// Closed even when reading the entries throws.
			zip.close();
		}
		return names;
	}
}
