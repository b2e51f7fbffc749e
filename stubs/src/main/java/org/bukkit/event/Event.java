// Stand-in for the Bukkit API: something that listeners are told of.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
