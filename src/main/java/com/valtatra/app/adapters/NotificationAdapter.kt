/*
 * Shows each notification's title over its message, using TwoLineAdapter's two-line rows with no
 * other formatting.
 */
package com.valtatra.app.adapters

import android.content.Context

import com.valtatra.app.dataholders.NotificationHolder

class NotificationAdapter(context: Context, list: List<NotificationHolder>) : TwoLineAdapter<NotificationHolder>(list) {
    override fun title(item: NotificationHolder) = item.title
    override fun text(item: NotificationHolder) = item.message
}
