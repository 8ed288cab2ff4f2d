package com.my089.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README): runs the app in Robolectric as Android does, through OpenAppTest.firstRun,
 * which prints what each screen it reaches shows. mvn -q test-compile exec:exec@start
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(OpenAppTest.class, "firstRun"));
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
