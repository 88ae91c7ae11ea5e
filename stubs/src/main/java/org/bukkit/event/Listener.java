// Stand-in of the Bukkit API, not the real one: marks a class that listens to events.
package org.bukkit.event;

public interface Listener {
}
