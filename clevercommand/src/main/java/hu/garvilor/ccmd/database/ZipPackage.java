package hu.garvilor.ccmd.database;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip file of named text files: one is read with {@link #readFile}, and one is written, the
 * others kept, with {@link #getFileWriter}.
 */
public class ZipPackage {

	protected File file;

	/**
	 * True while a {@link ZipAppendWriter} rewrites the package.
	 */
	protected boolean writing = false;

	public ZipPackage(File file) {
		this.file = file;
	}

	public File getPackageFile() {
		return file;
	}

	/**
	 * A reader of the named file; it closes the package when closed.
	 *
	 * @throws IOException if the package can't be read or has no such file
	 */
	public ZipStreamReader readFile(String path, Charset charset) throws IOException {
		// The ZipFile stays open while the reader is in use, and closing the reader closes it.
		ZipFile zip = new ZipFile(file);
		ZipEntry entry = zip.getEntry(path);
		if (entry == null) {
			// Closed here because no reader will take ownership of it.
			zip.close();
			throw new IOException("No " + path + " in " + file.getName());
		}
		return new ZipStreamReader(zip, zip.getInputStream(entry), charset);
	}

	/**
	 * A writer that replaces the named file; the package is written when the writer is closed.
	 * The text is encoded by the one who writes it (an OutputStreamWriter with the charset).
	 */
	public ZipAppendWriter getFileWriter(String path, Charset charset) throws IOException {
		// A package file that does not exist yet is created before the writer is made.
		if (!file.exists())
			file.createNewFile();
		return ZipAppendWriter.create(this, path, charset);
	}
}
