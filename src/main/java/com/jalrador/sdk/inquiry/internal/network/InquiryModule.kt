/*
 * Supplies Dagger with the inquiry's Retrofit services, the Moshi conversions for string-coded
 * values and the workflow ViewRegistry. Each service provider turns the one Retrofit into a proxy
 * for its interface. The companion's providers need no module instance, and viewRegistry spreads
 * the ViewFactory set it is given into a single registry. StringValueAdapters pairs enums and
 * sealed status objects with the strings the JSON carries, in both directions.
 */
package com.jalrador.sdk.inquiry.internal.network

import com.jalrador.sdk.inquiry.database.network.DatabaseService
import com.jalrador.sdk.inquiry.document.network.DocumentService
import com.jalrador.sdk.inquiry.document.network.DocumentStatusResponse
import com.jalrador.sdk.inquiry.document.network.DocumentVerificationStatusResponse
import com.jalrador.sdk.inquiry.governmentid.network.GovernmentIdService
import com.jalrador.sdk.inquiry.governmentid.network.IdClass
import com.jalrador.sdk.inquiry.phone.network.PhoneService
import com.jalrador.sdk.inquiry.selfie.SelfieInstructionsRunner
import com.jalrador.sdk.inquiry.selfie.SelfieSubmittingRunner
import com.jalrador.sdk.inquiry.selfie.network.SelfieService
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.squareup.workflow1.ui.ViewFactory
import com.squareup.workflow1.ui.ViewRegistry
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * The inquiry's services, made by the Retrofit the caller provides (its base URL names the server).
 */
@Module
internal class InquiryModule {
    /**
     * These providers are unscoped, so each injection of DocumentService calls retrofit.create and
     * gets a new proxy over the same Retrofit.
     */
    @Provides
    fun documentService(retrofit: Retrofit): DocumentService = retrofit.create(DocumentService::class.java)

    @Provides
    fun phoneService(retrofit: Retrofit): PhoneService = retrofit.create(PhoneService::class.java)

    @Provides
    fun governmentService(retrofit: Retrofit): GovernmentIdService = retrofit.create(GovernmentIdService::class.java)

    @Provides
    fun selfieService(retrofit: Retrofit): SelfieService = retrofit.create(SelfieService::class.java)

    @Provides
    fun databaseService(retrofit: Retrofit): DatabaseService = retrofit.create(DatabaseService::class.java)

    @Provides
    fun inquiryService(retrofit: Retrofit): InquiryService = retrofit.create(InquiryService::class.java)

    companion object {
        /**
         * Adapters for Moshi.Builder.add, for the values the server sends as strings.
         */
        @Provides
        fun provideMoshiJsonAdapter(): Set<Any> = setOf(StringValueAdapters)

        /**
         * The screens that need nothing injected; the government-ID camera's factory, made with its CameraPreview,
         * joins them in the set given to viewRegistry.
         */
        @Provides
        fun provideViewBindings(): Set<ViewFactory<*>> = setOf(SelfieInstructionsRunner, SelfieSubmittingRunner)

        // @JvmSuppressWildcards keeps the Java type Set<ViewFactory<?>>, matching the key of the
        // provided set. Without it, Dagger would look for Set<? extends ViewFactory<?>>.
        @Provides
        fun viewRegistry(viewBindings: Set<@JvmSuppressWildcards ViewFactory<*>>): ViewRegistry =
            ViewRegistry(*viewBindings.toTypedArray())
    }
}

/**
 * ID classes by their abbreviation, and the document and verification statuses by their names.
 */
internal object StringValueAdapters {
    /**
     * The status types are sealed classes, which have no values() as an enum does, so their
     * objects are listed here for the lookups below.
     */
    private val documentStatuses = listOf(
        DocumentStatusResponse.Status.Pending,
        DocumentStatusResponse.Status.Processed,
        DocumentStatusResponse.Status.Errored
    )
    private val verificationStatuses = listOf(
        DocumentVerificationStatusResponse.Status.Pending,
        DocumentVerificationStatusResponse.Status.Passed,
        DocumentVerificationStatusResponse.Status.Failed
    )

    @ToJson
    fun idClassToJson(idClass: IdClass) = idClass.toAbbreviation()

    /**
     * Example: "pp" gives PASSPORT. An abbreviation that no constant has, or a different case such
     * as "PP", makes first throw NoSuchElementException.
     */
    @FromJson
    fun idClassFromJson(abbreviation: String) = IdClass.values().first { it.toAbbreviation() == abbreviation }

    @ToJson
    fun documentStatusToJson(status: DocumentStatusResponse.Status) = status.value

    /**
     * Matches the exact wire string, so "errored" gives Errored. An unknown string throws
     * NoSuchElementException, as in the IdClass lookup.
     */
    @FromJson
    fun documentStatusFromJson(value: String) = documentStatuses.first { it.value == value }

    @ToJson
    fun verificationStatusToJson(status: DocumentVerificationStatusResponse.Status) = status.value

    @FromJson
    fun verificationStatusFromJson(value: String) = verificationStatuses.first { it.value == value }
}
