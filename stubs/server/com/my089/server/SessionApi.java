/*
 * Stand-in server area (see StandInServer): log in (with the graphic captcha), gesture password, register, the setup after registering, forgotten password, log out (jobs J4 to J10).
 */
package com.my089.server;

public class SessionApi extends Api {

    public SessionApi(StandInServer server) {
        super(server);
        store.session = this;
    }
}
