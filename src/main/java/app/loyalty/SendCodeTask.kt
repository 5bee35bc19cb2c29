/*
 * Asks the web API to connect the loyalty account for a phone number and records the outcome in
 * the view model's connectionState. Success becomes CodeSentState, an HTTP 404 becomes
 * NotFoundState, and any other HTTP or network failure becomes ErrorState. Setting value needs the
 * main thread, so this function must run in a main-dispatched coroutine such as viewModelScope.
 */
package app.loyalty

import repository.ConnectLoyaltyAccountAction
import repository.WebApi

suspend fun sendCodeTask(phoneNumber: String, viewModel: LoyaltyViewModel) {

    when (val result = WebApi.safeEmptyApiCall(ConnectLoyaltyAccountAction(phoneNumber))) {

        is WebApi.ApiEmptyResult.Empty -> {
            viewModel.connectionState.value = LoyaltyViewModel.UiState.CodeSentState
        }

        is WebApi.ApiEmptyResult.HttpError -> {
            if (result.code == 404) {
                viewModel.connectionState.value = LoyaltyViewModel.UiState.NotFoundState
            } else {
                viewModel.connectionState.value = LoyaltyViewModel.UiState.ErrorState
            }

        }

        is WebApi.ApiEmptyResult.NetworkError -> {
            viewModel.connectionState.value = LoyaltyViewModel.UiState.ErrorState
        }

    }
}
