package app.task2;

import java.util.List;

/**
 * Turns one list into the list to use in its place.
 */
public interface ListMapper {
    List wrap(List list);
}
