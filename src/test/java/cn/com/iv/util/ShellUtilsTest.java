package cn.com.iv.util;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShellUtilsTest {

    @Test
    public void outputLargerThanThePipeBufferReturnsWithItsLines() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            ShellUtils.CommandResult result = executor.submit(() -> ShellUtils.execCommand("seq 1 20000", false))
                    .get(30, TimeUnit.SECONDS);
            assertEquals(0, result.exitCode);
            assertTrue(result.successMsg.startsWith("1\n2\n3\n"));
            assertEquals(20000, result.successMsg.split("\n").length);
        } finally {
            executor.shutdownNow();
        }
    }
}
