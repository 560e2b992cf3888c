package usecases

import app.chatflow.AvailabilityStatus
import forms.FormsRepository

/** Reads the brand's form for a status from the server and keeps it (repository.syncForm). */
class SyncForm(val repository: FormsRepository)

/** Drops the kept form of a status and the form message waiting for an answer. */
class ClearForm(val repository: FormsRepository) {
    suspend operator fun invoke(status: AvailabilityStatus) = repository.clearForm(status)
}
