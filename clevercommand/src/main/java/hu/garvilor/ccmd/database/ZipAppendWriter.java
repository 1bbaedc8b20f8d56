/*
 * Rewrites a zip package so that one entry can be replaced or added. The package file is renamed
 * to a ".old" file, and every entry except the one at path is copied into a fresh file at the
 * original location. The writer is then returned with the path entry open for the caller to fill.
 * close finishes the archive, deletes the ".old" file and clears pack.writing, which stays true
 * from before the copy until then.
 */
package hu.garvilor.ccmd.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipAppendWriter extends ZipOutputStream {
	protected ZipPackage pack;
	
	protected File oldFile;
	public ZipPackage getPackage() {
		return pack;
	}
	protected ZipAppendWriter(OutputStream os) {
		super(os);
	}
	public static ZipAppendWriter create(ZipPackage pack, String path) throws IOException {
		return create(pack, path, Charset.defaultCharset());
	}
	public static ZipAppendWriter create(ZipPackage pack, String path,Charset charset) throws IOException {
		File oldFile = new File(pack.getPackageFile().getAbsolutePath() + ".old");
		// Any leftover ".old" file is deleted so the rename has a free target; a failed rename
		// throws before anything else is done.
		oldFile.delete();
		pack.getPackageFile().setWritable(true);
		boolean renameOk = pack.getPackageFile().renameTo(oldFile);
		if (!renameOk) {
			throw new RuntimeException("could not rename the file "
					+ pack.getPackageFile().getAbsolutePath() + " to "
					+ (oldFile.getAbsolutePath()));
		}
		
		byte[] buf = new byte[1024];
		ZipInputStream oldReader =
		    new ZipInputStream(new FileInputStream(oldFile));
		pack.writing = true;
		ZipAppendWriter writer =
				new ZipAppendWriter(new FileOutputStream(pack.getPackageFile()));
		
		ZipEntry entry = oldReader.getNextEntry();
		while (entry != null) {
		    // Create a new entry with the same name as the old
		    // entry, and add it to the new zip file.
		    String name = entry.getName();
		    // Skip the entry being replaced; it is added again at the end
		    boolean move = !path.equals(name);
		    if (move) {
		    	// Only the entry name is carried over; other entry fields such as the time are not
		    	// copied.
		    	writer.putNextEntry(new ZipEntry(name));
			    
		        // Transfer contents from old entry.
		        int len;
		        // read returns -1 at the end of the current entry, which ends the copy for that
		        // entry.
		        while ((len = oldReader.read(buf)) > 0) {
		        	writer.write(buf, 0, len);
		        }
		    }

		    entry = oldReader.getNextEntry();
		}
		oldReader.close();
		
		// The writer is returned with this entry open, so the caller's writes become its contents.
		writer.putNextEntry(new ZipEntry(path));
		// close needs pack and oldFile, so both are set before the writer is handed out.
		writer.pack = pack;
		writer.oldFile = oldFile;
		return writer;
		
	}
	@Override
	public void close() throws IOException {
		super.close();
		oldFile.delete();
		pack.writing = false;
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		try {
			out.close();
		} catch(Exception e) {}
	}
	}
