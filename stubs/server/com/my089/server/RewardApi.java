/*
 * Stand-in server area (see StandInServer): welfare center, coupons, experience money, red packets, sign-in, points, novice tasks, invites, birthday (jobs J43 to J50).
 */
package com.my089.server;

public class RewardApi extends Api {

    public RewardApi(StandInServer server) {
        super(server);
        store.reward = this;
    }
}
