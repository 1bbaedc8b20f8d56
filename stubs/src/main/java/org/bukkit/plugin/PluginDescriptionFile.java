// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plugin.yml gives: name, main class, version, and commands with their aliases. */
public class PluginDescriptionFile {
	private final String name, main, version;
	private final Map<String, List<String>> commands = new LinkedHashMap<String, List<String>>();

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream yml) {
		Map<String, Object> map = new Yaml().load(yml);
		// A missing key becomes the text "null" here; Bukkit rejects such a file with
		// InvalidDescriptionException.
		name = String.valueOf(map.get("name"));
		main = String.valueOf(map.get("main"));
		version = String.valueOf(map.get("version"));
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) map.get("commands");
		if (cmds != null)
			for (Map.Entry<String, Map<String, Object>> e : cmds.entrySet()) {
				List<String> aliases = new ArrayList<String>();
				// An alias given as one string is dropped here; Bukkit accepts it.
				if (e.getValue() != null && e.getValue().get("aliases") instanceof List)
					for (Object a : (List<Object>) e.getValue().get("aliases"))
						aliases.add(String.valueOf(a));
				commands.put(e.getKey(), aliases);
			}
	}

	public String getName() { return name; }
	public String getMain() { return main; }
	public String getVersion() { return version; }
	public Map<String, List<String>> getCommands() { return commands; }
}
