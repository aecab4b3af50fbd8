/*
 * Runs command lines by starting one su or sh process, writing each command to its standard input
 * and ending with exit. All overloads reduce to the String[] form. That form waits for the shell
 * to finish and returns its exit code in a CommandResult, along with its standard output and error
 * text when asked.
 */
package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {
    public static final String suCommand = "su";
    public static final String shCommand = "sh";
    public static final String exitCommand = "exit\n";
    public static final String newline = "\n";

    public static boolean isRootAvailable() {
        // Sends echo root through su without reading output, and is true only when the shell exits
        // with code 0.
        return execCommand("echo root", true, false).result == 0;
    }

    public static CommandResult execCommand(String command, boolean isSudo) {
        return execCommand(new String[] { command }, isSudo, true);
    }

    public static CommandResult execCommand(List<String> commands, boolean isSudo) {
        // A null list becomes a null array, which returns result -1 with no messages.
        return execCommand(commands == null ? null : commands.toArray(new String[] {}), isSudo, true);
    }

    public static CommandResult execCommand(String[] commands, boolean isSudo) {
        return execCommand(commands, isSudo, true);
    }

    public static CommandResult execCommand(String command, boolean isSudo, boolean needResultMsg) {
        return execCommand(new String[] { command }, isSudo, needResultMsg);
    }

    public static CommandResult execCommand(List<String> commands, boolean isSudo, boolean needResultMsg) {
        return execCommand(commands == null ? null : commands.toArray(new String[] {}), isSudo, needResultMsg);
    }

    public static CommandResult execCommand(String[] commands, boolean isSudo, boolean needResultMsg) {
        // The -1 stays as the result when commands is empty, or when starting, writing or waiting
        // throws.
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream dos = null;
        try {
            process = Runtime.getRuntime().exec(isSudo ? suCommand : shCommand);
            dos = new DataOutputStream(process.getOutputStream());

            for (String command : commands) {
                // Null entries are skipped. Each command is written with the platform default
                // charset, ended by a newline and flushed so the shell can run it.
                if (command == null) continue;
                dos.write(command.getBytes());
                dos.writeBytes(newline);
                dos.flush();
            }

            // The trailing exit makes the shell terminate after the last command, so the output
            // readers reach end of stream and waitFor returns.
            dos.writeBytes(exitCommand);
            dos.flush();
            // Output is read before waitFor, error output on its own thread, so that neither pipe
            // can fill up and block the shell. Lines are joined with no separator.
            if (needResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                final BufferedReader errorReader = errorResult;
                final StringBuilder errorLines = errorMsg;
                Thread errorThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            String s;
                            while ((s = errorReader.readLine()) != null) {
                                errorLines.append(s);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                errorThread.start();
                String s;
                while ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                }
                // Joining the error thread before waitFor ensures errorMsg is complete when the
                // result is built.
                errorThread.join();
            }
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed on every path, including failures after
            // it started.
            try {
                if (dos != null) {
                    dos.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Both messages are null when needResultMsg is false, or when an exception came before the
        // builders were made.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * result holds the shell's exit code, or -1 when waitFor was never reached.
     */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result) {
            this.result = result;
        }

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
