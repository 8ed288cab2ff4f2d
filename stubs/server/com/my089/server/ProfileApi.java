/*
 * Stand-in server area (see StandInServer): personal info, security center, passwords, phone, real name, VIP, blacklist (jobs J35 to J42).
 */
package com.my089.server;

public class ProfileApi extends Api {

    public ProfileApi(StandInServer server) {
        super(server);
        store.profile = this;
    }
}
