// Stands in for RecyclerView.AdapterDataObserver under the short name its subclasses extend: each
// real callback is handed to the short-named method (a onChanged, b state-restoration policy,
// c range changed with payload, d inserted, e removed, f moved); unoverridden ones do nothing, as in
// the library.
package androidx.recyclerview.widget;

public abstract class W_2 extends RecyclerView.AdapterDataObserver {
    public void a() {
    }

    public void b() {
    }

    public void c(int positionStart, int itemCount, Object payload) {
    }

    public void d(int positionStart, int itemCount) {
    }

    public void e(int positionStart, int itemCount) {
    }

    public void f(int fromPosition, int toPosition) {
    }

    @Override
    public final void onChanged() {
        a();
    }

    @Override
    public final void onStateRestorationPolicyChanged() {
        b();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        c(positionStart, itemCount, null);
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        c(positionStart, itemCount, payload);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        d(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        e(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        f(fromPosition, toPosition);
    }
}
