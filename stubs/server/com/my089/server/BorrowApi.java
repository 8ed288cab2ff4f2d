/*
 * Stand-in server area (see StandInServer): the borrow tab: publishing subjects, the offline house loan, my borrowings and their repayment (jobs J28 to J31).
 */
package com.my089.server;

public class BorrowApi extends Api {

    public BorrowApi(StandInServer server) {
        super(server);
        store.borrow = this;
    }
}
