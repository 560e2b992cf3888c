// Stands in for a piece of Apache Tika under a name the real library lacks: a() is the shutdown hook
// that ends every external parser process still running (the real one is a private lambda).
package org.apache.tika.parser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractExternalProcessParser {
    public static final Map<String, Process> PROCESS_MAP = new ConcurrentHashMap<>();

    public static void a() {
        for (Process process : PROCESS_MAP.values()) {
            process.destroyForcibly();
        }
    }
}
