/*
 * Runs shell commands by starting su or sh and writing the commands to its standard input. It then
 * returns the exit code and, on request, the full standard output and error text in a
 * CommandResult. The single-command overload always asks for the output.
 */
package cn.com.iv.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class ShellUtils {

    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(new String[]{command}, isRoot, true);
    }

    /**
     * A null or empty array returns exit code -1 with both messages null, without starting a
     * process.
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        if (commands == null || commands.length == 0) {
            return new CommandResult(-1, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;

        // Stays -1 when starting the shell, writing, reading or waiting throws; the exception is
        // only printed.
        int result = -1;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");

            os = new DataOutputStream(process.getOutputStream());
            // Null entries are skipped. Each command is encoded with the platform default charset
            // and ended by a newline, while the output below is decoded as UTF-8.
            for (String command : commands) {
                if (command == null) {
                    continue;
                }

                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // The trailing exit makes the shell end after the last command; without it, the reads
            // and waitFor would not return.
            os.writeBytes("exit\n");
            os.flush();

            // Standard output is drained completely before standard error. Each line keeps a
            // trailing newline, so lines a and b give "a\nb\n". When output is not requested, both
            // messages stay null.
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String s;
                while ((s = successResult.readLine()) != null) {
                    successMsg.append(s).append('\n');
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s).append('\n');
                }
            }
            // Output is read before waiting, so large output cannot fill the pipe buffer and block
            // the process before it exits.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed whether or not the run succeeded.
            IoUtils.closeAll(os, successResult, errorResult);

            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Plain holder with public mutable fields. An exitCode of -1 means the command array was empty
     * or the run threw before waitFor returned.
     */
    public static class CommandResult {
        public int exitCode;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
