/*
 * Carries one notification's title and message text.
 */
package com.valtatra.app.dataholders

data class NotificationHolder(var title: String, var message: String)
