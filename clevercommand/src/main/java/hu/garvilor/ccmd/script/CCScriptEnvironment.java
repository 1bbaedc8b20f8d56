package hu.garvilor.ccmd.script;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.RequirementChecker;
import hu.garvilor.ccmd.variables.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Holds a reference to the lines of a CCS script, and handles execution of the script.<br/>
 * <br/>
 * Basic functionality is stored here, such as variable handling and delay timing.
 * 
 *
 */
public class CCScriptEnvironment {
	private ArrayList<String> ls = null;
	private CommandSender runner;
	
	/**
	 * 
	 * @return The CommandSender which invoked this script to run.
	 */
	public CommandSender getRunner() {
		return runner;
	}
	
	/**
	 * 
	 * @param runner Sets the runner of this CCS copy.
	 */
	public void setRunner(CommandSender runner) {
		this.runner = runner;
	}
	
	/**
	 * Creates a new CCScriptEnvironment with the given params.
	 * @param runner The CommandSender who invoked the run.
	 * @param lines The lines of the CCS that should be run.
	 */
	public CCScriptEnvironment(CommandSender runner, ArrayList<String> lines) {
		this.runner = runner;
		this.ls = lines;
	}
	
	/** A table of the variables created within the instance of the script. */
	protected HashMap<String, Variable> locals = new HashMap<String, Variable>();

	public HashMap<String, Variable> getLocalVariables() {
		return this.locals;
	}

	/**
	 * Group 1 is the operator, group 2 the name and group 3 the operand; "$+ x 5" gives "+", "x"
	 * and "5".
	 */
	public static final Pattern LOCAL_VARIABLE_EDIT_REGEX = Pattern.compile("^\\$([!+\\-*/%]) ?([^\\s]+) *([^\\s]+)");
	public static final Pattern LOCAL_VARIABLE_READ_REGEX = Pattern.compile("\\$\\?([^\\s]+)");
	
	/**
	 * Executes the collection of CCS stored in this object.<br/>
	 * <br/>
	 * CCS requirements are first parsed and, if the requirements are not met, the line
	 * is skipped.
	 */
	public void execute() {
		for(int i = 0;i<length();i++) {
			String line = ls.get(i);
			Matcher mSet = LOCAL_VARIABLE_EDIT_REGEX.matcher(line), 
				mGet = LOCAL_VARIABLE_READ_REGEX.matcher(line);
			
			// Only lines that are not variable edits get "$?name" references replaced and are
			// checked for echo or chat.
			if(!mSet.find()) {
				int shift = 0;
				while(mGet.find()) {
					// The matcher runs over the original line, so its offsets are moved by what the
					// earlier replacements added or removed.
					String value = getLocalVariableValue(mGet.group(1));
					line = line.substring(0, mGet.start() + shift) + value + line.substring(mGet.end() + shift, line.length());
					shift += value.length() - (mGet.end() - mGet.start());
				}
				if(line.toLowerCase().startsWith("echo ") || line.toLowerCase().startsWith("chat ")) {
					(runner!=null?runner:Bukkit.getConsoleSender()).sendMessage(line.substring(5, line.length()).trim().replaceAll("&([0-9a-fk-or])", "§$1"));
					continue;
				}
			} else {
				// These branches compare with ==, which checks identity rather than content, and
				// every branch body is empty.
				if(mSet.group(1) == "!") {
					
				} else if(mSet.group(1) == "+") {
					
				} else if(mSet.group(1) == "-") {
					
				} else if(mSet.group(1) == "/") {
					
				} else {
					
				}
			}
			// Requirement prefixes are parsed off the line; a line whose requirements fail does
			// nothing.
			RequirementChecker rc = new RequirementChecker(CCShell.getShell(), line);
			if(rc.passedAllRequirements()) {
				line = rc.getCleanCommand();
				if(line.startsWith("/")) {
					
				} else if(line.startsWith("\\")) {
					// CCS Command; Directly execute or figure out what it is.
					if (line.equalsIgnoreCase("\\stop")||
					    line.equalsIgnoreCase("\\exit")||
						line.equalsIgnoreCase("\\interrupt")) {
						
						// Any of the three stop words ends the whole loop, not just the current
						// line.
						break;
					}else if(line.toLowerCase().startsWith("\\wait")) {
						// The value is read as whole seconds and blocks the calling thread; "\wait
						// 3" sleeps for 3000 ms.
						int time = Integer.parseInt(line.substring(5).trim());
						try {Thread.sleep(time*1000);} catch(InterruptedException ex) {}
					} else {
						// The backslash and any spaces after it are dropped before the rest is split
						// on spaces.
						CCCArgs cmd = new CCCArgs(runner, null, "cc", line.substring(1).trim().split(" "));
						CCShell.getShell().getCommandHandler().runCleverCommand(cmd);
					}
				} else if(line.startsWith("#")) {
					// Pragma Command; Directly execute or figure out what it is.
					
					line = line.replaceAll(" ", "").toLowerCase();
					// Spaces were removed and the line lower-cased, so "#go Loop" is looked up as
					// "#label:loop".
					if(line.startsWith("#go")) {
						line = line.substring(3);
						// Jump to the matching "#label:" line
						for(int idx = 0; idx<this.length(); idx++) {
							String n = ls.get(idx);
							if (n.startsWith("#")) {
								(runner!=null?runner:Bukkit.getConsoleSender()).sendMessage("§bSearching label line: §f#label:"+line);
								if(n.replaceAll(" ", "").equalsIgnoreCase("#label:"+line)) {
									// The value is idx-1 because the loop's i++ then lands on the
									// label line itself, which the #label branch skips.
									i=idx-1;
									break;
								}
							}
						}
					} else if(line.startsWith("#label")) {
						continue;
					}
				}
			}
		}
	}

	public int length() {
		// -1 marks a missing list, so loops over length() run zero times.
		return ls!=null?ls.size():-1;
	}
	
	/**
	 * Gets the value of a local variable as text.
	 * 
	 * @param varName The name of the variable.
	 * @return The value, or a placeholder if the variable is not defined.
	 */
	private String getLocalVariableValue(String varName) {
		if(locals.containsKey(varName)) {
			Object o = locals.get(varName);
			return (o instanceof String?(String)o:o.toString());
		}
		// An undefined name is echoed back as "<$?name>" instead of failing the line.
		return "<$?"+varName+">";
	}

	/** The delayed code that is owned by the Environment */
	private CCScriptTimer.DelayedCode waiting = null;
	
	/**
	 * Returns the code that has been delayed.
	 * @return The waiting code (NULL if none)
	 */
	public CCScriptTimer.DelayedCode getWaitingCode() {
		return waiting;
	}

	/** The foremost position that is being run. */
	protected int position = -1;
	
	public int getPosition() {
		// This always returns 0 and ignores position.
		return 0;
	}

	protected void execute_continue(int index) {
		this.runCodeLine(this.runner, (ls != null?ls.get(index):null));
	}

	public void runCodeLine(CommandSender sender, String code) {
		Matcher m = LOCAL_VARIABLE_EDIT_REGEX.matcher(code);
		if(m.find()) {
			char c = m.group(1).charAt(0);
			String name = m.group(2);
			switch(c) {
			case '=': // Set the Variable Name
				if(locals.containsKey(name)) {
					
				}
				break;
			case '+': // Increment (add) the Variable Name
			case '-': // Decrement (subtract) the Variable Name
			case '*': // Multiply the Variable Name by a value and set
			case '/': // Divide the Variable Name by a value and set
			case '%': // mod the Variable Name by a value and set.
				if(locals.containsKey(name)) {
					Variable var = locals.get(name);
					// Arithmetic applies only to numeric values; other values are left unchanged.
					if(var.getValue() instanceof Number) {
						//default behavior
						doMath(var, c, m.group(3));
					}
				}
				
				break;
			}
		}
	}
	
	/**
	 * Applies an arithmetic operator to the value of a variable.
	 * 
	 * @param var
	 * @param operator
	 * @param amt
	 */
	private void doMath(Variable var, char operator, String amt) {
		switch(operator) {
		case '+': // Increment (add) the Variable Name
			var.setValue(math_inc(var.getValue(),amt), false);
			break;
		case '-': // Decrement (subtract) the Variable Name
			var.setValue(math_dec(var.getValue(),amt), false);
			break;
		case '*': // Multiply the Variable Name by a value and set
			var.setValue(math_mul(var.getValue(),amt), false);
			break;
		case '/': // Divide the Variable Name by a value and set
			var.setValue(math_div(var.getValue(),amt), false);
			break;
		case '%': // mod the Variable Name by a value and set.
			var.setValue(math_mod(var.getValue(),amt), false);
			break;
		}
	}
	private Object math_inc(Object val, String amt) {
		if(val instanceof Integer) {
			// Decimals are cut down to their integer part before parsing; "5.7" or "5,7" becomes
			// 5.
			return (int)val + Integer.parseInt(amt.replaceAll("(-?[\\d]+)(?:[,.][\\d]+)?", "$1"));
		} else if(val instanceof Double) {
			return (double)val + Double.parseDouble(amt);
		} else if(val instanceof Float) {
			return (float)val + Float.parseFloat(amt);
		}
		return null;
	}
	
	private Object math_dec(Object val, String amt) {
		if(val instanceof Integer) {
			return (int)val - Integer.parseInt(amt.replaceAll("(-?[\\d]+)(?:[,.][\\d]+)?", "$1"));
		} else if(val instanceof Double) {
			return (double)val - Double.parseDouble(amt);
		} else if(val instanceof Float) {
			return (float)val - Float.parseFloat(amt);
		}
		return null;
	}
	
	private Object math_mul(Object val, String amt) {
		if(val instanceof Integer) {
			return (int)val * Integer.parseInt(amt.replaceAll("(-?[\\d]+)(?:[,.][\\d]+)?", "$1"));
		} else if(val instanceof Double) {
			return (double)val * Double.parseDouble(amt);
		} else if(val instanceof Float) {
			return (float)val * Float.parseFloat(amt);
		}
		return null;
	}
	
	private Object math_div(Object val, String amt) {
		if(val instanceof Integer) {
			return (int)val / Integer.parseInt(amt.replaceAll("(-?[\\d]+)(?:[,.][\\d]+)?", "$1"));
		} else if(val instanceof Double) {
			return (double)val / Double.parseDouble(amt);
		} else if(val instanceof Float) {
			return (float)val / Float.parseFloat(amt);
		}
		return null;
	}
	
	private Object math_mod(Object val, String amt) {
		if(val instanceof Integer) {
			// An integer operand of 0 throws ArithmeticException, while Double and Float give NaN.
			return (int)val % Integer.parseInt(amt.replaceAll("(-?[\\d]+)(?:[,.][\\d]+)?", "$1"));
		} else if(val instanceof Double) {
			return (double)val % Double.parseDouble(amt);
		} else if(val instanceof Float) {
			return (float)val % Float.parseFloat(amt);
		}
		return null;
	}
}
