// Stand-in for the server's scheduler: delayed tasks run on the server's thread, at its ticks.
package standin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;

class Scheduler implements BukkitScheduler {
	private final Map<Integer, Object[]> tasks = new LinkedHashMap<Integer, Object[]>();
	private long tick = 0;
	private int lastId = 0;

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.put(++lastId, new Object[] {tick + Math.max(delay, 1), task});
		return lastId;
	}

	@Override
	public void cancelTask(int id) {
		tasks.remove(id);
	}

	void tick() {
		tick++;
		for (Iterator<Object[]> it = new LinkedHashMap<Integer, Object[]>(tasks).values().iterator(); it.hasNext();) {
			Object[] t = it.next();
			// A task's exception escapes tick here; a Bukkit server logs it and goes on.
			if ((Long) t[0] <= tick && tasks.values().remove(t))
				((Runnable) t[1]).run();
		}
	}
}
