/*
 * Submits codes through SubmitConfirmationCodeWorker to a verification server started in this JVM
 * under one session, and compares the full list of responses. The matching code for one
 * verification token confirms, and another code under a second token fails.
 */
package com.jalrador.sdk.inquiry

import com.jalrador.sdk.Sdk
import com.jalrador.sdk.startVerificationServer
import com.jalrador.sdk.inquiry.phone.SubmitConfirmationCodeWorker
import com.jalrador.sdk.inquiry.phone.SubmitConfirmationCodeWorker.Response
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** Confirmation codes (seeded in the verification stand-in) submitted with SubmitConfirmationCodeWorker. */
class PhoneConfirmationTest {
    private val sdk = Sdk(startVerificationServer())

    private fun submit(verificationToken: String, code: String) = runBlocking {
        // Each call builds a new worker and collects its flow to completion.
        SubmitConfirmationCodeWorker("session-test", verificationToken, code, sdk.phoneService).run().toList()
    }

    @Test
    fun rightCodeConfirms() {
        assertEquals(listOf(Response.Success), submit("phone-test", "246810"))
    }

    @Test
    fun wrongCodeFails() {
        assertEquals(listOf(Response.Failure), submit("phone-retry", "000000"))
    }
}
