package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

/**
 * Utility class to execute a command within a specified timeout period.
 */
public class CommandRunner {

    /**
     * Runs the command, reads its output and waits for it to finish.
     * @param command The command to run
     * @param waitInMillis The timeout in milliseconds
     * @return The output lines of the command joined without separators
     * @throws java.io.IOException
     * @throws java.lang.InterruptedException
     * @throws java.util.concurrent.TimeoutException
     */
    public static String runCommand(String command, long waitInMillis)
            throws IOException, InterruptedException, TimeoutException {
        // Run the command
        Process process = Runtime.getRuntime().exec(command);
        // Output is read to the end before the waiter starts, so the timeout only bounds the wait
        // after the command closes its output.
        InputStream inputStream = process.getInputStream();

        // Read the output from the command
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String output = "";
        String line;
        // Line breaks are dropped: lines "a" and "b" give "ab".
        while ((line = reader.readLine()) != null) {
            output += line;
        }

        // Waits for the command to finish.
        ProcessWaiter waiter = new ProcessWaiter(process);
        waiter.start();

        try {
            waiter.join(waitInMillis);
            // exitCode stays null if waitFor has not returned within waitInMillis; a value of 0
            // makes join wait without limit.
            if (waiter.exitCode == null) {
                throw new TimeoutException();
            }
        } catch (InterruptedException ex) {
            waiter.interrupt();
            Thread.currentThread().interrupt();
            throw ex;
        } finally {
            // Runs on success, timeout and interrupt alike, so the process is always destroyed.
            process.destroy();
        }

        return output;
    }

    private static class ProcessWaiter extends Thread {

        private final Process process;
        private Integer exitCode;

        private ProcessWaiter(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            try {
                exitCode = process.waitFor();
            } catch (InterruptedException ignore) {
                return;
            }
        }
    }
}
