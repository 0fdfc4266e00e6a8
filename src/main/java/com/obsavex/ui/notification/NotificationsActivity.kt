/*
 * Shows the notifications layout under a toolbar used as the action bar, tints the status bar with
 * the title bar color, and closes the screen when the toolbar's up arrow is tapped.
 */
package com.obsavex.ui.notification

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.obsavex.R
import androidx.core.content.ContextCompat

class NotificationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.notifications)
        setSupportActionBar(toolbar)
        window.statusBarColor = ContextCompat.getColor(this,R.color.title_bar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow reports android.R.id.home, and finishing here returns to the previous
            // screen instead of using the default up navigation.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
