/*
 * Base for activities that need dependency injection and a shared wait dialog. onCreate injects
 * through AndroidInjection and then builds a non-cancelable please-wait dialog, which subclasses
 * toggle with setProgressDialogVisible.
 */
package com.obsavex.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.obsavex.R
import javax.inject.Inject
import dagger.android.AndroidInjection

abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    var progressDialog: ProgressDialog? = null

    fun createProgressDialog(){
            progressDialog = ProgressDialog(this)
            progressDialog?.setProgressStyle(R.style.MyAlertDialogStyle)
            progressDialog?.setCancelable(false)
            progressDialog?.setMessage(resources.getString(R.string.please_wait))
    }

    /**
     * Showing is skipped if the dialog was never created or is already up, so repeated true calls
     * do not stack dialogs; false dismisses through a safe call.
     */
    fun setProgressDialogVisible(visible : Boolean){
        if (visible)
        {
            if (progressDialog != null && !progressDialog!!.isShowing)
                progressDialog?.show()

        }else
            progressDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidInjection.inject(this)
        createProgressDialog()
    }
}
