// Stands in for an outside library's consumer (androidx.core's Consumer shape) under the name and
// method app.task.RunnableTask calls.
package app.tasks;

public interface Consumer {
    void get(Object value);
}
