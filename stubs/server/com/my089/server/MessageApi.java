/*
 * Stand-in server area (see StandInServer): in-station messages, push settings, help center, the app's update (jobs J51 to J56).
 */
package com.my089.server;

public class MessageApi extends Api {

    public MessageApi(StandInServer server) {
        super(server);
        store.message = this;
    }
}
