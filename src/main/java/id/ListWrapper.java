/*
 * Maps any input list to an immutable one-element list holding the stored host. The input list is
 * ignored.
 */
package id;

import app.task2.ListMapper;
import app.tasks.ActivityHost;
import java.util.Collections;
import java.util.List;

/**
 * always return a list wrapping a specific object.
 */
public final class ListWrapper implements ListMapper {
	
	public final ActivityHost target;
	
	public ListWrapper(ActivityHost target) {
		this.target = target;
	}
	
	@Override
	public final List wrap(List list) {
		return Collections.singletonList(target);
	}
}
