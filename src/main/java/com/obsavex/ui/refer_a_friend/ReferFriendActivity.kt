/*
 * Shows a refer-a-friend screen that is driven by a ReferFriendViewModel. onCreate binds the
 * layout and replaces the field's default view model with one from ViewModelProviders, then
 * subscribes to its LiveData streams. Refer data shows or hides the content layout, and the
 * loading flag shows or dismisses the inherited progress dialog. Messages and errors open a dialog
 * whose OK button closes the screen, and a share intent opens a system chooser. When the chooser
 * returns RESULT_OK for the share request code, the view model is told through onShareCompleted.
 */
package com.obsavex.ui.refer_a_friend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.obsavex.R
import com.obsavex.data.models.ReferBody
import com.obsavex.ui.base.BaseActionBarActivity
import unnamed.ActivityReferFriendBinding
import androidx.databinding.DataBindingUtil
import unnamed.DualActionListener
import unnamed.ReferFriendViewModel

class ReferFriendActivity : BaseActionBarActivity() {

    lateinit var binding: ActivityReferFriendBinding
    /**
     * onCreate replaces this instance before any observer is attached, so only the provider-backed
     * view model reaches the binding.
     */
    private var viewModel: ReferFriendViewModel = ReferFriendViewModel()

    /**
     * onActivityResult matches this code to tell the chooser's result apart from any other
     * activity result.
     */
    private var shareRequestCode = 1

    private fun startShareChooser(intent: Intent) {
        startActivityForResult(
            Intent.createChooser(intent, resources.getString(R.string.share_using)),
            shareRequestCode
        )
    }

    /**
     * A null body hides the content layout rather than binding it, so the values bound earlier
     * stay in the binding but are not shown.
     */
    private fun showReferBody(referBody: ReferBody?) {
        if (referBody != null) {
            binding.contentLayout.visibility = View.VISIBLE
            binding.referBody = referBody
        } else {
            binding.contentLayout.visibility = View.GONE
        }
    }

    private fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) progressDialog.show() else progressDialog.dismiss()
    }

    private fun observeViewModel() {
        with(viewModel) {
            getReferData().observe(this@ReferFriendActivity) {
                showReferBody(it)
            }
            getLoading().observe(this@ReferFriendActivity) {
                setProgressVisible(it)
            }
            getMessage().observe(this@ReferFriendActivity) {
                showErrorDialog(it)
            }
            getError().observe(this@ReferFriendActivity) {
                showErrorDialog(it)
            }

            getShareIntent().observe(this@ReferFriendActivity) {
                startShareChooser(it)
            }
        }
    }

    /**
     * The negative label is an empty string and onNegative does nothing, so the OK button, which
     * closes the activity, is the only action with an effect.
     */
    private fun showErrorDialog(message: String) = showDialogWithButtons(
        getString(R.string.network_error),
        message,
        getString(R.string.connect_ok),
        "",
        object : DualActionListener {
            override fun onPositive() {
                finish()
            }

            override fun onNegative() {
            }

        })

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both checks are needed: a cancelled chooser returns another result code and does not
        // report completion.
        if (requestCode == shareRequestCode && resultCode == Activity.RESULT_OK) {
            viewModel.onShareCompleted()
        }
    }

    override fun onBackPressed() {
        finish()
        // This runs after finish so that the slide animations apply to this exit.
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit)
    }

    override fun onCreate(savedBundle: Bundle?) {
        super.onCreate(savedBundle)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_refer_friend)
        setupToolbar(binding.toolbar, resources.getString(R.string.refer_a_friend))
        // This must run before observeViewModel, or the observers would attach to the field's
        // first instance, which the binding never sees.
        viewModel = ViewModelProviders.of(this).get(ReferFriendViewModel::class.java)
        binding.viewModel = viewModel
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        // The toolbar's up arrow goes through onBackPressed, so it gets the same finish and slide
        // animation.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

}
