/*
 * Stand-in server area (see StandInServer): the forum: threads, replies, votes, praises, favourites, posts, search (jobs J57 to J59).
 */
package com.my089.server;

public class ForumApi extends Api {

    public ForumApi(StandInServer server) {
        super(server);
        store.forum = this;
    }
}
