package com.obsavex.ui.main.quickConnect

import com.lorrovia.core.models.Country
import com.google.common.reflect.TypeToken

/** Captures the List<Country> type at runtime. */
internal class CountryTypeToken : TypeToken<List<Country>>()
