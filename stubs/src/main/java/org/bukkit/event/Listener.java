// Stand-in for the server API: marks a class holding event handlers.
package org.bukkit.event;

public interface Listener {}
