/*
 * Builds a deferred call that, when run, reads the stored auth token and user id, signs them
 * through AuthTokenAdapter and sends the account id to addLoyaltyCard.
 */
package repository

import app.adapter.AuthTokenAdapter
import retrofit2.Response

object ConnectLoyaltyAccountAction
{
  operator fun invoke(accountId: String): suspend () -> Response<Void> = {
    
    val authToken = SettingsStore.authToken ?: throw IllegalArgumentException()
    val userId = SettingsStore.userId ?: throw IllegalArgumentException()
    
    val tokenContainer = AuthTokenAdapter.buildAuthToken(userId, authToken)
    
    WebApi.api.addLoyaltyCard(tokenContainer.hmac, tokenContainer.nonce, tokenContainer.authToken, accountId)
  }
}
