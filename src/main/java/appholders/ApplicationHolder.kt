package appholders

import android.app.Application

/** Holds the application for a store that is created on first use. */
class ApplicationHolder(val application: Application)
