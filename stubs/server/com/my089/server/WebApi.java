/*
 * Stand-in server area (see StandInServer): the in-app web pages and the developer screens. It keeps the crash reports that the app uploads ("/home/saveException/",
 * CrashExceptionHelper's Retrofit call), each as the form fields it sent.
 */
package com.my089.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebApi extends Api {

    /** The crash reports received, oldest first. */
    public final List<Map<String, String>> crashReports = new ArrayList<>();

    public WebApi(StandInServer server) {
        super(server);
        store.web = this;
        server.route("/home/saveException/", call -> {
            call.required("exceptionClass", "exceptionClass is missing");
            crashReports.add(new LinkedHashMap<>(call.params));
            return Collections.singletonMap("saveOr", "1");
        });
    }
}
