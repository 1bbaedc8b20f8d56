// Stand-in for the Bukkit 1.7 server API: only what CleverCommand calls.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
	double getHealth();
	double getMaxHealth();
	void damage(double amount);
	String getCustomName();
	int getRemainingAir();
	int getMaximumAir();
}
