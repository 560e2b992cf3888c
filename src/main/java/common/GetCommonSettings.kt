package common

import app.commonpreferences.CommonPreferencesRepository

/** The SDK's common settings, read through the common preferences repository. */
class GetCommonSettings(val repository: CommonPreferencesRepository)
