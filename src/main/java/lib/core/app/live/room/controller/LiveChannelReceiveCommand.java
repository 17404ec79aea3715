package lib.core.app.live.room.controller;

import lib.core.app.live.room.LiveReceiveData;

/** Takes the live room's commands. */
public interface LiveChannelReceiveCommand {
    void receive(LiveReceiveData data);
}
