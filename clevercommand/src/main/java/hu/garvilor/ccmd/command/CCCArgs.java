/*
 * Wraps one command invocation: the sender, the Bukkit command and label, and the argument list
 * after parsing. Construction first pulls bracketed requirement blocks out of the arguments. It
 * then strips a trailing "-" (which silences reports) and "*"-separated flags from the first
 * argument. Finally it copies what is left into the working list that makeSubArgs trims.
 * passRequirements later evaluates the blocks, partly by running nested commands through the
 * shell's handler, and the messager built here carries inform calls back to the sender.
 */
package hu.garvilor.ccmd.command;

import com.google.common.collect.Lists;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.logging.CCMessager;
import hu.garvilor.ccmd.variables.Variable;
import hu.garvilor.ccmd.variables.VariableSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CCCArgs {
	private CommandSender sender;
	private String[] original_args;
	/**
	 * Working copy of original_args; makeSubArgs removes leading entries from it, so its contents
	 * depend on the last makeSubArgs call.
	 */
	private ArrayList<String> args;
	
	/**
	 * Creates an object which holds Bukkit's command info.<br>
	 * It also parses if-arguments from args and analyze the command.<br>
	 * 
	 * @param sender
	 * @param cmd
	 * @param label
	 * @param args
	 */
	@SuppressWarnings("deprecation")
	public CCCArgs(CommandSender sender, Command cmd, String label, String[] args)
	{
		this.sender = sender;
		this.label = label;
		if(this.label == null && cmd != null)
			this.label = cmd.getLabel();
		this.cmd = cmd;
		this.original_args = args;
		// Reporting starts on and the messager is built before the analysis calls, because
		// analyseCommand may switch both off.
		doReport = true;
		msgR = new CCMessager();
		msgR.addTarget(sender);
		// Requirement blocks are removed first, so the checks in analyseCommand see the real first
		// argument: for ["[x", "y]", "give*ent-"] that argument is "give*ent-".
		analyseIfsFromArgs();
		analyseCommand();
		// The working list is copied only after both passes have rewritten original_args.
		this.args = Lists.newArrayList(this.original_args);
	}
	
	public CommandSender getSender() {
		return sender;
	}

	public void setSender(CommandSender sender) {
		this.sender = sender;
	}

	public String[] getOriginalArgs(){
		return original_args;
	}
	
	public void setOriginalArgs(String[] args){
		this.original_args = args;
		this.args = Lists.newArrayList(args);
		analyseIfsFromArgs();
	}
	
	public ArrayList<String> getArgs() {
		return args;
	}
	
	public int getArgCount(){
		return args != null ? args.size() : 0;
	}
	
	/**
	 * Indexes the working list, so after makeSubArgs(1) index 0 holds what was the second
	 * argument; an out-of-range index throws.
	 */
	public String getArg(int index){
		return args.get(index);
	}
	
	public CCCArgs makeSubArgs(int index)
	{
		return makeSubArgs(index, true);
	}
	
	/**
	 * Mutates and returns this object rather than a copy. With forceReset the list is first
	 * rebuilt from original_args, so repeated calls count from the original start: for [a, b, c],
	 * makeSubArgs(1) gives [b, c] each time. Without it, removal stacks on the previous trim. When
	 * index exceeds the list size, nothing is removed.
	 */
	public CCCArgs makeSubArgs(int index, boolean forceReset)
	{
		if(forceReset)
		{
			args.clear();
			for (String arg : original_args) {
				args.add(arg);
			}
		}
		if(args.size() >= index)
		{
			for (int i = 0; i < index; i++) {
				args.remove(0);
			}
			return this;
		}
		else
		{
			return this;
		}
	}
	
	/**
	 * @deprecated makeSubArgs changes the current object
	 */
	@Deprecated
	public String[] getSubArgs(){
		return args.toArray(new String[args.size()]);
	}
	
	private String[] ifs = null;
	private String label;
	private Command cmd;
	private boolean doReport;
	
	/**
	 * 
	 * @return null or requirement block.
	 */
	public String[] getRequirements()
	{
		return this.ifs;
	}
	
	/**
	 * Used to set value of a command if it is needed to simulate if-arguments<br>
	 * which are not from the command itself.
	 * @param ifs requirement block array
	 */
	public void setRequirements(String[] ifs)
	{
		this.ifs = ifs;
	}
	
	/**
	 * Returns label of this object.<br>
	 * It is the label given on creation, or cmd's label if none was given, unless changed via {@link #setLabel(String)}.
	 * @return alias which runs this command object
	 */
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label)
	{
		this.label = label;
	}
	
	/**
	 * Returns JavaPlugin's Command object which was run when the invoker ordered this command object to run.
	 * @return command object
	 */
	public Command getCommand(){
		return cmd;
	}
	
	public void setCommand(Command cmd)
	{
		this.cmd = cmd;
	}
	
	/**
	 * @return is reporting enabled
	 */
	public boolean doReport(){
		return doReport;
	}
	
	public void setDoReport(boolean value){
		doReport = value;
		msgR.setEnabled(value);
	}
	
	private boolean grant = false;
	
	public boolean grantsAllRights(){
		return grant;
	}
	
	public void setGrantsAllRights(boolean value){
		this.grant = value;
	}
	
	/*
	 * Checks the report-suppressing "-" suffix and splits "*" flags off the root command
	 */
	protected void analyseCommand()
	{
        // Flags are cleared so a repeated analysis does not keep flags from an earlier first
        // argument.
        flags.clear();
		if(original_args.length >= 1)
		{
			String cmd = original_args[0];
			// The "-" must be the last character, after any flags: "help*ent-" turns reporting
			// off, becomes "help*ent", and then splits into "help" with flag "ent".
			if(cmd.endsWith("-"))
			{
				doReport = false;
				msgR.disable();
				cmd = cmd.substring(0, cmd.length() - 1);
				// Written back so later readers of original_args see the name without the suffix.
				original_args[0] = cmd;
			}
			if(cmd.contains("*"))
			{
				String r = cmd.substring(cmd.indexOf("*")+1);
				int i;
				original_args[0] = cmd.substring(0, cmd.indexOf("*"));
				// Each "*" ends one flag and the text after the last "*" is the final flag:
				// "help*ent*pla" yields [ent, pla], and "help**x" yields an empty flag followed by
				// "x".
				while ((i = r.indexOf("*")) > -1) {
					flags.add(r.substring(0, i));
					r = r.substring(i+1);
				}
				flags.add(r);
                return;
			}
		}
	}
	
	// GETS AUTOMATICALLY CALLED WITH SETTING ORIGINAL_ARGS
	/*
	 * Sets original_args, ifs
	 */
	protected void analyseIfsFromArgs()
	{
		ArrayList<String> newArgs= new ArrayList<>();
		boolean continuous = false;
		String tempIf = null;
		List<String> newIfs;
		// Blocks already held, for example from setRequirements, are kept and new ones are
		// appended.
		if(ifs != null) newIfs = Lists.newArrayList(ifs);
		else newIfs = new ArrayList<>();
		// A token starting with "[" or "![" opens a block; if it also ends with "]" it is a whole
		// block, otherwise following tokens are joined with spaces until one ends with "]". For
		// ["[hp", ">", "5]", "heal"] the result is ifs ["[hp > 5]"] and args ["heal"]. A block
		// still open at the end is dropped with its tokens, and a new opener replaces an
		// unfinished one.
		for (String arg : original_args)
		{
			if(arg.startsWith("[") || arg.startsWith("!["))
			{
				if(arg.endsWith("]"))
				{
					newIfs.add(arg);
				}
				else
				{
					continuous = true;
					tempIf = arg;
				}
			}
			else
			{
				if(continuous)
				{
					if(arg.endsWith("]"))
					{
						continuous = false;
					}
					tempIf += " "+arg;
					if(!continuous)
					{
						newIfs.add(tempIf);
						tempIf = null;
					}
				}
				else
				{
					newArgs.add(arg);
				}
			}
		}
		// Only non-block tokens stay in original_args, and ifs is always left as an array here,
		// never null.
		this.original_args = newArgs.toArray(new String[newArgs.size()]);
		ifs = newIfs.toArray(new String[newIfs.size()]);
	}
	
	/**
	 * @return requirements listed which are false
	 */
	public String[] passRequirements()
	{
		// Collects the blocks that failed; an empty result means every block passed.
		ArrayList<String> fails = new ArrayList<>();
		for (String req : ifs) {
			// A leading "!" outside the brackets inverts the test; anything not bracketed after it
			// fails outright.
			boolean negate = req.startsWith("!");
			if(negate)
			{
				req = req.substring(1);
			}
			// Bracketed blocks that are neither a Boolean variable nor an "@" call add nothing, so
			// they count as passed.
			if(req.startsWith("[") && req.endsWith("]"))
			{
				req = req.substring(1, req.length()-1);
				
				// Inside the brackets each leading "!" toggles the inversion again and "%" is
				// skipped, so "[!!x]" tests x like "[x]".
				while(req.startsWith("!") || req.startsWith("%"))
				{
					if(req.startsWith("!")) negate = !negate;
					req = req.substring(1);
				}
				
				// COULD BE BOOLEAN
				Variable var;
				// A plain name that resolves to a Boolean in-game variable fails when its value
				// equals negate: [flying] fails if flying is false, and ![flying] fails if it is
				// true.
				if(!req.contains(">") && !req.contains("=") && !req.contains("<") &&
						(var = CCShell.getShell().getVariables().getIngameVariable(req)) != null
						&& var.getType().equals(Boolean.class))
				{
					if(var.getValue().equals(negate))
					{
						fails.add(req);
					}
				}
				else if(req.startsWith("@"))
				{
					//IS CC CALL
					Bukkit.getConsoleSender().sendMessage("§b  inner value");
					// The text after "@" runs as a clever command whose sender is a
					// VariableSetter, and the value returned into it is the result; only a Boolean
					// equal to negate fails, so non-Boolean results pass.
					final VariableSetter vs = new VariableSetter();
					CCShell.getShell().getCommandHandler().runCleverCommand(
							new CCCArgs(vs, null, "cc*", req.substring(1).split(" ")));
					Object o;
					Bukkit.getConsoleSender().sendMessage("§bDEBUG "+req+" -> "+(o=vs.getVariable().getValue()).toString());
					if(o instanceof Boolean && (Boolean)o == negate)
					{
						fails.add(req);
					}
				}
			}
			else
			{
				fails.add(req);
			}
		}
		return fails.toArray(new String[fails.size()]);
	}
	
	private List<String> flags = new ArrayList<>();
	private CCMessager msgR;
	boolean forcedC;
	
	public List<String> getFlags(){
		return flags;
	}
	
	/**
	 * Compares through getRootFlag, so hasFlag("ENT") matches a given flag "entities" because both
	 * map to "entity"; other names compare lowercased.
	 */
	public boolean hasFlag(String flag){
		for (String given : flags) {
			if(getRootFlag(given).equals(getRootFlag(flag)))
				return true;
		}
		return false;
	}
	
	/**
	 * The regex must match a whole flag, as Matcher.matches requires, and aliases are not resolved
	 * here.
	 */
	public boolean hasFlagRegex(String regex){
		Pattern p = Pattern.compile(regex);
		for (String flag : flags) {
			if(p.matcher(flag).matches())
				return true;
		}
		return false;
	}
	
	protected String getRootFlag(String flag){
		if(flag.equalsIgnoreCase("entities") || flag.equalsIgnoreCase("ent"))
			return "entity";
		else if(flag.equalsIgnoreCase("players") || flag.equalsIgnoreCase("pla"))
			return "player";
		else if(flag.equalsIgnoreCase("count") || flag.equalsIgnoreCase("num") ||
					flag.equalsIgnoreCase("integer") || flag.equalsIgnoreCase("int"))
			return "number";
		else if(flag.equalsIgnoreCase("name") || flag.equalsIgnoreCase("names") ||
					flag.equalsIgnoreCase("string"))
			return "text";
		else if(flag.equalsIgnoreCase("mobs") || flag.equalsIgnoreCase("enemy") ||
					flag.equalsIgnoreCase("enemies") || flag.equalsIgnoreCase("npc") ||
					flag.equalsIgnoreCase("npcs"))
			return "mob";
		else if(flag.equalsIgnoreCase("uniqueid"))
			return "uuid";
		else return flag.toLowerCase();
	}
	
	public CCMessager getMessager() {
		return msgR;
	}
	
	public void setMessager(CCMessager messager){
		this.msgR = messager;
	}
	
	public void inform(String message) {
		// Sends only when a messager exists and has at least one target; a disabled report is left
		// to the messager's enabled state.
		if(msgR != null && msgR.getTargets().size() > 0)
			msgR.send(message);
	}
	
	public final boolean invoke() {
		return CCShell.getShell().getCommandHandler().runCleverCommand(this);
	}
	
	/**
	 * Returns the index of the first regex which matches a flag, or -1.
	 * 
	 */
	public int hasWhichFlag(String... regexes){
		if(regexes.length > 0){
			return hasWhichFlag(Lists.newArrayList(regexes));
		}
		return -1;
	}
	
	/**
	 * Both branches give the lowest regex index that matches any flag; they differ only in which
	 * list drives the outer loop. With regexes ["ent.*", "pla.*"] and flags ["player"], the result
	 * is 1. No flags or no match gives -1.
	 */
	public int hasWhichFlag(Collection<String> regexes){
		Pattern patterns[] = new Pattern[regexes.size()];
		int index = -1;
		for (String regex : regexes) {
			// patterns follows the collection's iteration order, which defines the returned index.
			patterns[++index] =  Pattern.compile(regex);
		}
		if(regexes.size() > flags.size()){
			int first = -1;
			for (String flag : flags) {
				index = -1;
				for (Pattern pattern : patterns) {
					index++;
					if(pattern.matcher(flag).matches()){
						if(first == -1 || index < first) first = index;
						break;
					}
				}
			}
			return first;
		}
		else{
			index = -1;
			for (Pattern pattern : patterns) {
				index++;
				for (String flag : flags) {
					if(pattern.matcher(flag).matches()){
						return index;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Looks only at the first word, lowercased: "CCMD* give" checks "ccmd*" and returns true.
	 */
	public static final boolean isCleverCommand(final String command){
		String tmp = command.trim().toLowerCase();
		if(tmp.contains(" "))
			tmp = tmp.substring(0, tmp.indexOf(" "));
		return tmp.startsWith("c") && (
				tmp.equals("cc") ||
				tmp.equals("cc*") ||
				tmp.equals("ccmd") ||
				tmp.equals("ccmd*") ||
				tmp.equals("ccommand") ||
				tmp.equals("ccommand*") ||
				tmp.equals("cleverc") ||
				tmp.equals("cleverc*") ||
				tmp.equals("clevercommand") ||
				tmp.equals("clevercommand*")
				);
	}
	
	/**
	 * Carries parsed completion input; getAdvices stays null until setAdvices is called.
	 */
	public static class TabAdviceRequest extends CCCArgs{
		public TabAdviceRequest(CommandSender sender, Command cmd, String label, String[] args) {
			super(sender, cmd, label, args);
		}
		
		private List<String> advices = null;
		
		public void setAdvices(List<String> advices){
			this.advices = advices;
		}
		
		public boolean hasAdvices(){
			return advices != null ? true : false;
		}
		
		public List<String> getAdvices(){
			return advices;
		}
	}

	public boolean isForcedConsoleExection() {
		return forcedC;
	}
}
