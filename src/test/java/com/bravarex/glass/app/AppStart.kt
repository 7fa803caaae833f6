package com.bravarex.glass.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import com.bravarex.glass.server.BackendServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts the app from the launcher with the manifest's application,
 * as a person starting it the first time does, accepting the privacy terms; prints each screen
 * (activity and visible texts) and saves the last one to target/screen.png.
 *   mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() = BackendServer().use {
        val splash = AppRunner.launch<AppCompatActivity>(AppRunner.launcherIntent())
        print(splash)
        val dialog = splash.supportFragmentManager.findFragmentByTag(FirstStartUpDialog::class.java.simpleName) as FirstStartUpDialog?
        if (dialog != null) {
            println("Dialog: " + AppRunner.texts(dialog.rootView))
            dialog.rightButton.performClick()
        }
        val home = AppRunner.next<Activity>(splash)
        print(home)
        val root = home.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $png (${root.width}x${root.height})")
    }

    private fun print(activity: Activity) {
        println("Resumed: ${activity.javaClass.name}")
        AppRunner.texts(activity.window.decorView).forEach { println("  text: $it") }
    }
}
