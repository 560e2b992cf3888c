// Stands in for the file picker plugin's result wrapper (a Flutter plugin, not served here): the
// wrapped method result; error reports an error through it.
package com.mr.flutter.plugin.filepicker;

import channel.MethodResult;

public class f_2 {
    public final MethodResult result;

    public f_2(MethodResult result) {
        this.result = result;
    }

    public void error(String code, String message, Object details) {
        result.error(code, message, details);
    }
}
