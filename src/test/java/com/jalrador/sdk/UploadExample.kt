package com.jalrador.sdk

import com.jalrador.sdk.inquiry.document.network.DocumentUploadWorker
import java.io.File
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient

/**
 * The README's example: uploads a copy of a document to the running verification server (the worker deletes
 * what it uploads) and prints the result. Arguments: session token, file, document kind.
 */
fun main(args: Array<String>) = runBlocking {
    val sdk = Sdk(System.getProperty("jalrador.base_url", "http://127.0.0.1:8086/"))
    val file = File(args[1])
    val copy = file.copyTo(File.createTempFile("document", ".${file.extension}"), overwrite = true)
    DocumentUploadWorker.Factory(sdk.documentService).create(args[0], copy.absolutePath, args[2]).run()
        .collect { println("Upload of $file: ${it::class.simpleName}") }
    // Lets OkHttp's threads end, so that the JVM can.
    (sdk.retrofit.callFactory() as OkHttpClient).dispatcher().executorService().shutdown()
}
