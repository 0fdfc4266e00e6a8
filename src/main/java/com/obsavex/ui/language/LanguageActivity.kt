/*
 * Builds one row per Utilities.Languages constant, named in its own language and checked when its
 * code matches the stored "obsavex_locale". Picking a row goes through the adapter's onPick to
 * onLanguagePicked, which saves the code, pushes the locale into the application's resources
 * through applyLocale, and recreates the activity so it reads them again.
 */
package com.obsavex.ui.language

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.LanguageModel
import com.obsavex.ui.base.BaseActionBarActivity
import java.util.Locale
import javax.inject.Inject
import unnamed.ActivityLanguageBinding
import unnamed.ApiRequestManager
import unnamed.ItemLanguageBinding

/**
 * Lists the app's languages (Utilities.Languages), each under its own name. A pick is stored as
 * "obsavex_locale" and applied to the app's resources, and the screen is built again in it.
 */
class LanguageActivity : BaseActionBarActivity() {

    lateinit var binding: ActivityLanguageBinding

    @Inject
    lateinit var obsavexRepository: ApiRequestManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language)
        // Injection runs after the content view is set; if getAppComponent returns null,
        // obsavexRepository stays uninitialized and reading it throws.
        AppController.getAppControllerFromActivity(this).getAppComponent()?.injectLanguageActivity(this)
        setupToolbar(binding.toolbar, getString(R.string.language))

        val current = Utilities.getStringPref(this, "obsavex_locale")
        val languages = Utilities.Languages.values().map {
            // A constant named FR, for example, would give Locale("fr"): its row reads "français"
            // and the code stored on a pick is "fr".
            val locale = Locale(it.name.lowercase(Locale.ROOT))
            // Only a row whose code equals the stored value is checked, so when nothing stored
            // matches, no row shows as checked.
            LanguageModel(locale.getDisplayLanguage(locale), locale.language, locale.language == current)
        }
        binding.languageList.layoutManager = LinearLayoutManager(this)
        binding.languageList.adapter = LanguageAdapter(languages, ::onLanguagePicked)
    }

    private fun onLanguagePicked(language: LanguageModel) {
        // Saved before recreate so the rebuilt screen's onCreate checks the new row.
        Utilities.putStringPref(this, "obsavex_locale", language.locale)
        applyLocale(applicationContext, language.locale)
        recreate()
    }

    class LanguageAdapter(private val languages: List<LanguageModel>, private val onPick: (LanguageModel) -> Unit) :
        RecyclerView.Adapter<LanguageAdapter.Holder>() {

        class Holder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_language, parent, false))

        override fun getItemCount(): Int = languages.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val language = languages[position]
            holder.binding.languageName.text = language.name
            holder.binding.languageCheck.isChecked = language.isChecked
            // Set on every bind because holders are reused; the lambda captures this row's
            // language.
            holder.binding.root.setOnClickListener { onPick(language) }
        }
    }

    companion object {
        /** Makes the given language the one the app's resources answer in. */
        @Suppress("DEPRECATION")
        fun applyLocale(context: Context, language: String) {
            val locale = Locale(language)
            // Changes the default locale for the whole process, so later formatting without an
            // explicit locale follows the pick too.
            Locale.setDefault(locale)
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }
    }
}
