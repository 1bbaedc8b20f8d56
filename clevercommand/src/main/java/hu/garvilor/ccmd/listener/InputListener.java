package hu.garvilor.ccmd.listener;

import hu.garvilor.ccmd.CCShell;
import hu.garvilor.ccmd.action.CCAction;
import hu.garvilor.ccmd.action.CommandExpandAction;
import hu.garvilor.ccmd.command.CCCArgs;
import hu.garvilor.ccmd.command.RequirementChecker;
import hu.garvilor.ccmd.player.PlayerID;

import java.util.EventListener;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

/**
 * Handles player commands, console commands and chat.
 *
 */
public class InputListener implements EventListener, Listener
{
    private CCShell shell;

    public InputListener(CCShell forShell)
    {
        this.shell = forShell;
    }

    @EventHandler
    public void onPreCmd(PlayerCommandPreprocessEvent event)
    {
        // DEBUG
        Bukkit.getConsoleSender().sendMessage("§bonPreCmd -> variable link replace comes!");
        // Variable links are replaced before the clever-command check, so the check and the
        // requirement checker both see the substituted text.
        event.setMessage(shell.getVariables().replaceVariableLinks(event.getMessage()));
        if (CCCArgs.isCleverCommand(event.getMessage()))
        {
            RequirementChecker rc = new RequirementChecker(shell, event.getMessage()).check();
            rc.reportToSender(event.getPlayer());
            // A failed check cancels the command outright; a passed one replaces the typed text
            // with the checker's clean form instead.
            if (rc.failed())
            {
                event.setCancelled(true);
            }
            else
            { // checking went well, we can forward the command in our clean form (which might still be <variable>)
                event.setMessage(rc.getCleanCommand(false));
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onCommand(ServerCommandEvent event)
    {
        // Console commands only get variable links replaced; they skip the requirement check that
        // player commands get.
        event.setCommand(shell.getVariables().replaceVariableLinks(event.getCommand()));
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onChat(AsyncPlayerChatEvent event)
    {
        event.setMessage(shell.getVariables().replaceVariableLinks(event.getMessage()));
        PlayerID player = PlayerID.get(event.getPlayer());
        CCAction action = shell.getActionManager().getActionOfPlayer(player);
        // A message ending in " ++" is a continuation line, and it is cancelled so it never
        // reaches chat.
        if (event.getMessage().endsWith(" ++"))
        {
            event.setCancelled(true); // we don't need that
            // declaring action plan
            if (action != null)
            {
                // there is an action
                if (action instanceof CommandExpandAction)
                {
                    // continue
                }
                else
                { // over-write
                    // Any other pending action of the player is replaced by an empty expansion, so
                    // the first line is added only by the append below.
                    shell.getActionManager().setAction(player, action = new CommandExpandAction(player, ""));
                }
            }
            else
            { // new
                // A fresh expansion starts empty, so the first line is added only by the append
                // below.
                shell.getActionManager().setAction(player, action = new CommandExpandAction(player, ""));
            }
            // appending
            ((CommandExpandAction) action).append(event.getMessage().substring(0, event.getMessage().length() - 2));
            event.getPlayer().sendMessage("§7Expand: §f" + ((CommandExpandAction) action).getCurrentText());
        }
        else
        {
            // did he end it with anything?
            if (action != null && action instanceof CommandExpandAction)
            { // we got it!
                event.getPlayer().sendMessage("§bExpanding ended.");
                ((CommandExpandAction) action).append(" " + event.getMessage().trim());
                event.setMessage(((CommandExpandAction) action).getCurrentText());
                shell.getActionManager().removeAction(player);
                // code will continue processing the chat event with updated content
            }
        }
    }
}
