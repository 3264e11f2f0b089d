// Stand-in for the server API: a player right-clicks an entity.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerInteractEntityEvent extends Event implements Cancellable {
	private Player player;
	private Entity clicked;
	public PlayerInteractEntityEvent(Player player, Entity clicked) { this.player = player; this.clicked = clicked; }
	public Player getPlayer() { return player; }
	public Entity getRightClicked() { return clicked; }
}
