/*
 * Stand-in server area (see StandInServer): the salary loan: application, profile forms with their images, the salary-loan account (jobs J32 to J34).
 */
package com.my089.server;

public class SalaryLoanApi extends Api {

    public SalaryLoanApi(StandInServer server) {
        super(server);
        store.salaryLoan = this;
    }
}
