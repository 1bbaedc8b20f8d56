/*
 * Finds and downloads addon jars in two background steps. UpdateSearch fetches a text list and
 * sorts its entries into updates for loaded addons with a newer version, plugin-bound addons whose
 * plugin is installed, and other addons. It then stores itself as the last search and calls
 * onSearchEnded. AddonUpdater.update hands chosen entries to an UpdateProcess on its own thread,
 * which saves each one as a jar in the kernel's data folder and then calls onUpdateEnded. Only one
 * search thread and one download thread run at a time.
 */
package hu.garvilor.ccmd.addon.load;

import hu.garvilor.ccmd.CCKernel;
import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.addon.AddonManager;
import hu.garvilor.ccmd.addon.CCAddon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.SyncFailedException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.collect.Lists;

import org.bukkit.Bukkit;

public class AddonUpdater {
	
	/**
	 * Kept after the thread ends; joining a finished thread returns at once, so waitForUpdate only
	 * blocks while downloads run.
	 */
	private Thread T = null;
	public Thread getUpdaterThread() {
		return T;
	}
	
	public void waitForUpdate() throws InterruptedException {
		if(T != null) {T.join();} 
	}
	
	/**
	 * Throws SyncFailedException while the previous download thread is alive. Otherwise it starts
	 * the download on a new thread and returns the process at once; its success list fills as the
	 * thread works.
	 */
	public UpdateProcess update(UpdateSearch.Downloadable update) throws IOException {
		if(T != null && T.isAlive()) { throw new SyncFailedException("Updater thread is already running."); } 
		UpdateProcess up = new UpdateProcess(update);
		T = new Thread(up);
		T.start();
	
		return up;
	}
	
public UpdateProcess update(Collection<UpdateSearch.Downloadable> updates) throws IOException {
	if(T != null && T.isAlive()) { throw new SyncFailedException("Updater thread is already running."); }
		UpdateProcess up = new UpdateProcess(updates);
		T = new Thread(up);
		T.start();
		
		return up;
	}
	
	/**
	 * The three result lists stay null until a download succeeds and run fills them, so read them
	 * only after the search has ended.
	 */
	public static class UpdateSearch implements Runnable {
		
		private ArrayList<Downloadable> new_plugs = null;
		public ArrayList<Downloadable> getNewPlugs() { return new_plugs; }
		
		private ArrayList<Downloadable> updates = null;
		public ArrayList<Downloadable> getUpdates() { return updates; }
		
		private ArrayList<Downloadable> addons = null;
		public ArrayList<Downloadable> getAddons() { return addons; }
		
		/**
		 * Set only after parsing finishes, so a failed download leaves the previous result in
		 * place.
		 */
		private static UpdateSearch lastSearch = null;
		public static UpdateSearch getLastSearch() { return lastSearch; }
		
		@Override
		public final void run() {
			
			// Download
			
			Collection<String> nfo;
			try {
				nfo = downloadFile();
			}catch(IOException ioe) {
				// Clearing the shared thread slot before reporting lets a new search start even
				// though this one failed.
				searchT = null;
				onError(ioe);
				return;
			}
			
			// Analyze
			
			new_plugs = new ArrayList<Downloadable>();
			updates = new ArrayList<Downloadable>();
			addons = new ArrayList<Downloadable>();
			
			// Detect addons
			
			AddonManager manager = CCShell.getShell().getAddons();

			
			for(String line : nfo) {
				
				// Only lines starting with [PLUG] or [ADDON] are parsed, and a line that fails its
				// pattern is skipped. A bare exit, stop, close or end, in any case, ends the scan
				// early, and every other line is ignored.
				if(line.startsWith("[PLUG]") || line.startsWith("[ADDON]")) {
					
					boolean plug = line.startsWith("[PLUG]");
					Matcher m = plug ? PATTERN_PLUG.matcher(line) : PATTERN_ADDON.matcher(line);
					if(!m.matches()) {
						continue;
					}
				
					// Group numbers shift by one because the plugin pattern has an extra leading
					// plugin-name group: for [PLUG] "P" "A" "1.2" "u", name is A, version 1.2 and
					// link u.
					String name = m.group(plug ? 2 : 1);
					String ver = m.group(plug ? 3 : 2);
					String link = m.group(plug ? 4 : 3);
					
					CCAddon a = null;
					// Exists
					if((a = manager.getByName(name)) != null) { 
						// A known addon is listed only when the offered version is newer; an equal
						// or older one is dropped.
						if(isNewerVersion(ver,a.getVersion())) {
							updates.add(new Downloadable(name,ver,link));
						}
					}else if(plug) { // Check if the new plugin is on the server
						// An unknown plugin-bound addon is offered only if its plugin is
						// installed, and that plugin name is kept on the entry.
						String pluginName = m.group(1);
						if(Bukkit.getPluginManager().getPlugin(pluginName) != null) {
							new_plugs.add(new Downloadable(name,ver,link,m.group(1)));
						}
					}else {
						addons.add(new Downloadable(name,ver,link));
					}
						
				}else if(line.equalsIgnoreCase("exit") || line.equalsIgnoreCase("stop") ||
						line.equalsIgnoreCase("close") || line.equalsIgnoreCase("end") ) {
					break;
				}
			}
			lastSearch = this;
			// An exception from an onSearchEnded override is reported to the console, and the
			// thread slot is still cleared below.
			try { // Call custom event
				this.onSearchEnded();
			}catch(Exception e) {
				Bukkit.getConsoleSender().sendMessage("[§4CleverCommand§r][§4Update§r] §cError occured in custom 'onSearchEnded' event.");
				Bukkit.getConsoleSender().sendMessage("[§4CleverCommand§r][§4Update§r] §4Reason: §e" + e.getClass().getSimpleName());
			}
			searchT = null;
		}
		
		public void onSearchEnded() {
			;
		}
		
		public void onError(Exception e) {
			if(e instanceof UnknownHostException) {
				Bukkit.getConsoleSender().sendMessage("[§4CCommand§r] §4Could not connect the host.");
				Bukkit.getConsoleSender().sendMessage("[CCommand] Make sure the server has internet connection.");
			}else {
				Bukkit.getConsoleSender().sendMessage("[§4CCommand§r] §4Failed to search for updates properly.");
				Bukkit.getConsoleSender().sendMessage("§4Error: §c" + e.getClass().getSimpleName());
			}
		}
		
		/** [PLUG] "<Plugin>" "<Addon>" "<Version>" "<Download>"  */ 
		private static Pattern PATTERN_PLUG  =  Pattern.compile(   "\\[PLUG\\] *\"(.*)\" *\"(.*)\" *\"(.*)\" *\"(.*)\"");
		/** [ADDON] "<Addon>" "<Version>" "<Download>" */ 
		private static Pattern PATTERN_ADDON = Pattern.compile("\\[ADDON\\] *\"(.*)\" *\"(.*)\" *\"(.*)\"");
		public static class Downloadable {
			
			public String name,version,url,plugin;
			public Downloadable(String name, String version, String url) {
				this.name = name;
				this.version = version;
				this.url = url;
			}
			public Downloadable(String name, String version, String url, String plugin) {
				this.name = name;
				this.version = version;
				this.url = url;
				this.plugin = plugin;
			}
		}
		
		/**
		 * Compares parts split at dots, commas, colons or semicolons as numbers, in order, and the
		 * first differing part decides: "1.10" against "1.9" gives 10 > 9, so true. If all shared
		 * parts match, the longer version wins, so "1.2.0" is newer than "1.2". An empty or
		 * non-numeric part reads as 0 because of the leading "0".
		 */
		public static final boolean isNewerVersion(String vNew, String vOld) {
			String[] partsOld = vOld.split("[.,:;]"), partsNew = vNew.split("[.,:;]");
			int numOld,numNew;
			for (int i = 0; i < Math.min(partsOld.length, partsNew.length); i++) {
				// Only the leading digits of a part count, so a suffix such as "d" or "beta" is passed over.
				numOld = Integer.parseInt("0" + partsOld[i].replaceAll("\\D.*", ""));
				numNew = Integer.parseInt("0" + partsNew[i].replaceAll("\\D.*", ""));
				if (numOld != numNew) {
					return (numNew > numOld) ? true : false;
				}
			}
			return (partsNew.length > partsOld.length) ? true : false;
		}	
		/**
		 * Static, so it is shared by every UpdateSearch instance; run clears it when it finishes
		 * or fails.
		 */
		private static Thread searchT = null;
		
		public boolean isSearching() {
			if(searchT != null) {
				return true;
			}else {
				return false;
			}
		}
		
		
		/**
		 * Throws SyncFailedException while any search is still running; otherwise it starts run on
		 * a named thread and returns at once.
		 */
		public synchronized void search() throws SyncFailedException {
			if(searchT != null) {throw new SyncFailedException("The search is already running.");}
			searchT = new Thread(this);
			searchT.setName("CC-UPDATE-SEARCHER");
			searchT.start();
		}
		
		/**
		 * @return The contents of the downloaded file
		 * @throws IOException UnknownHostException if the host could not be found, may throw SocketException etc
		 */
		public static synchronized ArrayList<String> downloadFile() throws IOException {
			
			ArrayList<String> lines = new ArrayList<String>();
			
			// The clevercommand.updates system property overrides the built-in source address.
			URL oracle = new URL(System.getProperty("clevercommand.updates", "https://updates.example/CC_Update.yml?dl=1"));
			// Uses the platform default charset; try-with-resources closes the stream even when
			// reading fails, and the IOException reaches run.
			try (BufferedReader in = new BufferedReader(new InputStreamReader(oracle.openStream()))) {
				String inputLine;
				while ((inputLine = in.readLine()) != null) {lines.add(inputLine);}
			}
			
			return lines;
		}
		
		public void waitForSearch() throws InterruptedException {
			// Copied into a local first, since run may set the static field to null between the
			// check and the join.
			Thread t = searchT;
			if(t != null) { t.join(); }
		}
	}
	
	public static class UpdateProcess implements Runnable {
		
		private Collection<UpdateSearch.Downloadable> list;
		/**
		 * Returns -1 when the process was given a null collection.
		 */
		public int size() { return (list != null) ? list.size() : -1; }
		
		private ArrayList<UpdateSearch.Downloadable> success = new ArrayList<UpdateSearch.Downloadable>();
		public ArrayList<UpdateSearch.Downloadable> getSuccesses() { return success; }
		
		public UpdateProcess(UpdateSearch.Downloadable update) {
			list = Lists.newArrayList(update);
		}
		
		public UpdateProcess(Collection<UpdateSearch.Downloadable> updates) {
			list = updates;
		}
		
		@Override
		public void run() {
			
			// Downloads run one after another; a failure only leaves that entry out of the success
			// list, and onUpdateEnded runs after all of them.
			for(UpdateSearch.Downloadable update : list) {
				if((download(update))) {
					success.add(update);
				}
			}
			
			onUpdateEnded();
		}
		
		/**
		 * Writes the addon name plus .jar into the kernel's data folder, replacing any file of
		 * that name. Any exception, such as a malformed URL, yields false.
		 */
		protected boolean download(UpdateSearch.Downloadable update) {
			try {
				String fileName = update.name + ".jar";
				if(!isPlainFileName(fileName)) {
					return false;
				}
				URL website = new URL(update.url);
				try (ReadableByteChannel rbc = Channels.newChannel(website.openStream());
						FileOutputStream fos = new FileOutputStream(CCKernel.getKernel().getDataFolder().getAbsolutePath() + File.separator + fileName)) {
					// Requests up to Long.MAX_VALUE bytes, so this call sets no limit on the
					// download size.
					fos.getChannel().transferFrom(rbc, 0,Long.MAX_VALUE);
				}
				return true;
			}catch(Exception e) {
				return false;
			}
		}
		
		/**
		 * Rejects names with a slash or backslash, or whose File name part differs, so the jar
		 * lands directly in the data folder; an addon named ../x fails here.
		 */
		private static boolean isPlainFileName(String fileName) {
			return !fileName.contains("/") && !fileName.contains("\\")
					&& new File(fileName).getName().equals(fileName);
		}
		
		/**
		 *  Can be overriden
		 */
		public void onUpdateEnded() {
		}
		
	}

}
