// Stand-in for the server API: registers listeners and calls their handlers in priority order.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.*;

public class PluginManager {
	private static class Handler {
		final Listener listener; final Method method; final EventHandler info;
		Handler(Listener l, Method m) { listener = l; method = m; info = m.getAnnotation(EventHandler.class); }
	}
	private final List<Handler> handlers = new ArrayList<Handler>();

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned here, whereas Bukkit also registers non-public handlers
		// declared in the listener class.
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				m.setAccessible(true);
				handlers.add(new Handler(listener, m));
			}
		}
		handlers.sort(Comparator.comparing((Handler h) -> h.info.priority()));
	}

	public void callEvent(Event e) {
		for (Handler h : new ArrayList<Handler>(handlers)) {
			if (!h.method.getParameterTypes()[0].isInstance(e)) continue;
			if (h.info.ignoreCancelled() && e instanceof Cancellable && ((Cancellable) e).isCancelled()) continue;
			try {
				h.method.invoke(h.listener, e);
			} catch (InvocationTargetException x) {
				x.getCause().printStackTrace();
			} catch (IllegalAccessException x) {
				x.printStackTrace();
			}
		}
	}
}
