// Stand-in for the server API: an entity with health.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.*;

public class LivingEntity extends Entity implements Damageable {
	private double health = 20;
	private final Map<PotionEffectType, Integer> effects = new HashMap<PotionEffectType, Integer>();
	public LivingEntity(EntityType type, Location loc) { super(type, loc); }
	public double getHealth() { return health; }
	public void attack(Entity target) { strike(target, attackDamage()); }
	double attackDamage() { return 3; }
	public void damage(double amount, Entity source) { source.strike(this, amount); }
	public boolean addPotionEffect(PotionEffect p) {
		if (p.getType() == PotionEffectType.HEAL) health = Math.min(20, health + (4 << p.getAmplifier()));
		else effects.put(p.getType(), p.getDuration());
		return true;
	}
	public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
	@Override public void tick() {
		super.tick();
		effects.replaceAll((t, d) -> d - 1);
		effects.values().removeIf(d -> d <= 0);
	}
	public <T extends Projectile> T launchProjectile(Class<? extends T> type) {
		try {
			T p = type.getConstructor(LivingEntity.class).newInstance(this);
			p.setVelocity(getLocation().getDirection().multiply(1.5));
			return getWorld().addEntity(p);
		} catch (ReflectiveOperationException e) { throw new IllegalArgumentException(e); }
	}
	public void damage(double amount) {
		health = Math.max(0, health - amount);
		// Reaching 0 health only marks the entity dead and fires no EntityDeathEvent, unlike the
		// game, where every death fires one; here only die fires it.
		if (health == 0) remove();
	}
	// Drops what the death event leaves and returns the experience it leaves.
	public int die(int exp, ItemStack... drops) {
		remove();
		EntityDeathEvent e = new EntityDeathEvent(this, new ArrayList<ItemStack>(Arrays.asList(drops)), exp);
		Bukkit.getServer().getPluginManager().callEvent(e);
		for (ItemStack s : e.getDrops()) getWorld().dropItemNaturally(getLocation(), s);
		return e.getDroppedExp();
	}
}
