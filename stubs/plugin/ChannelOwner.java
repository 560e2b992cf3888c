// Stands in for a host-engine plugin that owns one method channel to the host app.
package plugin;

import channel.PluginChannel;

public class ChannelOwner {
    public final PluginChannel channel;

    public ChannelOwner(PluginChannel channel) {
        this.channel = channel;
    }
}
