/*
 * Code-and-message callback; UploadImageVM takes code 0 as success, with msg holding the response.
 */
package com.elvator.seaartsdk.interfaces

fun interface PublicCallback {
    fun back(code: Int, msg: String)
}
