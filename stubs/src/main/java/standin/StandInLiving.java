// Stand-in for a living entity of the Minecraft server: its health, and death when it runs out.
package standin;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

class StandInLiving extends StandInEntity implements LivingEntity {
	protected double health = 20;

	StandInLiving(StandInWorld world, EntityType type) {
		super(world, type);
	}

	@Override public double getHealth() { return health; }
	/**
	 * Fixed at 20 for every type here; in Bukkit it varies by entity type.
	 */
	@Override public double getMaxHealth() { return 20; }
	@Override public String getCustomName() { return null; }
	@Override public int getRemainingAir() { return 300; }
	@Override public int getMaximumAir() { return 300; }

	@Override
	public void damage(double amount) {
		health = Math.max(0, health - amount);
		if (health == 0)
			die();
	}

	/** A mob leaves its world. */
	protected void die() {
		remove();
	}

	static class Wolf extends StandInLiving implements org.bukkit.entity.Wolf {
		Wolf(StandInWorld world) {
			super(world, EntityType.WOLF);
		}

		@Override public boolean isTamed() { return false; }
		@Override public boolean isAngry() { return false; }
	}
}
