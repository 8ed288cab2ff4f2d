/*
 * The stand-in server's areas (see StandInServer): each registers the paths of its jobs.
 */
package com.my089.server;

public abstract class Api {

    protected final StandInServer server;
    protected final Store store;

    protected Api(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void registerAll(StandInServer server) {
        new HomeApi(server);
        new SessionApi(server);
        new InvestApi(server);
        new TransferApi(server);
        new MoneyApi(server);
        new BorrowApi(server);
        new SalaryLoanApi(server);
        new ProfileApi(server);
        new RewardApi(server);
        new MessageApi(server);
        new ForumApi(server);
        new WebApi(server);
    }
}
