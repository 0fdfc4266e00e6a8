/*
 * Shows the code verification screen, inflating its layout on creation and defining no further
 * behavior.
 */
package com.obsavex.ui.authentication.codeVerification

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obsavex.R

class CodeVerificationActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_verification)
    }
}
