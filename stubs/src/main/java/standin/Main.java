// Stand-in server main: loads the plug-ins in plugins/, ticks the scheduler and runs console lines.
package standin;

import java.io.*;
import org.bukkit.Server;

public class Main {
	public static void main(String[] a) throws Exception {
		final Server server = new Server(new File("."));
		server.loadPlugins(new File("plugins"));
		System.out.println("Server started");
		Thread ticker = new Thread(() -> {
			while (true) {
				synchronized (server) { server.tick(); }
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		ticker.setDaemon(true);
		ticker.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// Only stop, op and player-plus-slash-command lines are handled; "alice /home" passes the
		// player from join("alice") and "/home" to dispatch.
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] w = line.trim().split("\\s+", 2);
			synchronized (server) {
				try {
					if (w.length == 2 && w[0].equals("op")) { server.setOp(w[1], true); System.out.println("Opped " + w[1]); }
					else if (w.length == 2 && w[1].startsWith("/")) server.dispatch(server.join(w[0]), w[1]);
					else if (!w[0].isEmpty()) System.out.println("Unknown console line: " + line);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		synchronized (server) { server.disablePlugins(); }
		System.out.println("Server stopped");
		System.exit(0);
	}
}
