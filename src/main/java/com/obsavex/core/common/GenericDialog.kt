/*
 * Shows app dialogs through a single enum-based instance that holds at most one Dialog at a time
 * in mDialog. Each show method first dismisses any dialog still showing and then builds a new
 * non-cancelable Dialog from a data-binding layout. It wires the buttons to callbacks that end in
 * dismissDialog and then calls showDialog. Because the back key and outside taps cannot close
 * these dialogs, every way out goes through a button. Exceptions from showing or dismissing are
 * printed instead of thrown.
 */
package com.obsavex.core.common

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import com.obsavex.R
import com.obsavex.databinding.DialogBuyNoticeBinding
import com.obsavex.databinding.LayoutRadioOptionsDialogBinding
import com.obsavex.domain.Constants

enum class GenericDialog {
    INSTANCE;

    private var mDialog: Dialog? = null
    private var mDialogLocation: Dialog? = null
    private var timer: CountDownTimer? = null

    var counter: Int = 0

    private var progress = 0

    var totalTime = 0

    /**
     * Dismisses only a dialog that is showing and cancels the timer only if one is set; any
     * exception is printed and swallowed.
     */
    fun dismissDialog() {
        try {
            if (mDialog != null && isShowing) {
                mDialog!!.dismiss()
            }
            if (timer != null) {
                timer!!.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * False when no dialog has been created yet.
     */
    val isShowing: Boolean
        get() = mDialog?.isShowing ?: false

    fun showDialog() {
        try {
            mDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showBuyConfirmDialog(context: Context, onAccept: () -> Unit) {
        if (mDialog != null && mDialog!!.isShowing) {
            dismissDialog()
        }
        // The old reference is replaced even if that dialog was not showing, and from here on only
        // the new one is tracked.
        mDialog = Dialog(context, R.style.MaterialAlertDialog_Theme_MyApp)
        val binding: DialogBuyNoticeBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.dialog_buy_notice,
                null,
                false
        )
        mDialog!!.setContentView(binding.root)
        // onAccept runs before dismissal, so while it runs this dialog still counts as showing.
        binding.btnAccept.setOnClickListener {
            onAccept()
            dismissDialog()
        }
        binding.btnCancel.setOnClickListener {
            dismissDialog()
        }

        mDialog!!.setCancelable(false)
        showDialog()
    }

    fun showCountriesFilterDialog(
            context: Context,
            title: String,
            options: Array<Constants.CONNECTION_TYPE>,
            type: Constants.CONNECTION_TYPE?,
            confirmTextRes: Int,
            cancelTextRes: Int,
            onSelectedItem: (Constants.CONNECTION_TYPE?) -> Unit
    ) {
        if (mDialog != null && mDialog!!.isShowing) {
            dismissDialog()
        }
        mDialog = Dialog(context, R.style.MaterialAlertDialog_Theme_MyApp)
        val binding: LayoutRadioOptionsDialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_radio_options_dialog,
                null,
                false
        )
        mDialog!!.setContentView(binding.root)
        binding.tvTitle.text = title


        val radioGroup = RadioGroup(context)
        radioGroup.layoutParams = RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
        )
        val buttons = mutableListOf<RadioButton>()
        options.forEach { connectionType ->
            val radioButton = LayoutInflater.from(context).inflate(R.layout.answer_radio_view, radioGroup, false) as RadioButton
            // RadioGroup keeps only one button checked by tracking child ids, so each inflated
            // button needs its own id.
            radioButton.id = View.generateViewId()
            radioButton.text = connectionType.name
            // The button is checked before its listener is attached, so pre-selecting the current
            // type does not fire onSelectedItem; when type is null no button starts checked.
            radioButton.isChecked = type == connectionType
            // Picking a different option reports it and closes the dialog at once; tapping the
            // button that is already checked changes nothing and fires no callback.
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    onSelectedItem(connectionType)
                    dismissDialog()
                }
            }
            buttons += radioButton
        }

        buttons.forEach { radioGroup.addView(it) }
        binding.optionsContainer.addView(radioGroup)
        binding.btnConfirm.text = context.getString(confirmTextRes)
        binding.btnCancel.text = context.getString(cancelTextRes)
        // Confirm reports null rather than a type, while Cancel closes without calling
        // onSelectedItem.
        binding.btnConfirm.setOnClickListener {
            onSelectedItem(null)
            dismissDialog()
        }
        binding.btnCancel.setOnClickListener {
            dismissDialog()
        }

        mDialog!!.setCancelable(false)
        showDialog()
    }


}
