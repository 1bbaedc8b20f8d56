package hu.garvilor.ccmd.addon.load;

import com.google.common.collect.Lists;

import hu.garvilor.ccmd.addon.CCAddon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.bukkit.Bukkit;

/**
 * A {@link ClassLoader ClassLoader} that loads the class of
 * a {@link CCAddon CCAddon} within a jar file.
 * <p>
 * The CCAddonLoader.load() implemented search and load the {@link CCAddon CCAddon}
 * based on parameters specified by the constructor.
 */
public class CCAddonLoader extends ClassLoader {

	/**
	 * A {@link File} object that specified in the constructor
	 * from which the loader will search and import classy class.
	 */
	private File _file ;
	
	/**
	 * A {@link ZipFile} object, with which the loader will
	 * search and load a {@link CCAddon CCAddon}; handled
	 * automatically in the load().
	 */
	private ZipFile _zfile ;
	
	/**
	 * A reference from the superclass of the CCAddon to find.
	 */
	private Class<?> _class ;

	/**
	 * A {@link CCAddon CCAddon} object, constructed by the loader
	 * if it succeed to find and load a CCAddon subset in the file.
	 * Otherwise it remains null. (test: isLoaded())
	 */
	private Object _exp = null;

	/**
	 * @return true, if the addon object has been instanced.
	 */
	public boolean isLoaded() {
		if (_exp != null) {return true;}
		return false;
	} 
	
	public Object getAddon() {
		return _exp;
	}

	public String getVersion() {
		return "dev 1.0";
	}
	

	/**
	 * 
	 * @param jarFile The {@link File} object where the loader will search
	 * @param expansionClass A superclass object from whom the object must be
	 * a class to use in the JavaPlugin clevercommand.
	 */
	public CCAddonLoader(File jarFile, Class<?> expansionClass) {
		// The parent is the loader of CCAddon, so jar classes see the same CCAddon class as the
		// plugin. Without it, asSubclass would reject every addon.
		super(CCAddon.class.getClassLoader());
		_file = jarFile;
		_class = expansionClass;
	}
	
	
	
	/**
	 * The proceed of the start loading and instancing proceed.
	 * @throws IOException if it cannot opened or failed to load
	 */
	public void load() throws InvalidExpansionException,IOException {
		if(!isJarFile(_file)) {
			throw new InvalidExpansionException("File is not jar file.");
		}
		
		// Kept open because findClass reads class bytes from it.
		_zfile = new ZipFile(_file);

		List<String> classNames;
		try {
			classNames = ZipClassLoader.getClassNames(_file);
		} catch (IOException e) {
			throw e;
		}
		List<Class<?>> expClasses = Lists.newArrayList();

		for (String className : classNames){
			try {
				// findClass is called directly instead of loadClass, so each jar class is defined
				// by this loader.
				Class<?> cls = findClass(className);
				if(cls!=null) {
					//Try to cast it -> when succeed, add it to the classes
					if(cls.asSubclass(_class)!= null) {
						expClasses.add(cls);
					}
				}
			}catch (Exception e){}
		}

		// With no match, get(0) below throws inside the try. A second message follows and _exp
		// stays null.
		if (expClasses.size() == 0) {
			Bukkit.getConsoleSender().sendMessage("No CleverCommand expansion found in file.");
		}else if (expClasses.size() > 1) {
			String msg = "More than one Expansion class: { ";
			for(Class<?> c : expClasses) {
				msg += c.getName() + ", ";
			}
			// Cuts the trailing ", ".
			msg = msg.substring(0, msg.length()-2) + " } !!";
			throw new InvalidExpansionException(msg);
		}
		try {
			// Needs an accessible no-argument constructor. On any failure _exp stays null and
			// isLoaded is false.
			_exp = expClasses.get(0).newInstance();
		}catch(Exception e) {
			Bukkit.getConsoleSender().sendMessage("[CCommand] §cFailed to generate instance of expansion from file " + _file.getName());
		}
	}

	
	
	public static final boolean isJarFile(String path) {
		return isJarFile(new File(path));
	}
	
	public static final boolean isJarFile(File jarFile) {
		String name = jarFile.getName();
		// The extension is compared without case: "a.JAR" passes, a name without a dot fails.
		if(! (name.contains(".") &&(name.substring(name.lastIndexOf("."))).equalsIgnoreCase(".jar")) ) { 
			return false; 
		}
		return true;
	}
	
	
	/**
	 * A non-static inner class, so each instance belongs to a loader; load creates them with this
	 * as the enclosing loader.
	 */
	public class InvalidExpansionException extends Exception {
		public InvalidExpansionException() { super(); }
		private static final long serialVersionUID = -5431871635600167881L;
		public InvalidExpansionException(String message) { super(message); }
	}

	/**
	 * Returns the class with the given binary name from the ZipFile
	 * of this loader, or null if the file has no such class.
	 *
	 * @param name The binary name of the class
	 *
	 * @return The class object fully loaded
	 *
	 * @exception ClassNotFoundException
	 * 		If the class could not be read
	 *
	 * @see #defineClass(String, byte[], int, int)
	 */

	@Override
	protected Class<?> findClass(String name)
			throws ClassNotFoundException {
		// A class already defined is returned, because defining the same name twice throws
		// LinkageError.
		Class<?> loaded = findLoadedClass(name);
		if (loaded != null)
			return loaded;

		// Example: "a.b.C" becomes the entry "a/b/C.class".
		String entryText = name.replace('.', '/') + ".class";
		ZipEntry entry = _zfile.getEntry(entryText);
		if (entry == null) {
			return null;
		}
		try {
			Class<?> cls;
			byte[] array = new byte[1024];
			InputStream in = _zfile.getInputStream(entry);

			ByteArrayOutputStream out = new ByteArrayOutputStream(
					array.length);

			for (int length = in.read(array); length > 0; length = in
					.read(array)) {
				out.write(array, 0, length);
			}
			in.close();
			try {
				// Errors such as NoClassDefFoundError are not Exceptions. They pass through load()
				// to its caller.
				cls = defineClass(name, out.toByteArray(), 0, out.size());
			}catch(Exception e) {
				Bukkit.getConsoleSender().sendMessage("§cFailed to get the class");
				return null;
			}
			if (cls != null) {
				return cls;
			}
		} catch (IOException exception) {
			throw new ClassNotFoundException(name, exception);
		}
		return null;
	}
}
