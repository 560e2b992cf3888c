package handlers;

import results.Result;

/** Receives the result of an SDK call that completes later. */
public interface ResultHandler {
    void onResult(Result result);
}
