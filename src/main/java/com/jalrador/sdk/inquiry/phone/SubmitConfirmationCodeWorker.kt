/*
 * Submits a phone confirmation code as a workflow Worker and reports the outcome as a flow of
 * Response values. An unsuccessful submit call yields InvalidCode, and a submit status of "failed"
 * or "requires_retry" yields Failure. Any other submit status starts polling the verification
 * check until it reaches a final status.
 */
package com.jalrador.sdk.inquiry.phone

import com.squareup.workflow1.Worker
import com.jalrador.sdk.inquiry.phone.network.PhoneService
import com.jalrador.sdk.inquiry.phone.network.SubmitConfirmationCodeRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

internal class SubmitConfirmationCodeWorker(
  val sessionToken: String,
  val verificationToken: String,
  val confirmationCode: String,
  private val service: PhoneService
) : Worker<SubmitConfirmationCodeWorker.Response> {

  /**
   * The flow is cold, so each collection sends a new submit request.
   */
  override fun run() = flow<Response> {
    val submitConfirmationResponse =
      service.submitConfirmationCode(sessionToken, verificationToken, SubmitConfirmationCodeRequest.create(confirmationCode))

    if (submitConfirmationResponse.isSuccessful) {
      val status = submitConfirmationResponse.body()!!.data.attributes.status
      if (status == "failed") {
        emit(Response.Failure)
      } else if (status == "requires_retry") {
        emit(Response.Failure)
      } else { // continue polling for phone verification status
        // There is no attempt limit: the loop breaks on confirmed, failed or requires_retry, or on
        // an unsuccessful check call.
        while (true) {
          val networkResponse = service.checkPhoneVerification(sessionToken, verificationToken)
          if (networkResponse.isSuccessful) {
            val status = networkResponse.body()!!.data.attributes.status
            if (status == "confirmed") {
              emit(Response.Success)
              break
            } else if (status == "failed") {
              emit(Response.Failure)
              break
            } else if (status == "requires_retry") {
              emit(Response.Failure)
              break
            } else {
              // Any other status emits Error and polls again after 250 ms, so a collector can see
              // several Error values before the final Success or Failure.
              emit(Response.Error)
              delay(250)
            }
          } else {
            emit(Response.Failure)
            break
          }
        }
      }
    } else {
      emit(Response.InvalidCode)
    }
  }

  sealed class Response {
    object Success : Response()
    object Failure : Response()
    object InvalidCode : Response()
    object Error : Response()
  }

  /**
   * The workflow treats a worker with equal tokens and code as the same running work, so it is not
   * restarted.
   */
  override fun doesSameWorkAs(otherWorker: Worker<*>): Boolean {
    return otherWorker is SubmitConfirmationCodeWorker
       && otherWorker.sessionToken == sessionToken
       && otherWorker.verificationToken == verificationToken
       && otherWorker.confirmationCode == confirmationCode
  }
}
