// Stand-in for the server API: a player's fishing line catches something.
package org.bukkit.event.player;

import org.bukkit.entity.*;
import org.bukkit.event.*;

public class PlayerFishEvent extends Event implements Cancellable {
	public enum State { CAUGHT_FISH }
	private Player player;
	private Entity caught;
	private State state;
	public PlayerFishEvent(Player player, Entity caught, State state) { this.player = player; this.caught = caught; this.state = state; }
	public Player getPlayer() { return player; }
	public Entity getCaught() { return caught; }
	public State getState() { return state; }
}
