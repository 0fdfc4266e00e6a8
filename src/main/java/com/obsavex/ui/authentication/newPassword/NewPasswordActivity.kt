/*
 * Shows the new password screen, inflating its layout on creation and defining no further
 * behavior.
 */
package com.obsavex.ui.authentication.newPassword

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obsavex.R

class NewPasswordActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password)
    }
}
