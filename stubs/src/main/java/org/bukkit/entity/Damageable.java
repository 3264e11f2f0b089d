// Stand-in for the server API: something with health that can be damaged.
package org.bukkit.entity;

public interface Damageable {
	double getHealth();
	void damage(double amount);
}
