package repository

import app.adapter.AuthTokenSigner

object ConnectLoyaltyAccountAction
{
  suspend operator fun invoke(accountId: String) = apiAuthenticated {
    
    // Both values are needed for signing; without them this throws before any request is sent.
    val authToken = UserRepository.authToken ?: throw IllegalArgumentException()
    val userId = UserRepository.userId ?: throw IllegalArgumentException()
    
    val tokenContainer = AuthTokenSigner.sign(userId, authToken)
    
    WebApi.api.addLoyaltyCard(tokenContainer.hmac, tokenContainer.nonce, tokenContainer.authToken, accountId)
  }
}
