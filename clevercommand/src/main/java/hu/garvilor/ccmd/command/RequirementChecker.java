/*
 * Pulls square-bracketed requirement tokens out of a command string and sorts each into a failed,
 * passed or unknown list, based on the code checkRequirement gives it. check() clears all three
 * lists first and then fills them. The getters, passedAllRequirements, failed and reportToSender
 * only reflect the most recent check() call. getCleanCommand removes the bracketed parts and
 * leaves the bare command text.
 */
package hu.garvilor.ccmd.command;

import hu.garvilor.ccmd.CCShell;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;

public class RequirementChecker {

	private CCShell shell;
	
	public RequirementChecker(CCShell shell, String command) {
		this.input = command;
		this.shell = shell;
	}
	
	private String input;
	private List<String> fails = new ArrayList<>();
	public List<String> getRequirementsFailed() {return fails;}
	
	private List<String> passes = new ArrayList<>();
	public List<String> getRequirementsPassed() {return passes;}
	
	private List<String> unk = new ArrayList<>();
	public List<String> getRequirementsUnknown() {return unk;}
	
	@Deprecated
	public String getCleanCommand(boolean removeUnknown)
	{
		String without = input;
		
		for(String fail : fails)
		{
			// Only exact "[token]" occurrences of tokens already sorted by check() are removed.
			// Unknown tokens stay unless removeUnknown is true.
			without = without.replace("[" + fail + "]", "");
		}
		for(String pass : passes)
		{
			without = without.replace("[" + pass + "]", "");
		}
		if(removeUnknown)
		{
			for(String uk : unk)
			{
				without = without.replace("[" + uk + "]", "");
			}
		}
		
		return without;
	}
	
	public String getCleanCommand()
	{
		// Non-greedy matching drops each bracket pair on its own, and then runs of spaces are
		// collapsed. For example, "say [op] hi" becomes "say  hi" and then "say hi". A leading or
		// trailing space can remain.
		return input.replaceAll("\\[.*?\\]", "").replaceAll(" {1,}", " ");
	}
	
	public RequirementChecker check()
	{
		fails.clear();
		passes.clear();
		unk.clear();
		
		int open, close;
		String req;
		byte code;
		
		String buffer = input;
		// Each pass takes the text between the first "[" and the first "]", then cuts the buffer
		// after that "]". "a [x] b [y]" yields "x", then " b [y]" yields "y". The loop stops once
		// the next "]" comes before the next "[".
		if(!buffer.contains("[") || !buffer.contains("]")) return this;
		while( (open = buffer.indexOf("[")) > -1 
			&& (close = buffer.indexOf("]")) > -1 
			&& open < close)
		{
			req = buffer.substring(open+1, close);
			buffer = buffer.substring(close+1);
			
			code = checkRequirement(req);
			// Codes outside 0 to 2 put the token in none of the lists.
			switch(code)
			{
			case 0: unk.add(req); break;
			case 1: fails.add(req); break;
			case 2: passes.add(req); break;
			}
		}
		
		return this;
	}
	
	public byte checkRequirement(String req)
	{
		Pattern pattern = Pattern.compile("(.*\\[)(.*)(\\].*)");
		
		req = req.trim();
		Matcher matcher = pattern.matcher(req);
		while(matcher.find())
		{
			System.out.println("found: [" + matcher.group(2) + "]");
		}
		
		return 0;
	}
	
	public boolean passedAllRequirements()
	{
		// A checker whose check() found no tokens, or was never run, counts as passing.
		if(fails.size() == 0) return true;
		return false;
	}
	
	public boolean failed()
	{
		if(fails.size() > 0) return true;
		return false;
	}

	public void reportToSender(CommandSender sender) {
		// Nothing is sent when no requirement failed. The heading wording changes between one
		// failure and several.
		if(fails.size() == 0) return;
		
		if(fails.size() == 1)
		{
			sender.sendMessage("§7Did not pass the requirement:");
			sender.sendMessage("§7  -"+fails.get(0));
		}
		else
		{
			sender.sendMessage("§7Did not pass the requirements:");
			for(String fail : fails)
			{
				sender.sendMessage("§7  -" + fail);
			}
		}
		
	}

	
}
