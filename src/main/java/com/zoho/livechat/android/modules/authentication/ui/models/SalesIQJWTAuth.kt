package com.zoho.livechat.android.modules.authentication.ui.models

import app.authmodels.SalesIQAuth

/** A visitor signed in by the host app with a JSON Web Token. */
class SalesIQJWTAuth(val token: String) : SalesIQAuth()
