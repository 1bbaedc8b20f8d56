package hu.garvilor.ccmd.command;

import hu.garvilor.ccmd.variables.VariableSetter;

public abstract class CCCommand extends RawCCC
{
	@Override
	public final boolean run(CCCArgs cmd, String commandName)
	{
		if(cmd.getSender() instanceof VariableSetter)
		{
			Object oldValue = ((VariableSetter)cmd.getSender()).getVariable().getValue();
			boolean b;
			if((b=runCmd(cmd, commandName)))
			{
				// A successful run that left the variable equal to its old value still gets a null
				// innerReturn, so a VariableSetter sender receives a return even when the command
				// set nothing.
				if(((VariableSetter)cmd.getSender()).getVariable().getValue().equals(oldValue))
				{					
					innerReturn(cmd.getSender(), null);
				}
			}
			return b;
		}
		else
		{
			return runCmd(cmd, commandName);
		}
	}
	public abstract boolean runCmd(CCCArgs cmd, String commandName);
	
	
	/**
	 * Takes {@link RawCCC#innerReturn(CommandSender, Object)} responsibility
	 * from {@link CCCommand.Returner sub classes} of this abstract class.
	 */
	public static abstract class Returner extends RawCCC
	{
		/**
		 * Runs internally runCmd and automatically creates RETURN.
		 * It is a modified protected runCmd for returning commands.
		 * @param cmd message Sender holder
		 * @param commandName label of command which is used to launch this command
		 * @return the returned value, SKIP_ME to let other commands try, or ALREADY_SET if the return was made manually
		 */
		public abstract Object runCmd(CCCArgs cmd, String commandName);
		
		@Override
		public final boolean run(CCCArgs cmd, String commandName)
		{
			Object result = CCCommand.Returner.this.runCmd(cmd, commandName);
			// SKIP_ME gives false so the next registered command may try; ALREADY_SET means the
			// command already returned, so no second innerReturn.
			if(SKIP_ME.equals(result)) return false;
			if(!ALREADY_SET.equals(result))
				innerReturn(cmd.getSender(), result);
			return true;
		}
	}
}
