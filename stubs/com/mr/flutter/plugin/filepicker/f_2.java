// Stands in for the file picker plugin's result wrapper (a Flutter plugin, not served here): the
// wrapped method result (b); d reports an error through it.
package com.mr.flutter.plugin.filepicker;

import channel.MethodResult;

public class f_2 {
    public final MethodResult b;

    public f_2(MethodResult result) {
        this.b = result;
    }

    public void d(String code, String message, Object details) {
        b.error(code, message, details);
    }
}
