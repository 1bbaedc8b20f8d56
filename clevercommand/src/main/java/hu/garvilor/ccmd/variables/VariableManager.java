/*
 * Keeps the plugin's named variables in one map and serves the list, read, set and delete commands
 * on them. Command results travel back through innerReturn: when the sender is a VariableSetter,
 * the value is written into that setter's Variable. That is how setVariable captures the result of
 * an "@" command, and how replaceVariableLinks resolves %name% placeholders through readVariable.
 * Reads find a name in any case, while setting and removing match the exact key.
 * Variable.hasAccess is checked before a value is revealed, changed or removed.
 */
package hu.garvilor.ccmd.variables;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.region.UCuboidRegion;

import java.util.HashMap;

import org.apache.commons.lang.NotImplementedException;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public final class VariableManager{
	public VariableManager(CCShell shell){
		this.shell = shell;
	}
	private CCShell shell;
	
	/**
	 * Keys keep the case they were created with; getIngameVariables hands out this same map, so
	 * callers can change it directly.
	 */
	private HashMap<String, Variable> variables = new HashMap<String, Variable>();
	
	/**Gives back all the variables of the plugin in memory.*/
	public HashMap<String, Variable> getIngameVariables(){ return variables; };
	/**Gives back a specified variable if it is existing.*/
	public Variable getIngameVariable(String name){
		// Case-insensitive search that prefers an exact match: with keys "Foo" and "foo", asking
		// for "foo" stops at "foo", while asking for "FOO" returns whichever matching key the
		// iteration reached last.
		String tempName = null;
		for(String n: variables.keySet()){
			if(n.equalsIgnoreCase(name)){
				tempName = n;
				if(n.equals(name)){
					break;
				}
			}
		}
		if(tempName != null){
			return variables.get(tempName);
		}else{
			return null;
		}
	}
	
	public void listVariables(CommandSender sender){
		// Each visible entry is prefixed with a colour reset and ", ", and its name is coloured by
		// type and public flag.
		String text = "";
		for(String name: variables.keySet()){
			Variable var = variables.get(name);
			if(var.hasAccess(sender)){
				text += "\u00A7r"+", "+var.getTypeColor() + name;
			}
		}
		if(text.length() > 0){
			// The cut length equals the four-character "§r, " prefix of the first entry, so the
			// list starts directly with its first coloured name.
			text = "Variables: "+text.substring("\u00A7r  ".length(),text.length());
		}else{
			text = "\u00A77No variables found."; 
		}
		
		sender.sendMessage(text);
	}
	/**Reads a variable.
	 * @param sender is the command sender who is executing the variable.
	 * @param msgR is a CCMessanger that is handling the messages back.
	 * @param args is the command args, beginning from the variable.*/
	@Deprecated
	public void readVariable(CommandSender sender, CCMessager msgR, String[] args) {
		// Any other argument count sends nothing and leaves a capturing sender's value unchanged.
		if (args.length == 1) {			
			Variable var = getIngameVariable(args[0]);
			if(var != null){
				if(var.hasAccess(sender)){
					// A capturing sender gets the raw value instead of a chat line, and its
					// Variable must exist to receive it.
					if(sender instanceof VariableSetter){
						if(((VariableSetter)sender).getVariable() != null){
							innerReturn(sender, var.getValue(), true);
						}else{
							msgR.send("\u00A7cMissing variable transport object."); 
						}
					}else{
						if(var.getValue() != null){
							// Locations are printed with UCuboidRegion.locToString rather than
							// with their own toString.
							if(var.getValue().getClass() != org.bukkit.Location.class){
								msgR.send("\u00A77"+args[0]+" == "
										+ var.getTypeColor()
										+"("+var.getValue().getClass().getSimpleName()+")"
										+args[0]+"\u00A77 = \u00A7f"+var.getValue());
								
							}else{
								msgR.send("\u00A77"+args[0]+" == "
										+ var.getTypeColor()
										+"("+var.getValue().getClass().getSimpleName()+")"
										+args[0]+"\u00A77 = \u00A7f"
										+UCuboidRegion.locToString((org.bukkit.Location)var.getValue()));
							}
						}else{
							msgR.send("\u00A77"+args[0]+"== \u00A7c<null>");
						}
					}
				}else{
					// Setting the captured value to null keeps a capturing sender from holding an
					// earlier result.
					innerReturn(sender, null, true);					
					msgR.send("\u00A77No rights to get the value of this variable.");
				}
			}else{
				innerReturn(sender, null, true);					
				msgR.send("\u00A77Variable \u00A7f"+args[0]+"\u00A77 not found.");
			}
		}
	}
	/**Reads a variable.
	 * @param cmd is the command whose args begin from the variable.*/
	public void readVariable(CCCArgs cmd) {
		// Mirrors the deprecated overload; only a single argument, the variable name, produces any
		// output.
		if (cmd.getArgs().size() == 1) {			
			Variable var = getIngameVariable(cmd.getArgs().get(0));
			if(var != null){
				if(var.hasAccess(cmd.getSender())){
					if(cmd.getSender() instanceof VariableSetter){
						if(((VariableSetter)cmd.getSender()).getVariable() != null){
							innerReturn(cmd.getSender(), var.getValue(), true);
						}else{
							cmd.inform("\u00A7cMissing variable transport object."); 
						}
					}else{
						if(var.getValue() != null){
							if(var.getValue().getClass() != org.bukkit.Location.class){
								cmd.inform("\u00A77"+cmd.getArgs().get(0)+" == "
										+ var.getTypeColor()
										+"("+var.getValue().getClass().getSimpleName()+")"
										+cmd.getArgs().get(0)+"\u00A77 = \u00A7f"+var.getValue());
								
							}else{
								cmd.inform("\u00A77"+cmd.getArgs().get(0)+" == "
										+ var.getTypeColor()
										+"("+var.getValue().getClass().getSimpleName()+")"
										+cmd.getArgs().get(0)+"\u00A77 = \u00A7f"
										+UCuboidRegion.locToString((org.bukkit.Location)var.getValue()));
							}
						}else{
							cmd.inform("\u00A77"+cmd.getArgs().get(0)+" == \u00A7c<null>");
						}
					}
				}else{
					innerReturn(cmd.getSender(), null, true);					
					cmd.inform("\u00A77No rights to get the value of this variable.");
				}
			}else{
				innerReturn(cmd.getSender(), null, true);
				cmd.inform("\u00A77Variable \u00A7f"+cmd.getArgs().get(0)+"\u00A77 not found.");
			}
		}
	}
	
	@Deprecated
	public void setVariable(CommandSender sender, CCMessager msgR, String[] args) {
		throw new NotImplementedException(new NoSuchMethodException("Method is deprecated for ever."));		
	}
	public void setVariable(CCCArgs command){
		if(command.getArgs().size() >= 2){
			String name = command.getArgs().get(0);
			boolean created = false;
			boolean hasAccess = true;
			Variable var = null;
			
			// Exact, case-sensitive key check, so "Foo" and "foo" can be two separate variables
			// here even though reads match either.
			if(variables.containsKey(command.getArgs().get(0))){
				var = variables.get(name);
				hasAccess = var.hasAccess(command.getSender());
			}
			if(hasAccess){
				// The new variable enters the map before its value is parsed, so it exists even if
				// an "@" command yields null.
				if(var == null){
					created = true;					
					var = new Variable();				
					variables.put(command.getArgs().get(0), var);				
				}
				Object o = null;				
				String type = "(?)";
				String arg = command.getArgs().get(1);
				// All remaining arguments are joined with single spaces, so "msg hello world"
				// stores "hello world" under msg.
				for(int i=2;i < command.getArgs().size(); i++){
					arg += " "+command.getArgs().get(i);
				}
				// A leading "@" runs the rest as a command with a VariableSetter as sender.
				// Whatever that command returns through innerReturn becomes the value, and the
				// type label stays "(?)".
				if(arg.startsWith("@")){
					VariableSetter vs = new VariableSetter(command.getSender());
					shell.getCommandHandler().runCleverCommand(new CCCArgs(vs, null, "cc*", arg.substring(1).split(" ")));
					o = vs.getVariable().getValue();
				}else{
					// Parsers are tried in the order integer, decimal, location, region; the first
					// that gives a non-null value without a NumberFormatException wins, with text
					// as the fallback. "12" becomes Integer 12, while "3,5" fails as an integer
					// and becomes Float 3.5 once the comma is turned into a dot.
					try{
						o = Integer.parseInt(arg);
						type = "(int)";
					}catch (NumberFormatException e){ }
					if(o == null){
						try{
							o = Float.parseFloat(arg.replace(",", "."));
							type = "(decimal)";
						}catch (NumberFormatException e){ }	
					}
	
					if(o == null){
						try{
							o = UCuboidRegion.parseLocation_safe(arg);
							type = "(loc)";
						}catch (NumberFormatException e){ }	
					}
	
					if(o == null){
						try{
							o = UCuboidRegion.parseRegion_safe(arg);
							type = "(region)";
						}catch (NumberFormatException e){ }	
					}
	
					if(o == null){
						o = arg;
						type = "(text)";
					}
				}
				// The value goes to a capturing caller first, then is stored with a forced class
				// change, so a variable may switch type, for example from int to text.
				innerReturn(command.getSender(), o, true);
				var.setValue(o, true);
				if(created){
					command.inform("\u00A77Created: "+command.getArgs().get(0)+" == "+ type + (var.getValue() != null ? var.getValue().toString() : "\u00A7c<null>"));
					command.inform("\u00A77Is public: "+var.isPublic());
				}else{
					command.inform("\u00A77Set: "+command.getArgs().get(0)+" == "+ type + (var.getValue() != null ? var.getValue().toString() : "\u00A7c<null>"));
				}
			}else{				
				command.inform("\u00A77The variable is unaccessable for you.");
			}
		}else{
			// Help is shown only for no arguments; a single argument gets no reply.
			if(command.getArgs().size() == 0){				
				command.inform("\u00A78--- \u00A7fcccmd\u00A77:\u00A7fsetvar \u00A78---");
				command.inform("\u00A77 Usage\u00A78: \u00A7f/cc setvar <variable> <value>");
				command.inform("\u00A77 Advanced stuff\u00A78:");
				command.inform("\u00A77    <\u00A7f@command\u00A77>");
				command.inform("\u00A77 Aliases: \u00A7fsetvar\u00A77,\u00A7var\u00A77,\u00A7fdefine\u00A77,\u00A7ffield");
				command.inform("\u00A78------------------------------------");
			}
		}
	}
	@Deprecated
	public boolean testVariables(CommandSender sender, CCMessager msgR, String[] args){
		return testVariables(new CCCArgs(sender, null, "cc", args));
	}
	
	/**
	 * Needs at least one argument, since the first is read without a size check. Creates six
	 * "|"-prefixed variables of different types, reads them back, then deletes them.
	 */
	public boolean testVariables(CCCArgs command){	
		if(command.getArgs().get(0).equalsIgnoreCase("vars")){
			boolean report = command.doReport();
			// Reporting is off while creating and deleting, and is restored only for the reads, so
			// only the read results reach the sender.
			command.setDoReport(false);
			World w = Bukkit.getWorlds().get(0);
			// The integer and float literals are Integer.MAX_VALUE and Float.MAX_VALUE, so parsing
			// is tested at each type's upper bound.
			String[][] premadeCmds = {
					{"setvar", "|bool", "true"},
					{"setvar", "|int", "2147483647"},
					{"setvar", "|float", "3.4028235E38"},					
					{"setvar", "|loc", w.getName()+";1,2,3,4,5"},
					{"setvar", "|region", w.getName()+";1,2,3,4,5-2,3,4,5,6"},
					{"setvar", "|string", "text"}
			};
			// One CCCArgs is reused, with its arguments replaced before each call.
			CCCArgs cmd = new CCCArgs(command.getSender(), null, "cc", null);
			for(String[] pmcmd : premadeCmds){
				cmd.setOriginalArgs(pmcmd);
				setVariable(cmd.makeSubArgs(1));
			}
			premadeCmds = new String[][] {
					{"read", "|bool"},
					{"raad", "|int"},
					{"read", "|float"},
					{"read", "|loc"},
					{"read", "|region"},
					{"read", "|string"},
			};
			cmd.setDoReport(report);
			for(String[] pmcmd : premadeCmds){
				cmd.setOriginalArgs(pmcmd);
				readVariable(cmd.makeSubArgs(1));
			}
			premadeCmds = new String[][] {
					{"delvar", "|bool"},
					{"delvar", "|int"},
					{"delvar", "|float"},
					{"delvar", "|loc"},
					{"delvar", "|region"},
					{"delvar", "|string"},
			};
			cmd.setDoReport(false);
			for(String[] pmcmd : premadeCmds){
				cmd.setOriginalArgs(pmcmd);
				removeVariable(cmd.makeSubArgs(1));
			}
			
			command.inform("\u00A77Codes: \u00A77b\u00A7fb \u00A73i\u00A7bi \u00A73f\u00A7bf \u00A75l\u00A7dl \u00A76s\u00A7es \u00A74r\u00A7cr \u00A78uu");
			// Signals success to a capturing sender.
			innerReturn(command.getSender(), true, true);			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Removes by exact key, with no access check, and leaves any capturing sender untouched.
	 */
	public boolean removeVariable(String varName){
		if(variables.containsKey(varName)){
			variables.remove(varName);
			return true;
		}else{
			return false; 
		}
	}
	
	public boolean removeVariable(CommandSender sender, String varName){
		// A capturing sender sees false unless the removal below succeeds.
		innerReturn(sender, false, true);
		if(variables.containsKey(varName)){
			Variable var = variables.get(varName);
			if(var.hasAccess(sender)){
				variables.remove(varName);
				innerReturn(sender, true, true);
				return true;
			}else{
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * For a VariableSetter sender that holds a Variable, the value is stored and setValue's result
	 * is returned. For any other sender, or a setter without a Variable, nothing is stored and
	 * false comes back.
	 */
	public final static boolean innerReturn(CommandSender sender, Object value, boolean forceClassChange){
		if(sender instanceof VariableSetter){
			Variable v = ((VariableSetter)sender).getVariable();
			if(v != null){
				return v.setValue(value, forceClassChange);
			}
		}
		return false;		
	}
	
	public String replaceVariableLinks(String line){
		int start;
		// Each pass consumes the first remaining "%", so the loop ends once none are left; %name%
		// expands to the variable's text, or "#null" when it is unset, missing or not readable.
		while((start = line.indexOf("%")) > -1){
			// end is the index of the next "%" after start, or start itself when there is none;
			// "%a%b" gives start 0 and end 2.
			int end = start + line.substring(start+1).indexOf("%")+1;
			if(end > start+1){
				String name = line.substring(start+1,end);
				// The setter has no source and is neither a Player nor the console, so
				// Variable.hasAccess lets it read only public variables; a private one comes back
				// as null and prints as "#null".
				VariableSetter vs = new VariableSetter(new Variable(), name);
				shell.getVariables().readVariable(vs, new CCMessager(), new String[]{name});
				if(vs.getVariable().getValue() != null){
					// String.replace swaps every occurrence of the same placeholder in one pass.
					line = line.replace("%"+name+"%", vs.getVariable().toString());
				}else{
					line = line.replace("%"+name+"%", "#null");
				}
			}else{
				// "%%" starts an escape: "%%abc%" becomes "\0abc\0" and finally the literal
				// "%abc%", while a "%%" with no later "%" is dropped.
				if(end > start){
					end = end + line.substring(end + 1).indexOf("%") + 1;
					if(end > start+1){
						line = line.replace(line.substring(start,end+1), "\0"+line.substring(start+2, end)+"\0");
					}else{
						line = line.replace(line.subSequence(start, end+1), "");
					}				
				}else{
					// A "%" with no closing partner means every remaining "%" is removed, so "50%
					// off" becomes "50 off".
					line = line.replace("%", "");
				}
			}
		}		
		// The NUL markers kept escaped text out of further expansion and now turn back into "%".
		return line.replace("\0","%");
	}
	
	/**
	 * Returns true only on success; a sender without access also gets the "not found" message,
	 * since removeVariable(sender, name) returns false in both cases.
	 */
	public boolean removeVariable(CCCArgs varDelCmd) {
		if(varDelCmd.getArgs().size() > 0){
			if(varDelCmd.getArgs().size() == 1){
				if(removeVariable(varDelCmd.getSender(), varDelCmd.getArgs().get(0))){
					varDelCmd.inform("\u00A77Variable '"+varDelCmd.getArgs().get(0)+"' successfully removed.");
					return true;
				}else{
					varDelCmd.inform("\u00A77Variable '"+varDelCmd.getArgs().get(0)+"' not found.");
					return false;
				}
			}else{
				// Usage hints depend on doReport, but a capturing sender gets false either way.
				if(varDelCmd.doReport()){
					varDelCmd.inform("\u00A77Too many arguments.");
					varDelCmd.inform(varDelCmd.getLabel()+" var del <variable>");
				}
				innerReturn(varDelCmd.getSender(), false, true);
				return false;
			}		
		}else{
			if(varDelCmd.doReport()){
				varDelCmd.inform(varDelCmd.getLabel()+" var del <variable>");
			}
			innerReturn(varDelCmd.getSender(), false, true);
			return false;
		}
	}
}
