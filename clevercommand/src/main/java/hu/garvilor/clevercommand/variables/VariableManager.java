/*
 * Keeps name-keyed maps of in-game variables and lists and serves the commands that list, read and
 * set them. Lookups by name ignore case but prefer an exact-case key, while setVariable matches
 * names exactly. When the sender is a VariableSetter, reading stores the result as text in the
 * setter's variable instead of sending a message. setVariable infers the value type from its text,
 * trying int, float, location and region in turn before falling back to plain text.
 */
package hu.garvilor.clevercommand.variables;

import hu.garvilor.clevercommand.CCMessager;
import hu.garvilor.clevercommand.data.UniversalRegion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class VariableManager {
	private HashMap<String, Variable> variables;
	public HashMap<String, Variable> getIngameVariables() {
		return variables;
	}
	
	private HashMap<String, VariableList> lists;
	public HashMap<String, VariableList> getIngameVariableLists() { return lists; }
	
	public VariableManager() {
		variables = new HashMap<String, Variable>();
		lists = new HashMap<String, VariableList>();
	}
	
	/**
	 * Scans every key: for keys "Foo" and "foo", asking "foo" returns "foo". Asking "FOO" returns
	 * whichever case-insensitive match the HashMap iterates last.
	 */
	public Variable getIngameVariable(String name) {
		Set<String> names = variables.keySet();
		String tempName = null;
		for(String n : names) {
			if(n.equalsIgnoreCase(name)) {
				tempName = n;
				if(n.equals(name)) break;
			}
		}
		if(tempName != null) {
			return variables.get(tempName);
		}
		// Returns null when no key matches, even ignoring case.
		return null;
	}
	
	/**
	 * Same lookup as getIngameVariable, applied to the list map.
	 */
	public VariableList getIngameVariableList(String name) {
		Set<String> names = lists.keySet();
		String tempName = null;
		for(String n : names) {
			if(n.equalsIgnoreCase(name)) {
				tempName = n;
				if(n.equals(name)) break;
			}
		}
		if(tempName != null) {
			return lists.get(tempName);
		}
		return null;
	}
	
	/**
	 * Lists all the variables that the sender can access.
	 */
	public void listVariables(CommandSender sender) {
		String text = "";
		for(String name : variables.keySet()) {
			Variable var;
			if((var = variables.get(name)).hasAccess(sender)) {
				// Each entry is prefixed with the 4-character separator "§r, ", so "a" and "b"
				// build "§r, §fa§r, §6b"; the substring(4) below drops the leading separator.
				text += "§r, " + var.getTypeColor() + name;
			}
		}
		if(text.length() > 0) {
			text = "Variables: " + text.substring(4, text.length());
		}
		else text = "§7No variables found.";
		sender.sendMessage(text);
	}
	
	/**
	 * Reads the value of a variable.
	 * Sends a message to all the players targeted by the messager.
	 */
	public void readVariable(CommandSender sender, CCMessager msgR, String[] args) {
		// Any other argument count does nothing and sends no message.
		if(args.length == 1) {
			Variable v;
			if((v = getIngameVariable(args[0])) != null) {
				if(v.hasAccess(sender)) {
					// For a setter, the stored result is always a String: a region with "->"
					// turned into "-", a location through locToString, or anything else through
					// toString().
					if(sender instanceof VariableSetter) {
						if(v.getValue().getClass() == UniversalRegion.class) {
							((VariableSetter)sender).getVariable().setValue(v.getValue().toString().replace("->", "-"));
						}
						else if(v.getValue().getClass() == Location.class) {
							((VariableSetter)sender).getVariable().setValue(UniversalRegion.locToString(((Location)v.getValue())));
						}
						else {
							((VariableSetter)sender).getVariable().setValue(v.getValue().toString());
						}
					}
					else {
						if(v.getValue().getClass() != Location.class) {
							msgR.send(v.getTypeColor() + "(" + v.getValue().getClass().getSimpleName() + ")" + args[0] + "§7 = §f" + v.getValue());
						}
						else {
							msgR.send(v.getTypeColor() + "(" + v.getValue().getClass().getSimpleName() + ")" + args[0] + "§7 = §f" + UniversalRegion.locToString(((Location)v.getValue())));
						}
					}
				}
				else {
					// Clearing to "" on denial or a missing variable keeps a setter from holding
					// an earlier result.
					if(sender instanceof VariableSetter) {
						((VariableSetter)sender).getVariable().setValue("");
					}
					if(msgR != null) msgR.send("§7No rights to get the value of this variable.");
				}
			}
			else {
				if(sender instanceof VariableSetter) {
					((VariableSetter)sender).getVariable().setValue("");
				}
				if(msgR != null) msgR.send("§7Variable not found.");
			}
		}
	}
	/**
	 * Passing a null messager works here, because the setter branch never sends through msgR and
	 * the other sends are null-checked.
	 */
	public void readVariable(VariableSetter setter, String[] args) {
		this.readVariable(setter, null, args);
	}
	
	public void setVariable(CommandSender sender, CCMessager msgR, String[] args) {
		if(args.length >= 2) {
			String name = args[0];
			boolean created = false;
			boolean hasAccess = true;
			Variable var = null;
			// containsKey is case-sensitive, unlike getIngameVariable, so "Foo" and "foo" can
			// exist as separate variables.
			if(variables.containsKey(args[0])) {
				var = variables.get(name);
				hasAccess = var.hasAccess(sender);
			}
			if(hasAccess) {
				if(var == null) {
					created = true;
					// A new variable is public and has no owner.
					var = new Variable();
					variables.put(args[0], var);
				}
				
				Object o = null;
				String type = "(?)";
				// Inference runs only for exactly two arguments; with more, only args[1] is
				// stored, as text.
				if(args.length == 2) {
				try {
						int i = Integer.parseInt(args[1]);
						o = i;
						type = "(int)";
					} catch(NumberFormatException ex) {}
					if(o == null) try {
						// A decimal comma is accepted: "0,5" parses to 0.5.
						float f = Float.parseFloat(args[1].replace(",", "."));
						o = f;
						type = "(decimal)";
					} catch (NumberFormatException ex) {}
					if(o == null) try {
						Location loc = UniversalRegion.parseLocation_safe(args[1]);
						o = loc;
						type = "(loc)";
					} catch(NumberFormatException ex) {}
					if(o == null) try {
						UniversalRegion rg = UniversalRegion.parseRegion_safe(args[1]);
						o = rg;
						type = "(region)";
					} catch(NumberFormatException ex) {}
				}
				// Plain text is the fallback when every parse left o null.
				if(o == null)  {
					o = args[1];
					type = "(text)";
				}
				
				var.setValue(o);
				if(created) {
					// Unlike readVariable, msgR is used without a null check here, so callers must
					// supply a messager.
					msgR.send("§7Created: " + args[0] + " == " + type + var.getValue().toString());
					msgR.send("§7Is public: " + var.isPublic());
				}
				else msgR.send("§7Set: " + args[0] + " == " + type + var.getValue().toString());
			}
			else {
				msgR.send("§7The variable is unaccessable for you.");
			}
		}
	}
	
	public void listLists(CommandSender sender, CCMessager msgR, String[] args) {
		// Targets are reset so the reply goes only to the requesting sender, and they stay that
		// way after the call.
		msgR.getTargets().clear();
		msgR.addTarget(sender);
		
		Set<String> names = lists.keySet();
		Set<String> results = new HashSet<String>();
		for(String name : names) {
			VariableList vl = lists.get(name);
			if(vl.hasAccess(sender)) results.add(name);
		}
		if(results.size() > 0) {
			String text = "";
			for(String name : results) {
				VariableList vl = lists.get(name);
				text += "§r, " + vl.getTypeColor() + name;
			}
			msgR.send("Variable lists: " + text.substring(4));
		}
		else {
			msgR.send("§7No variable lists found for you.");
		}
	}
	
	public boolean testVariables(CommandSender sender, CCMessager msgR, String[] args) {
		// args must contain at least one element.
		if(args[0].equalsIgnoreCase("vars")) {
			// Targets are emptied before the setVariable calls, and the sender is added only
			// before the reads.
			msgR.getTargets().clear();
			setVariable(sender, msgR, new String[] {"|int", "1"});
			setVariable(sender, msgR, new String[] {"|float", "0.1"});
			World world = Bukkit.getWorlds().get(0);
			setVariable(sender, msgR, new String[] {"|loc", world.getName() + ";1,2,3,4,5"});
			setVariable(sender, msgR, new String[] {"|region", world.getName() + ";1,2,3,4,5-2,3,4,5,6"});
			setVariable(sender, msgR, new String[] {"|string", "text"});
			msgR.addTarget(sender);			
			readVariable(sender, msgR, new String[] {"|int"});
			readVariable(sender, msgR, new String[] {"|float"});
			readVariable(sender, msgR, new String[] {"|loc"});
			readVariable(sender, msgR, new String[] {"|region"});
			readVariable(sender, msgR, new String[] {"|string"});
			// Targets are emptied again before returning.
			msgR.getTargets().clear();
			
			return true;
		}
		
		return false;
	}
}
