/*
 * Stand-in server area (see StandInServer): debt transfers and displacement: transfer out, cancel, buy, take over, my creditor rights, collection (jobs J15 to J18, J26, J27).
 */
package com.my089.server;

public class TransferApi extends Api {

    public TransferApi(StandInServer server) {
        super(server);
        store.transfer = this;
    }
}
