/*
 * Reads one entry of a zip archive as characters and, when closed, also closes the ZipFile it came
 * from, so closing the reader releases the archive.
 */
package hu.garvilor.ccmd.database;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

public class ZipStreamReader extends InputStreamReader {
	private ZipFile file;
	public ZipStreamReader(ZipFile pack, InputStream is) {
		super(is);
		file = pack;
	}
	public ZipStreamReader(ZipFile pack, InputStream is, Charset charset) {
		super(is, charset);
		file = pack;
	}
	@Override
	public void close() throws IOException {
		file.close();
		super.close();
	}
}
