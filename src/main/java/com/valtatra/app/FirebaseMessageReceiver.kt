/*
 * Handles Firebase Cloud Messaging callbacks: each refreshed registration token is saved in the
 * MySession singleton, and each incoming message that has a notification payload is shown as a
 * system notification that opens Home. showNotification builds the tap intent, registers the
 * channel and then posts, so a message without a notification block shows nothing.
 */
package com.valtatra.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.valtatra.app.session.MySession
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessageReceiver : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FirebaseMessage", "onNewToken: $token")
        MySession.get().setNotificationToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        if (remoteMessage.notification != null) {
            showNotification(
                remoteMessage.notification!!.title,
                remoteMessage.notification!!.body
            )
        }
    }

    /**
     * Only the first branch checks the SDK level, so with isMutable true below Android 12 the
     * result is FLAG_UPDATE_CURRENT alone, and on Android 12 or later it also has FLAG_MUTABLE.
     */
    private fun getPendingIntentFlags(isMutable: Boolean = false): Int {
        return when {
            isMutable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE

            !isMutable ->
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

            else ->
                PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    fun showNotification(title: String?, message: String?) {
        val intent = Intent(this, Home::class.java)
        val FCM_CHANNEL_ID = "notification_channel"

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
        // refreshes its extras rather than adding a new one.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, getPendingIntentFlags(true))
        val notificationBuilder =
            NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.aa_app_logo)
                .setAutoCancel(true)
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setChannelId(FCM_CHANNEL_ID)

        notificationBuilder.setContentTitle(title)
            .setContentText(message).setSmallIcon(R.drawable.aa_app_logo)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val fcmChannel = NotificationChannel(
            FCM_CHANNEL_ID,
            "FCM_Channel",
            NotificationManager.IMPORTANCE_HIGH
        )
        // The channel must exist before notify on Android 8 and later; creating it again with the
        // same ID does not add a second channel.
        notificationManager.createNotificationChannel(fcmChannel)
        // The fixed id 0 means each new message replaces the notification already shown.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
