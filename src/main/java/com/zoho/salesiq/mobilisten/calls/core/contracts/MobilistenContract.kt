package com.zoho.salesiq.mobilisten.calls.core.contracts

/** What the optional calls module offers the SDK once it is on the class path. */
interface MobilistenContract
