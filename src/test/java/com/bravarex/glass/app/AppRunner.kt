package com.bravarex.glass.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Drives the app under Robolectric as Android would: activities are created from the intents the
 * app starts, and work posted to the main thread runs while [waitFor] waits.
 */
object AppRunner {

    /** The launcher intent of the manifest. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
    }

    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** Runs what is due on the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets background work and the main thread run until [done] holds, or fails after [seconds]. */
    fun <T : Any> waitFor(seconds: Int = 20, done: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            done()?.let { return it }
            if (System.currentTimeMillis() > end) error("timed out")
            Thread.sleep(20)
        }
    }

    /** The next activity [from] started, created and resumed. */
    fun <T : Activity> next(from: Activity, seconds: Int = 10): T =
        launch(waitFor(seconds) { shadowOf(from).nextStartedActivity?.takeIf { it.component != null } })

    /**
     * Runs the activity that [from] started for a result (e.g. a captcha) and hands its result
     * back to [from], as the system does.
     */
    fun answerForResult(from: Activity) {
        val request = waitFor { shadowOf(from).nextStartedActivityForResult?.takeIf { it.requestCode >= 0 } }
        val started = launch<Activity>(request.intent)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        shadowOf(from).receiveResult(request.intent, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        idle()
    }

    /** Texts of the visible text views under [view], in tree order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
