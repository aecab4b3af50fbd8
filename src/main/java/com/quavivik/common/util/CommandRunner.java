package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.IOException;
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
        final Process process = Runtime.getRuntime().exec(command);
        // The error output is read and dropped on its own thread, so a command that writes much of
        // it does not block on a full pipe.
        new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    while (process.getErrorStream().read(buffer) != -1) {
                    }
                } catch (IOException ignore) {
                }
            }
        }.start();
        // Reads the output and waits for the command to finish, so the timeout bounds both.
        ProcessWaiter waiter = new ProcessWaiter(process);
        waiter.start();

        try {
            waiter.join(waitInMillis);
            // exitCode stays null unless the output ended and waitFor returned within waitInMillis;
            // a value of 0 makes join wait without limit.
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

        return waiter.output;
    }

    private static class ProcessWaiter extends Thread {

        private final Process process;
        private volatile Integer exitCode;
        private String output = "";

        private ProcessWaiter(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            try {
                // Read the output from the command
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                // Line breaks are dropped: lines "a" and "b" give "ab".
                while ((line = reader.readLine()) != null) {
                    output += line;
                }
                exitCode = process.waitFor();
            } catch (IOException ignore) {
                return;
            } catch (InterruptedException ignore) {
                return;
            }
        }
    }
}
