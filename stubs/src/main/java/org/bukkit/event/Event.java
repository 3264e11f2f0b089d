// Stand-in for the server API: base of all events; cancellable events expose the flag through Cancellable.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
