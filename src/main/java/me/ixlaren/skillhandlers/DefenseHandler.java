package me.ixlaren.skillhandlers;

import org.bukkit.entity.Player;

public class DefenseHandler {

	public static double getEventDamage(Player defender) {
		return 0;
	}
}
