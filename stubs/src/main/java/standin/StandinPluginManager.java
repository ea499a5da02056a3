// Part of the stand-in server, written for this project: no Minecraft server can be had here.
package standin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * Finds a listener's handlers by their @EventHandler methods. A handler gets every event of its
 * parameter's type or of a subclass of it.
 */
class StandinPluginManager implements PluginManager {
	private final PrintStream out;
	private final List<Object[]> handlers = new ArrayList<>();

	StandinPluginManager(PrintStream out) {
		this.out = out;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		Method[] methods = listener.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for(Method method : methods) {
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Object[] {listener, method});
			}
		}
	}

	/**
	 * Handlers run in registration order, each listener's sorted by method name, and EventHandler
	 * priority and ignoreCancelled are not read; Bukkit orders handlers by priority and skips
	 * cancelled events for ignoreCancelled handlers.
	 */
	public void callEvent(Event event) {
		for(Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if(!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(handler[0], event);
			} catch(InvocationTargetException e) {
				out.println("> Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + e.getCause());
			} catch(IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
