/*
 * Stand-in server area (see StandInServer): the loan projects: list, detail, bids and their records, salary-loan projects, the risk questionnaire (jobs J11 to J14).
 */
package com.my089.server;

public class InvestApi extends Api {

    public InvestApi(StandInServer server) {
        super(server);
        store.invest = this;
    }
}
