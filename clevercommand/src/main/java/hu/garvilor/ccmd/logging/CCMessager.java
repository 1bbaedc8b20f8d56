/*
 * Fans text out to a list of registered command senders, with an enabled flag that stops every
 * send path. send writes straight to player targets and routes console targets through
 * sendToConsole, which adds the optional prefix and, when serverTime is false, a leading carriage
 * return. sendIfPlayer delivers to players only. Senders that are neither players nor the console
 * get nothing from either method.
 */
package hu.garvilor.ccmd.logging;

import com.google.common.collect.Lists;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Player messages and console service.<br>
 * <br>
 * Messages are sent to a CommandSender collection. While the messager is
 * disabled, no messages are sent.
 *
 */
public class CCMessager
{
    /**
     * getTargets hands out this list itself, so callers can change it directly; addTarget skips
     * null and any target already present by equals.
     */
    protected List<CommandSender> targets = Lists.newArrayList();

    public List<CommandSender> getTargets()
    {
        return targets;
    }

    public void addTarget(CommandSender target)
    {
        if (target != null)
        {
            if (!targets.contains(target))
            {
                targets.add(target);
            }
        }

    }

    private boolean enabled = true;

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void enable()
    {
        this.enabled = true;
    }

    public void disable()
    {
        this.enabled = false;
    }

    /**
     * When false, sendToConsole starts each console line with a carriage return; hasConsolePrefix
     * reports this flag, not whether a prefix string is set.
     */
    private boolean serverTime = true;
    protected String prefix = "[CCommand] ";

    public boolean hasConsolePrefix()
    {
        return serverTime;
    }

    /**
     * Sets the fixed string prepended to console messages, and whether the
     * console's own line start is kept (if not, a carriage return is prepended).
     */
    public void enableConsolePrefix(boolean hasServerTime, String prefix)
    {
        this.serverTime = hasServerTime;
        this.prefix = prefix;
    }

    public void disableConsolePrefix(boolean hasServerTime)
    {
        this.serverTime = hasServerTime;
        // A null prefix makes sendToConsole add no fixed text.
        this.prefix = null;
    }

    public void send(String text)
    {
        if (this.enabled)
        {
            for (CommandSender target : targets)
            {
                if (target instanceof Player)
                {
                    target.sendMessage(text);
                }
                else if (target instanceof ConsoleCommandSender)
                {
                    // The console gets the prefixed form, written through Bukkit's console sender
                    // rather than through the target object.
                    this.sendToConsole(text);
                }
            }
        }
    }

    public void sendIfPlayer(String text)
    {
        if (this.enabled)
        {
            for (CommandSender target : targets)
            {
                if (target instanceof Player)
                {
                    target.sendMessage(text);
                }
            }
        }
    }

    public void sendToConsole(String text)
    {
        if (!this.enabled)
        {
            return;
        }
        if (prefix != null)
        {
            text = prefix + text;
        }
        if (!serverTime)
        {
            // Applied after the prefix, so "hi" with prefix "[CCommand] " and serverTime false
            // becomes carriage return + "[CCommand] hi".
            text = (char) 13 + text;
        }
        Bukkit.getConsoleSender().sendMessage(text);
    }

    public boolean isSilent()
    {
        if (!this.enabled)
        {
            return true;
        }
        // A list holding only non-player, non-console senders still reports not silent, although
        // send delivers nothing to them.
        if (this.targets.size() == 0)
        {
            return true;
        }
        return false;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
