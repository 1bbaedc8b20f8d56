package hu.garvilor.ccmd.script;

import hu.garvilor.ccmd.CCKernel;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;

/**
 * A timing agent that queues Runnable jobs for delayed execution.
 * 
 *
 */
public class CCScriptTimer {

	/**
	 * Private constructor; use {@link #getInstance()}.
	 */
	private CCScriptTimer() {}
	
	/** The id of the currently scheduled task; -1 if none. This can be used to cancel a job. */
	private int taskID = -1;
	
	/** Simple Singleton Filler */
	private static CCScriptTimer _static;
	
	/**
	 * Gets instance of the active CCScriptTimer. Only one should be active at a time
	 * to properly queue jobs in the system.
	 * @return The active CCScriptTimer static agent.
	 */
	public static CCScriptTimer getInstance() {
		// Lazy creation with no synchronisation; it assumes access only from the server thread.
		return (_static!=null?_static:(_static=new CCScriptTimer()));
	}
	
	/** The queue of tasks that will be run, ordered by delay. */
	protected ArrayList<DelayedCode> queue = new ArrayList<DelayedCode>();
	
	/**
	 * 
	 * @return An iterator over the current queue.
	 */
	public Iterator<DelayedCode> getCurrentQueue() {
		return queue.iterator();
	}
	
	/**
	 * Gets the next Job Runnable in the Queue for execution.
	 * @return The next Job at the front of the Queue.
	 */
	public DelayedCode getNext() {
		if(queue.size() == 0) {
			return null;
		} else
			return queue.get(0);
	}
	/**
	 * Adds a DelayedCode to the queue Arraylist for execution.
	 * @param code The DelayedCode runnable object to execute.
	 * @returns The index of processing the new code in the sorted list; -1 if the Code has already been queued.
	 */
	public int add(DelayedCode code) {
		long timeUntil = 0;
		int index = -1;
		for(DelayedCode entry : queue) {
			index++;
			// Returning early keeps one DelayedCode from being queued twice.
			if(entry.equals(code)) {
				return -1;
			} else if(timeUntil+entry.getRelativeDelayTime()>code.getAbsoluteDelayTime()) {
				// timeUntil is the sum of the relative delays ahead of this slot. With entries of
				// 5 and 3 and delay_abs 7, the new code gets 7-5=2 and the entry of 3 keeps 1.
				code.delay_rel = code.delay_abs - timeUntil;
				entry.delay_rel -= code.delay_rel;
				queue.add(index, code);
				if(index == 0) {
					// The new head takes the place of the scheduled one.
					if(taskID != -1)
						Bukkit.getScheduler().cancelTask(taskID);
					taskID = Bukkit.getScheduler().scheduleSyncDelayedTask(CCKernel.getKernel(),code,code.getRelativeDelayTime());
				}
				return index;
			}
			// Each entry's relative delay adds to the total waited before the next slot.
			timeUntil +=entry.getRelativeDelayTime();
		}
		
		// end of the list
		code.delay_rel = code.delay_abs - timeUntil;
		queue.add(code);
		if(taskID == -1)
			taskID = Bukkit.getScheduler().scheduleSyncDelayedTask(CCKernel.getKernel(),code,code.getRelativeDelayTime());
		return queue.size()-1; // equivalent to new Index
	}
	
	/**
	 * 
	 * @param code The DelayedCode to negate in the queue.
	 * @return The index where the code appeared; -1 if the Code was not contained in the queue.
	 */
	public int cancelDelay(DelayedCode code) {
		for(int i = 0; i<queue.size();i++) {
			if(queue.get(i).equals(code)) {
				queue.remove(i);
				// The next entry now also waits the delay of the removed one.
				if(i < queue.size())
					queue.get(i).delay_rel += code.getRelativeDelayTime();
				// Only removing the head has to touch the scheduler, since only the head holds the
				// scheduled task.
				if(i == 0 && taskID != -1) {
					// Meaning, first-pos case. We may need to do special restart.
					Bukkit.getScheduler().cancelTask(taskID);
					if(queue.size()>0) {
						// The new head is scheduled using its own relative delay in server ticks.
						taskID = Bukkit.getScheduler().scheduleSyncDelayedTask(CCKernel.getKernel(),queue.get(0),queue.get(0).getRelativeDelayTime());
					} else
						taskID = -1;
				}
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * The Data Container for the queue list items.
	 */
	final class DelayedCode implements Runnable {
		
		/** The absolute delay. */
		private long delay_abs;
		
		/** The shifty delay (absolute - preceding run times); precise in the queue */
		private long delay_rel;
		
		/** The CCScriptEnvironment to run. */
		private CCScriptEnvironment env;
		
		/** The Line index to return to in the CCS Environment */
		private int line;
		/**
		 * Creates a new DelayedCode instance with the given parameters.
		 * @param absoluteDelayTime The time until the code should start processing.
		 * @param env The CCS Environment which has specific knowledge of a specific CCS execution state.
		 * @param lineIndex The line that should be jumped to upon the job's processing.
		 */
		public DelayedCode(long absoluteDelayTime, CCScriptEnvironment env, int lineIndex) {
			this.delay_abs = absoluteDelayTime;
			this.env = env;
			this.line = lineIndex;
		}
		
		/**
		 * 
		 * @return The CCS Environment that is requesting delay.
		 */
		public CCScriptEnvironment getEnvironment() {
			return env;
		}
		
		/**
		 * @return The absolute time to delay
		 */
		public long getAbsoluteDelayTime() {
			return delay_abs;
		}
		
		/**
		 * 
		 * @returns The relative delay time
		 */
		public long getRelativeDelayTime() {
			return delay_rel;
		}
		
		/**
		 * Runs the code in the Environment.
		 */
		@Override
		public void run() {
			// Its delay has passed, so delays queued while it runs count from now.
			delay_rel = 0;
			env.execute_continue(line);
			getInstance().delayPassed(this);
		}

		/**
		 * Gets the time remaining for a scheduled runnable job.
		 * @deprecated Not implemented.
		 */
		@Deprecated
		public void getRemainingDelayTime() {
			
		}
	}

	private void delayPassed(DelayedCode delay) {
		queue.remove(delay);
		// The next entry is scheduled with its own relative delay in server ticks.
		if(queue.size()>0) {
			taskID = Bukkit.getScheduler().scheduleSyncDelayedTask(CCKernel.getKernel(),queue.get(0),queue.get(0).getRelativeDelayTime());
		} else
			taskID = -1;
	}
}
