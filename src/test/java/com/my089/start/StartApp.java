package com.my089.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README): runs the app in Robolectric as Android does, through StartScript, and
 * prints what each screen it reaches shows. mvn -q test-compile exec:exec@start
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartScript.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
