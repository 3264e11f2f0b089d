// Stand-in for the server API: a loaded plug-in (the scheduler and listener registry only take it as an owner).
package org.bukkit.plugin;

public interface Plugin {}
