/*
 * Contract returning a list of rebuild Task objects for an app id and external id.
 */
package rebuild;

import operations.Task;

import java.util.List;

public interface RebuildOperationsProvider {
    List<Task> getRebuildOperationsIfCurrentUser(String appId, String externalId);
}
