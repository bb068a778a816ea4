@file:JvmName("RouterExtensions")

package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity

/**
 * The Kotlin forms of RouterExtensionsKt.handleActivityClosed (extension and plain call); both
 * hand on to it.
 */
fun Router.handleActivityClosed(resultCode: Int, activity: AppCompatActivity) =
        RouterExtensionsKt.handleActivityClosed(this, resultCode, activity)

@JvmName("handleActivityClosedFor")
fun handleActivityClosed(router: Router, resultCode: Int, activity: AppCompatActivity) =
        RouterExtensionsKt.handleActivityClosed(router, resultCode, activity)
