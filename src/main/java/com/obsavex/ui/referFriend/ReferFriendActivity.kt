/*
 * Displays the refer-a-friend screen by observing a ReferFriendViewModel and turning its LiveData
 * into UI: the referral content, a progress dialog, error dialogs and a share chooser. onCreate
 * binds the layout, gets the view model from ViewModelProviders and registers the observers with
 * the activity as lifecycle owner, so updates are delivered only while it is active. When the
 * chooser returns RESULT_OK for the share request code, the view model is told that the referral
 * was shared.
 */
package com.obsavex.ui.referFriend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.obsavex.R
import com.obsavex.common.activities.BaseActionBarActivity
import com.obsavex.data.models.ReferBody
import com.obsavex.databinding.ActivityReferFriendBinding
import unnamed.AlertDialogListener

class ReferFriendActivity : BaseActionBarActivity() {

    /**
     * Replaced in onCreate by the provider-scoped instance, which is the one bound to the layout
     * and observed.
     */
    private var viewModel: ReferFriendViewModel = ReferFriendViewModel()
    internal lateinit var binding: ActivityReferFriendBinding
    private var shareRequestCode = 1


    /**
     * Started for a result so that onActivityResult can match it through shareRequestCode.
     */
    private fun shareReferral(intent: Intent) {
        startActivityForResult(
                Intent.createChooser(intent, resources.getString(R.string.share_using)),
                shareRequestCode
        )
    }


    /**
     * Confirming the dialog closes the whole screen; the negative action does nothing.
     */
    private fun showErrorDialog(message: String) {
        showAlertDialog(getString(R.string.network_error),
                message, getString(R.string.connect_ok), "",
                object : AlertDialogListener {
                    override fun onPositiveClick() {
                        finish()
                    }

                    override fun onNegativeClick() {
                    }

                })
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Other request codes, or a chooser that was dismissed, leave the view model untouched.
        if(requestCode == shareRequestCode && resultCode == Activity.RESULT_OK){
            viewModel.onReferralShared()
        }
    }


    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_refer_friend)
        setupToolbar(binding.toolbar, resources.getString(R.string.refer_a_friend))

        viewModel = ViewModelProviders.of(this).get(ReferFriendViewModel::class.java)
        binding.viewModel = viewModel

        setUpOnDataChangeListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setUpOnDataChangeListeners() {


        viewModel.referBody.observe(this, Observer<ReferBody> {
            onDataChanged(it)
        })

        viewModel.progressVisibility.observe(this, Observer<Boolean> { visibility ->
            setProgressDialogVisibility(visibility)
        })

        // Both error streams lead to the same dialog, so either kind of error ends with the
        // activity closing once the dialog is confirmed.
        viewModel.errorMessage.observe(this, Observer<String> { message ->
            showErrorDialog(message)
        })

        viewModel.dialogErrorMessage.observe(this, Observer<String> { message ->
            showErrorDialog(message)
        })

        viewModel.shareIntent.observe(this, Observer { intent ->
            shareReferral(intent)
        })

    }

    private fun onDataChanged(referBody: ReferBody?) {

        // A null body hides the whole main view instead of showing an empty layout.
        if (referBody != null) {
            binding.mainView.visibility = View.VISIBLE
            binding.referBody = referBody
        } else {
            binding.mainView.visibility = View.GONE
        }

    }


    private fun setProgressDialogVisibility(it: Boolean) {
        if (it) progressDialog.show()
        else progressDialog.dismiss()
    }

}
