/*
 * Exposes a zero-argument function object that returns an ApiService implementation created from
 * the shared client that ExtrasSerializer.getClient supplies.
 */
package app.service

import Db.ApiService
import kotlin.jvm.functions.Function0
import app.network.ExtrasSerializer

object ApiServiceProvider : Function0<ApiService> {
    override fun invoke(): ApiService = ExtrasSerializer.getClient().create(ApiService::class.java)
}
