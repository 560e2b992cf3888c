// Stands in for a piece of Apache Tika under a name the real library lacks: c() is the body of the
// thread ExternalParser reads an external tool's metadata output on (the real one is private). Each
// output line that a metadata pattern of the parser finds gives that pattern's key its value.
package org.apache.tika.parser.external;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tika.metadata.Metadata;

public final class ExternalParserThreads {
    private ExternalParserThreads() {
    }

    public static void c(ExternalParser parser, InputStream stream, Metadata metadata) {
        Map<Pattern, String> patterns = parser.getMetadataExtractionPatterns();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (Map.Entry<Pattern, String> entry : patterns.entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        metadata.add(entry.getValue(), matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
                    }
                }
            }
        } catch (IOException e) {
            // The tool's output ended early; what was read is kept.
        }
    }
}
