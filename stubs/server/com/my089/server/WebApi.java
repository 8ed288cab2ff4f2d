/*
 * Stand-in server area (see StandInServer): the in-app web pages and the developer screens (jobs J60 to J62).
 */
package com.my089.server;

public class WebApi extends Api {

    public WebApi(StandInServer server) {
        super(server);
        store.web = this;
    }
}
