// Stands in for a piece of Apache Tika under a name the real library lacks: a() is the shutdown hook
// that ends every process started through ProcessUtils (the real one is a private lambda).
package org.apache.tika.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProcessUtils {
    public static final Map<String, Process> PROCESS_MAP = new ConcurrentHashMap<>();

    private ProcessUtils() {
    }

    public static void a() {
        for (Process process : PROCESS_MAP.values()) {
            process.destroyForcibly();
        }
    }
}
