// Stands in for Play services' lifecycle fragment (internal there): how far its host has come
// (0 none, 1 created, 2 started, 3 resumed, 4 stopped, 5 destroyed) and the state it was created with.
package lifecycle;

public class LifecycleHost {
    public int state;
    public Object savedState;
}
