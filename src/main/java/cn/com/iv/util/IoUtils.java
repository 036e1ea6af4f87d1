/*
 * Closes any number of resources in one call, such as from a finally block.
 */
package cn.com.iv.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes each argument, skipping nulls and ignoring IOException.
     */
    public static void closeAll(Closeable... closeables) {
        // A null array, from passing null explicitly, is ignored in the same way as a null
        // element.
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    // The exception is only printed, so the loop still tries to close each later
                    // resource.
                    e.printStackTrace();
                }
            }
        }
    }
}
