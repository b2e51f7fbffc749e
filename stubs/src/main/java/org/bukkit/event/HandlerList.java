// Stand-in for the Bukkit API: the list an event type keeps; the stand-in's PluginManager finds handlers itself.
package org.bukkit.event;

public class HandlerList {
}
