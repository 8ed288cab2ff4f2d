/*
 * Stand-in server area (see StandInServer): my account, recharge, withdraw, bank cards, the fund flow, my investments, automatic bidding (jobs J19 to J25).
 */
package com.my089.server;

public class MoneyApi extends Api {

    public MoneyApi(StandInServer server) {
        super(server);
        store.money = this;
    }
}
