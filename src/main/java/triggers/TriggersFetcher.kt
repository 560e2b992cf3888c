/*
 * Keeps the TriggersRepository it is built with as a public property.
 */
package triggers

import triggerdata.TriggersRepository

class TriggersFetcher(val triggersRepository: TriggersRepository)
